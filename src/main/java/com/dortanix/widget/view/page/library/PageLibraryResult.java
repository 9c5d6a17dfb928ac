/*
 * Callback through which a library list reports which application to open.
 */
package com.dortanix.widget.view.page.library;

import com.dortanix.widget.itemapp.ItemApplication;

public interface PageLibraryResult {
    void onOpenApp(ItemApplication itemApplication);
}
