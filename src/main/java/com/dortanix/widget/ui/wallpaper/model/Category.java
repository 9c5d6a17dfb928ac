/*
 * Receives a category feed that Gson parses by reflection. getData returns the parsed list itself,
 * not a copy, and each element has the shape CategoriesData declares.
 */
package com.dortanix.widget.ui.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for a category feed: the categories under the JSON key "data", e.g.
 * {"data": [{"catname": "...", "catdata": [{"catid": "...", "thumb": "..."}]}]}.
 */
public class Category {

    /**
     * Stays null when the JSON has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<CategoriesData> data = null;

    public ArrayList<CategoriesData> getData() {
        return data;
    }
}
