/*
 * Media-file query on the "transformId" field, built from one URI or a list of them.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ByTransformId extends OrQuery<URI> {
    public ByTransformId(URI transformId) {
        this(Collections.singletonList(transformId));
    }

    public ByTransformId(List<? extends URI> values) {
        // The cast only changes the static type, so the same list object reaches OrQuery.
        super("transformId", (List<URI>) values);
    }
}
