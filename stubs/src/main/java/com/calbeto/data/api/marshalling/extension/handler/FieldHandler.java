// Stand-in for the unpublished data service framework: reads and writes the value of a field.
package com.calbeto.data.api.marshalling.extension.handler;

import com.calbeto.data.api.marshalling.MarshallingContext;
import com.calbeto.data.api.marshalling.MarshallingException;

public interface FieldHandler<T, R, W> {

    T unmarshal(R inputStream) throws MarshallingException;

    void marshal(T value, W outputStream, MarshallingContext marshalContext) throws MarshallingException;

    void marshalEmpty(W outputStream, MarshallingContext marshalContext) throws MarshallingException;
}
