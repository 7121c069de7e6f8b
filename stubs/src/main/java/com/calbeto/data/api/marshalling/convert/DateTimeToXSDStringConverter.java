// Stand-in for the unpublished data service framework: writes a date as an XSD dateTime in UTC.
package com.calbeto.data.api.marshalling.convert;

import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateTimeToXSDStringConverter {

    public String convertToString(Object value) {
        return DateTimeFormatter.ISO_INSTANT.format(((Date) value).toInstant());
    }
}
