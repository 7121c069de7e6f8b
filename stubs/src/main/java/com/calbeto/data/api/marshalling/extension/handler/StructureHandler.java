// Stand-in for the unpublished data service framework: an XML element read into and written from a bean, member by member.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.MarshallingUtils;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.binding.AttributeBinding;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class StructureHandler extends AbstractXmlHandler {

    private final Class<?> type;
    private final Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> memberBindings;
    private final FieldBinding<XMLStreamReader, XMLStreamWriter> customValueBinding;

    public StructureHandler(String namespace, OverridableName name, Class<?> type,
            Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> memberBindings,
            FieldBinding<XMLStreamReader, XMLStreamWriter> customValueBinding) {
        super(namespace, name);
        this.type = type;
        this.memberBindings = memberBindings;
        this.customValueBinding = customValueBinding;
    }

    public Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> getMemberBindings() {
        return memberBindings;
    }

    @Override
    public Object unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        verifyStartTag(inputStream, namespace, name.getName());
        try {
            Object value = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < inputStream.getAttributeCount(); i++) {
                FieldBinding<XMLStreamReader, XMLStreamWriter> binding = memberBindings.get(inputStream.getAttributeName(i));
                if (binding != null) {
                    binding.unmarshalTo(value, inputStream);
                }
            }
            inputStream.next();
            while (inputStream.getEventType() != XMLStreamConstants.END_ELEMENT) {
                if (inputStream.getEventType() != XMLStreamConstants.START_ELEMENT) {
                    inputStream.next();
                    continue;
                }
                FieldBinding<XMLStreamReader, XMLStreamWriter> binding = memberBindings.get(inputStream.getName());
                if (binding == null) {
                    binding = customValueBinding;
                }
                if (binding != null) {
                    binding.unmarshalTo(value, inputStream);
                } else {
                    MarshallingUtils.skipElement(inputStream);
                }
            }
            inputStream.next();
            return value;
        } catch (ReflectiveOperationException | XMLStreamException e) {
            throw new MarshallingException(String.format("Could not unmarshal {%s}%s.", namespace, name), e);
        }
    }

    @Override
    public void marshal(Object value, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            outputStream.writeStartElement(namespace, name.getName());
            for (FieldBinding<XMLStreamReader, XMLStreamWriter> binding : memberBindings.values()) {
                if (binding instanceof AttributeBinding) {
                    binding.marshalFrom(value, outputStream, marshalContext);
                }
            }
            for (FieldBinding<XMLStreamReader, XMLStreamWriter> binding : memberBindings.values()) {
                if (!(binding instanceof AttributeBinding)) {
                    binding.marshalFrom(value, outputStream, marshalContext);
                }
            }
            if (customValueBinding != null) {
                customValueBinding.marshalFrom(value, outputStream, marshalContext);
            }
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException(String.format("Could not marshal {%s}%s.", namespace, name), e);
        }
    }
}
