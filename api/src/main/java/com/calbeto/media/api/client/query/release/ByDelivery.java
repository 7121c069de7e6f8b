/*
 * Release query matching the "delivery" field against one string value.
 */
package com.calbeto.media.api.client.query.release;

import com.calbeto.data.api.client.query.ValueQuery;

public class ByDelivery extends ValueQuery<String> {
    /**
     * Values offered for the constructor, which still accepts any string.
     */
    public static final String STREAMING = "streaming";
    public static final String DOWNLOAD = "download";
    
    public ByDelivery(String value) {
        super("delivery", value);
    }


}
