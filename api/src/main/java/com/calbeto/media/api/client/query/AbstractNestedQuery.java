package com.calbeto.media.api.client.query;

import com.calbeto.data.api.client.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query on the fields of a nested object, such as the releases of a media file.
 */
public abstract class AbstractNestedQuery extends Query {

    private final List<Query> queries;

    protected AbstractNestedQuery(String name, List<? extends Query> queries) {
        super(name);
        // The list is copied, so later changes to the caller's list or array do not reach this
        // query.
        this.queries = new ArrayList<Query>(queries);
    }

    protected AbstractNestedQuery(String name, Query[] queries) {
        this(name, Arrays.asList(queries));
    }

    public List<Query> getQueries() {
        return queries;
    }
}
