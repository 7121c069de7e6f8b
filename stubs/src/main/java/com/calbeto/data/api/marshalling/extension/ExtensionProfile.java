// Stand-in for the unpublished data service framework: the field bindings of the data object types.
package com.calbeto.data.api.marshalling.extension;

import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.SchemaVersion;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionProfile {

    private final Map<String, FieldBinding<?, ?>> fieldBindings = new ConcurrentHashMap<String, FieldBinding<?, ?>>();

    private static String key(Class<?> type, String namespace, String name) {
        return type.getName() + "{" + namespace + "}" + name;
    }

    public void addFieldBinding(Class<?> type, String namespace, String name, FieldBinding<?, ?> fieldBinding) {
        fieldBindings.put(key(type, namespace, name), fieldBinding);
    }

    public FieldBinding<?, ?> getFieldBinding(Class<?> type, String namespace, String name, SchemaVersion version,
            PayloadForm form) throws ExtensionDefinitionException {
        FieldBinding<?, ?> fieldBinding = fieldBindings.get(key(type, namespace, name));
        if (fieldBinding == null) {
            throw new ExtensionDefinitionException(String.format("No binding for {%s}%s of %s.", namespace, name, type.getName()));
        }
        return fieldBinding;
    }
}
