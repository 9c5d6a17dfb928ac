/*
 * Single callback that the row layouts call when their action or rename button is tapped.
 */
package com.dortanix.widget.ui.custom;

public interface LayoutClick {
    void onActionClick();
}
