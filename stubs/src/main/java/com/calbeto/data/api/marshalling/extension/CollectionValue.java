// Stand-in for the unpublished data service framework: a value that is an array of element values.
package com.calbeto.data.api.marshalling.extension;

public class CollectionValue<T extends Value> extends Value {

    private T elementValue;

    public void setElementValue(T elementValue) {
        this.elementValue = elementValue;
    }
}
