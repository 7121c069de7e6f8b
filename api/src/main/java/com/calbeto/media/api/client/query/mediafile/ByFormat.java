/*
 * Media-file query on the "format" field that turns each Format into its title string before
 * handing the list to OrQuery, so the query holds titles rather than Format objects.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;
import com.calbeto.media.api.data.objects.Format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ByFormat extends OrQuery<String> {
    private static final String name="format";

    public ByFormat(Format value) {
        this(Collections.singletonList(value));
    }

    public ByFormat(List<Format> values) {
        super(name, titleList(values));
    }

    /**
     * Keeps input order and returns an empty list for an empty input; a null list or a null
     * element throws NullPointerException.
     */
    private static List<String> titleList(List<Format> formats) {
        List<String> titles = new ArrayList<String>();
        for (Format format : formats) {
            titles.add(format.getTitle());
        }
        return titles;
    }
}
