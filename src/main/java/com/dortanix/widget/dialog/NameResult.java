/*
 * Callback that hands a name string to its implementer through onNameChange.
 */
package com.dortanix.widget.dialog;

public interface NameResult {
    void onNameChange(String name);
}
