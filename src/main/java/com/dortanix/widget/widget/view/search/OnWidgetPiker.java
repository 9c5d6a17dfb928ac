/*
 * Callback contract through which a widget picker reports the chosen ItemWidget, optionally with
 * AppWidgetProviderInfo.
 */
package com.dortanix.widget.widget.view.search;

import android.appwidget.AppWidgetProviderInfo;

import com.dortanix.widget.itemapp.ItemWidget;

public interface OnWidgetPiker {
    public void onWidgetResult(ItemWidget widgetPlace);

    public void onWidgetSystemResult(ItemWidget itemWidget, AppWidgetProviderInfo appWidgetInfo);
}
