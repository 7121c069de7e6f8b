// Stand-in for the unpublished data service framework: an XML field handler that can take extra attributes.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public interface AttributedFieldHandler extends FieldHandler<Object, XMLStreamReader, XMLStreamWriter> {

    /** Receives the attributes that the handler does not read itself. */
    interface UnhandledAttributeCallback {
    }

    Object unmarshal(UnhandledAttributeCallback attributeCallback, XMLStreamReader inputStream) throws MarshallingException;

    void marshal(Object value, Map<QName, String> additionalAttributes, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException;

    void marshalEmpty(Map<QName, String> additionalAttributes, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException;
}
