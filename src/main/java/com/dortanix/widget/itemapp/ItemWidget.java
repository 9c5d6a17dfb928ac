/*
 * An app widget item with an id, a span and a grid position; locX and locY stay at -1 until setLoc
 * assigns a position.
 */
package com.dortanix.widget.itemapp;

import com.google.gson.annotations.SerializedName;

public class ItemWidget extends BaseItem {

    @SerializedName("locX")
    public int locX = -1;

    @SerializedName("locY")
    public int locY = -1;

    @SerializedName("id")
    public long id;


    /**
     * The spans given here replace the 1x1 default that BaseItem sets.
     */
    public ItemWidget(long id, int spanX, int spanY, String label) {
        super(ITEM_TYPE_APPWIDGET, label);
        this.id = id;
        setSpanX(spanX);
        setSpanY(spanY);
    }

    public long getId() {
        return id;
    }

    public int getLocX() {
        return locX;
    }

    public int getLocY() {
        return locY;
    }
    public void setId(long id) {
        this.id = id;
    }


    public void setLoc(int locS, int locE) {
        this.locX = locS;
        this.locY = locE;
    }
}
