// Stand-in for the unpublished data service framework: the version of a payload schema.
package com.calbeto.data.api.marshalling;

public class SchemaVersion {

    private final String version;

    private SchemaVersion(String version) {
        this.version = version;
    }

    public static SchemaVersion fromString(String version) {
        return new SchemaVersion(version);
    }

    @Override
    public String toString() {
        return version;
    }
}
