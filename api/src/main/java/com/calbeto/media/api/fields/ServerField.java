/*
 * Enumerates server fields; each qualified name is NAMESPACE, a colon and the constant's name,
 * such as NAMESPACE + ":disabled", and toString returns the same string.
 */
package com.calbeto.media.api.fields;

import com.calbeto.data.api.NamespacedField;

public enum ServerField implements NamespacedField {
    disabled,
    iconUrl,
    formats,
    storageUrl,
    streamingUrl,
    failoverStreamingUrl,
    downloadUrl,
    promptsToDownload,
    userName,
    password,
    privateKey,
    maximumFolderCount,
    organizeByOwner,
    organizeForVolume,
    allowedAccountIds,
    zones,
    pullUrl,
    _all {
        @Override
        public String getQualifiedName() {
            // Returns only the namespace and colon; the local name is null, and the base method
            // would append it as "null".
            return NAMESPACE + ":";
        }

        @Override
        public String getLocalName() {
            return null;
        }
    };

    public final static String NAMESPACE = "http://xml.calbeto.com/media/data/Server";

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getQualifiedName() {
        StringBuilder val = new StringBuilder();
        val.append(NAMESPACE).append(":");
        val.append(getLocalName());
        return val.toString();
    }

    /**
     * Uses the enum constant's name, so renaming a constant changes its qualified name.
     */
    @Override
    public String getLocalName() {
        return this.name();
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
