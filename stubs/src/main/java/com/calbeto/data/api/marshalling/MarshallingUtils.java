// Stand-in for the unpublished data service framework: helpers for XML marshalling.
package com.calbeto.data.api.marshalling;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public final class MarshallingUtils {

    private MarshallingUtils() {
    }

    /** Called on a start tag: consumes the element and steps past its end tag. */
    public static void skipElement(XMLStreamReader inputStream) throws MarshallingException {
        try {
            int depth = 1;
            while (depth > 0) {
                int event = inputStream.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    depth++;
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    depth--;
                }
            }
            inputStream.next();
        } catch (XMLStreamException e) {
            throw new MarshallingException(e);
        }
    }
}
