// Stand-in for the unpublished data service framework: a field name within an XML namespace.
package com.calbeto.data.api;

public interface NamespacedField {

    String getNamespace();

    String getQualifiedName();

    String getLocalName();
}
