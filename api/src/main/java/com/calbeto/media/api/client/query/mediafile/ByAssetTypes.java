/*
 * Media-file query on the "assetTypes" field, built from one asset type name or a list of names.
 */
package com.calbeto.media.api.client.query.mediafile;

import com.calbeto.data.api.client.query.OrQuery;

import java.util.Collections;
import java.util.List;

public class ByAssetTypes extends OrQuery<String> {

    public ByAssetTypes(String assetType) {
        this(Collections.singletonList(assetType));
        // Checked only after the list constructor has already run, because this(...) must come
        // first.
        if (assetType == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByAssetTypes(List<String> assetTypeValues) {
        super("assetTypes", assetTypeValues);
    }
}
