/*
 * Data object holding a media file's URLs, identifier URIs and technical metadata such as format,
 * size, dimensions, codecs and duration, plus its Release objects. Each field has a plain getter
 * and setter with no validation, defaults or derived values. Every property can therefore be null
 * and is set independently of the others. Four getters carry NotificationField annotations: two
 * with notifyChanges and two with notifyAlways. The rest carry none.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.api.objects.type.Duration;
import com.calbeto.data.notification.api.objects.annotation.NotificationField;

import java.net.URI;
import java.util.SortedMap;

/**
 * A media file and its technical metadata.
 */
public class MediaFile extends DataObject {
    private static final long serialVersionUID = 1956391887361461411L;

    private URI mediaId;
    /**
     * Seven URL strings are kept side by side. Nothing here derives one from another or from the
     * Server fields of the same names, so each must be set on its own.
     */
    private String url;
    private String sourceUrl;
    private String failoverSourceUrl;
    private String storageUrl;
    private String downloadUrl;
    private String streamingUrl;
    private String failoverStreamingUrl;
    /**
     * serverId holds only a URI; this class keeps no Server object.
     */
    private URI serverId;
    private String filePath;
    /**
     * sourceMediaFileId and sourceTime are separate fields, and nothing here checks that they are
     * set together.
     */
    private URI sourceMediaFileId;
    private Duration sourceTime;
    private URI transformId;
    private Boolean allowRelease;
    private Boolean isDefault;
    private Boolean exists;
    private Boolean isThumbnail;
    /**
     * assetTypeIds and assetTypes are two arrays set separately; nothing keeps them the same
     * length or in matching order.
     */
    private URI[] assetTypeIds;
    private String[] assetTypes;
    /**
     * format is separate from contentType. Setting one never changes the other, even though Format
     * carries its own default content type.
     */
    private Format format;
    private Long bitrate;
    /**
     * The caller's SortedMap is stored as given, so key order follows that map's own ordering.
     */
    private SortedMap<String, String> checksums;
    private ContentType contentType;
    private Duration duration;
    private Expression expression;
    private Long fileSize;
    private Integer width;
    private Integer height;
    private String videoCodec;
    /**
     * frameRate is the only floating value here. Width, height and the audio values are Integers,
     * and bitrate and fileSize are Longs, all without range checks.
     */
    private Float frameRate;
    private String language;
    private Integer audioChannels;
    private String audioCodec;
    private Integer audioSampleRate;
    private Integer audioSampleSize;
    /**
     * isProtected and protectionKey are independent, so a key can be set while isProtected is
     * false or null.
     */
    private Boolean isProtected;
    private String protectionKey;
    private TransferInfo transferInfo;
    /**
     * releases holds Release objects, which carry their own mediaId and fileId; nothing here
     * checks that they match this file.
     */
    private Release[] releases;
    private Boolean approved;
    private PlayerLink player;

    /**
     * Leaves every field declared here null, so values are filled in through setters.
     */
    public MediaFile() {
    	
    }
    
    /**
     * Passes the identifier to the DataObject constructor; the fields declared here still start
     * null.
     */
    public MediaFile(URI id) {
    	super(id);
    }
    
    public Boolean getAllowRelease() {
        return allowRelease;
    }

    public void setAllowRelease( final Boolean allowRelease ) {
        this.allowRelease = allowRelease;
    }
    
    /**
     * approved, like exists, has its getter marked notifyChanges.
     */
    @NotificationField( notifyChanges = true )
    public Boolean getApproved() {
        return approved;
    }

