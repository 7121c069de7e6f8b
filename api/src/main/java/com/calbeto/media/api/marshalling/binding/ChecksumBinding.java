/*
 * Maps hash elements to and from a MediaFile's checksum map, keyed by the algo attribute, with the
 * element text as the value. Each read merges one element into the existing map, and writing emits
 * one hash element per map entry.
 */
package com.calbeto.media.api.marshalling.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.media.api.data.objects.MediaFile;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Binding used to unmarshal MediaFile checksums from a given XML stream and to
 * write them out as hash elements.
 */
public class ChecksumBinding implements
        FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private static final String NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String NAME = "hash";
    private static final String ALGO_ATTR = "algo";

    public String getFieldName() {
        return NAME;
    }

    public FieldHandler getValueHandler() {
        return null;
    }

    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream)
            throws MarshallingException {
        MediaFile mediaFile = (MediaFile) parentObject;
        // The existing map is reused so that successive hash elements accumulate. A new TreeMap is
        // created only when the MediaFile has none.
        SortedMap<String, String> checksums = mediaFile.getChecksums() != null ? mediaFile.getChecksums() : new TreeMap<String, String>();

        try {
            // The algo attribute is read before getElementText moves the reader to the end tag. An
            // element with a missing or empty algo is consumed but not stored, and a repeated algo
            // replaces the earlier value.
            String algoKey = inputStream.getAttributeValue("", ALGO_ATTR);
            String algoValue = inputStream.getElementText();
            if (algoKey != null && algoKey.length() > 0) {

                checksums.put(algoKey, algoValue);
            }
            // Steps past the end tag that getElementText leaves current.
            inputStream.next();
        } catch (XMLStreamException xmlse) {
            throw new MarshallingException("Could not unmarshal Media copyright.", xmlse);
        }
        // A map that is still empty is stored as null. A MediaFile whose hash elements all lacked
        // an algo therefore ends with no map rather than an empty one.
        if (checksums.size() == 0) {
            checksums = null;
        }

        mediaFile.setChecksums(checksums);
    }

    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException {
        MediaFile mediaFile = (MediaFile) parentObject;
        Map<String, String> checksumMap = mediaFile.getChecksums();

        if (checksumMap != null) {
            // Entries come out in the sorted map's key order. For example, {md5=abc, sha1=def}
            // writes the md5 hash element before the sha1 one, with each key and value trimmed.
            for (Map.Entry<String, String> entry : checksumMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                try {
                    outputStream.writeStartElement(NAMESPACE, NAME);
                    outputStream.writeAttribute(ALGO_ATTR, key.trim());
                    outputStream.writeCharacters(value.trim());
                    outputStream.writeEndElement();
                } catch (XMLStreamException xmlse) {
                    throw new MarshallingException("Could not marshal MediaFile checksum map.", xmlse);
                }
            }
        }
    }
}
