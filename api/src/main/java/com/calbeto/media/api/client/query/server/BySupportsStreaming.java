/*
 * Server query matching the boolean "supportsStreaming" field against one given value.
 */
package com.calbeto.media.api.client.query.server;

import com.calbeto.data.api.client.query.ValueQuery;

public class BySupportsStreaming extends ValueQuery<Boolean> {
    public BySupportsStreaming(Boolean value) {
        super("supportsStreaming", value);
    }
}
