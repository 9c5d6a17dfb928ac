/*
 * Gson-mapped app entry whose JSON keys come from the annotations, so renaming a key stops JSON
 * written under the old key from mapping.
 */
package com.dortanix.widget.database.item;

import com.google.gson.annotations.SerializedName;

public class ItemDataApp {

    @SerializedName("className")
    public String className;

    @SerializedName("label")
    public String label;

    @SerializedName("pkg")
    public String pkg;

    @SerializedName("pathIcon")
    public String  pathIcon;

    @SerializedName("appIconChange")
    public int     appIconChange;

}
