package com.dortanix.widget.dialog;

/**
 * Callbacks for the permission or setting the user chose to grant.
 */
public interface DialogPerResult {
    void onRequestService();

    void onRequestDrawOther();

    void onRequestAccessibility();

    void onRequestCamera();
    void onRequestWriteSetting();
}
