/*
 * Forwards each drag event to ViewOrg.onDragListener and returns its answer, which tells Android
 * whether this view wants further events for that drag.
 */
package com.dortanix.widget.view;

import android.view.DragEvent;
import android.view.View;

public final class ViewOrgDragListener implements View.OnDragListener {

    public final ViewOrg viewOrg;

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent){ return this.viewOrg.onDragListener(view, dragEvent); }

    public ViewOrgDragListener(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
