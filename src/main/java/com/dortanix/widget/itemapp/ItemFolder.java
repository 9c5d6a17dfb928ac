/*
 * A user folder item holding an ordered list of ItemApplication entries. Lookups scan the list by
 * package and activity class name and act on the first match only. The list object is final, and
 * getContents returns it directly, so changes made by callers show in the folder.
 */
package com.dortanix.widget.itemapp;

import java.util.ArrayList;

public class ItemFolder extends BaseItem {
    public final ArrayList<ItemApplication> contents;


    public ItemFolder(ItemApplication item, String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
        contents = new ArrayList<>();
        contents.add(item);
    }
    public ItemFolder(String label) {
        super(ITEM_TYPE_USER_FOLDER, label);
        contents = new ArrayList<>();
    }

    public void add(ItemApplication item) {
        contents.add(item);
    }

    /**
     * Replaces the whole contents with the given list rather than appending to it.
     */
    public void add(ArrayList<ItemApplication> item) {
        contents.clear();
        contents.addAll(item);
    }

    public void changeLabel(String pkg, String className, String labelChange) {
        for (ItemApplication item : contents) {
            if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                item.setLabelChange(labelChange);
                break;
            }
        }
    }
    /**
     * Sets both the icon path and the icon-change type on the first match and returns true; it
     * returns false when no entry matches.
     */
    public boolean changePathIcon(int typeIconChange, String pkg, String className, String pathIcon) {
        for (ItemApplication item : contents) {
            if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                item.setPathIcon(pathIcon);
                item.setAppIconChange(typeIconChange);
                return true;
            }
        }
        return false;
    }

    public ArrayList<ItemApplication> getContents() {
        return contents;
    }

    public void remove(ItemApplication item) {
        contents.remove(item);
    }

    /**
     * A null className matches by package alone, so only the first entry of that package is
     * removed. The method returns right after the removal, so the loop never continues over the
     * changed list.
     */
    public boolean removeApp(String pkg, String className) {
        for (ItemApplication item : contents) {
            boolean isRemove = item.getPkg().equals(pkg);
            if (className != null) isRemove = isRemove && item.getClassName().equals(className);
            if (isRemove) {
                contents.remove(item);
                return true;
            }
        }
        return false;
    }

}
