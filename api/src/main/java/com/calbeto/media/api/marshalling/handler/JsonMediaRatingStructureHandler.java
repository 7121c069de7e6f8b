/*
 * Marshals and unmarshals a media Rating to and from JSON by handing every call except
 * marshalEmpty to one delegate handler, which is built on first use. The JSON FieldHandlerFactory
 * creates that delegate from a structure description of a Rating. The description has three
 * children: a scheme string, a rating string and a subRatings collection of strings. The delegate
 * is cached in an instance field under the object's lock. The description is therefore assembled
 * once per instance unless creation fails, in which case a later call tries again.
 */
package com.calbeto.media.api.marshalling.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.PayloadForm;
import com.calbeto.data.api.marshalling.SchemaVersion;
import com.calbeto.data.api.marshalling.extension.CollectionValue;
import com.calbeto.data.api.marshalling.extension.ExtensionDefinitionException;
import com.calbeto.data.api.marshalling.extension.Form;
import com.calbeto.data.api.marshalling.extension.OverridableName;
import com.calbeto.data.api.marshalling.extension.SimpleValue;
import com.calbeto.data.api.marshalling.extension.StructureValue;
import com.calbeto.data.api.marshalling.extension.Value;
import com.calbeto.data.api.marshalling.extension.handler.AbstractJsonHandler;
import com.calbeto.data.api.marshalling.extension.handler.factory.FieldHandlerFactory;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamReader;
import com.calbeto.data.api.marshalling.json.stream.JsonStreamWriter;
import com.calbeto.media.api.data.objects.Rating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JsonMediaRatingStructureHandler extends AbstractJsonHandler {

    private static final String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";

    /**
     * Schema version placed on the structure and on each child description; it is also passed to
     * the factory when the delegate is built.
     */
    private SchemaVersion schemaVersion = SchemaVersion.fromString("1.0");
    /**
     * Stays null until getHandler succeeds, so a failed build leaves it null and the next call
     * attempts the build again.
     */
    private AbstractJsonHandler fieldHandler = null;

    private static final String OBJECT_NAME = "rating";

    public JsonMediaRatingStructureHandler() {
        super(MRSS_NAMESPACE, new OverridableName(OBJECT_NAME));
    }

    @Override
    public void marshal(String namespace, String name, Object value, JsonStreamWriter outputStream, MarshallingContext marshalContext) throws MarshallingException {
        // The marshal and unmarshal entry points all go through getHandler, so whichever of them
        // is called first pays the build cost.
        getHandler().marshal(namespace, name, value, outputStream, marshalContext);
    }

    @Override
    public Object unmarshal(String namespace, String name, JsonStreamReader inputStream) throws MarshallingException {
        // unmarshalling can just call unmarshal on the children
        return getHandler().unmarshal(inputStream);
    }

    @Override
    public Object unmarshal(Object inputStream) throws MarshallingException {
        // unmarshalling can just call unmarshal on the children
        return getHandler().unmarshal(inputStream);
    }

    public void marshal(Object value, Object outputStream, MarshallingContext marshalContext) throws MarshallingException {
        // The cast requires a JsonStreamWriter; any other object fails with ClassCastException
        // before the delegate runs.
        getHandler().marshal(value, (JsonStreamWriter)outputStream, marshalContext);
    }

    public void marshalEmpty(Object outputStream, MarshallingContext marshalContext) throws MarshallingException {
        // Unlike the other entry points, this goes to the superclass implementation rather than
        // the built delegate, so it never triggers getHandler.
        super.marshalEmpty((JsonStreamWriter)outputStream, marshalContext);
    }

    /**
     * synchronized makes the null check and the assignment one step, so concurrent first callers
     * share a single delegate.
     */
    private synchronized AbstractJsonHandler getHandler() throws MarshallingException {
        if (fieldHandler != null) {
            return fieldHandler;
        }

        // This one-element list declares the JSON form, and the same list instance is given to
        // both the scheme and rating children.
        final Collection<Form> forms = new ArrayList<Form>();
        final Form form = new Form();
        form.setType(PayloadForm.JSON);
        forms.add(form);

        StructureValue ratingStructure = new StructureValue();
        ratingStructure.setField("rating");
        ratingStructure.setFieldType(Rating.class);
        ratingStructure.setSchema(schemaVersion);
        ratingStructure.setNamespaceUri(namespace);
        ratingStructure.setNamespacePrefix(MRSS_NAMESPACE);

        SimpleValue schemeValue = new SimpleValue();
        schemeValue.setField("scheme");
        schemeValue.setFieldType(String.class);
        schemeValue.setSchema(schemaVersion);
        schemeValue.setNamespaceUri(namespace);
        schemeValue.setNamespacePrefix(MRSS_NAMESPACE);
        schemeValue.setForms(forms);

        // rating.rating
        SimpleValue ratingValue = new SimpleValue();
        ratingValue.setField("rating");
        ratingValue.setFieldType(String.class);
        ratingValue.setSchema(schemaVersion);
        ratingValue.setNamespaceUri(namespace);
        ratingValue.setNamespacePrefix(MRSS_NAMESPACE);
        ratingValue.setForms(forms);

        // rating.subRatings
        Value subRatingValue = getSubRatingValue();

        // Children are handed to the structure in the order scheme, rating, subRatings.
        List<Value> childValues = new ArrayList<Value>();
        childValues.add(schemeValue);
        childValues.add(ratingValue);
        childValues.add(subRatingValue);

        ratingStructure.setChildValues(childValues);

        try {
            // The factory is chosen by payload form and builds the handler from the whole
            // structure plus its version; the result is cast to AbstractJsonHandler.
            fieldHandler = (AbstractJsonHandler)FieldHandlerFactory.getInstance(PayloadForm.JSON).createHandler(ratingStructure, schemaVersion);
        }catch (ExtensionDefinitionException e) {
            String messageTemplate = "Could not create structure handler for {%s}%s.";
            // Definition errors are wrapped so callers only see MarshallingException; the message
            // names the inherited namespace field and the object name.
            throw new MarshallingException(String.format(messageTemplate, namespace, OBJECT_NAME), e);
        }

        return fieldHandler;
    }

    /**
     * Describes subRatings as a collection of plain string elements bound to a String[] field, so
     * two sub-ratings such as coppa and intense map to a two-element array.
     */
    private Value getSubRatingValue() {
        SimpleValue elementValue = new SimpleValue();
        elementValue.setName("subRatings");
        elementValue.setFieldType(String.class);
        elementValue.setSchema(schemaVersion);

        CollectionValue<SimpleValue> subRatings = new CollectionValue<SimpleValue>();
        subRatings.setElementValue(elementValue);
        subRatings.setSchema(schemaVersion);
        subRatings.setField("subRatings");
        subRatings.setFieldType(String[].class);

        return subRatings;
    }
}
