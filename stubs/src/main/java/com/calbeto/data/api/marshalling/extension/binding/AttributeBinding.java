// Stand-in for the unpublished data service framework: a simple bean property held in an XML attribute of the same name.
package com.calbeto.data.api.marshalling.extension.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.beanutils.BeanUtils;

public class AttributeBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private final String name;

    public AttributeBinding(String name) {
        this.name = name;
    }

    @Override
    public String getFieldName() {
        return name;
    }

    @Override
    public FieldHandler getValueHandler() {
        return null;
    }

    @Override
    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream) throws MarshallingException {
        String value = inputStream.getAttributeValue(null, name);
        if (value != null) {
            try {
                BeanUtils.setProperty(parentObject, name, value);
            } catch (ReflectiveOperationException e) {
                throw new MarshallingException("Could not set attribute " + name, e);
            }
        }
    }

    @Override
    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream, MarshallingContext marshalContext)
            throws MarshallingException {
        try {
            String value = BeanUtils.getProperty(parentObject, name);
            if (value != null) {
                outputStream.writeAttribute(name, value);
            }
        } catch (ReflectiveOperationException | XMLStreamException e) {
            throw new MarshallingException("Could not write attribute " + name, e);
        }
    }
}
