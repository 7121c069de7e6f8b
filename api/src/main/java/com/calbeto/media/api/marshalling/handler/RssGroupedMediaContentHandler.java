/*
 * Fixes the grouped media content handler to the RSS payload form through the superclass
 * constructor.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.PayloadForm;

public class RssGroupedMediaContentHandler extends GroupedMediaContentHandler {

    public RssGroupedMediaContentHandler() {
        super(PayloadForm.RSS);
    }
}
