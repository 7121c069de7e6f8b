// Stand-in for the unpublished data service framework: a converter made of a writing and a reading half.
package com.calbeto.data.api.marshalling.convert;

public class ComposedConverter {

    private final DateTimeToXSDStringConverter toString;
    private final DateTimeFromStringConverter fromString;

    public ComposedConverter(DateTimeToXSDStringConverter toString, DateTimeFromStringConverter fromString) {
        this.toString = toString;
        this.fromString = fromString;
    }

    public Object convertFromString(String value) {
        return fromString.convertFromString(value);
    }

    public String convertToString(Object value) {
        return toString.convertToString(value);
    }
}
