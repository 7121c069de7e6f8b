/*
 * Keeps a server's storage, streaming, failover streaming, download, pull and icon URLs, the
 * Formats it supports, login fields, folder layout options, zones and allowed account ids. Every
 * field has a plain getter and setter with no validation, so each may be null. MediaFile has its
 * own fields with several of the same URL names, and nothing here copies values between the two.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.notification.api.objects.annotation.NotificationField;

import java.net.URI;

/**
 * Server object represents a MediaFile storage location and the URLs and formats through which its files are accessed.
 */
public class Server extends DataObject {

    private static final long serialVersionUID = 7359779686820213440L;
    private Boolean disabled;
    private String iconUrl;
    private Format[] formats;
    private String storageUrl;
    private String streamingUrl;
    private String failoverStreamingUrl;
    private String downloadUrl;
    private Boolean promptsToDownload;
    private String userName;
    private String password;
    private String privateKey;
    /**
     * maximumFolderCount is a Long with no range check, so zero, negative or null values are
     * stored as given.
     */
    private Long maximumFolderCount;
    private Boolean organizeByOwner;
    private Boolean organizeForVolume;

    /**
     * zones and allowedAccountIds are arrays stored by reference; the setters take them without
     * copying or null checks.
     */
    private String[] zones;

    private URI[] allowedAccountIds;

    public String[] getZones() {
        return zones;
    }

    public void setZones( String[] zones ) {
        this.zones = zones;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl( final String pullUrl ) {
        this.pullUrl = pullUrl;
    }

    /**
     * pullUrl is declared after its getter and setter. Java fields are visible throughout the
     * class, so the position has no effect.
     */
    private String pullUrl;


    /**
     * Empty constructor; every field starts null until a setter runs.
     */
    public Server() {
    	
    }
    
    /**
     * Passes the id to DataObject; the fields declared here stay null.
     */
    public Server(URI id) {
    	super(id);
    }
    
    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled( final Boolean disabled ) {
        this.disabled = disabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl( final String iconUrl ) {
        this.iconUrl = iconUrl;
    }
    /**
     * formats -- supported Format objects
     */
    public Format[] getFormats() {
        return formats;
    }

    /**
     * Keeps the caller's array, and getFormats returns that same array, so edits to its elements
     * show through this object.
     */
    public void setFormats( final Format[] formats ) {
        this.formats = formats;
    }
    /**
     * The four getters marked notifyChanges are storage, streaming, failover streaming and
     * download; pullUrl, iconUrl and all other getters carry no annotation.
     */
    @NotificationField( notifyChanges = true )
    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl( final String storageUrl ) {
        this.storageUrl = storageUrl;
    }

    @NotificationField( notifyChanges = true )
    public String getStreamingUrl() {

        return streamingUrl;
    }

    public void setStreamingUrl( final String streamingUrl ) {
        this.streamingUrl = streamingUrl;
    }

    @NotificationField( notifyChanges = true )
    public String getFailoverStreamingUrl() {
        return failoverStreamingUrl;
    }

    public void setFailoverStreamingUrl( final String failoverStreamingUrl ) {
        this.failoverStreamingUrl = failoverStreamingUrl;
    }

    @NotificationField( notifyChanges = true )
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl( final String downloadUrl ) {
        this.downloadUrl = downloadUrl;
    }

    public Boolean getPromptsToDownload() {
        return promptsToDownload;
    }

    public void setPromptsToDownload( final Boolean promptsToDownload ) {
        this.promptsToDownload = promptsToDownload;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( final String userName ) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword( String password ) {
        this.password = password;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey( final String privateKey ) {
        this.privateKey = privateKey;
    }

    public Long getMaximumFolderCount() {
        return maximumFolderCount;
    }

    public void setMaximumFolderCount( final Long maximumFolderCount ) {
        this.maximumFolderCount = maximumFolderCount;
    }

    public Boolean getOrganizeByOwner() {
        return organizeByOwner;
    }

    public void setOrganizeByOwner( final Boolean organizeByOwner ) {
        this.organizeByOwner = organizeByOwner;
    }

    public Boolean getOrganizeForVolume() {
        return organizeForVolume;
    }

    public void setOrganizeForVolume( final Boolean organizeForVolume ) {
        this.organizeForVolume = organizeForVolume;
    }

    public URI[] getAllowedAccountIds() {
        return allowedAccountIds;
    }

    public void setAllowedAccountIds( URI[] allowedAccountIds ) {
        this.allowedAccountIds = allowedAccountIds;
    }
}
