/*
 * Declares eight callbacks, with no bodies, that a folder hands events to; each passes an app
 * item, a title string, a status value, an app view or nothing.
 */
package com.dortanix.widget.view.folder;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.ViewApp;

public interface FolderResult {
    void onOpenApp(ItemApplication itemApplication);
    void onTitleChange(String txt);
    void onDelApp(ItemApplication itemApplication);
    void onChangeStatus(StatusView statusView);
    void onStartDrag();
    void onHideFolderComplete();
    void onLongApp(ViewApp viewApp);
    void onAppInAddToFolder(ViewApp viewApp);
}
