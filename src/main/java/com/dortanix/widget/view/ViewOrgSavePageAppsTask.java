package com.dortanix.widget.view;

/**
 * Runnable that runs ViewOrg.savePageApps, so saving can be scheduled later.
 */
public final class ViewOrgSavePageAppsTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.savePageApps(); }

    public ViewOrgSavePageAppsTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
