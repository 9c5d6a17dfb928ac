package com.dortanix.widget.view;

import android.view.View;

/**
 * Forwards menu clicks to ViewOrg.onAddWidgetClick, kept apart from ordinary item clicks.
 */
public final class ViewOrgMenuClickListener implements View.OnClickListener {

    public final ViewOrg viewOrg;

    @Override
    public final void onClick(View view){ this.viewOrg.onAddWidgetClick(view); }

    public ViewOrgMenuClickListener(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
