/*
 * Callback interface with one method, onDragEnter, which receives a ViewWidget.
 */
package com.dortanix.widget.view.page.widget;

import com.dortanix.widget.view.page.app.ViewWidget;

public interface ItemWidgetDragResult {
    void onDragEnter(ViewWidget viewWidget);
}
