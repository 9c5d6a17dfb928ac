/*
 * Drives the home screen through user actions and checks the rules each one must keep. These cover
 * a locked app and its PIN screen, system apps and the launcher's own entry in the long-press
 * menu, notification badges, shortcut broadcasts, and the back and search gestures. Every test
 * relies on the HomeTestBase helpers to start the home activity, touch it by screen coordinates
 * and read the pages through the shared org view. The @Before method installs the apps each test
 * expects. MyShare settings are written before startHome so the home screen reads them when it
 * builds.
 */
package com.dortanix.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.service.MyServiceNotification;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.ui.lockapp.ActivityRequestPass;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Rules of launching, the long-press menu, badges, shortcut broadcasts and the back and search gestures. */
public class HomeActionRulesTest extends HomeTestBase {
    /**
     * A point on the first page with no icon under it. Long-pressing it enters edit mode and
     * tapping it leaves edit mode.
     */
    private static final float[] EMPTY = {540, 1300};

    @Before
    public void apps() {
        installDefaultApps();
        TestSupport.installApp("com.example.notes", "Notes", -1);
        TestSupport.installApp("com.example.game", "Game", -1);
    }

    /**
     * Stores Game as the only locked app, and tests call it before startHome. Whether a PIN is
     * then asked depends on whether a password is also stored.
     */
    private void lockGame() {
        ArrayList<ItemHide> locked = new ArrayList<>();
        locked.add(new ItemHide("com.example.game", "com.example.game.MainActivity"));
        MyShare.putArrLockApp(app, locked);
    }

    @Test
    public void cancellingThePinLeavesTheLockedAppClosed() {
        MyShare.putPasswordApp(app, "1234");
        lockGame();
        startHome();
        tap(iconCentre(onPages("Game")));
        // The tap starts the PIN screen instead of Game. Its intent is built into a real
        // ActivityRequestPass so the cancel key can be pressed.
        Intent ask = shadowOf(home).getNextStartedActivity();
        ActivityRequestPass pass = Robolectric.buildActivity(ActivityRequestPass.class, ask).setup().get();
        pass.viewPassSetup.viewPadNumber.tvCancel.performClick();
        assertTrue(pass.isFinishing());
        // Hands the PIN screen's result code back to the home screen, which is where launching
        // would happen. With a cancelled result nothing further is started.
        shadowOf(home).receiveResult(ask, shadowOf(pass).getResultCode(), null);
        assertNull(nextStarted());
    }

    @Test
    public void aLockListWithoutAPinOpensTheAppStraightAway() {
        lockGame();
        startHome();
        tap(iconCentre(onPages("Game")));
        assertEquals("com.example.game", nextStarted().getPackageName());
    }

    @Test
    public void systemAppsCannotBeSharedOrRemovedFromTheHomeScreen() {
        LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // Marks Notes as a system app by changing the ApplicationInfo of its launcher entry before
        // startHome reads it.
        launcherApps.getActivityList("com.example.notes", Process.myUserHandle()).get(0).getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        startHome();
        assertTrue(menuRow(onPages("Notes"), app.getString(R.string.app_info)) != null);
        assertNull(menuRow(onPages("Notes"), app.getString(R.string.share_app)));
        assertNull(menuRow(onPages("Notes"), app.getString(R.string.remove_app)));
        closeMenu();
        // In edit mode the delete badge is hidden for the system app Notes and shown for the
        // ordinary app Game.
        longPress(EMPTY);
        assertEquals(View.GONE, onPages("Notes").imDel.getVisibility());
        assertEquals(View.VISIBLE, onPages("Game").imDel.getVisibility());
    }

    /** The launcher is listed among the apps, as on a phone: with its bundled icon, and no App Info or Hide App for itself. */
    @Test
    public void theLaunchersOwnEntryHasItsBundledIconAndCannotBeHidden() throws Exception {
        // The rules for the app's own entry are tied to this package name, so the test stops at
        // once if the name differs.
        assertEquals("com.phone.ios.launcher", app.getPackageName());
        // Lists SplashActivity as a launchable activity of the app itself, so the home screen
        // shows its own entry.
        TestSupport.listOwnApp(SplashActivity.class);
        startHome();
        BaseView own = onPages(app.getString(R.string.app_name));
        assertEquals(R.drawable.icon_app_launcher, ((ItemApplication) own.getApps()).getImage());
        assertTrue(menuRow(own, app.getString(R.string.edit_home_screen)) != null);
        assertNull(menuRow(own, app.getString(R.string.app_info)));
        assertNull(menuRow(own, app.getString(R.string.hidden_app)));
    }

