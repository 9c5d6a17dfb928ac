/*
 * Base for the shell tests. Before each test it resets the process statics. It can start a local
 * StubServer or a slow HTTP server and point "launcher.server" at it, and it stops both and clears
 * the property afterwards. Helpers install the device's apps and start the home screen or the hub,
 * tap views past the app's repeated-tap guard, and poll the looper for started activities. They
 * also find icons, badges and dialog fragments, and fake notification-listener access and active
 * notifications. Most helpers settle the main looper after acting, so callers see the result
 * without waiting themselves.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.service.MyServiceNotification;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.view.page.app.ViewApp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * What the app-shell tests share: a freshly started process (the statics the app keeps between screens back at their
 * start values), the stand-in server, the device's apps, the home screen and the hub, and clicks as a user makes them.
 */
abstract class ShellBase {
    /**
     * Package and label pairs that startHome installs. Each test sees the same four apps.
     */
    static final String[][] APPS = {{"com.android.messaging", "Messages"}, {"com.android.dialer", "Phone"},
            {"com.android.gallery3d", "Gallery"}, {"com.example.notes", "Notes"}};

    StubServer server;
    /**
     * Set only by startSlowServer. It stays null otherwise, which stopServer checks.
     */
    HttpServer slowServer;

    @Before
    public void freshProcess() {
        TestSupport.freshProcess();
    }

    @After
    public void stopServer() {
        // Either server may be absent, so each is stopped only if that test started it.
        if (server != null) {
            server.stop();
            System.clearProperty("launcher.server");
        }
        if (slowServer != null) {
            slowServer.stop(0);
            System.clearProperty("launcher.server");
        }
    }

    void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
    }

    /** A config server that answers (not found, so the defaults stay) only once the returned latch is opened. */
    CountDownLatch startSlowServer() throws IOException {
        // One count: a single countDown releases every waiting request.
        CountDownLatch answer = new CountDownLatch(1);
        slowServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slowServer.createContext("/", exchange -> {
            try {
                // Each request blocks here until the test opens the latch. Anything fetching
                // config waits that long.
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A 404 with length -1 sends no body, so the caller falls back to its defaults.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slowServer.start();
        // Points the app at the chosen free port.
        System.setProperty("launcher.server", "http://127.0.0.1:" + slowServer.getAddress().getPort());
        return answer;
    }

    /** The user's answer to the storage/media request the hub and the home screen make. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions());
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Installs the device's apps and presses Home; returns once the home screen has loaded them. */
    static HomeActivity startHome() {
        for (String[] a : APPS) {
            // Installs each package under its label before the home screen queries the installed
            // apps.
            TestSupport.installApp(a[0], a[1], -1);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Polls up to 100 × 50 ms, about 5 s, until the application's app list fills. The extra
        // 300 ms lets the icons lay out.
        for (int i = 0; i < 100 && app().getArrApp().isEmpty(); i++) {
            TestSupport.settle(50);
        }
        TestSupport.settle(300);
        return home;
    }

    static MainActivity startHub() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(100);
        return hub;
    }

    /** A user's tap, not a fast second tap (the app ignores taps within a second of the last one). */
    static void tap(View view) {
        // Zeroing lastClickTime makes the app treat the tap as more than a second after the last
        // one.
        Global.lastClickTime = 0;
        view.performClick();
        TestSupport.settle(100);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The next activity the given one started, waiting for background work (fetches) to finish. */
    static Intent next(Activity activity) {
        // Tries up to 100 times, 50 ms apart, and gives null after about 5 s.
        // getNextStartedActivity removes the intent it returns, so each call uses one up.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            TestSupport.settle(50);
        }
        return null;
    }

    /** The class of the next screen the given activity opened, or "nothing". */
    static String screen(Activity activity) {
        Intent intent = next(activity);
        // An intent with no component, such as an implicit action, also counts as "nothing".
        return intent == null || intent.getComponent() == null ? "nothing" : intent.getComponent().getClassName();
    }

    /** The home-screen icon of the given package (on a page or in the dock). */
    static ViewApp icon(View root, String pkg) {
        // Searches depth-first in child order and returns the first match, so pages and the dock
        // are both covered from the decor view.
        if (root instanceof ViewApp && ((ViewApp) root).getApps() instanceof ItemApplication
                && pkg.equals(((ItemApplication) ((ViewApp) root).getApps()).getPkg())) {
            return (ViewApp) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewApp found = icon(((ViewGroup) root).getChildAt(i), pkg);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The badge as the user sees it: its number, or "" when hidden. */
    static String badge(HomeActivity home, String pkg) {
        // Idles the looper for 400 ms so badge changes and their scale animation have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewApp v = icon(home.getWindow().getDecorView(), pkg);
        // A badge that is visible but scaled to 0 is hidden to the user, so it also gives "".
        return v.tvCountNotification.getVisibility() == View.VISIBLE && v.tvCountNotification.getScaleX() > 0
                ? v.tvCountNotification.getText().toString() : "";
    }

    static Dialog dialogOf(FragmentActivity activity, Class<? extends DialogFragment> type) {
        Dialog found = null;
        // When several fragments match, the last one in the manager's list wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = ((DialogFragment) f).getDialog();
            }
        }
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    static IntentFilter homeFilter() {
        // Matches ACTION_MAIN with the HOME and DEFAULT categories, the filter a launcher's home
        // activity declares.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /** The user allows the app's notification listener in the system settings. */
    static void enableListener() {
        // This key holds the flattened names of the allowed listeners. Writing only this component
        // replaces any other entry.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), MyServiceNotification.class).flattenToString());
    }

    /** Another app's notification (number 0: unnumbered), now active; the caller tells the listener if the system would. */
    static StatusBarNotification notify(MyServiceNotification service, String pkg, int id, int number) {
        // The channel "c" only has to exist to build the notification. setNumber carries the count
        // the badge shows.
        Notification n = new Notification.Builder(app(), "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setNumber(number).build();
        // The shadow registers the notification as active and gives back its key, which is used to
        // find the matching StatusBarNotification.
        String key = ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification(pkg, id, n);
        StatusBarNotification sbn = null;
        // Returns the active notification with that key, or null if none has it.
        for (StatusBarNotification s : service.getActiveNotifications()) {
            if (s.getKey().equals(key)) {
                sbn = s;
            }
        }
        return sbn;
    }
}
