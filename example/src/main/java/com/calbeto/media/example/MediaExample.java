/*
 * Command-line program that reads one MRSS item file, prints what it found, then writes the values
 * back as MRSS and the ratings as JSON. main first registers MediaFile's layout in the shared
 * extension profile, because the content and group handlers need it while reading. It then picks a
 * format client, runs read, print and write in that order, and finally stops the client. read
 * dispatches each child of the item by qualified name. Bindings fill the single Media, while
 * handlers fill the description, the link and the lists of ratings, loose contents and groups.
 * print and write then work only from that collected state.
 */
package com.calbeto.media.example;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingUtils;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.extension.ExtensionProfileManager;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.binding.AttributeBinding;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.binding.collection.UnwrappedCollectionBinding;
import com.calbeto.data.api.marshalling.extension.handler.StructureHandler;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamWriter;
import com.calbeto.data.api.objects.type.CategoryInfo;
import com.calbeto.media.api.data.objects.FormatClient;
import com.calbeto.media.api.data.objects.FormatClientHolder;
import com.calbeto.media.api.data.objects.Media;
import com.calbeto.media.api.data.objects.MediaFile;
import com.calbeto.media.api.data.objects.Rating;
import com.calbeto.media.api.marshalling.binding.CategoryBinding;
import com.calbeto.media.api.marshalling.binding.ChecksumBinding;
import com.calbeto.media.api.marshalling.binding.CopyrightBinding;
import com.calbeto.media.api.marshalling.binding.GeoRestrictionBinding;
import com.calbeto.media.api.marshalling.binding.ValidDatesBinding;
import com.calbeto.media.api.marshalling.handler.JsonMediaRatingStructureHandler;
import com.calbeto.media.api.marshalling.handler.MediaLinkHandler;
import com.calbeto.media.api.marshalling.handler.RssGroupedMediaContentHandler;
import com.calbeto.media.api.marshalling.handler.RssMediaContentValueHandler;
import com.calbeto.media.api.marshalling.handler.XmlMediaContentHandler;
import com.calbeto.media.api.marshalling.handler.XmlMediaDescriptionHandler;
import com.calbeto.media.api.marshalling.handler.XmlMediaRatingHandler;
import com.calbeto.media.api.marshalling.handler.XmlMediaTitleHandler;
import com.fasterxml.jackson.core.JsonFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Reads an MRSS item through the library's bindings and handlers, as the data service does,
 * prints what it read, and writes it back out as MRSS and the ratings as JSON.
 * <p>
 * Arguments: the item file, and optionally a format registry URL.
 */
public class MediaExample {

    private static final String MRSS = "http://search.yahoo.com/mrss/";
    private static final String DCTERMS = "http://purl.org/dc/terms/";
    private static final String ATOM = "http://www.w3.org/2005/Atom";

    /**
     * QNames compare namespace and local name, so the prefixes used in the input file do not
     * affect matching.
     */
    private static final QName TITLE = new QName(MRSS, "title");
    private static final QName DESCRIPTION = new QName(MRSS, "description");
    private static final QName RATING = new QName(MRSS, "rating");
    private static final QName LINK = new QName(ATOM, "link");
    private static final QName CONTENT = new QName(MRSS, "content");
    private static final QName GROUP = new QName(MRSS, "group");

    /**
     * One context shared by every marshal call in write.
     */
    private static final MarshallingContext CONTEXT = new MarshallingContext();

    private final Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> mediaBindings = new LinkedHashMap<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>>();
    /**
     * These three handlers are reused for every matching element, while the title, description and
     * content handlers are created per element.
     */
    private final XmlMediaRatingHandler ratingHandler = new XmlMediaRatingHandler();
    private final MediaLinkHandler linkHandler = new MediaLinkHandler();
    private final RssGroupedMediaContentHandler groupHandler = new RssGroupedMediaContentHandler();

    /**
     * The single Media that all the bindings fill, and from which write reads them back.
     */
    private final Media media = new Media();
    /**
     * Repeated elements accumulate in these lists, whereas description and link keep only the last
     * value seen.
     */
    private final List<Rating> ratings = new ArrayList<Rating>();
    private final List<MediaFile> contents = new ArrayList<MediaFile>();
    /**
     * Each group's array is kept separate, so write emits it again as one group rather than as
     * loose contents.
     */
    private final List<MediaFile[]> groups = new ArrayList<MediaFile[]>();
    private String description;
    private String link;

