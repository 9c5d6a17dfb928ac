/*
 * Builds ItemApplication objects for the device's launchable activities. On Android O and later it
 * asks LauncherApps for every user profile; on older versions it queries PackageManager for
 * MAIN/LAUNCHER activities. Lookup helpers find one app by package, or by package and class, while
 * getCategory and getIconApp map a package name to a category number and to a bundled drawable.
 * readAllApps and realAllApps scan every app on a background thread and pass the list to the main
 * thread through a Handler; realAllApps also merges the scan with saved ItemApp entries. The
 * shortcut helpers list an app's shortcuts and load their icons.
 */
package com.dortanix.widget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import com.dortanix.widget.R;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemLibrary;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.item.ItemApp;
import com.dortanix.widget.item.ItemShortcut;
import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is a static helper that reads fresh data from the system services
 * on each call.
 */
public class LoadApps {

    /**
     * Returns true as soon as any launchable activity belongs to packageName. On O and later it
     * checks every profile, so an app found only in a second profile still counts. It returns
     * false when nothing matches, including an empty list or a null query result on the older
     * path.
     */
    public static boolean checkAppForPackage(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle profile : launcher.getProfiles()) {
                // A null package asks LauncherApps for every launcher activity in this profile;
                // the package is then compared by hand below.
                List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo info : activityList) {
                    String pkg = info.getComponentName().getPackageName();
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        } else {
            // An intent with no data, plus the launcher category, matches every activity the home
            // screen would show.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            // The older path guards against a null list, so a failed query falls through to false.
            if (list != null) {
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first launchable activity found for packageName, or null if none matches. When a
     * package has several launcher activities, the one listed first wins; use the overload that
     * takes a class name to pick a specific one.
     */
    public static ItemApplication findAppForPackage(Context context, String packageName) {
        // chỉ app launcher mới show trong này
        ItemApplication app = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle profile : launcher.getProfiles()) {
                List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo info : activityList) {
                    String pkg = info.getComponentName().getPackageName();
                    String className = info.getName();
                    if (pkg.equals(packageName)) {
                        // icon
                        Drawable icon = info.getIcon(0);
                        // category
                        int category = getCategory(info.getApplicationInfo(), pkg);
                        // is system app
                        boolean isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // label
                        String label = info.getLabel().toString();
                        app = new ItemApplication(context, label, pkg, className, icon, isSystemApp, category);
                        // Stores the profile the activity was found under, so the item is tied to
                        // the right user rather than always to the current one.
                        app.setUserHandle(profile);
                        return app;
                    }
                }
            }
        } else {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            if (list != null) {
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    if (pkg.equals(packageName)) {
                        // ResolveInfo carries no profile, so findAppForResolveInfo tags the result
                        // with the calling process's own user.
                        app = findAppForResolveInfo(context, info);
                        break;
                    }
                }
            }
        }
        return app;
    }

    /**
     * Like the package-only lookup, but the activity class name must match as well. It returns
     * null when the package exists but has no launcher activity of that class.
     */
    public static ItemApplication findAppForPackage(Context context, String packageName, String className) {
        // chỉ app launcher mới show trong này
        ItemApplication app = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle profile : launcher.getProfiles()) {
                List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo info : activityList) {
                    String pkg = info.getComponentName().getPackageName();
                    String name = info.getName();
                    if (pkg.equals(packageName) && name.equals(className)) {
                        // icon
                        Drawable icon = info.getIcon(0);
                        // category
                        int category = getCategory(info.getApplicationInfo(), pkg);
                        // is system app
                        boolean isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // label
                        String label = info.getLabel().toString();
                        app = new ItemApplication(context, label, pkg, name, icon, isSystemApp, category);
                        app.setUserHandle(profile);
                        return app;
                    }
                }
            }
        } else {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            if (list != null) {
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    String name = info.activityInfo.name;
                    // Both checks are needed because one package can expose several launcher
                    // activities with the same package name.
                    if (pkg.equals(packageName) && name.equals(className)) {
                        app = findAppForResolveInfo(context, info);
                        break;
                    }
                }
            }
        }
        return app;
    }

    /**
     * Builds an item from a PackageManager result. The label and icon are loaded through
     * PackageManager, the system flag comes from the owning application, and the user is set to
     * this process's own user, since this path knows of no other profiles.
     */
    public static ItemApplication findAppForResolveInfo(Context context, ResolveInfo info) {
        String pkg = info.activityInfo.packageName;
        ItemApplication result = new ItemApplication(context, info.loadLabel(context.getPackageManager()).toString(), pkg, info.activityInfo.name, info.loadIcon(context.getPackageManager()),
                (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                getCategory(info.activityInfo.applicationInfo, pkg));
        result.setUserHandle(android.os.Process.myUserHandle());
        return result;
    }

    /**
     * Returns an app category number for the package. On O and later this is the value the app
     * declares; on older versions it comes from a fixed table of package names below.
     */
    public static int getCategory(ApplicationInfo info, String packageName) {
        int category;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ApplicationInfo.category only exists from O onward, which is why the older branch
            // needs its own table.
            category = info.category;
        } else {
            // category
            switch (packageName) {
                case "com.facebook.katana":
                case "com.google.android.contacts":
                case "com.android.chrome":
                case "com.google.android.gm":
                case "com.zing.zalo":
                case "com.google.android.apps.tachyon":
                    category = ApplicationInfo.CATEGORY_SOCIAL;
                    break;

                case "com.google.android.youtube":
                case "com.google.android.videos":
                    category = ApplicationInfo.CATEGORY_VIDEO;
                    break;

                case "com.google.android.googlequicksearchbox":
                case "com.google.android.apps.playconsole":
                case "com.google.android.deskclock":
                case "com.google.android.dialer":
                case "com.google.android.apps.docs.editors.docs":
                case "com.google.android.apps.docs":
                case "com.google.android.apps.nbu.files":
                case "com.google.android.keep":
                case "com.google.android.calendar":
                case "com.google.android.calculator":
                case "vn.spaceshare.coworkingspace":
                case "com.google.android.apps.safetyhub":
                    category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
                    break;

                case "com.google.android.apps.photos":
                case "com.google.android.GoogleCamera":
                    category = ApplicationInfo.CATEGORY_IMAGE;
                    break;

                case "com.google.android.apps.youtube.music":
                case "com.aicore.spectrolizer":
                    category = ApplicationInfo.CATEGORY_AUDIO;
                    break;

                case "com.google.android.apps.maps":
                    category = 6;
                    break;

                case "com.google.android.apps.messaging":
                    category = 4;
                    break;

                default:
                    // -1 marks an unknown category. For example, on a pre-O device any package
                    // absent from this table gets -1, while the same package on O and later gets
                    // whatever the app declares.
                    category = -1;
                    break;
            }
        }
        return category;
    }

    /**
     * Maps a package name to a bundled drawable resource ID. It tries an exact match first; only
     * when none matches and findMatch is true does it fall back to keyword matching. It returns 0
     * when neither finds an icon.
     */
    public static int getIconApp(String packageName, boolean findMatch) {
        switch (packageName) {
            case "com.android.chrome":
                return R.drawable.chrome_icon;

            case "com.facebook.katana":
                return R.drawable.facebook_icon;

            case "com.whatsapp":
                return R.drawable.whatsapp_icon;

            case "com.instagram.android":
                return R.drawable.instagram_icon;

            case "org.telegram.messenger":
                return R.drawable.ic_telegram;

            case "com.viber.voip":
                return R.drawable.viber_icon;

            case "com.google.android.dialer":
            // Two package names share one icon here, so the stock and vendor variants of the same
            // kind of app look alike.
            case "com.android.dialer":
                return R.drawable.ic_phone;

            case "com.android.contacts":
            case "com.google.android.contacts":
                return R.drawable.contact_icon;

            case "com.google.android.apps.messaging":
                return R.drawable.ic_message;

            case "com.google.android.apps.nbu.files":
                return R.drawable.ic_files;

            case "com.android.camera2":
            case "com.google.android.GoogleCamera":
                return R.drawable.camera_icon;

            case "com.android.settings":
                return R.drawable.settings_icon;

            case "com.google.android.keep":
                return R.drawable.notes_icon;

            case "com.google.android.deskclock":
                return R.drawable.clock_icon;

            case "com.google.android.calendar":
                return R.drawable.calendar_icon;

            case "com.spotify.music":
                return R.drawable.spotify_icon;

            case "com.google.android.videos":
                return R.drawable.ic_tv;

            case "com.google.android.youtube":
                return R.drawable.youtube_icon;

            case "com.shazam.android":
                return R.drawable.ic_shazam;

            case "com.google.android.apps.youtube.music":
                return R.drawable.music_icon;

            case "com.google.android.gm":
                return R.drawable.gmail_icon;

            case "com.google.android.apps.photos":
                return R.drawable.photos_icon;

            case "com.google.android.apps.docs":
                return R.drawable.drive_icon;

            case "com.google.android.calculator":
                return R.drawable.calculator_icon;

            case "com.google.android.apps.tachyon":
                return R.drawable.ic_facetime;

            case "com.twitter.android":
                return R.drawable.twitter_icon;

            case "deezer.android.app":
                return R.drawable.ic_deezer;

            case "com.pinterest":
                return R.drawable.ic_pinterest;

            case "com.dropbox.android":
                return R.drawable.dropbox_icon;

            case "com.google.android.apps.maps":
                return R.drawable.google_maps_icon;

            case "jp.naver.line.android":
                return R.drawable.line_icon;

            case "com.discord":
                return R.drawable.ic_discord;

            case "com.ss.android.ugc.trill":
                return R.drawable.ic_tik_tok;

            case "com.google.android.apps.magazines":
                return R.drawable.ic_news;

            case "com.google.android.googlequicksearchbox":
                return R.drawable.google_icon;

            case "com.snapchat.android":
                return R.drawable.snapchat_icon;

            case "com.xiaomi.hm.health":
                return R.drawable.ic_mifit;

            case "com.google.android.apps.chromecast.app":
                return R.drawable.ic_home;

            case "flipboard.app":
                return R.drawable.flipboard_icon;

            case "com.netflix.mediaclient":
                return R.drawable.ic_netflix;

            case "com.android.vending":
                return R.drawable.store_icon;

            case "com.ubercab":
                return R.drawable.uber_icon;

            case "com.google.android.apps.books":
                return R.drawable.ic_book;

            case "com.phone.ios.launcher":
                return R.drawable.icon_app_launcher;

            default:
                // The keyword checks run in order and the first hit wins, so their order decides
                // the overlaps. For example, "com.vendor.voicecall" reaches the "call" test before
                // the "voice" test and gets ic_phone. "com.vendor.gallery3d" passes the clock
                // through message tests and then matches "gallery", giving photos_icon.
                if (findMatch) {
                    if (packageName.contains("clock")) {
                        return R.drawable.clock_icon;

                    } else if (packageName.contains("calendar")) {
                        return R.drawable.calendar_icon;

                    } else if (packageName.contains("setting")) {
                        return R.drawable.settings_icon;

                    } else if (packageName.contains("camera")) {
                        return R.drawable.camera_icon;

                    } else if (packageName.contains("messaging") || packageName.contains("message")) {
                        return R.drawable.ic_message;

                    } else if (packageName.contains("photo") || packageName.contains("gallery")) {
                        return R.drawable.photos_icon;

                    } else if (packageName.contains("calculator")) {
                        return R.drawable.calculator_icon;

                    } else if (packageName.contains("browser")) {
                        return R.drawable.safari_icon;

                    } else if (packageName.contains("contact")) {
                        return R.drawable.contact_icon;

                    } else if (packageName.contains("dialer") || packageName.contains("call")) {
                        return R.drawable.ic_phone;

                    } else if (packageName.contains("video")) {
                        return R.drawable.ic_videos;

                    } else if (packageName.contains("smart") || packageName.contains("home") || packageName.contains("connect")) {
                        return R.drawable.ic_home;

                    } else if (packageName.contains("file")) {
                        return R.drawable.ic_files;

                    } else if (packageName.contains("note")) {
                        return R.drawable.notes_icon;

                    } else if (packageName.contains("music")) {
                        return R.drawable.music_icon;

                    } else if (packageName.contains("recorder") || packageName.contains("voice") || packageName.contains("record")) {
                        return R.drawable.voice_memos_icon;

                    } else if (packageName.contains("compass")) {
                        return R.drawable.compass_icon;

                    } else if (packageName.contains("health")) {
                        return R.drawable.health_icon;

                    } else if (packageName.contains("map")) {
                        return R.drawable.ic_ap_maps;

                    } else if (packageName.contains(".book")) {
                        return R.drawable.ic_book;

                    } else if (packageName.contains("radio")) {
                        return R.drawable.ic_radio;

                    } else if (packageName.contains("stocks")) {
                        return R.drawable.ic_stocks;

                    } else if (packageName.contains("tips")) {
                        return R.drawable.ic_tips;
                    }
                }
                break;
        }
        // 0 is never a valid resource ID, so callers must check for 0 before passing the result to
        // a resource lookup.
        return 0;
    }

    /**
     * Finds the launcher activity matching both pkg and className and turns its icon into a Bitmap
     * through OtherUtils.createIcon. It returns null when no such activity exists in any profile.
     */
    public static Bitmap getIconDefault(Context context, String pkg, String className) {
        Drawable icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle profile : launcher.getProfiles()) {
                List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo info : activityList) {
                    String p = info.getComponentName().getPackageName();
                    String n = info.getName();
                    if (p.equals(pkg) && n.equals(className)) {
                        // The icon is requested at the default density, the same way as in the
                        // lookups above, so both paths draw the same icon.
                        icon = info.getIcon(0);
                        return OtherUtils.createIcon(icon, context);
                    }
                }
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> res = context.getPackageManager().queryIntentActivities(intent, 0);
            // The older path returns null at once for a null query result, the same as for no
            // match.
            if (res == null) {
                return null;
            }

            for (ResolveInfo ri : res) {
                if (ri.activityInfo.packageName.equals(pkg) && ri.activityInfo.name.equals(className)) {
                    icon = ri.loadIcon(context.getPackageManager());
                    return OtherUtils.createIcon(icon, context);
                }
            }
        }
        return null;
    }

    /**
     * Returns at most four shortcuts for package p, newest in list order first. The list is empty
     * unless CheckUtils.isMyLauncherDefault returns true, the API level is high enough and a user
     * handle is given. An empty list means there is nothing to show, and it is never null.
     */
    public static ArrayList<ItemShortcut> getListShortcut(Context context, String p, UserHandle userHandle) {
        ArrayList<ItemShortcut> list = new ArrayList<>();
        if (CheckUtils.isMyLauncherDefault(context)) {
            // The shortcut query API exists from N_MR1 (API 25), and the query needs the user that
            // owns the package, so a null userHandle skips the lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && userHandle != null) {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery().setPackage(p);
                // Combines the three match flags so that dynamic, pinned and manifest shortcuts
                // all come back in one query.
                query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<ShortcutInfo> shortCuts = launcher.getShortcuts(query, userHandle);
                if (shortCuts != null && shortCuts.size() > 0) {
                    int count = 0;
                    // Walks the list from the end, and the check after each add stops once count
                    // passes 3. With six shortcuts, indices 5, 4, 3 and 2 are added; at the fourth
                    // add count reaches 4 and the loop breaks.
                    for (int i = shortCuts.size() - 1; i >= 0; i--) {
                        // Each icon is loaded right away, so the returned items already hold their
                        // drawables.
                        list.add(new ItemShortcut(shortCuts.get(i), loadShortcutIcon(context, shortCuts.get(i))));
                        count++;
                        if (count > 3) {
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Loads a shortcut's icon at the screen's density. It returns null below API 25, where
     * getShortcutIconDrawable does not exist; 25 is the same level as the N_MR1 check above.
     */
    public static Drawable loadShortcutIcon(Context context, ShortcutInfo pinnedShortcut) {
        if (Build.VERSION.SDK_INT >= 25) {
            LauncherApps launcherapps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            return launcherapps.getShortcutIconDrawable(pinnedShortcut, context.getResources().getDisplayMetrics().densityDpi);
        } else {
            return null;
        }
    }

    // Lấy ra danh sách tất cả app của máy
    public static void readAllApps(View view, Context context, LoadAppsResult result) {
        // Scans every launchable app on a new thread and applies any category saved in the
        // database. It then passes the list to result.onListenApps on the main thread. The list is
        // filled only by the worker and read only after message 1 arrives, and the message queue
        // orders that handoff.
        ArrayList<ItemApplication> apps = new ArrayList<>();
        // The handler is bound to the main looper, so the callback and the Toast run on the UI
        // thread. Message codes other than 1 and 2 are ignored, and the handler still reports them
        // as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case 1:
                    // readAllApps does not split apps into groups, so the second list is always
                    // null here.
                    result.onListenApps(apps, null);
                    break;

                case 2:
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
                    break;
            }
            return true;
        });
        new Thread(() -> {
            // The saved categories are read once before the scan, not once per app. A null or
            // empty result simply leaves every computed category in place.
            ArrayList<ItemLibrary> libraries = MyDatabase.getAllCategory(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // Listing every profile includes apps from other users, and each app keeps its own
                // profile handle.
                List<UserHandle> profiles = launcher.getProfiles();
                for (UserHandle profile : profiles) {
                    List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                    for (LauncherActivityInfo info : activityList) {
                        String pkg = info.getComponentName().getPackageName();
                        String className = info.getName();
                        // is system app
                        boolean isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // label
                        String label = info.getLabel().toString();
                        // icon
                        Drawable icon = info.getIcon(0);
                        // category
                        int category = getCategory(info.getApplicationInfo(), pkg);
                        ItemApplication application = new ItemApplication(context, label, pkg, className, icon, isSystemApp, category);
                        application.setUserHandle(profile);
                        // A saved entry with the same package and class overrides the computed
                        // category, and the first such entry wins. For example, an entry for an
                        // activity with category 3 replaces the -1 that getCategory would give an
                        // unlisted package on a pre-O device.
                        if (libraries != null && libraries.size() > 0) {
                            for (ItemLibrary library : libraries) {
                                if (library.pkg.equals(pkg) && library.className.equals(className)) {
                                    application.setCategory(library.category);
                                    break;
                                }
                            }
                        }
                        // Thêm app vào danh sách
                        if (pkg.equals(context.getPackageName())) {
                            // This app's own activities always go to the front of the list. If it
                            // has two launcher activities, the one found second is inserted before
                            // the first.
                            apps.add(0, application);
                        } else {
                            apps.add(application);
                        }
                    }
                }
            } else {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    ItemApplication application = new ItemApplication(context, info.loadLabel(context.getPackageManager()).toString(), pkg, className, info.loadIcon(context.getPackageManager()),
                            (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                            getCategory(info.activityInfo.applicationInfo, pkg));
                    // The older path has no profile list, so every app is tagged with this
                    // process's user.
                    application.setUserHandle(android.os.Process.myUserHandle());
                    if (libraries != null && libraries.size() > 0) {
                        for (ItemLibrary library : libraries) {
                            if (library.pkg.equals(pkg) && library.className.equals(className)) {
                                application.setCategory(library.category);
                                break;
                            }
                        }
                    }
                    // The same front-of-list rule is applied on the older path, so both paths give
                    // the same order.
                    if (pkg.equals(context.getPackageName())) {
                        apps.add(0, application);
                    } else {
                        apps.add(application);
                    }
                }
            }
            // Chờ lấy xong sizes
            int[] sizes = MyShare.getSizes(context);
            // The worker thread spins until the view has been laid out when no sizes are stored
            // yet, so the result is posted only after the view has a width; a view that never lays
            // out keeps this thread running forever. The yield makes each pass read the width
            // afresh; an empty loop may be compiled to read it only once.
            if (sizes[0] == 0) {
                while (view.getWidth() == 0) Thread.yield();
            }

            // Gửi đi sự kiện load đã xong
            handler.sendEmptyMessage(1);
        }).start();
    }


    // Update thông tin và icon của app
    public static void realAllApps(Context context, ArrayList<ItemApp> itemApps, LoadAppsResult result) {
        // Shows a loading dialog and scans the installed launchable apps on a new thread. It then
        // splits them into two lists: apps, which follow the order of the saved itemApps entries
        // that are still installed, and otherApps, which holds every installed app left unmatched.
        // Both lists go to result on the main thread, and the dialog is then closed.
        final DialogLoad load = new DialogLoad(context);
        if (load.isShowing()) {
            load.dismiss();
        }
        load.show();
        final ArrayList<ItemApplication> apps = new ArrayList<>();
        final ArrayList<ItemApplication> otherApps = new ArrayList<>();
        // The dialog is cancelled after every message, whatever its code. Any exception thrown by
        // cancel is caught and printed so the handler still returns.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case 1:
                    // Both lists are complete by the time this runs, because the worker sends
                    // message 1 only after its last add.
                    result.onListenApps(apps, otherApps);
                    break;

                case 2:
                    Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
                    break;
            }
            try {
                if (load != null && load.isShowing()) {
                    load.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        new Thread(() -> {
            // A local list collects the raw scan, so the lists passed to result are only filled
            // after matching is done.
            ArrayList<ItemApplication> applications = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<UserHandle> profiles = launcher.getProfiles();
                for (UserHandle profile : profiles) {
                    List<LauncherActivityInfo> activityList = launcher.getActivityList(null, profile);
                    for (LauncherActivityInfo info : activityList) {
                        String pkg = info.getComponentName().getPackageName();
                        String className = info.getName();
                        // is system app
                        boolean isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // The O and later path keeps this app's own activities in the scan.
                        ItemApplication application = new ItemApplication(context, info.getLabel().toString(), pkg, className, info.getIcon(0), isSystemApp, getCategory(info.getApplicationInfo(), pkg));
                        application.setUserHandle(profile);
                        applications.add(application);
                    }
                }
            } else {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    // The older path skips this app's own package, so its activities appear in
                    // neither list.
                    if (pkg.equals(context.getPackageName())) {
                        continue;
                    }
                    ItemApplication application = new ItemApplication(context, info.loadLabel(context.getPackageManager()).toString(), pkg, info.activityInfo.name, info.loadIcon(context.getPackageManager()),
                            (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                            getCategory(info.activityInfo.applicationInfo, pkg));
                    application.setUserHandle(android.os.Process.myUserHandle());
                    applications.add(application);
                }
            }
            // Collects the scanned apps matched by saved entries, so they can be taken out of
            // applications before the leftovers become otherApps.
            ArrayList<ItemApplication> removes = new ArrayList<>();
            if (itemApps != null) {
                for (ItemApp itemApp : itemApps) {
                    for (ItemApplication application : applications) {
                        // A saved entry is matched to the installed activity by both class name
                        // and package. The new item is built from the saved ItemApp, so saved data
                        // takes precedence over what was scanned.
                        if (itemApp.getClassName().equals(application.getClassName()) && itemApp.getPkg().equals(application.getPkg())) {
                            ItemApplication app = new ItemApplication(itemApp);
                            // A saved image of 0 means the entry has no image of its own, so it
                            // takes the icon of the installed app instead. A non-zero image keeps
                            // the saved one.
                            if (itemApp.getImage() == 0) {
                                app.setIcon(application.getIconApp());
                            }
                            // A saved entry that matches the same activity in two profiles adds
                            // two apps. An entry with no installed match adds nothing and is
                            // dropped.
                            apps.add(app);
                            removes.add(application);
                        }
                    }
                    // The matched apps are removed after each saved entry, so a later saved entry
                    // for the same package and class finds nothing and does not add a duplicate.
                    applications.removeAll(removes);
                }
            }
            // Whatever no saved entry claimed becomes otherApps. The list stays empty if every
            // scanned app was matched.
            if (applications.size() > 0) {
                otherApps.addAll(applications);
            }
            handler.sendEmptyMessage(1);
        }).start();
    }
}
