/*
 * Checks that JsonMediaRatingStructureHandler writes a Rating as a named JSON object with its
 * fields in scheme, rating, subRatings order. It also checks that reading ignores an unknown
 * field, even one with nested content, and fills only the fields present.
 */
package com.calbeto.media.api.marshalling.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamReader;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamWriter;
import com.calbeto.media.api.data.objects.Rating;
import com.fasterxml.jackson.core.JsonFactory;

import java.io.StringWriter;

import org.junit.Test;

public class JsonMediaRatingStructureHandlerTest {

    private static final String MRSS = "http://search.yahoo.com/mrss/";

    @Test
    public void ratingWritesAndReadsAsJsonObject() throws Exception {
        JsonMediaRatingStructureHandler handler = new JsonMediaRatingStructureHandler();
        Rating rating = new Rating();
        rating.setScheme("urn:v-chip");
        rating.setRating("tv-14");
        rating.setSubRatings(new String[]{"violence", "language"});

        StringWriter json = new StringWriter();
        JsonStreamWriter outputStream = new JsonStreamWriter(new JsonFactory().createGenerator(json));
        // The handler writes a named field, so the test opens and closes the enclosing object
        // itself.
        outputStream.writeStartObject();
        handler.marshal(MRSS, "rating", rating, outputStream, new MarshallingContext());
        outputStream.writeEndObject();
        outputStream.close();
        assertEquals("{\"rating\":{\"scheme\":\"urn:v-chip\",\"rating\":\"tv-14\",\"subRatings\":[\"violence\",\"language\"]}}", json.toString());

        // The input has no scheme and carries an unknown field holding an object and an array,
        // which must be passed over whole for subRatings to be read after it.
        JsonStreamReader inputStream = new JsonStreamReader(new JsonFactory().createParser(
                "{\"rating\":\"r\",\"unknown\":{\"a\":[1]},\"subRatings\":[\"nudity\"]}"));
        Rating read = (Rating) handler.unmarshal(MRSS, "rating", inputStream);
        assertEquals("r", read.getRating());
        assertArrayEquals(new String[]{"nudity"}, read.getSubRatings());
    }
}
