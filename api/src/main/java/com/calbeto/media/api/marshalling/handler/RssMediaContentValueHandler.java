/*
 * Binds the XML media content value handler to RSS payloads at schema version 1.0.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.PayloadForm;

public class RssMediaContentValueHandler extends XmlMediaContentValueHandler {

    public RssMediaContentValueHandler() {
        super("1.0", PayloadForm.RSS);
    }
}
