/*
 * Callback receiving two lists of ItemApplication: all items and the favorite apps.
 */
package com.dortanix.widget.utils;

import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public interface LoadAppsResult {
    void onListenApps(ArrayList<ItemApplication> items, ArrayList<ItemApplication> favoriteApps);
}
