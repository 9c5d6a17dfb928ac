/*
 * Holds a background color, a show-background flag and a pkg string as Gson fields. Unlike a
 * timestamp, a fixed -1 is the first ItemWidget argument.
 */
package com.dortanix.widget.itemapp.widget;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;

public class ItemWidgetSystem extends ItemWidget {

    /**
     * An 8-digit color string is read as AARRGGBB, so alpha 0x30 (48 of 255) makes this default
     * mostly transparent.
     */
    @SerializedName("colorBg")
    public int colorBg = Color.parseColor("#30111111");
    @SerializedName("showBg")
    public boolean showBg = true;

    @SerializedName("pkg")
    public String pkg;


    public ItemWidgetSystem(int spanX, int spanY, String label) {
        // Every instance gets the same value, -1, in this first slot.
        super(-1L, spanX, spanY, label);
    }

    public int getColorBg() {
        return colorBg;
    }

    public String getPkg() {
        return pkg;
    }

    public boolean isShowBg() {
        return showBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
    }
}
