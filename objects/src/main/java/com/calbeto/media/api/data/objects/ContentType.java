/*
 * Media kinds used by Format's default and by MediaFile's content type.
 */
package com.calbeto.media.api.data.objects;

public enum ContentType {
    audio,
    video,
    document,
    executable,
    image,
    unknown
}
