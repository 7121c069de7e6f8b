// Stand-in for the unpublished data service framework: a query on one field of a data object.
package com.calbeto.data.api.client.query;

public abstract class Query {

    private final String name;

    protected Query(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
