package com.dortanix.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.ViewOrg;

/**
 * Receives shortcut install broadcasts and adds the app the shortcut opens to the home screen, once.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent shortcut = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // A shortcut that names no component (a link, for example) has no app to add.
        if (shortcut == null || shortcut.getComponent() == null) return;
        ViewOrg viewOrg = HomeActivity.getInstance().viewOrg;
        String pkg = shortcut.getComponent().getPackageName();
        // An app already on the home screen is not added again.
        for (ItemApplication app : viewOrg.getArrAllApp())
            if (app.getPkg().equals(pkg)) return;
        viewOrg.addApp(pkg);
    }
}
