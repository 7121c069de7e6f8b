// Stand-in for the unpublished data service framework: matches a field against one value.
package com.calbeto.data.api.client.query;

public class ValueQuery<T> extends Query {

    private final T value;

    public ValueQuery(String name, T value) {
        super(name);
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
