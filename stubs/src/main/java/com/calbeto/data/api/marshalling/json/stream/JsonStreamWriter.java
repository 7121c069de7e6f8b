// Stand-in for the unpublished data service framework: the JSON output stream, over Jackson.
package com.calbeto.data.api.marshalling.json.stream;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.JsonGeneratorDelegate;

public class JsonStreamWriter extends JsonGeneratorDelegate {

    public JsonStreamWriter(JsonGenerator delegate) {
        super(delegate);
    }
}
