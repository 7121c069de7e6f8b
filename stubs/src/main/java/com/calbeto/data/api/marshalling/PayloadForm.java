// Stand-in for the unpublished data service framework: the forms a payload is written in.
package com.calbeto.data.api.marshalling;

public enum PayloadForm {
    JSON,
    RSS,
    ATOM
}
