// Stand-in for the unpublished data service framework: the base of the JSON field handlers.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamReader;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamWriter;

import java.io.IOException;

public abstract class AbstractJsonHandler implements FieldHandler {

    protected final String namespace;
    protected final OverridableName name;

    public AbstractJsonHandler(String namespace, OverridableName name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Writes the value under the field name. */
    public abstract void marshal(String namespace, String name, Object value, JsonStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException;

    /** Reads the value of the named field. */
    public abstract Object unmarshal(String namespace, String name, JsonStreamReader inputStream) throws MarshallingException;

    @Override
    public void marshalEmpty(Object outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            ((JsonStreamWriter) outputStream).writeNull();
        } catch (IOException e) {
            throw new MarshallingException(e);
        }
    }
}
