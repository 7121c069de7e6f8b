package com.calbeto.media.api.fields;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * convert MRSS fields and Default MediaFile field names
 */
public class MediaFileFieldsConverter {
    public static final String MRSS_PREFIX = "media:";
    /**
     * Ends in a colon; this is also the qualified name of MediaField._mrss.
     */
    public static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/:";
    private static final String MRSS_PREFIX_ALT = "media$";
    private static final String MRSS_NAMESPACE_ALT = "http://search.yahoo.com/mrss/$";
    private static final String PLFILE_PREFIX = "plfile:";

    // these two static fields define the mapping for converting mrss field names to Media API's MediaFile field names
    private static final TreeMap<String, String> mrssToFile = new TreeMap<String, String>();
    private static final TreeMap<String, String> fileToMRSS = new TreeMap<String, String>();

    // these contain the mapping of names from MRSS to MediaFile
    static {
        // MRSS name to MediaFile name, e.g. "hash" to "checksums". Values must stay unique for the
        // reverse map to be exact.
        mrssToFile.put("channels", "audioChannels");
        mrssToFile.put("samplerate", "audioSampleRate");
        mrssToFile.put("hash", "checksums");
        mrssToFile.put("medium", "contentType");
        mrssToFile.put("type", "format");
        mrssToFile.put("framerate", "frameRate");
        mrssToFile.put("lang", "language");
        mrssToFile.put("time", "sourceTime");

        // create reverse mapping
        for (Map.Entry<String, String> mrssToFileEntry : mrssToFile.entrySet()) {
            fileToMRSS.put(mrssToFileEntry.getValue(), mrssToFileEntry.getKey());
        }
    }

    /**
     * If one of the fields given is a bare MRSS prefix or namespace, replace it with the list of all MediaFile fields that represent MRSS fields.
     * If one of the fields is a MRSS field name, convert it into the mediafile field name that it refers to.
     * Prepend prefix "plfile:" to each field that carried an MRSS prefix or namespace.
     *
     * @param fields array of field names, or null
     * @return array of converted field names, or null if fields is null
     */
    public String[] convertFields(String[] fields) {
        if (fields == null) {
            return null;
        }

        // preserve order of the input request, but disallow dups
        Set<String> newFields = new LinkedHashSet<String>();
        // A null element throws NullPointerException at the first equals call.
        for (String field : fields) { // loop through input fields
            // Exact matches must be tested before startsWith, or "media:" would become "plfile:".
            if (field.equals(MRSS_PREFIX) || field.equals(MRSS_PREFIX_ALT) || field.equals(MRSS_NAMESPACE) || field.equals(MRSS_NAMESPACE_ALT)) { // replace with all MRSS fields in API
                // Sends MediaFile names, not MRSS names, e.g. "plfile:format" and not "type".
                for (MediaFileField mfField : MediaFileField.values()) {
                    if (mfField.isMediaRSSField()) {
                        newFields.add(PLFILE_PREFIX + mfField.getLocalName());
                    }
                }

            } else if (field.startsWith(MRSS_PREFIX) || field.startsWith(MRSS_NAMESPACE)) {
                // The last colon skips those inside the namespace. "media:channels" becomes
                // "plfile:audioChannels".
                int sep = field.lastIndexOf(':');
                newFields.add(PLFILE_PREFIX + convertMRSSFieldName(field.substring(sep + 1)));
            } else if (field.startsWith(MRSS_PREFIX_ALT) || field.startsWith(MRSS_NAMESPACE_ALT)) {
                // "media$hash" becomes "plfile:checksums".
                int sep = field.lastIndexOf('$');
                newFields.add(PLFILE_PREFIX + convertMRSSFieldName(field.substring(sep + 1)));

            } else {
                // Unprefixed names are mapped without "plfile:", e.g. "lang" becomes "language";
                // other names pass through unchanged.
                newFields.add(convertMRSSFieldName(field));
            }
        }

        // Keeps the first position of each name; a repeat is dropped.
        return newFields.toArray(new String[newFields.size()]);
    }

    /**
     * if fieldName is not MRSS field name, or if no mapping to MediaFile field name exists, then return fieldName as is
     *
     * @param fieldName MRSS field name
     * @return mapped MediaFile field name
     */
    public String convertMRSSFieldName(String fieldName) {
        String alternate = mrssToFile.get(fieldName);
        return alternate != null ? alternate : fieldName;
    }


    /**
     * if fieldName is not MediaFile field name, or if no mapping to MRSS field name exists, then return fieldName as is
     *
     * @param fieldName MediaFile field name
     * @return mapped MRSS field name
     */
    public String convertMediaFileFieldName(String fieldName) {
        String alternate = fileToMRSS.get(fieldName);
        return alternate != null ? alternate : fieldName;
    }


}
