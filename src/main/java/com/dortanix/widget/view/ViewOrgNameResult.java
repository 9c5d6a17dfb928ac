/*
 * NameResult callback that, on onNameChange, calls ViewOrg.renameWidget with its stored view and
 * the new string.
 */
package com.dortanix.widget.view;

import com.dortanix.widget.dialog.NameResult;
import com.dortanix.widget.view.page.app.BaseView;

public final class ViewOrgNameResult implements NameResult {

    public final ViewOrg viewOrg;
    /**
     * The view is fixed at construction, so each instance renames only one view.
     */
    public final BaseView baseView;

    @Override
    public final void onNameChange(String s){ this.viewOrg.renameWidget(this.baseView, s); }

    public ViewOrgNameResult(ViewOrg viewOrg, BaseView baseView){
        this.viewOrg = viewOrg;
        this.baseView = baseView;
    }
}
