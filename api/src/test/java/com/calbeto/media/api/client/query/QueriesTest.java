/*
 * Checks that the query classes for media files, releases and servers report the field name they
 * filter on and the values or range they were built with. It also checks that ByReleases keeps its
 * nested release queries in order, and that a single null value is refused with
 * IllegalArgumentException.
 */
package com.calbeto.media.api.client.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.calbeto.data.api.client.query.OrQuery;
import com.calbeto.data.api.client.query.Query;
import com.calbeto.data.api.client.query.ValueQuery;
import com.calbeto.media.api.client.query.mediafile.ByAssetTypes;
import com.calbeto.media.api.client.query.mediafile.ByHeight;
import com.calbeto.media.api.client.query.mediafile.ByMediaId;
import com.calbeto.media.api.client.query.mediafile.ByReleases;
import com.calbeto.media.api.client.query.mediafile.ByWidth;
import com.calbeto.media.api.client.query.release.ByDelivery;
import com.calbeto.media.api.client.query.release.ByPid;
import com.calbeto.media.api.client.query.server.ByDisabled;
import com.calbeto.media.api.data.objects.ContentType;
import com.calbeto.media.api.data.objects.Format;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class QueriesTest {

    /**
     * Two video formats shared by the tests, so the mediafile ByFormat can be checked against
     * their names and the server ByFormat against the objects themselves.
     */
    private static final Format MP4 = new Format("MPEG4", ContentType.video, new String[]{"mp4"}, new String[]{"video/mp4"}, null, null);
    private static final Format FLV = new Format("FLV", ContentType.video, new String[]{"flv"}, new String[]{"video/x-flv"}, null, null);

    @Test
    public void mediaFileQueriesCarryFieldAndValues() {
        URI mediaId = URI.create("urn:media:42");
        ByMediaId byMediaId = new ByMediaId(mediaId);
        assertEquals("mediaId", byMediaId.getName());
        assertEquals(Collections.singletonList(mediaId), byMediaId.getValues());

        // The two-argument form sets a range, here start 100 and end 200.
        ByHeight byHeight = new ByHeight(100, 200);
        assertEquals("height", byHeight.getName());
        assertEquals(Integer.valueOf(100), byHeight.getStart());
        assertEquals(Integer.valueOf(200), byHeight.getEnd());

        // A single width gives a range whose start and end are both 640.
        ByWidth byWidth = new ByWidth(640);
        assertEquals(Integer.valueOf(640), byWidth.getStart());
        assertEquals(Integer.valueOf(640), byWidth.getEnd());

        // Written with the full package name because ByFormat exists in both the mediafile and the
        // server query packages, and neither one is imported.
        com.calbeto.media.api.client.query.mediafile.ByFormat byFormat =
                new com.calbeto.media.api.client.query.mediafile.ByFormat(Arrays.asList(MP4, FLV));
        assertEquals("format", byFormat.getName());
        // The values are the formats' names and not the Format objects: MP4 and FLV give "MPEG4"
        // and "FLV", in the order they were passed.
        assertEquals(Arrays.asList("MPEG4", "FLV"), byFormat.getValues());
    }

    @Test
    public void releasesQueryNestsReleaseQueries() {
        ByPid byPid = new ByPid("a1b2");
        ByDelivery byDelivery = new ByDelivery(ByDelivery.STREAMING);
        ByReleases byReleases = new ByReleases(new Query[]{byPid, byDelivery});

        assertEquals("releases", byReleases.getName());
        // The nested queries come back in the order they were given.
        assertEquals(Arrays.<Query>asList(byPid, byDelivery), byReleases.getQueries());
        // The casts show that ByPid is an OrQuery and ByDelivery a ValueQuery;
        // ByDelivery.STREAMING carries the value "streaming".
        assertEquals("pid", ((OrQuery<?>) byReleases.getQueries().get(0)).getName());
        assertEquals("streaming", ((ValueQuery<?>) byReleases.getQueries().get(1)).getValue());
        assertEquals(1, new ByReleases(Collections.singletonList(byPid)).getQueries().size());
    }

    @Test
    public void serverQueriesCarryFieldAndValues() {
        // Unlike the mediafile ByFormat, the server ByFormat keeps the Format object itself, and
        // assertSame checks that it is the same instance.
        com.calbeto.media.api.client.query.server.ByFormat byFormat = new com.calbeto.media.api.client.query.server.ByFormat(MP4);
        assertEquals("format", byFormat.getName());
        assertSame(MP4, byFormat.getValues().get(0));

        // ByDisabled holds one Boolean value rather than a list of values.
        ByDisabled byDisabled = new ByDisabled(Boolean.TRUE);
        assertEquals("disabled", byDisabled.getName());
        assertEquals(Boolean.TRUE, byDisabled.getValue());
    }

    @Test
    public void nullSingleValueIsRefused() {
        // Each block expects the constructor to throw. If it does not, fail raises an
        // AssertionError, which the IllegalArgumentException catch does not swallow.
        try {
            // The cast selects the constructor that takes one URI.
            new ByMediaId((URI) null);
            fail("a null media id must be refused");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            // The cast selects the constructor that takes one String.
            new ByAssetTypes((String) null);
            fail("a null asset type must be refused");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            // The cast selects the constructor that takes one Format.
            new com.calbeto.media.api.client.query.server.ByFormat((Format) null);
            fail("a null format must be refused");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
