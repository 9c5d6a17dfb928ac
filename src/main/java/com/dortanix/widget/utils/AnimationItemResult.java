/*
 * Callback that receives a list of ItemDownload objects once they are ready.
 */
package com.dortanix.widget.utils;

import com.dortanix.widget.item.ItemDownload;

import java.util.ArrayList;

public interface AnimationItemResult {
    void onResultItem(ArrayList<ItemDownload> items);
}
