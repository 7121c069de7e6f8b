/*
 * Reads and writes an MRSS group element as an array of MediaFile objects, and hands each content
 * child to one XmlMediaContentHandler built for the payload form given to the constructor.
 * Unmarshal starts on the group's start tag and walks its children. It collects what the delegate
 * returns for each content element, skips every other element and each non-element event, and
 * stops at the group's end tag. Marshal writes the group start tag, then one content element per
 * array entry, then the end tag.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.MarshallingUtils;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.handler.AbstractXmlHandler;
import com.calbeto.media.api.data.objects.MediaFile;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Handler for a media:group element: the media:content elements of the group as an array of MediaFiles.
 */
public class GroupedMediaContentHandler extends AbstractXmlHandler {

    private static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String GROUP_ELEMENT = "group";
    private static final String CONTENT_ELEMENT = "content";

    /**
     * Built once per handler and shared by unmarshal and marshal, so every content element in a
     * group is read and written with the same form.
     */
    private XmlMediaContentHandler contentHandler;

    public GroupedMediaContentHandler(PayloadForm form) {
        super(MRSS_NAMESPACE, new OverridableName(GROUP_ELEMENT));
        this.contentHandler = new XmlMediaContentHandler("1.0", form);
    }

    @Override
    public Object unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        verifyStartTag(inputStream, MRSS_NAMESPACE, GROUP_ELEMENT);

        // A group with no content children, or no children at all, yields a zero-length array
        // rather than null.
        List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
        try {
            // The reader must sit on the group's start tag; this step moves it to the first event
            // inside the group.
            inputStream.next();
            // The first end tag met at this level is the group's own, because each branch below
            // consumes a child element whole; each branch must also move the reader forward, or
            // the loop would not end.
            while (inputStream.getEventType() != XMLStreamConstants.END_ELEMENT) {
                // Text, whitespace and comments between the children are stepped over one event at
                // a time.
                if (inputStream.getEventType() != XMLStreamConstants.START_ELEMENT) {
                    inputStream.next();
                } else if (MRSS_NAMESPACE.equals(inputStream.getNamespaceURI()) && CONTENT_ELEMENT.equals(inputStream.getLocalName())) {
                    mediaFiles.add(contentHandler.unmarshal(inputStream));
                } else {
                    // Any other child element is skipped together with everything inside it.
                    MarshallingUtils.skipElement(inputStream);
                }
            }
            // Moves past the group's end tag, so the caller's reader ends up on whatever follows
            // the group.
            inputStream.next();
        } catch (XMLStreamException e) {
            throw new MarshallingException("Could not unmarshal Media group.", e);
        }

        return mediaFiles.toArray(new MediaFile[mediaFiles.size()]);
    }

    @Override
    public void marshal(Object value, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            outputStream.writeStartElement(MRSS_NAMESPACE, GROUP_ELEMENT);
            // The value must be a non-null MediaFile array, and each entry becomes one content
            // element, in array order.
            for (MediaFile mediaFile : (MediaFile[]) value) {
                contentHandler.marshal(mediaFile, outputStream, marshalContext);
            }
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException("Could not marshal Media group.", e);
        }
    }
}
