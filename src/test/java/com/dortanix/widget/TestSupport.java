/*
 * Sets up the device side of the tests through Robolectric shadows. installApp registers an app in
 * both the package manager and LauncherApps, and listOwnApp lists the app under test the same way.
 * freshProcess resets static state between tests, and settle advances the main looper while real
 * threads run. Each install only adds to what the shadows already hold, so apps must be installed
 * before the app under test reads its list.
 */
package com.dortanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import androidx.core.app.NotificationManagerCompat;

import com.dortanix.widget.ads.AppOpenManager;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.utils.Global;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.karumi.dexter.Dexter;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.HashSet;

/** What the device gives the app under test: installed apps with launcher activities, and time passing. */
public final class TestSupport {
    /**
     * Prevents instantiation; the class has only static helpers.
     */
    private TestSupport() {
    }

    /** Installs an app with one MAIN/LAUNCHER activity in the package manager and in LauncherApps. */
    public static ComponentName installApp(String pkg, String label, int category) {
        // The activity class is always pkg + ".MainActivity", for example
        // com.example.notes.MainActivity. The label doubles as the app name, and category is
        // stored as given.
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.category = category;
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        app.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        // The package is installed before its activity and intent filter are added, so the
        // activity belongs to a known package; the same ActivityInfo then goes to LauncherApps.
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        listInLauncher(activity);
        return component;
    }

    /** Lists the app's own LAUNCHER activity among the apps, as a phone lists the launcher that is installed. */
    public static void listOwnApp(Class<?> launcherActivity) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the real ActivityInfo from the manifest, so the class must be declared there, or
        // getActivityInfo throws NameNotFoundException.
        listInLauncher(context.getPackageManager().getActivityInfo(new ComponentName(context, launcherActivity), 0));
    }

    private static void listInLauncher(ActivityInfo activity) {
        Context context = RuntimeEnvironment.getApplication();
        // Files the activity under the current user, the same user every entry here is registered
        // for.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        // Built through ReflectionHelpers by calling the constructor that takes a Context and the
        // internal info.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), launcherInfo);
        // The ApplicationInfo is registered too, so lookups by package name find the same app.
        shadowOf(launcherApps).addApplicationInfo(Process.myUserHandle(), activity.packageName, activity.applicationInfo);
    }

    /**
     * Statics outlive a test in the same sandbox, where a fresh process would start with their initial values: the
     * remote-config and ad values (an ad id one test set would put the next test's wallpaper behind the reward gate),
     * Dexter's request state (a request one test left open would refuse every later one) and androidx's cache of the
     * enabled notification listeners (kept when the setting is unset, so a listener one test enabled stayed enabled).
     */
    public static void freshProcess() {
        Global.wp_url = null;
        Global.ios_wp_url = "";
        Global.ctgry_wp_url = "";
        Global.mApp1 = "";
        Global.mApp2 = "";
        Global.mFlagA = false;
        Global.alertDialog = null;
        Global.dialog = null;
        GoogleAds.snative_ad = "";
        GoogleAds.sinterstitial_ad = "";
        GoogleAds.sapp_open_ad = "";
        GoogleAds.srewarded_ad = "";
        GoogleAds.ads_counter = 0;
        // counter is written by reflection, unlike ads_counter, which is assigned directly.
        ReflectionHelpers.setStaticField(GoogleAds.class, "counter", 0);
        GoogleAds.GoogleFLAG = false;
        GoogleAds.RewordAds_FLAG = false;
        GoogleAds.sAppOpenadsFLAG = false;
        AppOpenManager.isShowingAd = false;
        // Clears held singletons by field name, so these names must match the libraries' own
        // fields or setStaticField fails here.
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationManagerCompat.class, "sEnabledNotificationListeners", null);
        // The package cache is set to an empty set rather than null, unlike the listener cache
        // above.
        ReflectionHelpers.setStaticField(NotificationManagerCompat.class, "sEnabledNotificationListenerPackages", new HashSet<String>());
    }

    /**
     * Lets the main looper and real background threads run for about the given time; the looper's clock moves on with
     * it, so what the app posts with a delay runs once its time has come.
     */
    public static void settle(long millis) {
        // The loop runs at least once, so settle(0) still idles 20 ms of looper time. Each round
        // moves the looper clock 20 ms and sleeps 20 ms of wall time so that real threads can
        // progress; settle(100) gives about five rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A final idle runs whatever is due at the current clock, including work posted during the
        // last sleep, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A provider the tests fill with their own rows: it only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        /**
         * Subclasses still supply onCreate and query. The write methods change nothing, returning
         * null for a Uri and 0 rows, and getType gives no MIME type.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
