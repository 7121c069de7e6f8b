/*
 * Holds final fields for a title, a default ContentType, arrays of extensions and MIME types, and
 * one preferred extension and one preferred MIME type. The constructor fills a missing preferred
 * value from the first entry of its array. equals and hashCode treat both arrays as sets, so the
 * order of entries and repeated entries make no difference. toString gives only the title.
 */
package com.calbeto.media.api.data.objects;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Describes a media file format: its extensions, MIME types and default content type.
 */
public class Format {

    private final String title;
    private final String[] extensions;
    private final String preferredMimeType;
    private final String preferredExtension;
    private final String[] mimeTypes;
    private final ContentType defaultContentType;

    public Format( final String title, final ContentType defaultContentType, final String[] extensions,
            final String[] mimeTypes, final String preferredMimeType, final String preferredExtension ) {
        this.title = title;
        this.extensions = extensions;
        // A null preferredExtension falls back to extensions[0], so extensions {"mp4","m4v"} give
        // "mp4". With an empty array it stays null. With a null array it throws
        // NullPointerException, because length is read only when the preferred value is null.
        this.preferredExtension = preferredExtension == null && extensions.length > 0 ? extensions[0] : preferredExtension;
        // Same rule for MIME types: a null preferredMimeType becomes mimeTypes[0] when that array
        // is non-empty.
        this.preferredMimeType = preferredMimeType == null && mimeTypes.length > 0 ? mimeTypes[0] : preferredMimeType;
        this.defaultContentType = defaultContentType;
        this.mimeTypes = mimeTypes;
    }

    public String getTitle() {
        return title;
    }
    
    public ContentType getDefaultContentType() {
        return defaultContentType;
    }
    
    /**
     * The recognized extensions for the format.
     */
    public String[] getExtensions() {
        return this.extensions;
    }
    
    public String[] getMimeTypes() {
        return this.mimeTypes;
    }

    public String getPreferredExtension() {
        return preferredExtension;
    }

    public String getPreferredMimeType() {
        return this.preferredMimeType;
    }
    
    @Override
    public String toString() {
        return this.title;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Format format = (Format) o;

        if (title != null ? !title.equals(format.title) : format.title != null) return false;
        if (defaultContentType != format.defaultContentType) return false;
        if (preferredExtension != null ? !preferredExtension.equals(format.preferredExtension) : format.preferredExtension != null)
            return false;
        if (preferredMimeType != null ? !preferredMimeType.equals(format.preferredMimeType) : format.preferredMimeType != null)
            return false;

        // Extensions are compared as HashSets, so {"mp4","m4v"} equals {"m4v","mp4","mp4"}.
        // Arrays.asList throws on a null array, so both formats need non-null arrays at this
        // point.
        Collection temp = new HashSet(Arrays.asList(extensions));
        Collection tempOther = new HashSet(Arrays.asList(format.extensions));
        if (!temp.equals(tempOther)) return false;

        temp = new HashSet(Arrays.asList(mimeTypes));
        tempOther = new HashSet(Arrays.asList(format.mimeTypes));
        if (!temp.equals(tempOther)) return false;

        return true;
    }
    
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        // Hashing the arrays as HashSets matches equals, so reordering the extensions or MIME
        // types leaves the hash unchanged; a null array adds 0.
        result = 31 * result + (extensions != null ? new HashSet(Arrays.asList(extensions)).hashCode() : 0);
        result = 31 * result + (preferredMimeType != null ? preferredMimeType.hashCode() : 0);
        result = 31 * result + (preferredExtension != null ? preferredExtension.hashCode() : 0);
        result = 31 * result + (mimeTypes != null ? new HashSet(Arrays.asList(mimeTypes)).hashCode() : 0);
        result = 31 * result + (defaultContentType != null ? defaultContentType.hashCode() : 0);
        return result;
    }
}
