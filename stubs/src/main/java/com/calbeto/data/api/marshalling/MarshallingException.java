// Stand-in for the unpublished data service framework: a payload could not be read or written.
package com.calbeto.data.api.marshalling;

public class MarshallingException extends Exception {

    private static final long serialVersionUID = 1L;

    public MarshallingException(String message) {
        super(message);
    }

    public MarshallingException(String message, Throwable cause) {
        super(message, cause);
    }

    public MarshallingException(Throwable cause) {
        super(cause);
    }
}
