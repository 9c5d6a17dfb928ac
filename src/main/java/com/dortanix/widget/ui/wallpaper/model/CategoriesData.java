/*
 * Gson model for one category: catname gives its name and catdata gives its entries as SubCatData
 * objects.
 */
package com.dortanix.widget.ui.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesData {

    @SerializedName("catname")
    @Expose
    public String catname;

    /**
     * Stays null, not empty, when the JSON has no catdata key, so callers using getCatdata need a
     * null check.
     */
    @SerializedName("catdata")
    @Expose
    public ArrayList<SubCatData> catdata = null;

    public ArrayList<SubCatData> getCatdata() {
        return catdata;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatdata(ArrayList<SubCatData> catdata) {
        this.catdata = catdata;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
