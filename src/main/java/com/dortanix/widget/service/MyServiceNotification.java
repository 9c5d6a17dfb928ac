/*
 * Notification listener that keeps per-package counts of other apps' active notifications in
 * arrCountNotification. The list is created in onCreate and rebuilt in full when the listener
 * connects. When badges are enabled in MyShare, each posted or removed notification recounts that
 * one package and broadcasts the new count locally. A local receiver answers requests by saving
 * the whole list through MyShare and broadcasting a change signal.
 */
package com.dortanix.widget.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortanix.widget.item.ItemCountNotification;
import com.dortanix.widget.utils.MyShare;

import java.util.ArrayList;
import java.util.Iterator;

public class MyServiceNotification extends NotificationListenerService {
    public ArrayList<ItemCountNotification> arrCountNotification;
    /**
     * Recounts one package from the active notifications. For example, two notifications with
     * number 0 give 2, and a single notification with number 5 gives 5.
     */
    private void updateNotification(String pkg){
        try {
            // Any exception thrown while reading or updating is swallowed, and then no broadcast
            // is sent for this package.
            StatusBarNotification[] statusBarNotifications = getActiveNotifications();
            String myPkg = getPackageName();
            int result = 0;
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                String pkgSb = statusBarNotification.getPackageName();
                Notification statusNotification = statusBarNotification.getNotification();
                if (pkgSb == null) continue;
                if (statusNotification == null) continue;
                // The app's own notifications never contribute to any count.
                if (pkgSb.equals(myPkg)) continue;
                if (pkgSb.equals(pkg)){
                    // notifications without a number count as one each
                    int num = statusNotification.number;
                    if (num == 0) result++;
                    else result = Math.max(result, num);
                }
            }
            boolean found = false;
            // The Iterator is needed to remove entries while looping, and the loop covers the
            // whole list, so every entry for pkg is updated or removed.
            Iterator<ItemCountNotification> iterator = arrCountNotification.iterator();
            while (iterator.hasNext()){
                ItemCountNotification item = iterator.next();
                if (item.pkg.equals(pkg)) {
                    found = true;
                    if (item.count != result) item.count = result;
                    if (item.count == 0) iterator.remove();
                }
            }
            // A package is added only with a positive count, so no new entry starts at zero.
            if (!found && result > 0) arrCountNotification.add(new ItemCountNotification(pkg, result));
            // The broadcast is sent even when the count is 0, carrying action_data 3 with the
            // count and the package.
            Intent i = new Intent("com.dortanix.widget.change_notification");
            i.putExtra("action_data", 3);
            i.putExtra("data_id_notification", result);
            i.putExtra("data_pkg", pkg);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
        } catch (Exception ignored){ }
    }
    /**
     * Rebuilds the list from scratch. It is cleared before the try, so an exception partway leaves
     * only the packages counted so far.
     */
    private void updateNotificationBadger() {
        arrCountNotification.clear();
        try {
            StatusBarNotification[] statusBarNotifications = getActiveNotifications();
            String myPkg = getPackageName();
            for (StatusBarNotification statusBarNotification: statusBarNotifications){
                String pkg = statusBarNotification.getPackageName();
                Notification notification = statusBarNotification.getNotification();
                if (pkg == null) continue;
                if (notification == null) continue;
                if (pkg.equals(myPkg)) continue;
                int num = notification.number;
                boolean found = false;
                for (ItemCountNotification item :arrCountNotification){
                    if (item.pkg.equals(pkg)){
                        found = true;
                        // For example, notifications from one package with numbers 0, 0, 4 give a
                        // count of 1, then 2, then 4.
                        if (num == 0) item.count++;
                        if (item.count < num) item.count = num;
                    }
                }
                // The stored count is at least one per notification; a package already listed
                // keeps its single entry, since the home screen applies the entries in order.
                if (num == 0) num = 1;
                if (!found) arrCountNotification.add(new ItemCountNotification(pkg, num));
            }
        } catch (Exception ignored){ }
    }
    /**
     * data_service 3 always saves and broadcasts the list, 6 does so only when badges are enabled,
     * and any other value, including the default -1, is ignored.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null || action.isEmpty()) return;
            if (action.equals("com.dortanix.widget.action_notification")) {
                int data = intent.getIntExtra("data_service", -1);
                if (data == 3){
                    sendAllNotification(arrCountNotification);
                } else if (data == 6){
                    boolean enableBadge = MyShare.enableBadges(MyServiceNotification.this);
                    if (enableBadge) sendAllNotification(arrCountNotification);
                }
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // The list must exist before the receiver is registered, because the receiver passes it to
        // sendAllNotification.
        arrCountNotification = new ArrayList<>();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("com.dortanix.widget.action_notification"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The rebuild is not saved or broadcast here; the list reaches MyShare only through
        // sendAllNotification.
        updateNotificationBadger();
    }
    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Saves an empty list and signals a change, so stored badge counts are cleared when the
        // listener disconnects.
        arrCountNotification.clear();
        sendAllNotification(arrCountNotification);
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        String pkg = sbn.getPackageName();
        if (pkg == null) return;
        // When badges are disabled, posts and removals leave the list unchanged, so it can hold
        // stale counts until the next full rebuild.
        boolean enableBadge = MyShare.enableBadges(this);
        if (enableBadge) {
            updateNotification(pkg);
        }
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        String pkg = sbn.getPackageName();
        if (pkg == null) return;
        boolean enableBadge = MyShare.enableBadges(this);
        if (enableBadge) {
            updateNotification(pkg);
        }
    }
    /**
     * Saves the list through MyShare and then sends action_data 1 with no counts attached. A null
     * list skips the save, but the broadcast still goes out.
     */
    public void sendAllNotification(ArrayList<ItemCountNotification> arr){
        Intent i = new Intent("com.dortanix.widget.change_notification");
        i.putExtra("action_data", 1);
        if (arr != null) MyShare.putDataNotification(getApplicationContext(), arr);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
    }
}
