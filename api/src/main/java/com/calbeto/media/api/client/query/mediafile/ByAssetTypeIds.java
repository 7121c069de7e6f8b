/*
 * Media-file query on the "assetTypeIds" field, built from one asset type URI or a list of them.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ByAssetTypeIds extends OrQuery<URI> {

    public ByAssetTypeIds(URI assetTypeId) {
        this(Collections.singletonList(assetTypeId));
        // Checked after delegating, since this(...) must come first; a null id throws
        // IllegalArgumentException.
        if (assetTypeId == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByAssetTypeIds(List<URI> assetTypeIdValues) {
        super("assetTypeIds", assetTypeIdValues);
    }
}
