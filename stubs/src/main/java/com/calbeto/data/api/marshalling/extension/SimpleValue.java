// Stand-in for the unpublished data service framework: a value of a simple type.
package com.calbeto.data.api.marshalling.extension;

public class SimpleValue extends Value {
}
