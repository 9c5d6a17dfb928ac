/*
 * Gson-mapped folder entry: a label plus the list of app entries stored under key arrApp.
 */
package com.dortanix.widget.database.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemDataFolder {

    @SerializedName("label")
    public String label;

    @SerializedName("arrApp")
    public ArrayList<ItemDataApp> arrApp;

}
