package com.calbeto.media.api.marshalling;

import com.calbeto.data.api.marshalling.extension.ExtensionProfileManager;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.binding.AttributeBinding;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.binding.collection.UnwrappedCollectionBinding;
import com.calbeto.data.api.marshalling.extension.handler.StructureHandler;
import com.calbeto.media.api.data.objects.Media;
import com.calbeto.media.api.data.objects.MediaFile;
import com.calbeto.media.api.marshalling.binding.ChecksumBinding;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** Reads and writes MRSS items the way the data service drives the bindings and handlers. */
public final class XmlSupport {

    public static final String MRSS = "http://search.yahoo.com/mrss/";

    /**
     * The item declares the media, dcterms and atom prefixes so that fragments using them parse. A
     * fragment with an undeclared prefix is rejected by the parser.
     */
    private static final String ITEM = "<item xmlns:media=\"" + MRSS + "\" xmlns:dcterms=\"http://purl.org/dc/terms/\""
            + " xmlns:atom=\"http://www.w3.org/2005/Atom\">";

    /** What is written inside the item element. */
    public interface Content {
        void write(XMLStreamWriter outputStream) throws Exception;
    }

    private XmlSupport() {
    }

    /** A reader on the start tag of the first of the elements, inside an item. */
    public static XMLStreamReader itemReader(String elements) throws XMLStreamException {
        // The fragments become the children of one item element, and the reader is left on the
        // first fragment's start tag.
        return firstChild(ITEM + elements + "</item>");
    }

    /** A reader on the start tag of the document element's first child. */
    public static XMLStreamReader firstChild(String document) throws XMLStreamException {
        XMLStreamReader inputStream = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(document));
        // The first nextTag reaches the document element and the second reaches its first child.
        // nextTag skips whitespace and comments, but it throws on any other text in between.
        inputStream.nextTag();
        inputStream.nextTag();
        return inputStream;
    }

    /** The document of an item element holding what content writes. */
    public static String writeItem(Content content) throws Exception {
        StringWriter text = new StringWriter();
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        // In repairing mode the writer declares each namespace it uses. Without it, the output
        // would use prefixes it never binds and could not be read back.
        factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
        XMLStreamWriter outputStream = factory.createXMLStreamWriter(text);
        // Setting the prefixes before the first element makes MRSS elements come out as "media:…",
        // the exact text that callers search the output for.
        outputStream.setPrefix("media", MRSS);
        outputStream.setPrefix("dcterms", "http://purl.org/dc/terms/");
        outputStream.setPrefix("atom", "http://www.w3.org/2005/Atom");
        outputStream.writeStartElement("item");
        content.write(outputStream);
        outputStream.writeEndElement();
        outputStream.close();
        return text.toString();
    }

    /** Registers MediaFile's MRSS layout in the shared extension profile, as the data service does. */
    public static void registerMediaFileLayout() {
        // A LinkedHashMap keeps the bindings in the order they are put.
        Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> bindings = new LinkedHashMap<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>>();
        // These attribute names have no namespace, so they match unprefixed attributes on the
        // element.
        for (String attribute : new String[]{"url", "width", "height", "fileSize"}) {
            bindings.put(new QName(attribute), new AttributeBinding(attribute));
        }
        bindings.put(new QName(MRSS, "hash"), new ChecksumBinding());
        StructureHandler thumbnail = new StructureHandler(MRSS, new OverridableName("thumbnail"), MediaFile.class, bindings, null);
        // The content handlers take MediaFile's layout from this profile, so this must run before
        // any of them unmarshals.
        ExtensionProfileManager.getInstance().getExtensionProfile()
                .addFieldBinding(Media.class, MRSS, "thumbnail", new UnwrappedCollectionBinding("thumbnails", thumbnail));
    }
}
