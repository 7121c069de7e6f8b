// Stand-in for the unpublished data service framework: the base of the handlers of one XML element.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.OverridableName;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public abstract class AbstractXmlHandler implements FieldHandler<Object, XMLStreamReader, XMLStreamWriter> {

    protected final String namespace;
    protected final OverridableName name;

    public AbstractXmlHandler(String namespace, OverridableName name) {
        this.namespace = namespace;
        this.name = name;
    }

    protected void verifyStartTag(XMLStreamReader inputStream, String namespace, String name) throws MarshallingException {
        if (inputStream.getEventType() != XMLStreamConstants.START_ELEMENT
                || !namespace.equals(inputStream.getNamespaceURI()) || !name.equals(inputStream.getLocalName())) {
            throw new MarshallingException(String.format("Expected start tag {%s}%s.", namespace, name));
        }
    }

    @Override
    public void marshalEmpty(XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            outputStream.writeEmptyElement(namespace, name.getName());
        } catch (XMLStreamException e) {
            throw new MarshallingException(e);
        }
    }
}