    public void setApproved( final Boolean approved ) {
        this.approved = approved;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this object.
     * The same holds for getAssetTypes, getReleases and getChecksums.
     */
    public URI[] getAssetTypeIds() {
        return assetTypeIds;
    }

    /**
     * Stores the caller's array reference as given, so later edits to that array show through this
     * object.
     */
    public void setAssetTypeIds( final URI[] assetTypeIds ) {
        this.assetTypeIds = assetTypeIds;
    }

    public String[] getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes( final String[] assetTypes ) {
        this.assetTypes = assetTypes;
    }

    public Integer getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels( final Integer audioChannels ) {
        this.audioChannels = audioChannels;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec( final String audioCodec ) {
        this.audioCodec = audioCodec;
    }

    public Integer getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate( final Integer audioSampleRate ) {
        this.audioSampleRate = audioSampleRate;
    }

    public Integer getAudioSampleSize() {
        return audioSampleSize;
    }

    public void setAudioSampleSize( final Integer audioSampleSize ) {
        this.audioSampleSize = audioSampleSize;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public void setBitrate( final Long bitrate ) {
        this.bitrate = bitrate;
    }

    public SortedMap<String, String> getChecksums() {
        return checksums;
    }

    public void setChecksums( final SortedMap<String, String> checksums ) {
        this.checksums = checksums;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType( final ContentType contentType ) {
        this.contentType = contentType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl( final String downloadUrl ) {
        this.downloadUrl = downloadUrl;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration( final Duration duration ) {
        this.duration = duration;
    }

    /**
     * exists is the second getter here flagged notifyChanges.
     */
    @NotificationField( notifyChanges = true )
    public Boolean getExists() {
        return exists;
    }

    public void setExists( final Boolean exists ) {
        this.exists = exists;
    }

    public Expression getExpression() {
        return expression;
    }

    public void setExpression( final Expression expression ) {
        this.expression = expression;
    }

    public String getFailoverSourceUrl() {
        return failoverSourceUrl;
    }

    public void setFailoverSourceUrl( final String failoverSourceUrl ) {
        this.failoverSourceUrl = failoverSourceUrl;
    }

    public String getFailoverStreamingUrl() {
        return failoverStreamingUrl;
    }

    public void setFailoverStreamingUrl( final String failoverStreamingUrl ) {
        this.failoverStreamingUrl = failoverStreamingUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath( final String filePath ) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize( final Long fileSize ) {
        this.fileSize = fileSize;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat( final Format format ) {
        this.format = format;
    }

    public Float getFrameRate() {
        return frameRate;
    }

    public void setFrameRate( final Float frameRate ) {
        this.frameRate = frameRate;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight( final Integer height ) {
        this.height = height;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault( final Boolean isDefault ) {
        this.isDefault = isDefault;
    }

    public Boolean getIsProtected() {
        return isProtected;
    }

    public void setIsProtected( final Boolean isProtected ) {
        this.isProtected = isProtected;
    }

    public Boolean getIsThumbnail() {
        return isThumbnail;
    }

    public void setIsThumbnail( final Boolean isThumbnail ) {
        this.isThumbnail = isThumbnail;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage( final String language ) {
        this.language = language;
    }

    /**
     * mediaId and serverId are the only two getters here marked notifyAlways.
     */
    @NotificationField( notifyAlways = true )
    public URI getMediaId() {
        return mediaId;
    }

    public void setMediaId( final URI mediaId ) {
        this.mediaId = mediaId;
    }

    public String getProtectionKey() {
        return protectionKey;
    }

    public void setProtectionKey( final String protectionKey ) {
        this.protectionKey = protectionKey;
    }

    public Release[] getReleases() {
        return releases;
    }

    public void setReleases( final Release[] releases ) {
        this.releases = releases;
    }

    @NotificationField( notifyAlways = true )
    public URI getServerId() {
        return serverId;
    }

    /**
     * The parameter name differs from the field, but the value goes into serverId, which is what
     * getServerId returns.
     */
    public void setServerId( final URI serverUri ) {
        this.serverId = serverUri;
    }

    public URI getSourceMediaFileId() {
        return sourceMediaFileId;
    }

    public void setSourceMediaFileId( final URI sourceMediaFileId ) {
        this.sourceMediaFileId = sourceMediaFileId;
    }

    public Duration getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime( final Duration sourceTime ) {
        this.sourceTime = sourceTime;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl( final String sourceUrl ) {
        this.sourceUrl = sourceUrl;
    }
    
    public String getStorageUrl() {
        return storageUrl;
    }
    
    public void setStorageUrl( final String storageUrl ) {
        this.storageUrl = storageUrl;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public void setStreamingUrl( final String streamingUrl ) {
        this.streamingUrl = streamingUrl;
    }
    
    public URI getTransformId() {
        return transformId;
    }
    
    public void setTransformId( final URI transformId ) {
        this.transformId = transformId;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo( final TransferInfo transferInfo ) {
        this.transferInfo = transferInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl( final String url ) {
        this.url = url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec( final String videoCodec ) {
        this.videoCodec = videoCodec;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth( final Integer width ) {
        this.width = width;
    }

    public PlayerLink getPlayer() {
        return player;
    }

    public void setPlayer( final PlayerLink player ) {
        this.player = player;
    }
}
