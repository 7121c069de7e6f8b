/*
 * Media-file query on the "serverId" field, built from one server URI or a list of them.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ByServerId extends OrQuery<URI> {

    public ByServerId(URI serverId) {
        this(Collections.singletonList(serverId));
        // Checked after delegation, since this(...) must be the constructor's first statement.
        if (serverId == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByServerId(List<URI> serverIdValues) {
        super("serverId", serverIdValues);
    }
}
