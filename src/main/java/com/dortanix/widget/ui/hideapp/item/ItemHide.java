/*
 * Holds a package name and class name pair whose JSON keys are fixed by SerializedName for Gson.
 */
package com.dortanix.widget.ui.hideapp.item;

import com.google.gson.annotations.SerializedName;

public class ItemHide {

    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;

    public ItemHide() {}

    public ItemHide(String pkg, String className) {
        this.pkg = pkg;
        this.className = className;
    }

}
