/*
 * Callback interface with one request to show search and one that passes a ViewWidgetSystem.
 */
package com.dortanix.widget.view.page.widget;

import com.dortanix.widget.view.page.app.ViewWidgetSystem;

public interface WidgetPageResult {
    void showSearch();
    void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem);
}
