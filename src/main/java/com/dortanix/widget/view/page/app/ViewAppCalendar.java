/*
 * Replaces the app icon with a calendar image built by OtherUtils.makeCalendar, and redraws it
 * each time the screen turns on. Folders are left to ViewApp.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;

public class ViewAppCalendar extends ViewApp {

    public ViewAppCalendar(Context context) {
        super(context);
    }

    private void updateLayout() {
        imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), getResources().getDisplayMetrics().widthPixels * 15 / 100));
    }

    @Override
    public void screenOnOff(boolean on) {
        if (on)
            updateLayout();
    }

    /**
     * Single apps skip ViewApp.setApps, so only the label and calendar image are set, with no
     * badge update.
     */
    @Override
    public void setApps(BaseItem itemApplication) {
        if (itemApplication instanceof ItemApplication) {
            this.apps = itemApplication;
            tvLabel.setText(itemApplication.getLabel());
            updateLayout();
        } else
            super.setApps(itemApplication);
    }

}
