/*
 * Reads an MRSS description element as a trimmed String after checking the start tag's namespace
 * and name.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.handler.AbstractXmlHandler;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class XmlMediaDescriptionHandler extends AbstractXmlHandler {

    private static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String DESCRIPTION_FIELD = "description";

    public XmlMediaDescriptionHandler() {
        super(MRSS_NAMESPACE, new OverridableName(DESCRIPTION_FIELD));
    }

    @Override
    public Object unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        try {
            verifyStartTag(inputStream, MRSS_NAMESPACE, DESCRIPTION_FIELD);

            // getElementText needs text-only content and stops on the end tag; trim drops
            // surrounding indentation, so "\n  Intro\n" becomes "Intro".
            String description = inputStream.getElementText().trim();
            // Moves one event past the end tag so the caller resumes after this element.
            inputStream.next();

            return description;

        } catch (XMLStreamException e) {
            // StAX failures, including child elements that getElementText rejects, reach callers
            // as MarshallingException.
            throw new MarshallingException(e);
        }
    }

    @Override
    public void marshal(Object value, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {

    }

}
