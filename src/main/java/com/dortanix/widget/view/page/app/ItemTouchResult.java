/*
 * Callbacks an item view sends to its container for drag-over, drop, folder, deletion and widget
 * events; BaseView passes itself to onTouchDown on an icon click.
 */
package com.dortanix.widget.view.page.app;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemWidget;

public interface ItemTouchResult {
    void getBgFolder(ViewApp bgIos);
    void onDragEnter(ViewApp bgIos);
    void onDrop(ViewApp bgIos);
    void onDragExit(ViewApp bgIos);


    void onDragEnd();


    void onDelApp(BaseView rootApp, BaseItem app);

    void onTouchDown(BaseView rootApp);

    void onOpenFolder(ViewApp bgIos);

    void onDelWidget(ItemWidget widgetHost);

    void delWidgetSystemWithRemoveApp(int id);
    void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem);


}
