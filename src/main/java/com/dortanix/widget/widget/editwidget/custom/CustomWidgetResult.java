/*
 * Callbacks by which an editor reports that editing is done, or asks for an image for a given tab
 * key and detail key.
 */
package com.dortanix.widget.widget.editwidget.custom;

public interface CustomWidgetResult {
    void onEnd();

    void onPickImage(int key, int keyDetail);
}
