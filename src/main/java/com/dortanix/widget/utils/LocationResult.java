/*
 * Callback that gets either a string array result or an error signal.
 */
package com.dortanix.widget.utils;

public interface LocationResult {
    public void onResult(String[] strings);
    public void onShowError();
}
