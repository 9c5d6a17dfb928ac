/*
 * Callbacks the dock sends its owner for icon taps, long presses, drag position and drag entry or
 * exit.
 */
package com.dortanix.widget.view.bottom;

import com.dortanix.widget.view.page.app.ViewApp;

public interface BottomResult {
    void onOpenAppBottom(ViewApp viewApp);

    void onLongClickApp(ViewApp viewApp);

    void onLocation(float x, float y);

    void onDragEnter();

    void onDragExit();
}
