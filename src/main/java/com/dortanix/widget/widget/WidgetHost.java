/*
 * Makes the app widget host produce a WidgetView for every hosted widget instead of the default
 * host view, so each widget gets the touch handling defined in that class.
 */
package com.dortanix.widget.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {

    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    /**
     * appWidgetId and appWidget are ignored here, so every provider gets the same view type.
     */
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetView(context);
    }
}