    public static void main(String[] args) throws Exception {
        // With no arguments the program prints its usage and exits with status 1.
        if (args.length < 1) {
            System.err.println("Usage: MediaExample <item.xml> [format registry URL]");
            System.exit(1);
        }
        // Must come before read, so the layout is in place when the first content or group element
        // is parsed.
        registerMediaFileLayout();
        // A second argument builds a client on that registry; otherwise the holder's shared client
        // is used.
        FormatClient formatClient = args.length > 1 ? new FormatClient(args[1]) : FormatClientHolder.getInstance().getFormatClient();

        MediaExample example = new MediaExample();
        InputStream item = new FileInputStream(args[0]);
        try {
            example.read(XMLInputFactory.newInstance().createXMLStreamReader(item));
        } finally {
            item.close();
        }
        example.print(formatClient);
        example.write();
        formatClient.stop();
    }

    /** The host's part: MediaFile's MRSS layout, which the content handlers take from the extension profile. */
    private static void registerMediaFileLayout() {
        // Attributes are keyed by QNames without a namespace, while hash is keyed under the MRSS
        // namespace and read through ChecksumBinding.
        Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> bindings = new LinkedHashMap<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>>();
        for (String attribute : new String[]{"url", "fileSize", "width", "height"}) {
            bindings.put(new QName(attribute), new AttributeBinding(attribute));
        }
        bindings.put(new QName(MRSS, "hash"), new ChecksumBinding());
        StructureHandler thumbnail = new StructureHandler(MRSS, new OverridableName("thumbnail"), MediaFile.class, bindings, null);
        // Binds MRSS thumbnail elements on Media to a thumbnails collection whose entries the
        // StructureHandler reads as MediaFile.
        ExtensionProfileManager.getInstance().getExtensionProfile()
                .addFieldBinding(Media.class, MRSS, "thumbnail", new UnwrappedCollectionBinding("thumbnails", thumbnail));
    }

    public MediaExample() {
        mediaBindings.put(new QName(MRSS, "category"), new CategoryBinding());
        mediaBindings.put(new QName(MRSS, "copyright"), new CopyrightBinding());
        mediaBindings.put(new QName(MRSS, "restriction"), new GeoRestrictionBinding());
        // valid lives in the dcterms namespace; the other three are MRSS elements.
        mediaBindings.put(new QName(DCTERMS, "valid"), new ValidDatesBinding());
    }

    /** Reads each child element of the item through its binding or handler; others are skipped. */
    private void read(XMLStreamReader inputStream) throws Exception {
        // nextTag moves over any whitespace or comments before the document element onto the
        // item's start tag, and next moves to the first event inside it.
        inputStream.nextTag();
        inputStream.next();
        // The first end tag at this level is the item's own, so every branch below must consume
        // its element whole.
        while (inputStream.getEventType() != XMLStreamConstants.END_ELEMENT) {
            if (inputStream.getEventType() != XMLStreamConstants.START_ELEMENT) {
                inputStream.next();
                continue;
            }
            QName name = inputStream.getName();
            // The bindings are checked before the handlers, so a name in the map never reaches the
            // branches below.
            if (mediaBindings.containsKey(name)) {
                mediaBindings.get(name).unmarshalTo(media, inputStream);
            } else if (name.equals(TITLE)) {
                // The title is stored on the Media, while the description is kept in a field of
                // this class.
                media.setTitle((String) new XmlMediaTitleHandler().unmarshal(inputStream));
            } else if (name.equals(DESCRIPTION)) {
                description = (String) new XmlMediaDescriptionHandler().unmarshal(inputStream);
            } else if (name.equals(RATING)) {
                Rating rating = (Rating) ratingHandler.unmarshal(inputStream);
                // The rating handler returns null for an empty rating element, and such a rating
                // is not kept.
                if (rating != null) {
                    ratings.add(rating);
                }
            } else if (name.equals(LINK)) {
                // Each link overwrites the previous one, so only the last is printed and written.
                link = (String) linkHandler.unmarshal(inputStream);
            } else if (name.equals(CONTENT)) {
                contents.add(new RssMediaContentValueHandler().unmarshal(inputStream));
            } else if (name.equals(GROUP)) {
                groups.add((MediaFile[]) groupHandler.unmarshal(inputStream));
            } else {
                // Any other element is skipped with all of its content.
                MarshallingUtils.skipElement(inputStream);
            }
        }
    }

