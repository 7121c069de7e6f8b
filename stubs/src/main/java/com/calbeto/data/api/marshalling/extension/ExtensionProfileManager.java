// Stand-in for the unpublished data service framework: holds the one shared extension profile.
package com.calbeto.data.api.marshalling.extension;

public final class ExtensionProfileManager {

    private static final ExtensionProfileManager INSTANCE = new ExtensionProfileManager();

    private final ExtensionProfile extensionProfile = new ExtensionProfile();

    private ExtensionProfileManager() {
    }

    public static ExtensionProfileManager getInstance() {
        return INSTANCE;
    }

    public ExtensionProfile getExtensionProfile() {
        return extensionProfile;
    }
}
