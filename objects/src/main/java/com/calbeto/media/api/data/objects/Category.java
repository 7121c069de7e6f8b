package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.api.objects.type.CategoryInfo;
import com.calbeto.data.notification.api.objects.annotation.NotificationField;

import java.net.URI;

/**
 * The Category object contains information of a category label.
 */
public class Category extends DataObject {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -5002950806622259439L;
    
    private URI parentId;
    private String fullTitle;
    private String label;
    private String scheme;
    private Integer order;
    
    /**
     * Identifier of parent category.
     */
    public URI getParentId() {
        return parentId;
    }
    public void setParentId(URI value) {
        this.parentId = value;
    }

    @NotificationField(notifyAlways = true, notifyChanges = true)
    public String getFullTitle() {
        return fullTitle;
    }
    
    public void setFullTitle(String value) {
        this.fullTitle = value;
    }
    
    /**
     * Short title of the category label.
     */
    @NotificationField(notifyChanges = true)
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String value) {
        this.label = value;
    }
    
    /**
     * An identifier for the category's source. Can be thought of as a namespace.
     */
    @NotificationField(notifyAlways = true, notifyChanges = true)
    public String getScheme() {
        return scheme;
    }
    
    public void setScheme(String value) {
        this.scheme = value;
    }
    
    /**
     * Sort order of this category.
     */
    public Integer getOrder(){
    	return order;
    }
    public void setOrder(Integer order){
		this.order=order;
    }
    
    /**
     * Converts the category to a {@link CategoryInfo} object. Empty scheme and label are passed as null.
     * 
     * @return  A {@link CategoryInfo} equivalent to this object.
     */
    public CategoryInfo toCategoryInfo() {
        // Empty scheme and label become null, so a scheme of "" gives null, while fullTitle is
        // passed unchanged. parentId and order are not carried over.
        return new CategoryInfo(fullTitle, (scheme != null && scheme.length() > 0 ? scheme : null),
                (label != null && label.length() > 0 ? label : null));
    }
    
}
