/*
 * Adapts XmlMediaContentHandler to the attributed field handler interface so media content can be
 * read. Both unmarshal variants return the MediaFile parsed by an XmlMediaContentHandler. That
 * handler is created lazily, once per instance, from the version string and payload form kept by
 * the constructor.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.extension.handler.AttributedFieldHandler;
import com.calbeto.media.api.data.objects.MediaFile;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class XmlMediaContentValueHandler implements AttributedFieldHandler {

    private XmlMediaContentHandler contentHandler;

    /**
     * Kept as a raw string because XmlMediaContentHandler parses it itself when the delegate is
     * created.
     */
    private String version;
    private PayloadForm form;

    public XmlMediaContentValueHandler(String version, PayloadForm form) {
        // Repeats the delegate's Atom-or-RSS check, so a bad form fails at construction instead of
        // on the first unmarshal.
        if (form != PayloadForm.ATOM && form != PayloadForm.RSS) {
            throw new IllegalArgumentException("Payload form must be Atom or RSS.");
        }

        this.version = version;
        this.form = form;
    }

    @Override
    public final MediaFile unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        return getContentHandler().unmarshal(inputStream);
    }

    @Override
    public Object unmarshal(UnhandledAttributeCallback unhandledAttributeCallback, XMLStreamReader xmlStreamReader) throws MarshallingException {
        // The unhandled-attribute callback is not passed on, so attributes the content handler
        // does not bind are never reported through it.
        return getContentHandler().unmarshal(xmlStreamReader);
    }

    public final void marshal(MediaFile mediaFile, XMLStreamWriter xmlStreamWriter, MarshallingContext marshallingContext) {

    }

    @Override
    public void marshal(Object value, Map<QName, String> additionalAttributes, XMLStreamWriter xmlStreamWriter, MarshallingContext marshallingContext) throws MarshallingException {

    }

    @Override
    public void marshal(Object value, XMLStreamWriter xmlStreamWriter, MarshallingContext marshallingContext) throws MarshallingException {

    }

    @Override
    public final void marshalEmpty(XMLStreamWriter xmlStreamWriter, MarshallingContext marshallingContext) {

    }

    @Override
    public void marshalEmpty(Map<QName, String> additionalAttributes, XMLStreamWriter xmlStreamWriter, MarshallingContext marshallingContext) throws MarshallingException {

    }

    /**
     * synchronized so concurrent first calls share one delegate; creating it does no binding
     * lookup, which waits for the delegate's own first use.
     */
    private synchronized XmlMediaContentHandler getContentHandler() throws MarshallingException {
        if (contentHandler == null) {
            contentHandler = new XmlMediaContentHandler(version, form);
        }

        return contentHandler;
    }
}
