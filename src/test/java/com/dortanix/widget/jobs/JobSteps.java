/*
 * Drives the app the way a person on the device would, for the job tests. It builds the home
 * screen and the settings hub under Robolectric, follows the activities they start, and feeds
 * touch events through an activity's window. It also reads shown texts back from the view tree.
 * Almost every step ends by letting the app run, through TestSupport.settle or waitFor, so callers
 * can assert right after the call. Started-activity intents are taken off each shadow's queue as
 * they are followed or skipped, so a later getNextStartedActivity sees only what came after.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.PageView;
import com.dortanix.widget.view.page.app.BaseView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The user's steps the job tests share: start the home screen and the hub, tap, swipe, read the screen. */
final class JobSteps {
    private JobSteps() {
    }

    /** Presses Home: starts the HOME activity and waits until it has laid out its pages. */
    static HomeActivity startHome() {
        TestSupport.freshProcess();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Waits up to five seconds for the search field to exist, as the sign that the home views
        // are built; on timeout it goes on without failing.
        waitFor(() -> home.viewOrg.viewSearch.edtSearch != null, 5000);
        // The wallpaper's storage permission check (Dexter) starts its own activity: let it go by.
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep what it takes; taking the intent both ends
        // the wait and removes it from the queue, so a test never sees it as its own next start.
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 2000);
        TestSupport.settle(100);
        return home;
    }

    /** Opens the settings hub with the storage permission it asks for already granted. */
    static MainActivity startMain() {
        TestSupport.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(200);
        shadowOf(main).getNextStartedActivity(); // Dexter's own permission check
        return main;
    }

    /** Clicks a tile of the hub and starts the activity it starts; fails if it is not the expected one. */
    static <T extends Activity> T openTile(MainActivity main, int tile, Class<T> expected) {
        // Zeroed before the click, so tests that click tiles one after another all start from the
        // same stored time.
        Global.lastClickTime = 0;
        main.findViewById(tile).performClick();
        return follow(main, expected, 3000);
    }

    /** Starts the next activity the given one started, as the system would; fails if it is not the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected, long waitMillis) {
        Intent[] next = new Intent[1];
        // A timeout here only ends the wait; the missing intent then fails on the assertNotNull
        // below.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, waitMillis);
        assertNotNull("no activity started", next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // The started intent itself goes to the new activity, so its action and extras reach it as
        // they would from the system.
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        TestSupport.settle(700);
        return activity;
    }

    /** A finger tap in the middle of the view, sent through the activity's window as the screen would. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 200) sized 80 by 40 is tapped at (140,
        // 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.settle(100);
    }

    /** A quick finger swipe across the activity's window. */
    static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five moves at equal steps 20 ms apart: from x0 = 0 to x1 = 100 they land at 20, 40, 60,
        // 80 and 100, and the up follows at 120 ms.
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        TestSupport.settle(600);
    }

    /** The texts of the shown TextViews under the view, in drawing order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here; TextViews with empty text
        // are left out as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches the
        // plain string; the walk is depth-first, so the first match in drawing order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view of the given type that holds the view (the view itself included). */
    static <V extends View> V ancestor(View view, Class<V> type) {
        while (view != null && !type.isInstance(view)) {
            view = (View) view.getParent();
        }
        assertNotNull("no " + type.getSimpleName() + " around it", view);
        return type.cast(view);
    }

    /** The views of the apps on the home pages and in the dock, by package. */
    static Map<String, BaseView> homeApps(ViewOrg org) {
        Map<String, BaseView> apps = new LinkedHashMap<>();
        // Dock views first, then each app page in order. A package seen twice keeps its first
        // place in the LinkedHashMap but maps to the view met last. Views not holding an
        // ItemApplication are skipped.
        List<BaseView> views = new ArrayList<>(org.viewAppsBot.getArrLauncher());
        for (PageView page : org.arrPage) {
            if (page instanceof PageAppsView) {
                views.addAll(((PageAppsView) page).getArrLauncher());
            }
        }
        for (BaseView view : views) {
            if (view.getApps() instanceof ItemApplication) {
                apps.put(((ItemApplication) view.getApps()).getPkg(), view);
            }
        }
        return apps;
    }

    /** Lets the app run (main looper and its worker threads) until the condition holds or the time is up. */
    static void waitFor(BooleanSupplier condition, long millis) {
        // The condition is checked before any settle, so one already true costs nothing; at the
        // deadline the method simply returns.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            TestSupport.settle(50);
        }
    }
}
