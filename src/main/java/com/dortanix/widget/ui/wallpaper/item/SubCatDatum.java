/*
 * Gson sets url from the JSON key. When the key is absent, url stays null and getUrl returns null.
 */
package com.dortanix.widget.ui.wallpaper.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one wallpaper of a "walpaper_data" list: the image URL under the key "url".
 */
public class SubCatDatum {

    @SerializedName("url")
    @Expose
    public String url;

    public String getUrl() {
        return url;
    }
}
