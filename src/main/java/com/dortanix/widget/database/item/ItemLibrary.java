/*
 * Gson-mapped record of a package, a class name and a category int. The second constructor copies
 * all three values from an ItemApplication.
 */
package com.dortanix.widget.database.item;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemApplication;

public class ItemLibrary {

    @SerializedName("category")
    public int category;

    @SerializedName("pkg")
    public String pkg;

    @SerializedName("className")
    public String className;

    /**
     * Leaves pkg and className null and category 0.
     */
    public ItemLibrary() {
    }

    public ItemLibrary(ItemApplication itemApplication) {
        pkg = itemApplication.getPkg();
        className = itemApplication.getClassName();
        category = itemApplication.getCategory();
    }
}
