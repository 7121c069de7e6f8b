/*
 * Media-file query on "height", either for one exact value or for a range given by a start and an
 * end.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.RangeQuery;

public class ByHeight extends RangeQuery<Integer> {
    private static final String NAME = "height";

    public ByHeight(Integer value) {
        super(NAME, value);
    }

    public ByHeight(Integer rangeStart, Integer rangeEnd) {
        super(NAME, rangeStart, rangeEnd);
    }
}
