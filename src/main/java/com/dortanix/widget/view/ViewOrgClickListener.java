package com.dortanix.widget.view;

import android.view.View;

/**
 * Forwards every click on the attached view to ViewOrg.onClickAction.
 */
public final class ViewOrgClickListener implements View.OnClickListener {

    public final ViewOrg viewOrg;

    @Override
    public final void onClick(View view){ this.viewOrg.onClickAction(view); }

    public ViewOrgClickListener(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
