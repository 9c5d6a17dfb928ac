/*
 * Describes a shortcut entry in one of two forms: a system ShortcutInfo with its Drawable, or a
 * pair of int text and image values. Each constructor fills only its own fields, and the others
 * stay null or 0.
 */
package com.dortanix.widget.item;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

public class ItemShortcut {
    public int text, image;
    public Drawable drawable;
    public ShortcutInfo shortcutInfo;

    public Drawable getDrawable() {
        return drawable;
    }

    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }
    public ItemShortcut(ShortcutInfo info, Drawable drawable){
        shortcutInfo = info;
        this.drawable = drawable;
    }
    public ItemShortcut(int text, int image){
        this.text = text;
        this.image = image;
    }

    public int getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

}
