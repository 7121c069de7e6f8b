/*
 * Checks that Category.toCategoryInfo turns an empty scheme and label into null while the full
 * title becomes the name. Also checks that Format equality and hash codes ignore the order of
 * extensions and MIME types but not which ones are present.
 */
package com.calbeto.media.api.data.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.calbeto.data.api.objects.type.CategoryInfo;

import org.junit.Test;

public class DataObjectsTest {

    @Test
    public void categoryInfoPassesEmptySchemeAndLabelAsNull() {
        Category category = new Category();
        category.setFullTitle("Sports/Golf");
        category.setScheme("");
        category.setLabel("");

        CategoryInfo info = category.toCategoryInfo();
        assertEquals("Sports/Golf", info.getName());
        assertNull(info.getScheme());
        assertNull(info.getLabel());

        // The same Category is converted again, so non-empty scheme and label values must pass
        // through unchanged.
        category.setScheme("urn:genre");
        category.setLabel("Golf");
        assertEquals("urn:genre", category.toCategoryInfo().getScheme());
        assertEquals("Golf", category.toCategoryInfo().getLabel());
    }

    @Test
    public void formatsEqualRegardlessOfExtensionAndMimeTypeOrder() {
        Format one = new Format("MPEG4", ContentType.video, new String[]{"mp4", "m4v"},
                new String[]{"video/mp4", "video/x-m4v"}, "video/mp4", "mp4");
        Format two = new Format("MPEG4", ContentType.video, new String[]{"m4v", "mp4"},
                new String[]{"video/x-m4v", "video/mp4"}, "video/mp4", "mp4");
        // other lacks only "m4v" in its extensions, so a difference in contents alone must break
        // equality.
        Format other = new Format("MPEG4", ContentType.video, new String[]{"mp4"},
                new String[]{"video/mp4", "video/x-m4v"}, "video/mp4", "mp4");

        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertNotEquals(one, other);
    }
}
