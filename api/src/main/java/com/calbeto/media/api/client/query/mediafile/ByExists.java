/*
 * Media-file query matching the boolean "exists" field against one given value.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.ValueQuery;

public class ByExists extends ValueQuery<Boolean> {
    public ByExists(Boolean value) {
        super("exists", value);
    }
}
