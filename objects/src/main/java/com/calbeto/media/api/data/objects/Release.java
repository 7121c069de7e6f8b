/*
 * Data object for a release, holding an approval flag, a Delivery mode, mediaId and fileId URIs, a
 * pid, a parameter string and a URL. All fields have plain getters and setters without checks, so
 * any may be null. The getters for mediaId, fileId and pid are annotated notifyAlways, and
 * approved is annotated notifyChanges.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.notification.api.objects.annotation.NotificationField;

import java.net.URI;

/**
 * A release of a media file.
 */
public class Release extends DataObject {

    private static final long serialVersionUID = -8968029658235356686L;
    private Boolean approved;
    private Delivery delivery;
    /**
     * mediaId and fileId are separate URIs; nothing here checks that fileId belongs to a MediaFile
     * with that mediaId.
     */
    private URI mediaId;
    private URI fileId;
    private String pid;
    private String parameters;
    private String url;

    public Release() {
    	
    }
    
    /**
     * Hands the id to DataObject; the other fields stay null until set.
     */
    public Release(URI id) {
    	super(id);
    }

    @NotificationField( notifyChanges = true )
    public Boolean getApproved() {
        return approved;
    }

    public void setApproved( final Boolean approved ) {
        this.approved = approved;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery( final Delivery delivery ) {
        this.delivery = delivery;
    }

    @NotificationField( notifyAlways = true )
    public URI getMediaId() {
        return mediaId;
    }

    public void setMediaId( final URI mediaId ) {
        this.mediaId = mediaId;
    }

    @NotificationField( notifyAlways = true )
    public URI getFileId() {
        return fileId;
    }

    public void setFileId( final URI fileId ) {
        this.fileId = fileId;
    }

    @NotificationField( notifyAlways = true )
    public String getPid() {
        return pid;
    }

    public void setPid( final String pid ) {
        this.pid = pid;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters( final String parameters ) {
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl( final String url ) {
        this.url = url;
    }
}
