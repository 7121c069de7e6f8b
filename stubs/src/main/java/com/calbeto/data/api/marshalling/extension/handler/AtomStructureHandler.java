// Stand-in for the unpublished data service framework: the structure handler of Atom payloads.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class AtomStructureHandler extends StructureHandler {

    public AtomStructureHandler(String namespace, OverridableName name, Class<?> type,
            Map<QName, FieldBinding<XMLStreamReader, XMLStreamWriter>> memberBindings,
            FieldBinding<XMLStreamReader, XMLStreamWriter> customValueBinding) {
        super(namespace, name, type, memberBindings, customValueBinding);
    }
}
