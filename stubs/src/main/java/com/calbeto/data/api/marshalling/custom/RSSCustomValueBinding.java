// Stand-in for the unpublished data service framework: the fallback for custom fields of RSS payloads.
package com.calbeto.data.api.marshalling.custom;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.MarshallingUtils;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** Holds no custom values: an element that reaches it is skipped, and nothing is written. */
public class RSSCustomValueBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    @Override
    public String getFieldName() {
        return "customValues";
    }

    @Override
    public FieldHandler getValueHandler() {
        return null;
    }

    @Override
    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream) throws MarshallingException {
        MarshallingUtils.skipElement(inputStream);
    }

    @Override
    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream, MarshallingContext marshalContext) {
    }
}
