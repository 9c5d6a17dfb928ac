/*
 * Created with an app's first provider, it gathers the others through setAppInfo, so all of one
 * app's widgets share a single entry.
 */
package com.dortanix.widget.widget.view.setting;

import android.appwidget.AppWidgetProviderInfo;

import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;

/**
 * One entry of the widget picker: an installed app and every widget provider it offers.
 */
public class ItemWidgetPreview {
    public final ItemApplication app;
    /**
     * Never empty once constructed; providers keep the order in which they were added, and
     * duplicates are not filtered.
     */
    public final ArrayList<AppWidgetProviderInfo> info = new ArrayList<>();

    public ItemWidgetPreview(ItemApplication app, AppWidgetProviderInfo info) {
        this.app = app;
        this.info.add(info);
    }

    public ItemApplication getApp() {
        return app;
    }

    public ArrayList<AppWidgetProviderInfo> getInfo() {
        return info;
    }

    /**
     * Adds a further provider of the same app.
     */
    public void setAppInfo(AppWidgetProviderInfo info) {
        this.info.add(info);
    }
}
