// Stand-in for the unpublished data service framework: an array property whose elements stand one after another, unwrapped.
package com.calbeto.data.api.marshalling.extension.binding.collection;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.binding.FieldBinding;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;

import java.lang.reflect.Array;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.beanutils.PropertyUtils;

public class UnwrappedCollectionBinding implements FieldBinding<XMLStreamReader, XMLStreamWriter> {

    private final String fieldName;
    private final FieldHandler valueHandler;

    public UnwrappedCollectionBinding(String fieldName, FieldHandler valueHandler) {
        this.fieldName = fieldName;
        this.valueHandler = valueHandler;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public FieldHandler getValueHandler() {
        return valueHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void unmarshalTo(Object parentObject, XMLStreamReader inputStream) throws MarshallingException {
        Object element = valueHandler.unmarshal(inputStream);
        try {
            Object array = PropertyUtils.getProperty(parentObject, fieldName);
            int length = array == null ? 0 : Array.getLength(array);
            Object appended = Array.newInstance(PropertyUtils.getPropertyType(parentObject, fieldName).getComponentType(), length + 1);
            if (array != null) {
                System.arraycopy(array, 0, appended, 0, length);
            }
            Array.set(appended, length, element);
            PropertyUtils.setProperty(parentObject, fieldName, appended);
        } catch (ReflectiveOperationException e) {
            throw new MarshallingException("Could not append to " + fieldName, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void marshalFrom(Object parentObject, XMLStreamWriter outputStream, MarshallingContext marshalContext)
            throws MarshallingException {
        Object array;
        try {
            array = PropertyUtils.getProperty(parentObject, fieldName);
        } catch (ReflectiveOperationException e) {
            throw new MarshallingException("Could not read " + fieldName, e);
        }
        for (int i = 0; array != null && i < Array.getLength(array); i++) {
            valueHandler.marshal(Array.get(array, i), outputStream, marshalContext);
        }
    }
}
