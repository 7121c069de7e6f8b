/*
 * Converts between a restriction element of type country and a Media's country list plus exclude
 * flag. Reading interprets the relationship attribute and the special texts all and none. Writing
 * emits the flag as allow or deny and the countries as a space-separated list. The private helpers
 * do the string conversions in both directions.
 */
package com.calbeto.media.api.marshalling.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.media.api.data.objects.Media;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** Binding used to read and write Media country restrictions. */
public class GeoRestrictionBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private static final String NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String NAME = "restriction";
    private static final String TYPE_ATTR = "type";
    private static final String COUNTRY_TYPE = "country";
    private static final String RELATIONSHIP_ATTR = "relationship";
    private static final String ALLOW = "allow";
    private static final String DENY = "deny";
    private static final String ALL = "all";
    private static final String NONE = "none";

    public String getFieldName() {
        return NAME;
    }

    public FieldHandler getValueHandler() {
        return null;
    }

    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream)
            throws MarshallingException {
        Media media = (Media) parentObject;

        try {
            // Attributes are read before getElementText moves the reader to the end tag. The text
            // is trimmed, so whitespace at either end never turns into empty codes at the ends of
            // the list.
            String type = inputStream.getAttributeValue("", TYPE_ATTR);
            String excludeText = inputStream.getAttributeValue("", RELATIONSHIP_ATTR);
            Boolean exclude = deserializeRelationship(excludeText);
            String countriesText = inputStream.getElementText().trim();

            // Only a country restriction with an allow or deny relationship changes the Media. Any
            // other type or relationship leaves it untouched, though the element is still
            // consumed.
            if (COUNTRY_TYPE.equals(type) && exclude != null) {
                String[] countries = new String[0];

                // Set countries and invert Media exclude flag if countries
                // is "all".
                if (countriesText.equals(ALL)) {
                    // all becomes an empty list with the flag flipped. deny all turns into allow
                    // with an empty list, and allow all turns into exclude with an empty list. The
                    // match on all and none is case-sensitive, unlike the relationship.
                    exclude = !exclude.booleanValue();
                } else {
                    // Empty text and none both leave the list empty with the flag unchanged, so
                    // allow none and deny all end up with the same state.
                    if (countriesText.length() > 0 && !countriesText.equals(NONE)) {
                        countries = deserializeCountries(countriesText);
                    }
                }
                media.setCountries(countries);
                media.setExcludeCountries(exclude);
            }

            inputStream.next();
        } catch (XMLStreamException xmlse) {
            throw new MarshallingException("Could not unmarshal Media countries.", xmlse);
        }
    }

    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream,
            MarshallingContext marshalContext) throws MarshallingException {
        Media media = (Media) parentObject;
        String[] countries = media.getCountries();
        Boolean exclude = media.getExcludeCountries();

        // Only write out an element if we have data
        if (countries != null || exclude != null) {
            try {
                outputStream.writeStartElement(NAMESPACE, NAME);
                // A null flag is written as allow, because serializeRelationship treats null as
                // false.
                outputStream.writeAttribute(RELATIONSHIP_ATTR, serializeRelationship(exclude));
                outputStream.writeAttribute(TYPE_ATTR, COUNTRY_TYPE);

                // Only output country listing if we have non-empty content
                String countriesText = serializeCountries(countries, exclude);
                // A null or empty list writes no text, and reading that element back gives an
                // empty list with the same flag.
                if (countriesText.length() > 0) {
                    outputStream.writeCharacters(serializeCountries(countries, exclude));
                }

                outputStream.writeEndElement();
            } catch (XMLStreamException xmlse) {
                throw new MarshallingException("Could not marshal Media countries.", xmlse);
            }
        }
    }

    /**
     * Maps true to deny, and false or null to allow.
     */
    private String serializeRelationship(Boolean exclude) {
        boolean excludeCountries = exclude == null ? false : exclude.booleanValue();

        return !excludeCountries ? ALLOW : DENY;
    }

    /**
     * Joins the codes with single spaces after trimming each one, so {"us", " ca "} gives "us ca".
     * A null or empty array gives an empty string.
     */
    private String serializeCountries(String[] countries, Boolean exclude) {
        String result;

        if (countries == null || countries.length == 0) {
            result = "";
        } else {
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < countries.length; i++) {
                buf.append(countries[i].trim());
                if (i != countries.length - 1) {
                    buf.append(" ");
                }
            }

            result = buf.toString();
        }

        return result;
    }

    /**
     * Returns true for deny and false for allow, compared case-insensitively after trimming. Null
     * or any other text returns null, which makes unmarshalTo leave the Media unchanged.
     */
    private Boolean deserializeRelationship(String text) {
        Boolean exclude = null;

        if (text != null) {
            text = text.trim();

            if (DENY.equalsIgnoreCase(text)) {
                exclude = true;
            } else if (ALLOW.equalsIgnoreCase(text)) {
                exclude = false;
            }
        }

        return exclude;
    }

    /**
     * Splits on each single whitespace character, so "us ca" gives two codes but "us  ca" gives
     * three, the middle one empty. Empty text gives an empty array.
     */
    private String[] deserializeCountries(String text) {
        String[] result;

        if (text.length() == 0) {
            result = new String[0];
        } else {
            // Country codes are whitespace-delimited.
            result = text.split("\\s");
        }

        return result;
    }
}