    private MyServiceNotification listener() {
        return Robolectric.buildService(MyServiceNotification.class).create().get();
    }

    private Notification notification(int number) {
        return new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_add).setNumber(number).build();
    }

    /**
     * Returns the badge text only while the badge is visible. A hidden badge that still holds an
     * old count therefore reads as "".
     */
    private String badge(String label) {
        TextView badge = ((ViewApp) onPages(label)).tvCountNotification;
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void withBadgesOffNotificationsShowNoBadge() {
        startHome();
        MyServiceNotification listener = listener();
        // Badges are off by default here, so a posted count of 2 must leave Notes without a badge.
        shadowOf(listener).addActiveNotification("com.example.notes", 1, notification(2));
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        pump(300);
        assertEquals("", badge("Notes"));
    }

    @Test
    public void unnumberedNotificationsCountOneEachAndBigCountsShow99() {
        MyShare.putEnableBadges(app, true);
        startHome();
        MyServiceNotification listener = listener();
        // Two notifications with number 0 count one each, giving "2". Game's single notification
        // with number 150 is shown capped as "99".
        shadowOf(listener).addActiveNotification("com.example.notes", 1, notification(0));
        shadowOf(listener).addActiveNotification("com.example.notes", 2, notification(0));
        shadowOf(listener).addActiveNotification("com.example.game", 3, notification(150));
        for (android.service.notification.StatusBarNotification sbn : listener.getActiveNotifications())
            listener.onNotificationPosted(sbn);
        pump(300);
        assertEquals("2", badge("Notes"));
        assertEquals("99", badge("Game"));

        // Turning badges off in the settings hub clears every badge.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.dortanix.widget.change_notification").putExtra("action_data", 2));
        pump(300);
        assertEquals("", badge("Notes"));
        assertEquals("", badge("Game"));
    }

    @Test
    public void aConnectedListenerGivesTheCountsWhenTheHomeScreenStarts() {
        MyShare.putEnableBadges(app, true);
        // Registers the listener as enabled in the secure settings, so the home screen can ask it
        // for counts at start. The notification is added and the listener connected before
        // startHome.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyServiceNotification.class).flattenToString());
        MyServiceNotification listener = listener();
        shadowOf(listener).addActiveNotification("com.example.game", 1, notification(4));
        listener.onListenerConnected();
        startHome();
        assertEquals("4", badge("Game"));
    }

    @Test
    public void aShortcutToALinkAddsNoIcon() {
        startHome();
        int icons = appPages().get(0).getArrLauncher().size();
        // A shortcut whose intent only views a web link names no app, so the first page must keep
        // the same number of icons.
        app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))));
        pump(300);
        assertEquals(icons, appPages().get(0).getArrLauncher().size());
    }

    @Test
    public void backOnTheLibraryReturnsToTheLastAppPage() {
        startHome();
        // From the only app page a left swipe reaches the library, the last entry of arrPage. Back
        // then goes to the page just before it.
        swipeLeft();
        assertEquals(org.arrPage.size() - 1, org.getPageShowReal());
        pressBack();
        assertEquals(org.arrPage.size() - 2, org.getPageShowReal());
    }

    @Test
    public void searchOpensOnlyFromAnAppPageOutsideEditMode() {
        startHome();
        longPress(EMPTY);
        // A downward swipe from y 1100 to 1700 opens search elsewhere. In edit mode it must leave
        // viewSearch without a parent.
        swipe(540, 1100, 540, 1700);
        assertNull(org.viewSearch.getParent());
        tap(EMPTY);
        assertEquals(StatusView.DEFAULT, org.getStatusView());
        // Outside edit mode, a right swipe from the first app page moves to the page before it,
        // which is not an app page. There the same swipe still opens no search.
        swipeRight();
        swipe(540, 1100, 540, 1700);
        assertNull(org.viewSearch.getParent());
    }
}
