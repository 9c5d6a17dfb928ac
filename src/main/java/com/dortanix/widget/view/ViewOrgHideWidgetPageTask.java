/*
 * Runnable that calls ViewOrg.hideWidgetPage when run, so the hide can be posted or delayed.
 */
package com.dortanix.widget.view;

public final class ViewOrgHideWidgetPageTask implements Runnable {

    public final ViewOrg viewOrg;

    @Override
    public final void run(){ this.viewOrg.hideWidgetPage(); }

    public ViewOrgHideWidgetPageTask(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
