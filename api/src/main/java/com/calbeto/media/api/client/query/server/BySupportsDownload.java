/*
 * Server query matching the boolean "supportsDownload" field against one given value.
 */
package com.calbeto.media.api.client.query.server;

import com.calbeto.data.api.client.query.ValueQuery;

public class BySupportsDownload extends ValueQuery<Boolean> {
    public BySupportsDownload(Boolean value) {
        super("supportsDownload", value);
    }
}
