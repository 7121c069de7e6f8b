// Stand-in for the unpublished data service framework: a field has no usable binding or handler.
package com.calbeto.data.api.marshalling.extension;

public class ExtensionDefinitionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExtensionDefinitionException(String message) {
        super(message);
    }
}
