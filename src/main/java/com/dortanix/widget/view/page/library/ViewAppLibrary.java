/*
 * Shows a single application icon filling the view, loaded at 15% of screen width (162 pixels on a
 * 1080-pixel screen), and only when the item is an ItemApplication.
 */
package com.dortanix.widget.view.page.library;

import android.content.Context;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.BaseView;

public class ViewAppLibrary extends BaseView {
    public ViewAppLibrary(Context context) {
        super(context);
        addView(imIcon,-1,-1);
    }

    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        if (apps instanceof ItemApplication)
            OtherUtils.setIcon(imIcon, (ItemApplication) apps,getResources().getDisplayMetrics().widthPixels *15/100);
    }
}
