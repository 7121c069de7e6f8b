/*
 * Checks the qualified names of the field enums and the MediaFileFieldsConverter's mapping between
 * MRSS field names and file field names. A field with a namespace yields the namespace, a colon
 * and the local name. A field without one yields its bare local name. A wildcard entry such as
 * _all or _mrss yields the namespace followed by a colon alone.
 */
package com.calbeto.media.api.fields;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldNamesTest {

    private static final String MRSS = "http://search.yahoo.com/mrss/";

    /**
     * The 17 file fields, in this order, that the converter returns whenever a request names the
     * whole MRSS namespace.
     */
    private static final String[] ALL_MRSS_FILE_FIELDS = {
        "plfile:url", "plfile:sourceTime", "plfile:isDefault", "plfile:format", "plfile:bitrate", "plfile:checksums",
        "plfile:contentType", "plfile:duration", "plfile:expression", "plfile:fileSize", "plfile:width", "plfile:height",
        "plfile:frameRate", "plfile:language", "plfile:audioChannels", "plfile:audioSampleRate", "plfile:player"};

    /**
     * JUnit creates a new test object for each test method, so each method gets its own converter.
     */
    private final MediaFileFieldsConverter converter = new MediaFileFieldsConverter();

    @Test
    public void mediaFieldQualifiedNames() {
        assertEquals(MRSS + ":copyright", MediaField.copyright.getQualifiedName());
        // toString gives the same namespace-colon-name form as getQualifiedName.
        assertEquals(MediaField.MEDIA_NAMESPACE + ":approved", MediaField.approved.toString());
        assertEquals(MediaField.ADMIN_NAMESPACE + ":adminTags", MediaField.adminTags.getQualifiedName());
        // link has no namespace, so its qualified name is just the local name.
        assertEquals("link", MediaField.link.getQualifiedName());
        assertNull(MediaField.link.getNamespace());
        assertEquals("pubDate", MediaField.pubDate.getQualifiedName());
        // _all has a namespace but no local name, which leaves the namespace followed by a colon.
        assertEquals(MediaField.MEDIA_NAMESPACE + ":", MediaField._all.getQualifiedName());
        assertEquals(MRSS + ":", MediaField._mrss.getQualifiedName());
        // _mrss likewise has a null local name.
        assertNull(MediaField._mrss.getLocalName());
    }

    @Test
    public void objectFieldQualifiedNames() {
        assertEquals(MediaFileField.MEDIAFILE_NAMESPACE + ":format", MediaFileField.format.getQualifiedName());
        assertEquals(MediaFileField.MEDIAFILE_NAMESPACE + ":", MediaFileField._all.getQualifiedName());
        // checksums counts as an MRSS field, while mediaId does not.
        assertTrue(MediaFileField.checksums.isMediaRSSField());
        assertFalse(MediaFileField.mediaId.isMediaRSSField());
        assertEquals(ReleaseField.NAMESPACE + ":pid", ReleaseField.pid.getQualifiedName());
        assertEquals(ServerField.NAMESPACE + ":", ServerField._all.toString());
        assertEquals(CategoryField.NAMESPACE + ":label", CategoryField.label.getQualifiedName());
        // DefaultServerField is compared with a literal namespace rather than a constant.
        assertEquals("http://xml.calbeto.com/media/data/DefaultServer:serverId", DefaultServerField.serverId.getQualifiedName());
    }

    @Test
    public void bareMrssPrefixExpandsToEveryMrssFileField() {
        // The short "media" prefix and the full namespace both expand, whether followed by ':' or
        // '$'.
        assertArrayEquals(ALL_MRSS_FILE_FIELDS, converter.convertFields(new String[]{"media:"}));
        // Once the whole namespace is requested, a specific MRSS field adds nothing: media:url is
        // absorbed, and the result is still the 17 fields.
        assertArrayEquals(ALL_MRSS_FILE_FIELDS, converter.convertFields(new String[]{"media$", "media:url"}));
        assertArrayEquals(ALL_MRSS_FILE_FIELDS, converter.convertFields(new String[]{MRSS + ":"}));
        assertArrayEquals(ALL_MRSS_FILE_FIELDS, converter.convertFields(new String[]{MRSS + "$"}));
    }

    @Test
    public void mrssFieldNamesConvertToFileFieldNames() {
        // Each name maps in place: type to format, lang to language, hash to checksums, channels
        // to audioChannels. A name outside the MRSS namespace, such as title, passes through
        // unchanged.
        assertArrayEquals(new String[]{"plfile:format", "plfile:language", "plfile:checksums", "plfile:audioChannels", "title"},
                converter.convertFields(new String[]{"media:type", "media$lang", MRSS + ":hash", MRSS + "$channels", "title"}));
        // A null field list comes back as null.
        assertNull(converter.convertFields(null));
        // The reverse direction maps a file field name to its MRSS name: format becomes type and
        // audioSampleRate becomes samplerate, while width stays width.
        assertEquals("type", converter.convertMediaFileFieldName("format"));
        assertEquals("samplerate", converter.convertMediaFileFieldName("audioSampleRate"));
        assertEquals("width", converter.convertMediaFileFieldName("width"));
    }
}
