/*
 * Adds nothing to ItemWidget except a constructor that passes the current time in milliseconds.
 */
package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

public class ItemWidgetWeather extends ItemWidget {
    public ItemWidgetWeather(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }
}
