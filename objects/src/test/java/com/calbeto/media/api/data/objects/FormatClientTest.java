/*
 * Tests FormatClient against registry XML files written into a temporary folder and handed over by
 * file URI. The cases cover case-insensitive lookup and the Unknown format that is listed first
 * and returned on no match. They also cover the handling of unreadable or null URLs, reloading
 * after the file changes, and lookups while another thread refreshes.
 */
package com.calbeto.media.api.data.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FormatClientTest {

    private static final String MP4 = format("MPEG4", "mp4", "video/mp4", "Video");
    private static final String PNG = format("PNG", "png", "image/png", "Image");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one format element whose MIME type and extension are also its preferred ones; type is
     * the defaultContentType text, such as "Video", which the lookups expect to come back as
     * ContentType.video.
     */
    private static String format( final String title, final String extension, final String mimeType, final String type ) {
        return "<format><title>" + title + "</title><mimeTypes><mimeType>" + mimeType + "</mimeType></mimeTypes>"
                + "<preferredMimeType>" + mimeType + "</preferredMimeType><extensions><extension>" + extension
                + "</extension></extensions><preferredExtension>" + extension + "</preferredExtension>"
                + "<defaultContentType>" + type + "</defaultContentType></format>";
    }

    /**
     * Overwrites file with a full UTF-8 registry, one format per line, and returns its file URI
     * for use as the registry URL; calling it again on the same file replaces the earlier
     * contents.
     */
    private String registry( final File file, final String... formats ) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<formats>\n");
        for (String format : formats) {
            xml.append(format).append('\n');
        }
        Files.write(file.toPath(), xml.append("</formats>").toString().getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    private static String[] titles( final FormatClient client ) {
        Format[] all = client.getAll();
        String[] titles = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            titles[i] = all[i].getTitle();
        }
        return titles;
    }

    @Test
    public void loadsRegistryAndLooksUpFormatsIgnoringCase() throws IOException {
        FormatClient client = new FormatClient(registry(folder.newFile(), PNG, MP4));

        // Unknown comes first although this registry does not define it, then the registry formats
        // in file order, PNG before MPEG4.
        assertArrayEquals(new String[]{"Unknown", "PNG", "MPEG4"}, titles(client));
        assertEquals("MPEG4", client.getByExtension("MP4").getTitle());
        assertEquals(ContentType.video, client.getByMimeType("Video/MP4").getDefaultContentType());
        assertEquals("png", client.getByTitle("png").getPreferredExtension());
        // Lookups that match nothing give the Unknown format rather than null, for each of the
        // three keys.
        assertEquals("Unknown", client.getByExtension("avi").getTitle());
        assertEquals("Unknown", client.getByMimeType("video/avi").getTitle());
        assertEquals("Unknown", client.getByTitle("AVI").getTitle());
        client.stop();
    }

    @Test
    public void registryUnknownFormatReplacesBuiltInOne() throws IOException {
        FormatClient client = new FormatClient(registry(folder.newFile(), MP4, format("Unknown", "bin", "application/x-unknown", "Unknown")));

        // The registry's own Unknown takes the place of the built-in one: it is listed once,
        // first, and an unmatched lookup returns it, with preferred extension bin.
        assertArrayEquals(new String[]{"Unknown", "MPEG4"}, titles(client));
        assertEquals("bin", client.getByExtension("avi").getPreferredExtension());
        client.stop();
    }

    @Test
    public void unreadableRegistryFailsAndKeepsPreviousFormats() throws IOException {
        // A file URI in the temporary folder that is never created, so reading it fails.
        String missing = new File(folder.getRoot(), "missing.xml").toURI().toString();
        try {
            new FormatClient(missing);
            fail("an unreadable registry must fail");
        } catch (FormatParseException expected) {
            // expected
        }

        String url = registry(folder.newFile(), MP4);
        FormatClient client = new FormatClient(url);
        try {
            client.setFormatRegistryUrl(missing);
            fail("an unreadable registry must fail");
        } catch (FormatParseException expected) {
            // expected
        }
        // A failed setFormatRegistryUrl leaves both the old URL and the old formats in place.
        assertEquals(url, client.getFormatRegistryUrl());
        assertArrayEquals(new String[]{"Unknown", "MPEG4"}, titles(client));

        try {
            // A null URL gives IllegalArgumentException, not FormatParseException.
            client.setFormatRegistryUrl(null);
            fail("a null registry URL must be refused");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        client.stop();
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullRegistryUrlIsRefused() {
        new FormatClient(null);
    }

    @Test
    public void refreshPicksUpChangedRegistry() throws IOException {
        File file = folder.newFile();
        FormatClient client = new FormatClient(registry(file, MP4));

        // Rewrites the file the client already points at, so refreshFormats re-reads the same URL.
        registry(file, MP4, PNG);
        client.refreshFormats();

        // assertSame rather than assertEquals: both lookups must hand back the very same Format
        // instance.
        assertSame(client.getByTitle("PNG"), client.getByExtension("png"));
        assertArrayEquals(new String[]{"Unknown", "MPEG4", "PNG"}, titles(client));
        client.stop();
    }

    @Test
    public void lookupsWhileRefreshingFindTheFormats() throws Exception {
        final FormatClient client = new FormatClient(registry(folder.newFile(), MP4, PNG));
        Thread refresher = new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 300; i++) {
                    client.refreshFormats();
                }
            }
        };
        refresher.start();
        // A lookup that missed png while the formats were being rebuilt would return Unknown and
        // fail here; if the refresher ends before the first check, no lookup runs at all.
        while (refresher.isAlive()) {
            assertEquals("PNG", client.getByExtension("png").getTitle());
            assertEquals("PNG", client.getByMimeType("image/png").getTitle());
        }
        client.stop();
    }

    @Test
    public void unreachableDefaultRegistryFallsBackToBuiltInFormats() {
        // Uses the shared client with its default registry URL; the test expects that URL to be
        // unreachable here and the built-in formats, including MP3, to be used.
        FormatClient client = FormatClientHolder.getInstance().getFormatClient();

        assertEquals("MP3", client.getByExtension("mp3").getTitle());
        assertEquals("Unknown", client.getAll()[0].getTitle());
    }
}
