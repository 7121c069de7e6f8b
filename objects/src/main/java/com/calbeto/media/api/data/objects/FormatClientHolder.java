/*
 * Keeps one FormatClient in a static instance that is created when the class loads. destroy stops
 * the client and clears both the client and the static instance, so getInstance returns null
 * afterwards; finalize also calls destroy.
 */
package com.calbeto.media.api.data.objects;

// singleton holder for FormatClient
public class FormatClientHolder {

    private static FormatClientHolder instance = new FormatClientHolder();
    private FormatClient formatClient;

    private FormatClientHolder() {
        formatClient = new FormatClient();
    }

    public static FormatClientHolder getInstance() {
        return instance;
    }

    public FormatClient getFormatClient() {
        return formatClient;
    }
    
    public void destroy() {
        formatClient.stop();
        formatClient = null;
        FormatClientHolder.instance = null;
    }
    
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
