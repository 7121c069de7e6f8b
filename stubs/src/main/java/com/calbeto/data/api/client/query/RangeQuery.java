// Stand-in for the unpublished data service framework: matches a field against a range of values.
package com.calbeto.data.api.client.query;

public class RangeQuery<T> extends Query {

    private final T start;
    private final T end;

    public RangeQuery(String name, T value) {
        this(name, value, value);
    }

    public RangeQuery(String name, T start, T end) {
        super(name);
        this.start = start;
        this.end = end;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }
}
