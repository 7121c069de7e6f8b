/*
 * Maps media fields to qualified names whose namespace varies per constant: most fall back to the
 * MRSS namespace, some override getNamespace with the media or admin namespace, and link and
 * pubDate have no namespace and use the bare name. The shared getQualifiedName reads
 * getNamespace(), so each override carries through to the qualified name and to toString.
 */
package com.calbeto.media.api.fields;

import com.calbeto.data.api.NamespacedField;

/**
 * Use this class for getting the fully qualified field names for a Media query.
 */
public enum MediaField implements NamespacedField {
    adminTags {
        @Override
        public String getNamespace() {
            return ADMIN_NAMESPACE;
        }
    },
    approved {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    availableDate,
    categories,
    categoryIds {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    chapters {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    content,
    copyright,
    copyrightUrl,
    countries,
    credits,
    defaultThumbnailUrl {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    excludeCountries,
    expirationDate,
    keywords,
    link {
        @Override
        public String getNamespace() {
            // With a null namespace the base method would produce "null:link", so the qualified
            // name is overridden to be the local name alone.
            return null;
        }

        @Override
        public String getQualifiedName() {
            return getLocalName();
        }
    },
    provider {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    pubDate {
        @Override
        public String getNamespace() {
            return null;
        }

        @Override
        public String getQualifiedName() {
            return getLocalName();
        }
    },
    ratings,
    text,
    thumbnails,
    metrics {
        @Override
        public String getNamespace() {
            return MEDIA_NAMESPACE;
        }
    },
    /**
     * Its qualified name is MEDIA_NAMESPACE followed by a colon, and its local name is null.
     */
    _all {
        @Override
        public String getQualifiedName() {
            return MEDIA_NAMESPACE + ":";
        }

        @Override
        public String getLocalName() {
            return null;
        }
    },
    /**
     * Its qualified name equals MediaFileFieldsConverter.MRSS_NAMESPACE, so convertFields expands
     * it into every MRSS media-file field.
     */
    _mrss {
        @Override
        public String getQualifiedName() {
            return MRSS_NAMESPACE + ":";
        }

        @Override
        public String getLocalName() {
            return null;
        }
    };


    /**
     * Already ends in a slash, so content qualifies as this string followed by ":content".
     */
    public final static String MRSS_NAMESPACE = "http://search.yahoo.com/mrss/";
    public final static String MEDIA_NAMESPACE = "http://xml.calbeto.com/media/data/Media";
    public final static String ADMIN_NAMESPACE = "http://xml.calbeto.com/data/object/admin";

    /**
     * Default for constants without their own override, for example content, keywords and
     * thumbnails.
     */
    @Override
    public String getNamespace() {
        return MRSS_NAMESPACE;
    }

    @Override
    public String getQualifiedName() {
        StringBuilder val = new StringBuilder();
        val.append(getNamespace()).append(":");
        val.append(getLocalName());
        return val.toString();
    }

    @Override
    public String getLocalName() {
        return this.name();
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
