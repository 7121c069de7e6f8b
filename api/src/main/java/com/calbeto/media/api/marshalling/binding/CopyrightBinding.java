package com.calbeto.media.api.marshalling.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.media.api.data.objects.Media;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Binding used to unmarshal Media copyright info from a given XML stream.
 * 
 */
public class CopyrightBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private static final String NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String NAME = "copyright";
    private static final String URL_ATTR = "url";

    public String getFieldName() {
        return NAME;
    }

    public FieldHandler getValueHandler() {
        return null;
    }

    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream)
            throws MarshallingException {
        Media media = (Media) parentObject;

        // The url attribute is taken before getElementText, since that call moves the reader off
        // the start tag, where attributes can be read.
        String copyrightUrl = inputStream.getAttributeValue("", URL_ATTR);
        media.setCopyrightUrl(copyrightUrl);

        try {
            String copyright = inputStream.getElementText();
            media.setCopyright(copyright);

            // Moves past the end tag that getElementText leaves current.
            inputStream.next();
        } catch (XMLStreamException xmlse) {
            throw new MarshallingException("Could not unmarshal Media copyright.", xmlse);
        }
    }

    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException {
        Media media = (Media) parentObject;

        // Only write out an element if we have data

        if (media.getCopyright() != null || media.getCopyrightUrl() != null) {
            // The element is written if either value is set. A URL with no text gives an empty
            // element carrying only the url attribute, and text with no URL gives an element
            // without the attribute. Both values are trimmed on output.
            try {
                outputStream.writeStartElement(NAMESPACE, NAME);
                if (media.getCopyrightUrl() != null)
                    outputStream.writeAttribute(URL_ATTR, media.getCopyrightUrl().trim());
                if (media.getCopyright() != null)
                    outputStream.writeCharacters(media.getCopyright().trim());
                outputStream.writeEndElement();
            } catch (XMLStreamException xmlse) {
                throw new MarshallingException("Could not marshal Media copyright.", xmlse);
            }
        }
    }
}
