/*
 * Implements DialogUpdateWidget.UpdateResult by passing the int from onGoPro straight to
 * ViewOrg.gotoPremium.
 */
package com.dortanix.widget.view;

import com.dortanix.widget.dialog.DialogUpdateWidget;

public final class ViewOrgUpdateResult implements DialogUpdateWidget.UpdateResult {

    public final ViewOrg viewOrg;

    @Override
    public final void onGoPro(int i){ this.viewOrg.gotoPremium(i); }

    public ViewOrgUpdateResult(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
