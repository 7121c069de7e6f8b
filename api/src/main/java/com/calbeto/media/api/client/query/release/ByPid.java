/*
 * Release query on the "pid" field, built from one pid string or a list of them.
 */
package com.calbeto.media.api.client.query.release;

import com.calbeto.data.api.client.query.OrQuery;

import java.util.Collections;
import java.util.List;

public class ByPid extends OrQuery<String> {

    public ByPid(String pid) {
        this(Collections.singletonList(pid));
        // Checked after delegation; a null pid throws IllegalArgumentException.
        if (pid == null) {
            throw new IllegalArgumentException();
        }
    }
    public ByPid(List<String> values) {
        super("pid", values);
    }
}
