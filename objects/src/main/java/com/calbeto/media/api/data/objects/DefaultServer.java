/*
 * Data object that pairs a Format and a ServerCapability with the URI of a server. Each of the
 * three fields has a plain getter and setter with no validation. Any of them may therefore be
 * null, and each is set independently of the others.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;

import java.net.URI;

public class DefaultServer extends DataObject {

    private static final long serialVersionUID = 3967651907856098206L;
    private Format format;
    private ServerCapability serverCapability;
    private URI serverId;

    public Format getFormat() {
        return format;
    }

    public void setFormat( final Format format ) {
        this.format = format;
    }

    public ServerCapability getServerCapability() {
        return serverCapability;
    }

    public void setServerCapability( final ServerCapability serverCapability ) {
        this.serverCapability = serverCapability;
    }

    public URI getServerId() {
        return serverId;
    }

    public void setServerId( final URI serverId ) {
        this.serverId = serverId;
    }
}
