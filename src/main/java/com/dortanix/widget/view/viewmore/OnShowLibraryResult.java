/*
 * Receives the app library overlay's close requests and app launches.
 */
package com.dortanix.widget.view.viewmore;

import com.dortanix.widget.itemapp.ItemApplication;

public interface OnShowLibraryResult {
    void onClose();

    void onOpenApp(ItemApplication itemApplication);
}
