package com.calbeto.media.api.marshalling.binding;

import static com.calbeto.media.api.marshalling.XmlSupport.itemReader;
import static com.calbeto.media.api.marshalling.XmlSupport.firstChild;
import static com.calbeto.media.api.marshalling.XmlSupport.writeItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.objects.type.CategoryInfo;
import com.calbeto.media.api.data.objects.Media;
import com.calbeto.media.api.data.objects.MediaFile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Test;

public class MediaBindingsTest {

    /**
     * One context shared by every marshalFrom call in the class.
     */
    private static final MarshallingContext CONTEXT = new MarshallingContext();

    /**
     * Keyed by local name only, so namespaces play no part in the lookup; every child element in a
     * test document must have an entry here.
     */
    private static final Map<String, FieldBinding<XMLStreamReader, XMLStreamWriter>> BINDINGS =
            new HashMap<String, FieldBinding<XMLStreamReader, XMLStreamWriter>>();

    static {
        BINDINGS.put("category", new CategoryBinding());
        BINDINGS.put("copyright", new CopyrightBinding());
        BINDINGS.put("restriction", new GeoRestrictionBinding());
        BINDINGS.put("valid", new ValidDatesBinding());
        BINDINGS.put("hash", new ChecksumBinding());
    }

    /** Reads each child of the item through the binding for its element, as the data service does. */
    private static <T> T read(XMLStreamReader inputStream, T parent) throws Exception {
        // The first end tag at item level is the item's own, so each binding's unmarshalTo must
        // leave the reader past its element's end tag.
        while (inputStream.getEventType() != XMLStreamConstants.END_ELEMENT) {
            if (inputStream.getEventType() == XMLStreamConstants.START_ELEMENT) {
                // The binding sets its field on the parent object, which is why one loop can fill
                // either a Media or a MediaFile.
                BINDINGS.get(inputStream.getLocalName()).unmarshalTo(parent, inputStream);
            } else {
                inputStream.next();
            }
        }
        return parent;
    }

    @Test
    public void categoriesAppendAndLabelStandsInForEmptyText() throws Exception {
        // The first category has empty text, so its name is taken from its label, "Golf". The
        // second has the text "Sports" and no label, so its label stays null. Both are kept, in
        // document order.
        Media media = read(itemReader("<media:category scheme=\"urn:genre\" label=\"Golf\"></media:category>"
                + "<media:category scheme=\"urn:genre\">Sports</media:category>"), new Media());

        CategoryInfo[] categories = media.getCategories();
        assertEquals(2, categories.length);
        assertEquals("Golf", categories[0].getName());
        assertEquals("Golf", categories[0].getLabel());
        assertEquals("urn:genre", categories[0].getScheme());
        assertEquals("Sports", categories[1].getName());
        assertNull(categories[1].getLabel());
    }

    @Test
    public void mediaFieldsRoundTrip() throws Exception {
        // The valid value mixes a +02:00 offset with a UTC end and has a line break after a ';',
        // which the binding accepts. Of the two restrictions, only the country one sets the
        // countries.
        Media media = read(itemReader("<media:copyright url=\"http://example.com/terms\"> 2021 Example </media:copyright>"
                + "<media:restriction relationship=\"allow\" type=\"uri\">http://example.com</media:restriction>"
                + "<media:restriction relationship=\"deny\" type=\"country\">us ca</media:restriction>"
                + "<dcterms:valid>start=2021-01-01T10:00+02:00;\nend=2021-06-30T23:59:59Z;scheme=W3C-DTF</dcterms:valid>"), new Media());

        assertEquals(" 2021 Example ", media.getCopyright());
        assertEquals("http://example.com/terms", media.getCopyrightUrl());
        // A deny relationship on "us ca" gives the countries ["us", "ca"] with excludeCountries
        // TRUE.
        assertArrayEquals(new String[]{"us", "ca"}, media.getCountries());
        assertEquals(Boolean.TRUE, media.getExcludeCountries());
        // The millisecond values are the start instant with its +02:00 offset applied, and the end
        // instant as written in UTC.
        assertEquals(new Date(1609488000000L), media.getAvailableDate());
        assertEquals(new Date(1625097599000L), media.getExpirationDate());

        String written = writeItem(out -> {
            for (String field : new String[]{"copyright", "restriction", "valid"}) {
                BINDINGS.get(field).marshalFrom(media, out, CONTEXT);
            }
        });
        // The written form is normalised to UTC with seconds on one line: 10:00+02:00 comes out as
        // 08:00:00Z.
        assertTrue(written, written.contains("start=2021-01-01T08:00:00Z;end=2021-06-30T23:59:59Z;scheme=W3C-DTF"));

        // firstChild passes the written item's start tag and lands on its first child, so the same
        // read loop can parse the output.
        Media readBack = read(firstChild(written), new Media());
        assertEquals("2021 Example", readBack.getCopyright());
        assertEquals(media.getCopyrightUrl(), readBack.getCopyrightUrl());
        assertArrayEquals(media.getCountries(), readBack.getCountries());
        assertEquals(Boolean.TRUE, readBack.getExcludeCountries());
        assertEquals(media.getAvailableDate(), readBack.getAvailableDate());
        assertEquals(media.getExpirationDate(), readBack.getExpirationDate());
    }

    @Test
    public void allCountriesInvertsTheRelationship() throws Exception {
        // Denying "all" does not store "all" as a country.
        Media media = read(itemReader("<media:restriction relationship=\"deny\" type=\"country\">all</media:restriction>"), new Media());

        // It yields an empty country list with excludeCountries FALSE.
        assertEquals(0, media.getCountries().length);
        assertEquals(Boolean.FALSE, media.getExcludeCountries());
    }

    /**
     * The timeout makes a read loop that stops advancing fail after 10 seconds instead of hanging.
     */
    @Test(timeout = 10000)
    public void checksumsAccumulateAndRoundTrip() throws Exception {
        // Three hash elements give two map entries keyed by algo: the hash without an algo
        // attribute is not stored.
        MediaFile mediaFile = read(itemReader("<media:hash algo=\"md5\">d41d8cd9</media:hash><media:hash>no-algo</media:hash>"
                + "<media:hash algo=\"sha1\">da39a3ee</media:hash>"), new MediaFile());

        assertEquals(2, mediaFile.getChecksums().size());
        assertEquals("d41d8cd9", mediaFile.getChecksums().get("md5"));
        assertEquals("da39a3ee", mediaFile.getChecksums().get("sha1"));

        String written = writeItem(out -> BINDINGS.get("hash").marshalFrom(mediaFile, out, CONTEXT));
        // The map written out and read back equals the original, algo for algo.
        assertEquals(mediaFile.getChecksums(), read(firstChild(written), new MediaFile()).getChecksums());
    }
}
