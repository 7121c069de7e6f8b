/*
 * Checks the MRSS content handlers against MediaFile's layout, which is registered once in the
 * shared extension profile before the tests run. A single content element is read with its
 * attributes and hashes. A group is read, written back and read again. The XML content handler's
 * constructor refuses a JSON payload form.
 */
package com.calbeto.media.api.marshalling.handler;

import static com.calbeto.media.api.marshalling.XmlSupport.firstChild;
import static com.calbeto.media.api.marshalling.XmlSupport.itemReader;
import static com.calbeto.media.api.marshalling.XmlSupport.writeItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.media.api.data.objects.MediaFile;
import com.calbeto.media.api.marshalling.XmlSupport;

import javax.xml.stream.XMLStreamReader;

import org.junit.BeforeClass;
import org.junit.Test;

public class MediaContentHandlersTest {

    /**
     * Runs once for the class, before any test, because the content and group handlers read
     * MediaFile's fields through that registered layout.
     */
    @BeforeClass
    public static void registerLayout() {
        XmlSupport.registerMediaFileLayout();
    }

    @Test
    public void contentReadsAttributesAndHashes() throws Exception {
        // The player element is not part of the registered layout. The content is followed by a
        // title so the test can check where the reader stops.
        XMLStreamReader inputStream = itemReader("<media:content url=\"http://cdn.example.com/golf.mp4\" width=\"640\" height=\"360\">"
                + "<media:hash algo=\"md5\">d41d8cd9</media:hash><media:player url=\"http://example.com/p\"/>"
                + "<media:hash algo=\"sha1\">da39a3ee</media:hash></media:content><media:title>next</media:title>");

        MediaFile mediaFile = new RssMediaContentValueHandler().unmarshal(inputStream);

        assertEquals("http://cdn.example.com/golf.mp4", mediaFile.getUrl());
        // Numeric attributes are parsed into Integers, and the absent fileSize stays null.
        assertEquals(Integer.valueOf(640), mediaFile.getWidth());
        assertEquals(Integer.valueOf(360), mediaFile.getHeight());
        assertNull(mediaFile.getFileSize());
        assertEquals("da39a3ee", mediaFile.getChecksums().get("sha1"));
        // Both hashes are stored, even with the player element between them.
        assertEquals(2, mediaFile.getChecksums().size());
        // The title handler reads "next", so the content handler has left the reader on the
        // following sibling.
        assertEquals("next", new XmlMediaTitleHandler().unmarshal(inputStream));
    }

    @Test
    public void groupReadsContentsAndWritesThemBack() throws Exception {
        RssGroupedMediaContentHandler handler = new RssGroupedMediaContentHandler();
        // The title inside the group is skipped, and the fileSize "2048" is parsed as a Long.
        XMLStreamReader inputStream = itemReader("<media:group><media:content url=\"http://cdn.example.com/hi.mp4\" fileSize=\"2048\"/>"
                + "<media:title>skipped</media:title><media:content url=\"http://cdn.example.com/lo.flv\" width=\"320\">"
                + "<media:hash algo=\"md5\">abc</media:hash></media:content></media:group>");

        MediaFile[] mediaFiles = (MediaFile[]) handler.unmarshal(inputStream);
        assertEquals(2, mediaFiles.length);
        assertEquals(Long.valueOf(2048), mediaFiles[0].getFileSize());

        // The handler writes the group into the new item, and firstChild then places the reader on
        // that group's start tag.
        String written = writeItem(out -> handler.marshal(mediaFiles, out, new MarshallingContext()));
        MediaFile[] readBack = (MediaFile[]) handler.unmarshal(firstChild(written));
        assertEquals(2, readBack.length);
        assertEquals("http://cdn.example.com/hi.mp4", readBack[0].getUrl());
        assertEquals(Long.valueOf(2048), readBack[0].getFileSize());
        assertEquals("http://cdn.example.com/lo.flv", readBack[1].getUrl());
        assertEquals(Integer.valueOf(320), readBack[1].getWidth());
        assertEquals("abc", readBack[1].getChecksums().get("md5"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void contentHandlerRefusesOtherForms() {
        // The constructor throws IllegalArgumentException for PayloadForm.JSON.
        new XmlMediaContentValueHandler("1.0", PayloadForm.JSON);
    }
}
