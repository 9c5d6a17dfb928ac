/*
 * Callbacks from the search overlay: ViewSearch calls onEndView and onRequestVoice; onOpenApp
 * receives an ItemApplication.
 */
package com.dortanix.widget.view.search;

import com.dortanix.widget.itemapp.ItemApplication;

public interface SearchResult {
    void onEndView();
    void onOpenApp(ItemApplication ItemApplication);
    void onRequestVoice();
}
