/*
 * Media-file query on "width", either for one exact value or for a range given by a start and an
 * end.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.RangeQuery;

public class ByWidth extends RangeQuery<Integer> {
    private static final String NAME = "width";

    public ByWidth(Integer value) {
        super(NAME, value);
    }

    public ByWidth(Integer rangeStart, Integer rangeEnd) {
        super(NAME, rangeStart, rangeEnd);
    }
}
