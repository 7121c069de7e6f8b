// Stand-in for the unpublished data service framework: the definition of a field's value.
package com.calbeto.data.api.marshalling.extension;

import com.calbeto.data.api.marshalling.SchemaVersion;

import java.util.Collection;

public abstract class Value {

    private String field;
    private String name;
    private Class<?> fieldType;
    private SchemaVersion schema;
    private String namespaceUri;
    private String namespacePrefix;
    private Collection<Form> forms;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }

    public void setFieldType(Class<?> fieldType) {
        this.fieldType = fieldType;
    }

    public void setSchema(SchemaVersion schema) {
        this.schema = schema;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    public void setNamespacePrefix(String namespacePrefix) {
        this.namespacePrefix = namespacePrefix;
    }

    public void setForms(Collection<Form> forms) {
        this.forms = forms;
    }
}
