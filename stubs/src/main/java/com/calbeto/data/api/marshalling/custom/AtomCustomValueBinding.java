// Stand-in for the unpublished data service framework: the fallback for custom fields of Atom payloads.
package com.calbeto.data.api.marshalling.custom;

public class AtomCustomValueBinding extends RSSCustomValueBinding {
}
