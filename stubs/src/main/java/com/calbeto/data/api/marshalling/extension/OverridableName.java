// Stand-in for the unpublished data service framework: the name of an element.
package com.calbeto.data.api.marshalling.extension;

public class OverridableName {

    private final String name;

    public OverridableName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
