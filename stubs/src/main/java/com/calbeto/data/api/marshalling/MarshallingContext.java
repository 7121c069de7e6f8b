// Stand-in for the unpublished data service framework: the state of one marshalling run.
package com.calbeto.data.api.marshalling;

public class MarshallingContext {
}
