/*
 * Receives a list of wallpaper image URLs that Gson fills by reflection from the "data" key.
 * getData returns that same list object, so any change a caller makes is seen by every other
 * holder.
 */
package com.dortanix.widget.ui.wallpaper.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the wallpaper list: image URLs under the JSON key "data", e.g.
 * {"data": ["https://.../1.jpg", "https://.../2.jpg"]}.
 */
public class ItemData {

    /**
     * Stays null when the JSON has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<String> data = null;

    public ArrayList<String> getData() {
        return data;
    }
}
