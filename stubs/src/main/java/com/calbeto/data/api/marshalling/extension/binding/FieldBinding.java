// Stand-in for the unpublished data service framework: reads and writes one field of a parent object.
package com.calbeto.data.api.marshalling.extension.binding;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;
import com.calbeto.data.api.marshalling.extension.handler.FieldHandler;

public interface FieldBinding<R, W> {

    String getFieldName();

    FieldHandler getValueHandler();

    void unmarshalTo(Object parentObject, R inputStream) throws MarshallingException;

    void marshalFrom(Object parentObject, W outputStream, MarshallingContext marshalContext) throws MarshallingException;
}
