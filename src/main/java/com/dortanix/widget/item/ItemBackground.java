/*
 * Pairs an ItemColorDefault with an image string; both fields are final and set only by the
 * constructor.
 */
package com.dortanix.widget.item;

public class ItemBackground {
    public final ItemColorDefault itemColorDefault;
    public final String image;

    public ItemBackground (ItemColorDefault itemColorDefault, String image){
        this.itemColorDefault = itemColorDefault;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public ItemColorDefault getItemColorDefault() {
        return itemColorDefault;
    }
}
