/*
 * Runnable that calls ViewOrg.refreshPages when run, so a refresh can be posted or scheduled.
 */
package com.dortanix.widget.view;

public final class ViewOrgRefreshTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.refreshPages(); }

    public ViewOrgRefreshTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
