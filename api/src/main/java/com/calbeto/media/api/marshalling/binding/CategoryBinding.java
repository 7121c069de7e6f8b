/*
 * Reads a category element into a CategoryInfo built from its scheme and label attributes and its
 * text, then appends it to the parent Media's categories, so each category element read adds one
 * entry.
 */
package com.calbeto.media.api.marshalling.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;
import com.calbeto.data.api.objects.type.CategoryInfo;
import com.calbeto.media.api.data.objects.Media;

import java.util.Arrays;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** Binding used to unmarshal Media categories from a given XML stream. */
public class CategoryBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {
    @Override
    public String getFieldName() {
        return "category";
    }

    @Override
    public FieldHandler getValueHandler() {
        return null;
    }

    @Override
    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream) throws MarshallingException {
        Media media = (Media) parentObject;
        CategoryInfo category;

        try {
            // Both attributes are read before getElementText, because that call moves the reader
            // to the end tag, where attributes are no longer available.
            String categoryScheme = inputStream.getAttributeValue("", "scheme");
            String categoryLabel = inputStream.getAttributeValue("", "label");
            String categoryName = inputStream.getElementText();

            // Empty text falls back to the label: scheme="genre" label="Jazz" with no text gives
            // the name "Jazz". Non-empty text always wins over the label.
            if ((categoryName == null || categoryName.length() == 0) && categoryLabel != null && categoryLabel.length() > 0) {
                categoryName = categoryLabel;
            }
            category = new CategoryInfo(categoryName, categoryScheme, categoryLabel);

            // getElementText leaves the reader on the end tag, and next steps past it so the
            // caller resumes after this element.
            inputStream.next();
        } catch (XMLStreamException xmlse) {
            throw new MarshallingException("Could not unmarshal Media category.", xmlse);
        }

        // Append the category to any categories already present
        CategoryInfo[] categories = media.getCategories() != null ? Arrays.copyOf(media.getCategories(), media.getCategories().length + 1) : new CategoryInfo[1];

        // The array grows by one per call. With two categories present, copyOf gives length 3 and
        // the new one goes at index 2. With none, a fresh one-slot array is used.
        categories[categories.length - 1] = category;
        media.setCategories(categories);
    }

    @Override
    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream,
        MarshallingContext marshalContext) throws MarshallingException {
    }
}
