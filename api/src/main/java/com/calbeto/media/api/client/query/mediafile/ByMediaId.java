/*
 * Media-file query on the "mediaId" field, built from one media URI or a list of them.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ByMediaId extends OrQuery<URI> {

    public ByMediaId(URI mediaId) {
        this(Collections.singletonList(mediaId));
        // Runs after this(...) delegation, which must come first; a null id throws
        // IllegalArgumentException.
        if (mediaId == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByMediaId(List<URI> mediaIdValues) {
        super("mediaId", mediaIdValues);
    }
}
