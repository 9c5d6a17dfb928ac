/*
 * Callback pair a dialog uses to report agreement or cancellation.
 */
package com.dortanix.widget.dialog;

public interface DialogResult {
    public void onAction();
    public void onCancel();
}
