/*
 * Reads and writes a Media's available and expiration dates as the text of a valid element. The
 * text is a semicolon-separated list of start= and end= parts followed by a scheme part. Dates
 * pass through one shared static converter in both directions, and reading sets each date only
 * when its part is present.
 */
package com.calbeto.media.api.marshalling.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.convert.ComposedConverter;
import com.calbeto.data.api.marshalling.convert.DateTimeFromStringConverter;
import com.calbeto.data.api.marshalling.convert.DateTimeToXSDStringConverter;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.media.api.data.objects.Media;

import java.util.Date;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Binding used to unmarshal Media available and expiration dates from a given
 * XML stream.
 * 
 */
public class ValidDatesBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private static final String NAMESPACE = "http://purl.org/dc/terms/";
    private static final String NAME = "valid";
    private static final ComposedConverter dateConverter = new ComposedConverter(
            new DateTimeToXSDStringConverter(), new DateTimeFromStringConverter());
    private static final String START_TOKEN = "start=";
    private static final String END_TOKEN = "end=";
    private static final String SCHEME = "scheme=W3C-DTF";

    public String getFieldName() {
        return "availableDate";
    }

    public FieldHandler getValueHandler() {
        return null;
    }

    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream)
            throws MarshallingException {
        Media media = (Media) parentObject;

        try {
            // Split up date component strings
            String validDates = inputStream.getElementText();
            // Segments are cut at semicolons and at line breaks, so parts may sit on separate
            // lines. For example, "start=A; end=B; scheme=W3C-DTF" gives three segments, and each
            // is trimmed before matching.
            String[] dateStrings = validDates.trim().split("[;\n\r]");

            // Convert date component strings to Date objects
            for (String dateString : dateStrings) {
                dateString = dateString.trim();
                // Only segments beginning with start= or end= are used, matched case-sensitively.
                // The scheme part and any other text are skipped. If a token repeats, the last one
                // wins. A missing token leaves that date as it already was on the Media.
                if (dateString.startsWith(START_TOKEN)) {
                    String date = dateString.substring(START_TOKEN.length());
                    media.setAvailableDate((Date) dateConverter.convertFromString(date));
                } else if (dateString.startsWith(END_TOKEN)) {
                    String date = dateString.substring(END_TOKEN.length());
                    media.setExpirationDate((Date) dateConverter.convertFromString(date));
                }
            }

            // Steps past the end tag that getElementText leaves current.
            inputStream.next();
        } catch (XMLStreamException xmlse) {
            throw new MarshallingException("Could not unmarshal Media available/expiration dates.", xmlse);
        }
    }

    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException {
        Media media = (Media) parentObject;
        String validDates = serializeDates(media.getAvailableDate(),
                media.getExpirationDate());

        // Only write out an element if we have data
        if (validDates != null) {
            // serializeDates returns null when both dates are null, so in that case no valid
            // element is written.
            try {
                outputStream.writeStartElement(NAMESPACE, NAME);
                outputStream.writeCharacters(validDates);
                outputStream.writeEndElement();
            } catch (XMLStreamException xmlse) {
                throw new MarshallingException("Could not marshal Media availabe/expiration dates.", xmlse);
            }
        }
    }

    /**
     * Appends a start part and then an end part for whichever dates are set, each ending in a
     * semicolon, and adds the scheme part only if something was appended. Only an expiration date
     * gives "end=", the converted date, ";" and "scheme=W3C-DTF". No dates give null.
     */
    private String serializeDates(Date availableDate, Date expirationDate) {
        String result = null;
        StringBuffer buf = new StringBuffer();

        if (availableDate != null) {
            buf.append(START_TOKEN);
            buf.append(dateConverter.convertToString(availableDate));
            buf.append(";");
        }

        if (expirationDate != null) {
            buf.append(END_TOKEN);
            buf.append(dateConverter.convertToString(expirationDate));
            buf.append(";");
        }

        // Specify scheme if we have non-empty content
        if (buf.length() > 0) {
            buf.append(SCHEME);
            result = buf.toString();
        }

        return result;
    }
}
