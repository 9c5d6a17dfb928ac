package com.dortanix.widget.view;

/**
 * Runnable that calls ViewOrg.savePageApps when it is posted or run.
 */
public final class ViewOrgRemoveAppTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.savePageApps(); }

    public ViewOrgRemoveAppTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
