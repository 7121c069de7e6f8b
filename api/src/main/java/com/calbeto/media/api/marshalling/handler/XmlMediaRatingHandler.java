/*
 * Converts MRSS rating elements to and from Rating objects. The element text holds a rating, then
 * a space, then optional comma-separated sub-ratings. A space inside the rating is escaped as
 * backslash-space, and a comma-space inside a sub-rating as backslash-comma-backslash-space. The
 * scheme attribute maps directly to the Rating's scheme. The attributed variants delegate to the
 * plain methods, ignoring the callback and any extra attributes on the way in.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.handler.AttributedFieldHandler;
import com.calbeto.media.api.data.objects.Rating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class XmlMediaRatingHandler implements AttributedFieldHandler {
    private static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";
    private static final String MRSS_PREFIX = "media";
    private static final String SCHEME = "scheme";
    private static final String OBJECT_NAME = "rating";
    private static final String[] EMPTY = new String[]{};

    private static final String SUBRATING_DELIM = ", ";
    /**
     * Splits on commas that are not preceded by a backslash, so an escaped comma stays inside one
     * sub-rating.
     */
    private static final String SUBRATING_DELIM_REGEX = "(?<!\\\\),";
    private static final String ESCAPED_SUBRATING_DELIM = "\\,\\ ";
    private static final String RATING_SUBRATING_SPLIT = " ";
    private static final String ESCAPED_SUBRATING_SPLIT = "\\ ";
    /**
     * Group 1 is the rating: one or more non-space characters or escaped spaces, matched
     * possessively. Group 2 is everything after the whitespace that follows. For "mature coppa,
     * intense", group 1 is mature and group 2 is "coppa, intense".
     */
    private static final Pattern subRatingSplitPattern = Pattern.compile("((?:\\\\ |\\S)++)\\s+(.+)");

    @Override
    public Object unmarshal(XMLStreamReader inputStream) throws MarshallingException {
        Rating ratingObj = new Rating();

        // Read without a namespace; null when the attribute is absent, and stored as is.
        String scheme = inputStream.getAttributeValue(null, SCHEME);
        ratingObj.setScheme(scheme);

        try {
            // Must be called with the reader on the start tag; it leaves the reader on the end
            // tag.
            String ratingText = inputStream.getElementText().trim();

            // an element without rating text yields no Rating
            if (ratingText.isEmpty()) {
                // Advances past the end tag just as the non-empty path does, so the reader ends in
                // the same place whether or not a Rating is returned.
                inputStream.next();
                return null;
            }

            Matcher matcher = subRatingSplitPattern.matcher(ratingText);

            // contains both rating and subRatings
            if (matcher.matches()) {
                // Escaped spaces are turned back into spaces, undoing the escaping done by
                // marshal.
                String ratingValue = matcher.group(1).replace(ESCAPED_SUBRATING_SPLIT, RATING_SUBRATING_SPLIT);
                ratingObj.setRating(ratingValue);

                // e.g. nudity, language, violence or coppa, intense
                Collection<String> validSubRatings = new ArrayList<String>();
                // "coppa, intense" splits into "coppa" and " intense"; empty pieces are skipped
                // below.
                String[] subRatings = matcher.group(2).split(SUBRATING_DELIM_REGEX);
                for (String subRating : subRatings) {
                    if (subRating == null || subRating.isEmpty()) {
                        continue;
                    }

                    // Restores each escaped comma-space to a literal comma-space, then trims the
                    // space left after each delimiter.
                    validSubRatings.add(subRating.replace(ESCAPED_SUBRATING_DELIM, SUBRATING_DELIM).trim());
                }
                ratingObj.setSubRatings(validSubRatings.toArray(new String[validSubRatings.size()]));
            }
            else { // does not contain a valid subRatings list so just set the rating itself
                // Without whitespace after the first token, as in "mature" or "adult\ only", the
                // whole text becomes the rating with spaces unescaped, and subRatings stays unset.
                ratingObj.setRating(ratingText.replace(ESCAPED_SUBRATING_SPLIT, RATING_SUBRATING_SPLIT));
            }

            inputStream.next();

            return ratingObj;
        } catch (XMLStreamException e) {
            throw new MarshallingException(e);
        }
    }

    @Override
    public void marshal(Object value, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        Rating ratingObj = (Rating) value;

        // nothing is written when there is no rating
        if (ratingObj == null || ratingObj.getRating() == null || ratingObj.getRating().isEmpty()) {
            return;
        }

        try {
            outputStream.writeStartElement(MRSS_PREFIX, OBJECT_NAME, MRSS_NAMESPACE);
            if (ratingObj.getScheme() != null) {
                outputStream.writeAttribute(SCHEME, ratingObj.getScheme());
            }

            StringBuilder ratingString = new StringBuilder();
            String rating = ratingObj.getRating();
            // Spaces in the rating are escaped so the reader's pattern keeps them inside group 1
            // instead of treating them as the separator.
            String escapedRating = rating.replace(RATING_SUBRATING_SPLIT, ESCAPED_SUBRATING_SPLIT);
            ratingString.append(escapedRating);

            // e.g. nudity, language, violence or coppa, intense
            String[] subRatings =  EMPTY;
            if (ratingObj.getSubRatings() != null) {
                subRatings = ratingObj.getSubRatings();
            }

            // The separator space is added only when sub-ratings follow, so a bare rating reads
            // back through the non-matching branch of unmarshal.
            if (subRatings.length > 0) {
                ratingString.append(RATING_SUBRATING_SPLIT);
            }

            boolean needDelimiter = false;
            for (String subRating : subRatings) {
                if (needDelimiter) {
                    ratingString.append(SUBRATING_DELIM);
                }
                else {
                    needDelimiter = true;
                }

                // Each comma-space inside a sub-rating is escaped so that unmarshal does not split
                // there.
                String escapedSubRating = subRating.replace(SUBRATING_DELIM, ESCAPED_SUBRATING_DELIM);
                ratingString.append(escapedSubRating);
            }

            // <media:rating scheme="urn:simple">mature coppa, intense</media:rating>
            outputStream.writeCharacters(ratingString.toString());
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException(e);
        }
    }

    @Override
    public Object unmarshal(UnhandledAttributeCallback attributeCallback, XMLStreamReader inputStream) throws MarshallingException {
        return unmarshal(inputStream);
    }

    @Override
    public void marshal(Object value, Map<QName, String> additionalAttributes, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        marshal(value, outputStream, marshalContext);
    }

    @Override
    public void marshalEmpty(Map<QName, String> additionalAttributes, XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        try {
            // Writes a bare rating element with no scheme and no text; the additional attributes
            // map is not written.
            outputStream.writeStartElement(MRSS_NAMESPACE, OBJECT_NAME);
            outputStream.writeEndElement();
        } catch (XMLStreamException e) {
            throw new MarshallingException(String.format("Unable to marshal empty element for name {%s}%s", MRSS_NAMESPACE, OBJECT_NAME));
        }
    }

    @Override
    public void marshalEmpty(XMLStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        // Delegates with no extra attributes, so both empty variants produce the same bare
        // element.
        marshalEmpty(null, outputStream, marshalContext);
    }

}
