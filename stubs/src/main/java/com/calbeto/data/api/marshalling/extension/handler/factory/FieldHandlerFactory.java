// Stand-in for the unpublished data service framework: makes the field handler of a value definition.
package com.calbeto.data.api.marshalling.extension.handler.factory;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.SchemaVersion;
import com.calbeto.data.api.marshalling.extension.CollectionValue;
import com.calbeto.data.api.marshalling.extension.ExtensionDefinitionException;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.StructureValue;
import com.calbeto.data.api.marshalling.extension.Value;
import com.calbeto.data.api.marshalling.extension.handler.AbstractJsonHandler;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamReader;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamWriter;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public final class FieldHandlerFactory {

    private final PayloadForm form;

    private FieldHandlerFactory(PayloadForm form) {
        this.form = form;
    }

    public static FieldHandlerFactory getInstance(PayloadForm form) {
        return new FieldHandlerFactory(form);
    }

    /** Only JSON structures are made here. */
    public FieldHandler createHandler(Value value, SchemaVersion version) throws ExtensionDefinitionException {
        if (form != PayloadForm.JSON || !(value instanceof StructureValue)) {
            throw new ExtensionDefinitionException(String.format("No %s handler for field %s.", form, value.getField()));
        }
        return new JsonStructureHandler((StructureValue) value);
    }

    /** A bean written as a JSON object of its child fields; null fields are left out, unknown keys ignored. */
    private static class JsonStructureHandler extends AbstractJsonHandler {

        private final StructureValue structure;

        JsonStructureHandler(StructureValue structure) {
            super(structure.getNamespaceUri(), new OverridableName(structure.getField()));
            this.structure = structure;
        }

        @Override
        public void marshal(String namespace, String name, Object value, JsonStreamWriter outputStream,
                MarshallingContext marshalContext) throws MarshallingException {
            try {
                outputStream.writeFieldName(name);
            } catch (IOException e) {
                throw new MarshallingException(e);
            }
            marshal(value, outputStream, marshalContext);
        }

        @Override
        public void marshal(Object value, Object outputStream, MarshallingContext marshalContext) throws MarshallingException {
            JsonStreamWriter out = (JsonStreamWriter) outputStream;
            try {
                if (value == null) {
                    out.writeNull();
                    return;
                }
                out.writeStartObject();
                for (Value child : structure.getChildValues()) {
                    Object fieldValue = PropertyUtils.getProperty(value, child.getField());
                    if (fieldValue == null) {
                        continue;
                    }
                    out.writeFieldName(child.getField());
                    if (child instanceof CollectionValue) {
                        out.writeStartArray();
                        for (int i = 0; i < Array.getLength(fieldValue); i++) {
                            out.writeObject(Array.get(fieldValue, i));
                        }
                        out.writeEndArray();
                    } else {
                        out.writeObject(fieldValue);
                    }
                }
                out.writeEndObject();
            } catch (IOException | ReflectiveOperationException e) {
                throw new MarshallingException("Could not marshal " + name, e);
            }
        }

        @Override
        public Object unmarshal(String namespace, String name, JsonStreamReader inputStream) throws MarshallingException {
            return unmarshal(inputStream);
        }

        @Override
        public Object unmarshal(Object inputStream) throws MarshallingException {
            JsonStreamReader in = (JsonStreamReader) inputStream;
            try {
                JsonToken token = in.currentToken() != null ? in.currentToken() : in.nextToken();
                if (token == JsonToken.VALUE_NULL) {
                    return null;
                }
                if (token != JsonToken.START_OBJECT) {
                    throw new MarshallingException("Expected a JSON object for " + name);
                }
                Object value = structure.getFieldType().getDeclaredConstructor().newInstance();
                while (in.nextToken() == JsonToken.FIELD_NAME) {
                    Value child = getChildValue(in.currentName());
                    JsonToken valueToken = in.nextToken();
                    if (child == null || valueToken == JsonToken.VALUE_NULL) {
                        in.skipChildren();
                    } else if (child instanceof CollectionValue && valueToken == JsonToken.START_ARRAY) {
                        List<String> elements = new ArrayList<String>();
                        while (in.nextToken() != JsonToken.END_ARRAY) {
                            elements.add(in.getText());
                        }
                        BeanUtils.setProperty(value, child.getField(), elements.toArray(new String[elements.size()]));
                    } else {
                        BeanUtils.setProperty(value, child.getField(), in.getText());
                    }
                }
                return value;
            } catch (IOException | ReflectiveOperationException e) {
                throw new MarshallingException("Could not unmarshal " + name, e);
            }
        }

        private Value getChildValue(String field) {
            for (Value child : structure.getChildValues()) {
                if (field.equals(child.getField())) {
                    return child;
                }
            }
            return null;
        }
    }
}
