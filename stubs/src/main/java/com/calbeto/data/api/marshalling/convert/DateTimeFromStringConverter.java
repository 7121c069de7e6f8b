// Stand-in for the unpublished data service framework: reads an ISO-8601 / W3C-DTF date-time with offset.
package com.calbeto.data.api.marshalling.convert;

import java.time.OffsetDateTime;
import java.util.Date;

public class DateTimeFromStringConverter {

    public Object convertFromString(String value) {
        return Date.from(OffsetDateTime.parse(value.trim()).toInstant());
    }
}
