/*
 * Delivery modes stored in Release's delivery field, including an unknown value.
 */
package com.calbeto.media.api.data.objects;

public enum Delivery {
    streaming,
    download,
    unknown
}
