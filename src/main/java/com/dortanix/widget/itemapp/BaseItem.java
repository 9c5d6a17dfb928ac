/*
 * Common base for Gson-serialized launcher items, holding a type code, a label and a grid span.
 * Subclasses pass one of the ITEM_TYPE_ constants to the constructor, which starts every item at a
 * 1x1 span until setSpanX or setSpanY change it.
 */
package com.dortanix.widget.itemapp;

import com.google.gson.annotations.SerializedName;

public class BaseItem {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_USER_FOLDER = 1;
    public static final int ITEM_TYPE_APPWIDGET = 2;
    public static final int ITEM_TYPE_SHORTCUT = 3;


    /**
     * These sizes compare with getSizeView, which returns the span area: for example, a 2x2 span
     * gives 4, which equals SIZE_SMALL.
     */
    public static final int SIZE_APP = 1;
    public static final int SIZE_SMALL = 4;
    public static final int SIZE_MEDIUM = 8;
    public static final int SIZE_BIG = 16;

    @SerializedName("spanX")
    public int spanX;
    @SerializedName("spanY")
    public int spanY;

    @SerializedName("itemType")
    public int itemType;

    @SerializedName("label")
    public String label;

    public BaseItem(int type, String label){
        this.label = label;
        this.itemType = type;
        this.spanX = 1;
        this.spanY = 1;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }
    /**
     * The result is the area in cells; a span 4 wide and 2 tall gives 8, which equals SIZE_MEDIUM.
     */
    public int getSizeView(){
        return spanX * spanY;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

}
