/*
 * Holds a plain copy of an ItemApplication's label, custom label, package, class name, icon
 * resource, icon path, icon-change type and category, read back through getters. ItemApplication
 * has a matching constructor that rebuilds an application from it.
 */
package com.dortanix.widget.item;

import com.dortanix.widget.itemapp.ItemApplication;

public class ItemApp {
    public String label, labelChange, pkg, className, pathIcon;
    public int image, appIconChange, category;

    public int getAppIconChange() {
        return appIconChange;
    }

    public int getCategory() {
        return category;
    }

    public String getClassName() {
        return className;
    }

    public int getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public String getPkg() {
        return pkg;
    }
    /**
     * Copies values only; the system flag, user handle, bitmap icon and notification count are not
     * carried over.
     */
    public ItemApp(ItemApplication app){
        this.label = app.getLabel();
        this.labelChange = app.getLabelChange();
        this.pkg = app.getPkg();
        this.image = app.getImage();
        this.className = app.getClassName();
        this.pathIcon = app.getPathIcon();
        this.appIconChange = app.getAppIconChange();
        this.category = app.getCategory();
    }
}
