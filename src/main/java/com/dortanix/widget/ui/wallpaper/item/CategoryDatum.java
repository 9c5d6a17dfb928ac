/*
 * Holds the fixed category id and the tab title of one wallpaper tab; both fields are public and
 * mutable, and the getters return them unchanged.
 */
package com.dortanix.widget.ui.wallpaper.item;

/**
 * One tab of the wallpaper pager, built in code (not read from JSON): the id handed to its page
 * and the title shown on the tab.
 */
public class CategoryDatum {

    public String catId;
    public String name;

    public CategoryDatum(String catId, String name) {
        this.catId = catId;
        this.name = name;
    }

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }
}
