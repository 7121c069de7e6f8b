// Stand-in for the unpublished data service framework: a category as a data object holds it.
package com.calbeto.data.api.objects.type;

public class CategoryInfo {

    private final String name;
    private final String scheme;
    private final String label;

    public CategoryInfo(String name, String scheme, String label) {
        this.name = name;
        this.scheme = scheme;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public String getLabel() {
        return label;
    }
}
