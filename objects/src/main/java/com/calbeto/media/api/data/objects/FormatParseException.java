package com.calbeto.media.api.data.objects;

/**
 * Thrown when the format registry can't be read or parsed.
 */
public class FormatParseException extends RuntimeException {

    /**
     * Fixed so serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = -3127451780533316390L;

    /**
     * Takes only a cause: the read or parse failure travels as the cause of this unchecked
     * exception.
     */
    public FormatParseException( final Throwable cause ) {
        super(cause);
    }
}
