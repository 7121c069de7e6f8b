/*
 * Server query on the "format" field that passes Format objects through unchanged, unlike the
 * media-file version, which converts them to titles.
 */
package com.calbeto.media.api.client.query.server;

import com.calbeto.data.api.client.query.OrQuery;
import com.calbeto.media.api.data.objects.Format;

import java.util.Collections;
import java.util.List;

public class ByFormat extends OrQuery<Format> {

    public ByFormat(Format format) {
        this(Collections.singletonList(format));
        // Checked only after the list constructor has run.
        if (format == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByFormat(List<Format> formatValues) {
        super("format", formatValues);
    }
}
