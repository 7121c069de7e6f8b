/*
 * Server query matching the boolean "disabled" field against one given value.
 */
package com.calbeto.media.api.client.query.server;

import com.calbeto.data.api.client.query.ValueQuery;

public class ByDisabled extends ValueQuery<Boolean> {
    public ByDisabled(Boolean value) {
        super("disabled", value);
    }
}
