/*
 * Drives the app shell's jobs end to end under Robolectric. Each test builds activities and
 * services the way the system would reach them, taps views by id, and checks what follows: the
 * next started intent, the dialogs shown, the notifications posted, and the static fields shared
 * through MyApplication, Global, GoogleAds and MyShare. Those statics and MyShare flags carry from
 * one screen to the next, so the order inside a test matters. The splash runs before the hub when
 * the hub needs fetched config, home starts before the default-launcher check, and the badge
 * switch is set before badges are read.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.dialog.DialogSetDefault;
import com.dortanix.widget.dialog.ExitDialog;
import com.dortanix.widget.dialog.MoreApps2Dialog;
import com.dortanix.widget.dialog.MoreAppsDialog;
import com.dortanix.widget.firebase.MyFirebaseMessagingService;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.service.MyServiceNotification;
import com.dortanix.widget.ui.changeiconlabel.ChangeIconActivity;
import com.dortanix.widget.ui.changeiconlabel.ChangeLabelActivity;
import com.dortanix.widget.ui.guild.IntroActivity;
import com.dortanix.widget.ui.hideapp.HideAppActivity;
import com.dortanix.widget.ui.layout.ChangeLayoutActivity;
import com.dortanix.widget.ui.library.AppLibraryActivity;
import com.dortanix.widget.ui.lockapp.LockAppActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.ui.wallpaper.WPActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One test per job of the app shell (J1-J7, J41, J42), each run from the app's start as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShellJobsTest extends ShellBase {

    @Test
    public void j1_applicationStartSetsStaticsAndAppOpenManager() {
        // By the time the splash is set up, the application has been created, so its static
        // instance, context and app-open manager can be checked straight after.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(app(), MyApplication.getInstance());
        assertSame(app(), MyApplication.getContext());
        assertNotNull(MyApplication.appOpenManager);
        // The manager follows the activity in front, which is where an app-open ad would show.
        assertSame(splash, MyApplication.appOpenManager.currentActivity);
    }

    @Test
    public void j2_splashAppliesFetchedConfigThenOpensIntroOnFirstRunAndMainAfter() throws Exception {
        // A local config server answers the splash's fetch, and the asserts below check that its
        // answers landed in the Global and GoogleAds statics. The URLs are built on the server's
        // base URL.
        startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first run the intro has not been seen, so the splash hands over to IntroActivity
        // and finishes.
        assertEquals(IntroActivity.class.getName(), screen(splash));
        assertTrue(splash.isFinishing());
        // An app-open ad was asked for, and its "no fill" let the splash go on.
        assertNotNull(MyApplication.appOpenManager.loadCallback);
        assertEquals(server.baseUrl() + "/wallpapers/all.json", Global.wp_url);
        assertEquals(server.baseUrl() + "/wallpapers/ios.json", Global.ios_wp_url);
        assertEquals("com.example.moreapps.first", Global.mApp1);
        assertTrue(Global.mFlagA);
        // The counter also reads 3 when the server is unreachable (see SplashIntroRulesTest), so
        // this assert alone does not tell a fetched value from the default.
        assertEquals(3, GoogleAds.ads_counter);
        assertTrue(GoogleAds.GoogleFLAG);

        // putGuild marks the intro as seen, and isGuild then reads false, as the intro tests show.
        // A second splash therefore goes straight to MainActivity.
        MyShare.putGuild(splash);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), screen(again));
    }

    @Test
    public void j3_introNextWalksFiveSlidesAndTheLastOpensMain() {
        // The intro is built from the exact intent the splash sent, so it runs as the app would
        // reach it.
        Intent toIntro = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, toIntro).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Four taps walk the pager from page 0 to page 4, and after each tap the current item
        // equals the loop counter; for example, the third tap leaves page 3.
        for (int page = 1; page < 5; page++) {
            tap(intro, R.id.mMbtnNext);
            assertEquals(page, pager.getCurrentItem());
        }
        // Once the last of the five pages is showing, Next reads Start and Skip is hidden.
        assertEquals("Start", ((TextView) intro.findViewById(R.id.mMbtnNext)).getText().toString());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.mMbtnSkip).getVisibility());

        // This fifth tap, on Start, stores the seen flag and opens MainActivity.
        tap(intro, R.id.mMbtnNext);
        assertFalse(MyShare.isGuild(intro));
        assertEquals(MainActivity.class.getName(), screen(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void j4_hubTilesOpenTheirScreensShareRateAndBackAsksToExit() throws Exception {
        startServer();
        grantStorage();
        startHome();
        MainActivity hub = startHub();
        // tiles and screens are parallel arrays in which tiles[i] must open screens[i], so both
        // must keep the same order.
        int[] tiles = {R.id.mLLWallpaper, R.id.mLLout, R.id.mLLHideApp, R.id.mLLAppLib, R.id.mLLAppIcon,
                R.id.mLLAppLabel, R.id.mLLAppLock};
        Class<?>[] screens = {WPActivity.class, ChangeLayoutActivity.class, HideAppActivity.class,
                AppLibraryActivity.class, ChangeIconActivity.class, ChangeLabelActivity.class, LockAppActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(hub, tiles[i]);
            Intent intent = next(hub);
            assertNotNull(screens[i].getSimpleName() + " opened", intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each target screen is built from the intent the hub sent, and it must not finish at
            // once with that intent.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertFalse(screen.isFinishing());
        }

        tap(hub, R.id.mIvShare);
        Intent chooser = next(hub);
        // The hub starts a chooser, and the actual send intent is nested in the chooser's
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));

        tap(hub, R.id.mIvRate);
        assertEquals("market://details?id=com.phone.ios.launcher", next(hub).getDataString());

        // Back on the hub is expected to raise ExitDialog once the looper has settled for 100 ms.
        hub.onBackPressed();
        TestSupport.settle(100);
        assertTrue(dialogOf(hub, ExitDialog.class).isShowing());
    }

    @Test
    public void j5_asksToBecomeHomeThenLetsTheUserThroughOnceHomeHasLoaded() {
        grantStorage();
        Context context = app();
        // Another launcher with a home filter is installed so that this app is not the only home
        // candidate. That makes the icon tile ask to be set as default.
        ComponentName other = TestSupport.installApp("com.android.launcher3", "System launcher", -1);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(other, homeFilter());
        MainActivity hub = startHub();

        tap(hub, R.id.mLLAppIcon);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogSetDefault && ask.isShowing());
        // Tapping the dialog's view with id 123 leads to the system's home settings screen.
        tap(ask.findViewById(123));
        assertEquals(Settings.ACTION_HOME_SETTINGS, next(hub).getAction());

        // The user picks this app as home in the settings, and presses Home.
        ComponentName mine = new ComponentName(context, HomeActivity.class);
        // After home is started again with this preference in place, the same tile no longer asks
        // and opens ChangeIconActivity directly.
        context.getPackageManager().addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY,
                new ComponentName[]{other, mine}, mine);
        startHome();
        tap(hub, R.id.mLLAppIcon);
        assertEquals(ChangeIconActivity.class.getName(), screen(hub));
    }

    @Test
    public void j6_badgeSwitchSendsCountsFromTheListenerToHomeIcons() {
        grantStorage();
        enableListener();
        HomeActivity home = startHome();
        MainActivity hub = startHub();
        MyServiceNotification service = Robolectric.buildService(MyServiceNotification.class).create().get();
        // The first notification is posted and the listener connected while badges are off, so the
        // badge stays empty. Once the switch is on it shows 1, which means switching on reads
        // notifications that were already present.
        StatusBarNotification first = notify(service, "com.android.messaging", 1, 0);
        service.onListenerConnected();
        assertEquals("", badge(home, "com.android.messaging"));

        tap(hub, R.id.mSBages);
        assertTrue(MyShare.enableBadges(hub));
        assertEquals("1", badge(home, "com.android.messaging"));

        // Each post or removal moves the home badge by one: the second post takes it from 1 to 2,
        // and cancelling and reporting the first one brings it back to 1.
        service.onNotificationPosted(notify(service, "com.android.messaging", 2, 0));
        assertEquals("2", badge(home, "com.android.messaging"));
        // The cancel drops the first notification from the active ones before the removed callback
        // is delivered, in the order the system would use.
        service.cancelNotification(first.getKey());
        service.onNotificationRemoved(first);
        assertEquals("1", badge(home, "com.android.messaging"));

        // Turning the switch off stores false and clears the badge, even though a notification is
        // still active.
        tap(hub, R.id.mSBages);
        assertFalse(MyShare.enableBadges(hub));
        assertEquals("", badge(home, "com.android.messaging"));
    }

    @Test
    public void j7_pushMessagePostsANotificationThatOpensTheHub() {
        // The message fields travel as intent extras named title and body, and they come back as
        // the notification's title and text.
        Intent message = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra("title", "New wallpapers").putExtra("body", "Twenty new sets to try");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is expected under id 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New wallpapers", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Twenty new sets to try", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Storage is granted before the hub is built from the notification's intent, as in the
        // other tests that start the hub.
        grantStorage();
        assertFalse(Robolectric.buildActivity(MainActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void j41_withNoFillTheHubHidesItsNativeAdAndGoesOnAfterTheInterstitial() {
        // Remote config gave ad unit ids; the ad service has nothing to show.
        GoogleAds.GoogleFLAG = true;
        // Setting these statics directly skips the config server. With nothing to show, the hub is
        // expected to hide its native ad view (GONE).
        GoogleAds.snative_ad = "native-unit";
        GoogleAds.sinterstitial_ad = "interstitial-unit";
        grantStorage();
        MainActivity hub = startHub();
        assertEquals(View.GONE, hub.findViewById(R.id.lv_nativeads).getVisibility());

        // The lock tile still reaches LockAppActivity, so navigation goes on past the
        // interstitial's no-fill.
        tap(hub, R.id.mLLAppLock);
        assertEquals(LockAppActivity.class.getName(), screen(hub));
    }

    @Test
    public void j42_moreAppsAndExitDialogButtonsDoWhatTheySay() throws Exception {
        startServer();
        // Running the splash against the server first fills Global with the more-apps data, and
        // the hub then shows its more-apps row.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        grantStorage();
        MainActivity hub = startHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mLLMainMore).getVisibility());

        tap(hub, R.id.mLLMain1);
        Dialog more = dialogOf(hub, MoreAppsDialog.class);
        // In MoreAppsDialog, Discard opens the store page of Global.mApp1 and closes the dialog.
        tap(more.findViewById(R.id.mMbtnDiscard));
        assertEquals("market://details?id=com.example.moreapps.first", next(hub).getDataString());
        assertFalse(more.isShowing());

        tap(hub, R.id.mMbtnLauncherPro);
        Dialog pro = dialogOf(hub, MoreApps2Dialog.class);
        // In MoreApps2Dialog, Cancel only closes the dialog and starts nothing.
        tap(pro.findViewById(R.id.mMbtnCancel));
        assertFalse(pro.isShowing());
        assertNull(shadowOf(hub).getNextStartedActivity());

        hub.onBackPressed();
        TestSupport.settle(100);
        // In ExitDialog, Discard opens this app's store page, while Cancel, further below,
        // finishes the hub.
        tap(dialogOf(hub, ExitDialog.class).findViewById(R.id.mMbtnDiscard));
        assertEquals("market://details?id=com.phone.ios.launcher", next(hub).getDataString());
        // A fresh Back raises the exit dialog again for the Cancel case.
        hub.onBackPressed();
        TestSupport.settle(100);
        tap(dialogOf(hub, ExitDialog.class).findViewById(R.id.mMbtnCancel));
        assertTrue(hub.isFinishing());
    }
}
