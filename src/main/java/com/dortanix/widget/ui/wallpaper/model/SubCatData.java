/*
 * Gson model for one category entry, read as strings from the JSON keys catid and thumb; a key
 * missing from the JSON leaves its field null.
 */
package com.dortanix.widget.ui.wallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCatData {

    @SerializedName("catid")
    @Expose
    public String catid;
    @SerializedName("thumb")
    @Expose
    public String thumb;

    public String getCatid() {
        return catid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
