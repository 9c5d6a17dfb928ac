package com.dortanix.widget.view;

/**
 * Runnable that runs ViewOrg.savePageAppsLater, so saving can be scheduled later.
 */
public final class ViewOrgSavePageAppsTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.savePageAppsLater(); }

    public ViewOrgSavePageAppsTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
