/*
 * Asset type data object that adds no fields; it overrides getTitle only to attach a notifyChanges
 * NotificationField annotation, and it returns the inherited title unchanged.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.notification.api.objects.annotation.NotificationField;

/**
 * Asset type that can be assigned to MediaFiles.
 */
public class AssetType extends DataObject {

    private static final long serialVersionUID = -8072705576821708622L;

    @Override
    @NotificationField(notifyChanges = true)
    public String getTitle() {
        return super.getTitle();
    }

}
