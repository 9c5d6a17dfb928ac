package com.dortanix.widget.view;

import android.view.View;

/**
 * Forwards every click on the attached view to ViewOrg.onDoneClick.
 */
public final class ViewOrgClickListener implements View.OnClickListener {

    public final ViewOrg viewOrg;

    @Override
    public final void onClick(View view){ this.viewOrg.onDoneClick(view); }

    public ViewOrgClickListener(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
