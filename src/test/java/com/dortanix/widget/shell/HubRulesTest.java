/*
 * Covers the hub's branches. A storage denial closes it. A default launcher whose home screen has
 * not loaded asks the user to press Home. The layout screen's result decides what opens next. The
 * more-apps block can be hidden, and the more-apps dialogs survive a rotation. The waiting dialog
 * is dismissed after a fetch ends in the background. Wallpapers refuse to open offline. The badge
 * switch follows the grant of notification-listener access. Each test builds its own state from
 * ShellBase's helpers, in the order the hub needs.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.dialog.DialogNotification;
import com.dortanix.widget.dialog.MoreApps2Dialog;
import com.dortanix.widget.dialog.MoreAppsDialog;
import com.dortanix.widget.library.customswitch.SwitchButton;
import com.dortanix.widget.ui.ThemeActivity;
import com.dortanix.widget.ui.changeiconlabel.ChangeLabelActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** J4/J5/J6/J42: the hub's permission denial, the "press Home" branch, the layout result, the hidden more-apps block, offline wallpapers and the listener access request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HubRulesTest extends ShellBase {

    @Test
    public void storageDeniedAtStart_closesTheHub() {
        // No grantStorage here, so the hub must ask for the permission through Dexter.
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = next(hub);
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // DexterActivity is built from the intent the hub started, so the permission request
        // happens as it would on a device.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(MainActivity.permissions(), request.requestedPermissions[0]);
        // The denial is fed straight to Dexter's permission callback, which passes it back to the
        // hub.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.settle(100);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void defaultButHomeNotLoaded_asksToPressHomeAndGoesThere() {
        grantStorage();
        MainActivity hub = startHub();
        // Storage is granted but startHome was never called. That is the case where the hub asks
        // the user to press Home.
        tap(hub, R.id.mLLHideApp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogNotification && dialog.isShowing());
        tap(dialog.findViewById(123));
        Intent home = next(hub);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // After starting the home intent, the hub finishes itself.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void hubClosedAndOpenedAgain_stillLetsTheUserThroughWhileHomeHasItsApps() {
        grantStorage();
        startHome();
        // A first hub is built and fully destroyed after the home screen loaded its apps. The new
        // hub must still find the app list that the application object keeps.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity hub = startHub();
        tap(hub, R.id.mLLAppLabel);
        assertEquals(ChangeLabelActivity.class.getName(), screen(hub));
    }

    @Test
    public void makeDefaultLinkOpensTheHomeSettings() {
        grantStorage();
        MainActivity hub = startHub();
        tap(hub, R.id.mTxtMakeDefault);
        assertEquals(Settings.ACTION_HOME_SETTINGS, next(hub).getAction());
    }

    @Test
    public void layoutScreen_closedWithoutAChangeStaysAndWithAChangeOpensTheThemeScreen() {
        grantStorage();
        MainActivity hub = startHub();
        tap(hub, R.id.mLLout);
        Intent layout = next(hub);
        // A cancelled result means nothing changed, so nothing opens and the hub stays.
        shadowOf(hub).receiveResult(layout, Activity.RESULT_CANCELED, null);
        TestSupport.settle(100);
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertFalse(hub.isFinishing());

        tap(hub, R.id.mLLout);
        // A RESULT_OK result opens ThemeActivity and closes the hub.
        shadowOf(hub).receiveResult(next(hub), Activity.RESULT_OK, null);
        TestSupport.settle(100);
        assertEquals(ThemeActivity.class.getName(), screen(hub));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void moreAppsBlockHiddenWhenTheConfigSaysSo() {
        grantStorage();
        // Set after freshProcess, before the hub reads it while inflating.
        Global.mFlagA = false;
        assertEquals(View.GONE, startHub().findViewById(R.id.mLLMainMore).getVisibility());
    }

    @Test
    public void moreAppsDialogsOutliveARotation() throws Exception {
        startServer();
        // The splash loads remote config from the server before the hub opens.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        grantStorage();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(100);
        discardAfterRotation(hub, R.id.mLLMain1, MoreAppsDialog.class);
        discardAfterRotation(hub, R.id.mMbtnLauncherPro, MoreApps2Dialog.class);
    }

    /** Opens a more-apps dialog with the given button, turns the screen, and presses the recreated dialog's Download. */
    private static void discardAfterRotation(ActivityController<MainActivity> hub, int button, Class<? extends DialogFragment> type) {
        tap(hub.get(), button);
        // recreate rebuilds the activity, and the fragment manager restores the dialog fragment.
        // hub.get() then returns the new instance.
        hub.recreate();
        TestSupport.settle(100);
        Dialog dialog = dialogOf(hub.get(), type);
        tap(dialog.findViewById(R.id.mMbtnDiscard));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sentAwayDuringAFetch_theHubStopsWaitingWhenTheUserComesBack() throws Exception {
        // Config fetches hang until the latch is opened, so the waiting dialog stays up while the
        // hub is stopped.
        CountDownLatch answer = startSlowServer();
        grantStorage();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(100);
        tap(hub.get(), R.id.mLLMain1);
        // Global.alertDialog holds the waiting dialog the hub shows during the fetch.
        Dialog waiting = Global.alertDialog;
        assertTrue(waiting.isShowing());
        hub.pause().stop();
        // The fetch is answered while the hub is stopped. The dialog must be gone once the hub is
        // restarted and resumed.
        answer.countDown();
        TestSupport.settle(300);
        hub.restart().resume();
        TestSupport.settle(100);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void wallpapersOffline_sayToTurnOnInternetAndOpenNothing() {
        grantStorage();
        // Port 1 on the loopback address cannot be reached, so nothing could load even if the
        // connectivity check were passed.
        Global.wp_url = "http://127.0.0.1:1/wallpapers/all.json";
        MainActivity hub = startHub();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(hub, R.id.mLLWallpaper);
        assertEquals("Turn on Internet please..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void badgeSwitchWithoutListenerAccess_asksForItAndFollowsTheAnswer() {
        grantStorage();
        MainActivity hub = startHub();
        SwitchButton sw = hub.findViewById(R.id.mSBages);

        // First round: the user returns from settings without granting access, so the switch and
        // the stored setting both stay off.
        tap(sw);
        Intent settings = next(hub);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        shadowOf(hub).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestSupport.settle(100);
        assertFalse(sw.isChecked());
        assertFalse(MyShare.enableBadges(hub));

        tap(sw);
        settings = next(hub);
        // Second round: access is granted before the return. The result code is still cancelled,
        // so the switch follows the listener setting, not the result code.
        enableListener();
        shadowOf(hub).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestSupport.settle(100);
        assertTrue(sw.isChecked());
        assertTrue(MyShare.enableBadges(hub));
    }
}
