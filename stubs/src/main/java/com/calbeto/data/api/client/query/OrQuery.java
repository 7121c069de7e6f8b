// Stand-in for the unpublished data service framework: matches a field against any of several values.
package com.calbeto.data.api.client.query;

import java.util.List;

public class OrQuery<T> extends Query {

    private final List<T> values;

    public OrQuery(String name, List<T> values) {
        super(name);
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }
}