    private void print(FormatClient formatClient) {
        System.out.println("Read:");
        System.out.println("  title:       " + media.getTitle());
        System.out.println("  description: " + description);
        // getCategories can be null when no category was read, so an empty array stands in for the
        // loop.
        for (CategoryInfo category : media.getCategories() != null ? media.getCategories() : new CategoryInfo[0]) {
            System.out.println("  category:    " + category.getName() + " (scheme " + category.getScheme() + ", label " + category.getLabel() + ")");
        }
        System.out.println("  copyright:   " + media.getCopyright() + " (" + media.getCopyrightUrl() + ")");
        // TRUE prints "all but" followed by the list; FALSE or null prints "only". For example, a
        // deny on "us ca" prints "all but [us, ca]".
        System.out.println("  countries:   " + (Boolean.TRUE.equals(media.getExcludeCountries()) ? "all but " : "only ") + Arrays.toString(media.getCountries()));
        // Dates are printed as instants, and a missing date prints as null.
        System.out.println("  available:   " + (media.getAvailableDate() != null ? media.getAvailableDate().toInstant() : null)
                + " to " + (media.getExpirationDate() != null ? media.getExpirationDate().toInstant() : null));
        for (Rating rating : ratings) {
            System.out.println("  rating:      " + rating.getRating() + " " + Arrays.toString(rating.getSubRatings()) + " (scheme " + rating.getScheme() + ")");
        }
        System.out.println("  link:        " + link);
        // Loose contents come first, then the files of each group in turn, with document order
        // kept inside each part.
        List<MediaFile> mediaFiles = new ArrayList<MediaFile>(contents);
        for (MediaFile[] group : groups) {
            mediaFiles.addAll(Arrays.asList(group));
        }
        for (MediaFile mediaFile : mediaFiles) {
            String url = mediaFile.getUrl();
            // The extension is the text after the last '.', so a URL ending in "golf.mp4" looks up
            // "mp4"; a URL with no '.' passes the whole URL, since lastIndexOf returns -1.
            System.out.println("  content:     " + url + " format " + formatClient.getByExtension(url.substring(url.lastIndexOf('.') + 1))
                    + "; width " + mediaFile.getWidth() + ", height " + mediaFile.getHeight() + ", fileSize " + mediaFile.getFileSize()
                    + ", checksums " + mediaFile.getChecksums());
        }
    }

    /** Writes the Media's MRSS fields, the ratings, the link and the contents back out. */
    private void write() throws Exception {
        StringWriter xml = new StringWriter();
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        // With namespace repairing on, the writer declares each namespace where it is first used;
        // the setPrefix calls make it use the media, dcterms and atom prefixes.
        outputFactory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
        XMLStreamWriter outputStream = outputFactory.createXMLStreamWriter(xml);
        outputStream.setPrefix("media", MRSS);
        outputStream.setPrefix("dcterms", DCTERMS);
        outputStream.setPrefix("atom", ATOM);
        outputStream.writeStartElement("item");
        // Each binding writes its field from the single Media, in the map's insertion order.
        for (FieldBinding<XMLStreamReader, XMLStreamWriter> binding : mediaBindings.values()) {
            binding.marshalFrom(media, outputStream, CONTEXT);
        }
        for (Rating rating : ratings) {
            ratingHandler.marshal(rating, outputStream, CONTEXT);
        }
        linkHandler.marshal(link, outputStream, CONTEXT);
        // One RSS-form handler writes every loose content element.
        XmlMediaContentHandler contentHandler = new XmlMediaContentHandler("1.0", PayloadForm.RSS);
        for (MediaFile mediaFile : contents) {
            contentHandler.marshal(mediaFile, outputStream, CONTEXT);
        }
        for (MediaFile[] group : groups) {
            groupHandler.marshal(group, outputStream, CONTEXT);
        }
        outputStream.writeEndElement();
        // Closing the writer finishes the document before the StringWriter's text is printed.
        outputStream.close();
        System.out.println();
        System.out.println("Written back as MRSS:");
        System.out.println(xml);

        StringWriter json = new StringWriter();
        JsonStreamWriter jsonStream = new JsonStreamWriter(new JsonFactory().createGenerator(json));
        JsonMediaRatingStructureHandler jsonRatingHandler = new JsonMediaRatingStructureHandler();
        // The ratings go into a JSON array, using the marshal form without a field name rather
        // than the named form that writes inside an object.
        jsonStream.writeStartArray();
        for (Rating rating : ratings) {
            jsonRatingHandler.marshal(rating, jsonStream, CONTEXT);
        }
        jsonStream.writeEndArray();
        jsonStream.close();
        System.out.println();
        System.out.println("Ratings as JSON:");
        System.out.println(json);
    }
}
