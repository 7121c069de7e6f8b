/*
 * Release query on the "fileId" field, built from one file URI or a list of them.
 */
package com.calbeto.media.api.client.query.release;

import com.calbeto.data.api.client.query.OrQuery;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ByFileId extends OrQuery<URI> {

    public ByFileId(URI fileId) {
        this(Collections.singletonList(fileId));
        // Checked after this(...) runs; a null id throws IllegalArgumentException.
        if (fileId == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByFileId(List<URI> fileIdValues) {
        super("fileId", fileIdValues);
    }
}
