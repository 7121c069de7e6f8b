package com.calbeto.media.api.fields;

import com.calbeto.data.api.NamespacedField;

/**
 * This class lists out all the fields for a file which can be used in query operations({@link com.calbeto.data.api.client.query.Query}).
 * It also provides the following information about each field.
 * <ul>
 * <li>What is a proper local name of the field
 * <li>What is a qualified name for the field
 * </ul>
 */

public enum MediaFileField implements NamespacedField {
    /**
     * The flag marks fields that expand a bare MRSS prefix in MediaFileFieldsConverter, in
     * declaration order.
     */
    mediaId(false),
    url(true),
    sourceUrl(false),
    failoverSourceUrl(false),
    storageUrl(false),
    downloadUrl(false),
    streamingUrl(false),
    failoverStreamingUrl(false),
    serverId(false),
    filePath(false),
    sourceMediaFileId(false),
    sourceTime(true),
    transformId(false),
    allowRelease(false),
    approved(false),
    isDefault(true),
    exists(false),
    isThumbnail(false),
    assetTypeIds(false),
    assetTypes(false),
    format(true),
    bitrate(true),
    checksums(true),
    contentType(true),
    duration(true),
    expression(true),
    fileSize(true),
    width(true),
    height(true),
    videoCodec(false),
    frameRate(true),
    language(true),
    audioChannels(true),

    audioCodec(false),
    audioSampleRate(true),
    audioSampleSize(false),
    isProtected(false),
    protectionKey(false),
    transferInfo(false),
    releases(false),
    player(true),
    /**
     * False so the wildcard is never expanded into "plfile:null"; its local name is null.
     */
    _all(false) {
        @Override
        public String getQualifiedName() {
            return MEDIAFILE_NAMESPACE + ":";
        }

        @Override
        public String getLocalName() {
            return null;
        }
    };

    private final boolean isMRSS;

    MediaFileField(boolean MRSS) {
        this.isMRSS = MRSS;
    }

    public final static String MEDIAFILE_NAMESPACE = "http://xml.calbeto.com/media/data/MediaFile";

    @Override
    public String getNamespace() {
        return MEDIAFILE_NAMESPACE;
    }

    @Override
    public String getQualifiedName() {
        StringBuilder val = new StringBuilder();
        val.append(getNamespace()).append(":");
        val.append(getLocalName());
        return val.toString();
    }

    @Override
    public String getLocalName() {
        return this.name();
    }

    /**
     * Indicates whether this field is an MRSS field or not
     * @return true if this field is an MRSS field
     */
    public boolean isMediaRSSField() {
        return isMRSS;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
