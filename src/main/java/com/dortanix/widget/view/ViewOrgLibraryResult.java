/*
 * Adapts PageLibraryResult to ViewOrg by passing each ItemApplication from onOpenApp unchanged to
 * ViewOrg.openApp.
 */
package com.dortanix.widget.view;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.page.library.PageLibraryResult;

public final class ViewOrgLibraryResult implements PageLibraryResult {

    public final ViewOrg viewOrg;

    @Override
    public final void onOpenApp(ItemApplication itemApplication){ this.viewOrg.openApp(itemApplication); }

    public ViewOrgLibraryResult(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
