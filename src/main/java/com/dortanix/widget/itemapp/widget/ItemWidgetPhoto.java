/*
 * Keeps a Gson-serialized list of photo strings and a saved position that getPhoto advances on
 * each call.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;

import java.util.ArrayList;

public class ItemWidgetPhoto extends ItemWidget {
    @SerializedName("arrPhoto")
    public final
    ArrayList<String> arrPhoto = new ArrayList<>();
    @SerializedName("pos")
    public int pos;

    public ItemWidgetPhoto(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public void addPhotos(ArrayList<String> arr) {
        arrPhoto.clear();
        arrPhoto.addAll(arr);
    }

    public ArrayList<String> getArrPhoto() {
        return arrPhoto;
    }

    // Returns the next photo, wrapping back to the first one
    public String getPhoto() {
        if (arrPhoto.size() == 0) return "";
        // pos goes up before the read, so with three photos and pos 0 the call returns index 1,
        // and from pos 2 it wraps to 0. A pos left past the end after a shorter list also wraps to
        // 0.
        ++pos;
        if (pos >= arrPhoto.size()) pos = 0;
        return arrPhoto.get(pos);
    }

}
