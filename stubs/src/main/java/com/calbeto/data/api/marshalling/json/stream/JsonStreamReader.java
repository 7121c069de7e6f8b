// Stand-in for the unpublished data service framework: the JSON input stream, over Jackson.
package com.calbeto.data.api.marshalling.json.stream;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.util.JsonParserDelegate;

public class JsonStreamReader extends JsonParserDelegate {

    public JsonStreamReader(JsonParser delegate) {
        super(delegate);
    }
}
