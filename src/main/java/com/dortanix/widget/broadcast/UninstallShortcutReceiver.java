package com.dortanix.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortanix.widget.base.HomeActivity;

/**
 * Receives shortcut uninstall broadcasts and removes the app the shortcut opens from the home
 * screen.
 */
public class UninstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent shortcut = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // A shortcut that names no component (a link, for example) has no app to remove.
        if (shortcut != null && shortcut.getComponent() != null)
            HomeActivity.getInstance().viewOrg.removeApp(shortcut.getComponent().getPackageName());
    }
}
