/*
 * Values held by MediaFile's expression field, including an unknown value.
 */
package com.calbeto.media.api.data.objects;

public enum Expression {
    full,
    sample,
    nonstop,
    unknown
}
