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

import com.karumi.dexter.Dexter;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What the device gives the app under test: installed apps with launcher activities, and time passing. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Installs an app with one MAIN/LAUNCHER activity in the package manager and in LauncherApps. */
    public static ComponentName installApp(String pkg, String label, int category) {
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
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), launcherInfo);
        shadowOf(launcherApps).addApplicationInfo(Process.myUserHandle(), pkg, app);
        return component;
    }

    /**
     * Dexter keeps its request state in a static that outlives a test in the same sandbox: a permission request one test
     * left open would refuse every later request. Each test starts with none open, as a fresh process does.
     */
    public static void noOpenPermissionRequest() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Lets the main looper and real background threads run for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A provider the tests fill with their own rows: it only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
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
