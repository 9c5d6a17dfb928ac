/*
 * Two separate paths: an app row hands over its whole provider list, and a preview hands over only
 * its title id.
 */
package com.dortanix.widget.widget.view.setting;

/**
 * Clicks of the widget picker: an app's system widgets, or one of the app's own widget previews
 * (given by the string resource of its title).
 */
public interface PreviewClickResult {
    void onItemWidgetClick(ItemWidgetPreview itemWidgetPreview);

    void onPreviewClick(int title);
}
