/*
 * Shared singleton click listener that passes every click to ViewShowAllIcon.onNoOpClick, whose
 * body is empty.
 */
package com.dortanix.widget.ui.icon;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        ViewShowAllIcon.onNoOpClick(view);
    }
}
