// Stand-in for the unpublished data service framework: the base of every data object.
package com.calbeto.data.api.objects;

import java.io.Serializable;
import java.net.URI;

public class DataObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private URI id;
    private String title;

    public DataObject() {
    }

    public DataObject(URI id) {
        this.id = id;
    }

    public URI getId() {
        return id;
    }

    public void setId(URI id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
