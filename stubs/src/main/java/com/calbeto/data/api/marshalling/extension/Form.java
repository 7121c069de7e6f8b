// Stand-in for the unpublished data service framework: a payload form a value is defined for.
package com.calbeto.data.api.marshalling.extension;

import com.calbeto.data.api.marshalling.PayloadForm;

public class Form {

    private PayloadForm type;

    public void setType(PayloadForm type) {
        this.type = type;
    }
}
