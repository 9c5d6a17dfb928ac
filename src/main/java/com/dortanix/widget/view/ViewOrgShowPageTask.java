/*
 * Runnable holding a ViewOrg and a page index set at construction. Running it calls gotoPage with
 * that index.
 */
package com.dortanix.widget.view;

public final class ViewOrgShowPageTask implements Runnable {

    public final ViewOrg viewOrg;
    public final int page;

    @Override
    public final void run(){  this.viewOrg.gotoPage(this.page); }

    public ViewOrgShowPageTask(ViewOrg viewOrg, int page){
        this.viewOrg = viewOrg;
        this.page = page;
    }
}
