/*
 * Plain holder that pairs a category number with its display name. The fields are public, so they
 * can be changed directly as well as read through the getters.
 */
package com.dortanix.widget.item;

/**
 * An app category of the library: the ApplicationInfo.CATEGORY_* number (-1 undefined,
 * -2 suggestions) and the name shown for it.
 */
public class ItemCategory {
    public int category;
    public String name;

    public ItemCategory(int category, String name) {
        this.category = category;
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
