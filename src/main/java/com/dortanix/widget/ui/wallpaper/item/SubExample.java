/*
 * Gson model holding the list read from the JSON key walpaper_data; the field stays null when that
 * key is missing from the parsed JSON.
 */
package com.dortanix.widget.ui.wallpaper.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubExample {

    @SerializedName("walpaper_data")
    @Expose
    public List<SubCatDatum> walpaperData = null;

    public List<SubCatDatum> getWalpaperData() {
        return walpaperData;
    }

    public void setWalpaperData(List<SubCatDatum> walpaperData) {
        this.walpaperData = walpaperData;
    }

}
