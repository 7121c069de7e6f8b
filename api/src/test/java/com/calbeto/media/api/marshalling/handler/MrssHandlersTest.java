/*
 * Checks the MRSS handlers for title, description, rating and Atom link on small item documents.
 * The title and description handlers trim their text. The rating handler splits its text into a
 * rating and sub ratings, and returns null for an empty element. The link handler accepts only a
 * related link and returns its href.
 */
package com.calbeto.media.api.marshalling.handler;

import static com.calbeto.media.api.marshalling.XmlSupport.firstChild;
import static com.calbeto.media.api.marshalling.XmlSupport.itemReader;
import static com.calbeto.media.api.marshalling.XmlSupport.writeItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.media.api.data.objects.Rating;

import javax.xml.stream.XMLStreamReader;

import org.junit.Test;

public class MrssHandlersTest {

    private static final MarshallingContext CONTEXT = new MarshallingContext();

    @Test
    public void titleAndDescriptionReadTrimmedText() throws Exception {
        // Leading and trailing spaces and line breaks around both texts are removed on read.
        XMLStreamReader inputStream = itemReader("<media:title> Golf day </media:title>\n<media:description>\n A round.\n</media:description>");

        assertEquals("Golf day", new XmlMediaTitleHandler().unmarshal(inputStream));
        // nextTag steps over the line break between the elements onto the description's start tag.
        inputStream.nextTag();
        assertEquals("A round.", new XmlMediaDescriptionHandler().unmarshal(inputStream));
    }

    @Test
    public void ratingsReadAndWriteBack() throws Exception {
        XmlMediaRatingHandler handler = new XmlMediaRatingHandler();
        // The first text splits at the first space into the rating "tv-14" and the comma-separated
        // sub ratings "violence" and "language". The second element is empty, and the third has no
        // scheme.
        XMLStreamReader inputStream = itemReader("<media:rating scheme=\"urn:v-chip\">tv-14 violence, language</media:rating>"
                + "<media:rating scheme=\"urn:simple\"/><media:rating>adult</media:rating>");

        Rating vchip = (Rating) handler.unmarshal(inputStream);
        assertEquals("urn:v-chip", vchip.getScheme());
        assertEquals("tv-14", vchip.getRating());
        assertArrayEquals(new String[]{"violence", "language"}, vchip.getSubRatings());
        // The empty rating yields null but is still consumed, since the next call reads the third
        // element.
        assertNull(handler.unmarshal(inputStream));
        Rating simple = (Rating) handler.unmarshal(inputStream);
        assertNull(simple.getScheme());
        assertEquals("adult", simple.getRating());
        // Text with no space gives a rating with null sub ratings.
        assertNull(simple.getSubRatings());

        String written = writeItem(out -> {
            handler.marshal(vchip, out, CONTEXT);
            handler.marshal(simple, out, CONTEXT);
        });
        // Writing joins the sub ratings back into the original text, and a null scheme leaves the
        // scheme attribute out.
        assertTrue(written, written.contains("<media:rating scheme=\"urn:v-chip\">tv-14 violence, language</media:rating>"
                + "<media:rating>adult</media:rating>"));
        XMLStreamReader readBack = firstChild(written);
        assertArrayEquals(vchip.getSubRatings(), ((Rating) handler.unmarshal(readBack)).getSubRatings());
        assertEquals("adult", ((Rating) handler.unmarshal(readBack)).getRating());
    }

    @Test
    public void relatedLinkReadsAndWritesHref() throws Exception {
        MediaLinkHandler handler = new MediaLinkHandler();
        XMLStreamReader inputStream = itemReader("<atom:link rel=\"related\" href=\"http://example.com/watch\"/>"
                + "<atom:link rel=\"alternate\" href=\"http://example.com/feed\"/>");

        // A rel of "related" yields the href.
        assertEquals("http://example.com/watch", handler.unmarshal(inputStream));
        // A rel of "alternate" is refused with a MarshallingException.
        try {
            handler.unmarshal(inputStream);
            fail("a link that is not related must be refused");
        } catch (MarshallingException expected) {
            // expected
        }

        // Writing and reading again yields the same href.
        String written = writeItem(out -> handler.marshal("http://example.com/watch", out, CONTEXT));
        assertEquals("http://example.com/watch", handler.unmarshal(firstChild(written)));
    }
}
