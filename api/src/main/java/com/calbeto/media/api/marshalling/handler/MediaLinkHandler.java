/*
 * Reads and writes an Atom link element whose href carries a media URL and whose rel is fixed to
 * related. Unmarshalling checks the start tag and the rel value, reads href, skips the element and
 * returns the href string. It returns null when href is absent or empty. Marshalling writes one
 * link element with rel and the String value as href, or writes nothing for a null value;
 * marshalEmpty writes the same element with an empty href.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.MarshallingUtils;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.handler.AbstractXmlHandler;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class MediaLinkHandler extends AbstractXmlHandler {

    private static final String ATOM_NAMESPACE = "http://www.w3.org/2005/Atom";
    private static final String LINK_ELEMENT = "link";
    private static final String REL_ATTRIBUTE = "rel";
    private static final String HREF_ATTRIBUTE = "href";
    private static final String REL_RELATED = "related";

    public MediaLinkHandler() {
        super(ATOM_NAMESPACE, new OverridableName(LINK_ELEMENT));
    }

    @Override
    public Object unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        verifyStartTag(inputStream, ATOM_NAMESPACE, LINK_ELEMENT);

        // A link whose rel is missing or not exactly related fails the whole unmarshal with
        // MarshallingException, before href is even read.
        verifyRelAttribute(inputStream);

        String href = getLinkAttribute(ATOM_NAMESPACE, HREF_ATTRIBUTE, inputStream);

        MarshallingUtils.skipElement(inputStream);

        // An empty href becomes null, so the href="" written by marshalEmpty reads back as null
        // rather than an empty string.
        return href != null && !href.equals("") ? href : null;
    }

    @Override
    public void marshal(Object value, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        if (value == null) {
            return;
        }

        // Only String values are accepted; anything else fails with ClassCastException before any
        // output is written.
        String link = (String) value;

        try {
            outputStream.writeStartElement(ATOM_NAMESPACE, LINK_ELEMENT);
            writeRelAttribute(outputStream);
            outputStream.writeAttribute(HREF_ATTRIBUTE, link);
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException("Error writing Media link.", e);
        }
    }

    @Override
    public void marshalEmpty(XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            outputStream.writeStartElement(ATOM_NAMESPACE, LINK_ELEMENT);
            writeRelAttribute(outputStream);
            outputStream.writeAttribute(HREF_ATTRIBUTE, "");
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException("Error writing empty Media link.", e);
        }
    }

    private void writeRelAttribute(XMLStreamWriter outputStream) throws XMLStreamException {
        outputStream.writeAttribute(REL_ATTRIBUTE, REL_RELATED);
    }

    private void verifyRelAttribute(XMLStreamReader inputStream) throws MarshallingException {
        String relation = getLinkAttribute(ATOM_NAMESPACE, REL_ATTRIBUTE, inputStream);

        // The constant is the receiver of equals, so a missing attribute (null) fails the check
        // instead of causing a NullPointerException.
        if (false == REL_RELATED.equals(relation)) {
            throw new MarshallingException(String.format("Link must have rel attribute with value %s", REL_RELATED));
        }
    }

    private String getLinkAttribute(String namespace, String attributeName, XMLStreamReader inputStream) {
        // Tries the Atom-qualified attribute first and falls back to the unqualified one; marshal
        // writes rel and href with no namespace, so its own output is found by the fallback.
        String attributeValue = inputStream.getAttributeValue(namespace, attributeName);
        if (attributeValue == null) {
            attributeValue = inputStream.getAttributeValue(null, attributeName);
        }
        return attributeValue;
    }
}
