/*
 * Media-file query that nests other queries under the "releases" field, so conditions on releases
 * can filter media files; the nested queries can be given as a list or an array.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.Query;
import com.calbeto.media.api.client.query.AbstractNestedQuery;

import java.util.List;

public class ByReleases extends AbstractNestedQuery {
    private static final String name = "releases";

    public ByReleases(List<? extends Query> queries) {
        super(name, queries);
    }

    public ByReleases(Query[] queries) {
        super(name, queries);
    }
}
