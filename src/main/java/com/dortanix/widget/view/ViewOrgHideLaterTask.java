/*
 * Runnable wrapper that calls ViewOrg.hideWidgetPageLater when run, for example after being posted
 * to a Handler.
 */
package com.dortanix.widget.view;

public final class ViewOrgHideLaterTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.hideWidgetPageLater(); }

    public ViewOrgHideLaterTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
