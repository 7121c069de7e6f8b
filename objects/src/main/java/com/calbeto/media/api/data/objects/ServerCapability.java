/*
 * Capabilities a server can offer; DefaultServer stores one of them.
 */
package com.calbeto.media.api.data.objects;

public enum ServerCapability {
    storage,
    streaming,
    download
}
