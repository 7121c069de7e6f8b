/*
 * Reads and writes MRSS content elements as MediaFile objects for Atom or RSS payloads. It defines
 * no member bindings of its own. On first use it looks up the extension profile's binding for the
 * Media thumbnail field and requires it to be an unwrapped collection whose value handler is a
 * structure handler. It then reuses that handler's member bindings in a new structure handler for
 * content. Every public method delegates to that cached handler, which is built under the object's
 * lock and kept once built.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.SchemaVersion;
import com.calbeto.data.api.marshalling.custom.AtomCustomValueBinding;
import com.calbeto.data.api.marshalling.custom.RSSCustomValueBinding;
import com.calbeto.data.api.marshalling.extension.ExtensionDefinitionException;
import com.calbeto.data.api.marshalling.extension.ExtensionProfile;
import com.calbeto.data.api.marshalling.extension.ExtensionProfileManager;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.binding.collection.UnwrappedCollectionBinding;
import com.calbeto.data.api.marshalling.extension.handler.AtomStructureHandler;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.data.api.marshalling.extension.handler.StructureHandler;
import com.calbeto.media.api.data.objects.Media;
import com.calbeto.media.api.data.objects.MediaFile;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class XmlMediaContentHandler implements FieldHandler<MediaFile, XMLStreamReader, XMLStreamWriter> {

    private static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final OverridableName CONTENT_ELEMENT = new OverridableName("content");
    private static final String THUMBNAIL_ELEMENT = "thumbnail";

    private StructureHandler contentHandler;

    /**
     * Parsed once in the constructor from the string argument and used as the version in the
     * binding lookup.
     */
    private SchemaVersion version;
    private PayloadForm form;

    public XmlMediaContentHandler(String version, PayloadForm form) {
        // Only Atom and RSS are accepted, matching the two cases createStructureHandler can build.
        if (form != PayloadForm.ATOM && form != PayloadForm.RSS) {
            throw new IllegalArgumentException("Payload form must be Atom or RSS.");
        }

        this.version = SchemaVersion.fromString(version);
        this.form = form;
    }

    @Override
    public final MediaFile unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        // The cast relies on the structure handler having been built with MediaFile.class as its
        // target type.
        return (MediaFile) getContentHandler().unmarshal(inputStream);
    }

    @Override
    public final void marshal(MediaFile mediaFile, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        getContentHandler().marshal(mediaFile, outputStream, marshalContext);
    }

    @Override
    public final void marshalEmpty(XMLStreamWriter xmlStreamWriter, MarshallingContext marshalContext) throws MarshallingException {
        getContentHandler().marshalEmpty(xmlStreamWriter, marshalContext);
    }

    @SuppressWarnings("unchecked")
    private synchronized StructureHandler getContentHandler() throws MarshallingException {
        if (contentHandler == null) {
            try {
                ExtensionProfile extensionProfile = ExtensionProfileManager.getInstance().getExtensionProfile();
                // The thumbnail field of Media is looked up for this version and form; content
                // reuses its member bindings.
                FieldBinding fieldBinding = extensionProfile.getFieldBinding(Media.class, MRSS_NAMESPACE, THUMBNAIL_ELEMENT, version, form);
                // instanceof is also false for null, so a missing binding raises the same error as
                // a binding of the wrong kind.
                if (!(fieldBinding instanceof UnwrappedCollectionBinding)) {
                    throw new MarshallingException(String.format("{%s}%s binding is not a collection binding.", MRSS_NAMESPACE, THUMBNAIL_ELEMENT));
                }

                FieldHandler fieldHandler = ((UnwrappedCollectionBinding) fieldBinding).getValueHandler();
                if (!(fieldHandler instanceof StructureHandler)) {
                    throw new MarshallingException(String.format("{%s}%s handler is not a structure handler.", MRSS_NAMESPACE, THUMBNAIL_ELEMENT));
                }

                // Only the member bindings are taken from the thumbnail handler; namespace,
                // element name, target class and custom value binding come from
                // createStructureHandler.
                contentHandler = createStructureHandler(((StructureHandler) fieldHandler).getMemberBindings());
            } catch (ExtensionDefinitionException e) {
                throw new MarshallingException(String.format("Could not create structure handler for {%s}%s.", MRSS_NAMESPACE, CONTENT_ELEMENT), e);
            }
        }

        return contentHandler;
    }

    private StructureHandler createStructureHandler(Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> fieldBindings) {
        // Atom gets the Atom-specific structure handler with the Atom custom value binding; RSS
        // gets the plain structure handler with the RSS one.
        if (form == PayloadForm.ATOM) {
            return new AtomStructureHandler(MRSS_NAMESPACE, CONTENT_ELEMENT, MediaFile.class, fieldBindings, (FieldBinding) new AtomCustomValueBinding());
        } else if (form == PayloadForm.RSS) {
            return new StructureHandler(MRSS_NAMESPACE, CONTENT_ELEMENT, MediaFile.class, fieldBindings, (FieldBinding) new RSSCustomValueBinding());
        }

        // Not reached for instances made through the constructor, which accepts only Atom and RSS.
        return null;
    }
}
