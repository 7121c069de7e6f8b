// Stand-in for the unpublished data service framework: a value made of child values.
package com.calbeto.data.api.marshalling.extension;

import java.util.List;

public class StructureValue extends Value {

    private List<Value> childValues;

    public List<Value> getChildValues() {
        return childValues;
    }

    public void setChildValues(List<Value> childValues) {
        this.childValues = childValues;
    }
}
