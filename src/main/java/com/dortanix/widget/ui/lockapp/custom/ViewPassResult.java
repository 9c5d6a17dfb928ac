/*
 * Callbacks for a completed passcode entry or a cancel request.
 */
package com.dortanix.widget.ui.lockapp.custom;

public interface ViewPassResult {
    void onResultPass(String pass);
    void onCancel();
}
