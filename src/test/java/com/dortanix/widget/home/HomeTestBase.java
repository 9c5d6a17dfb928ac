/*
 * Provides the simulated device and user for the home-screen tests on top of Robolectric. Before
 * each test the process state is reset and ViewOrg's permissions are granted. A test then installs
 * apps and default handlers and calls startHome, which builds HomeActivity from a HOME intent and
 * fills controller, home and org. The query, touch, menu and drag helpers all read those fields,
 * so startHome must run first. Device time moves only through pump and until, which advance the
 * main looper frame by frame and leave worker threads a little real time on each frame.
 */
package com.dortanix.widget.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telecom.TelecomManager;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewConfiguration;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.longapp.custom.ViewItemShortcut;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.PageView;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device and the hand for the home-screen tests: installed apps with the default handlers, the
 * HOME start, time passing, touches and the system's drag events.
 */
@RunWith(RobolectricTestRunner.class)
// Native graphics: the platform's label check measures text, and the wallpaper and dock images are drawn.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class HomeTestBase {
    /**
     * Application whose package manager shadow holds the installed apps and the intent filters,
     * and which sends broadcasts in the tests.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * These three stay null until startHome, and they are replaced on every start or restart.
     */
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;
    protected ViewOrg org;

    @Before
    public void device() {
        TestSupport.freshProcess();
        // Granted on the application before any start, so the activity has ViewOrg's permissions
        // from its first launch.
        shadowOf(app).grantPermissions(ViewOrg.permissions());
    }

    /** Messages, Phone, Chrome and Camera as the default SMS, dialer, browser and camera apps; no gallery. */
    protected void installDefaultApps() {
        TestSupport.installApp("com.android.messaging", "Messages", -1);
        // SMS and dialer defaults are set through their own system shadows, and only the browser
        // and camera go through intent filters.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        TestSupport.installApp("com.android.dialer", "Phone", -1);
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.android.dialer");
        handler(TestSupport.installApp("com.android.chrome", "Chrome", -1), Intent.ACTION_VIEW, "http", null);
        handler(TestSupport.installApp("com.android.camera2", "Camera", -1), MediaStore.ACTION_IMAGE_CAPTURE, null, null);
    }

    /** Makes the app's activity a default handler of the action (with a scheme or a MIME type). */
    protected void handler(ComponentName component, String action, String scheme, String type) {
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is added because an implicit intent given to startActivity resolves
        // only to filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // A malformed MIME type can only come from a wrong test argument, so the checked
                // exception becomes an unchecked one.
                throw new IllegalArgumentException(e);
            }
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Starts the HOME activity as pressing Home does and waits until the apps are on the pages. */
    protected HomeActivity startHome() {
        // setup() takes the activity through create, start, resume and visible, as a real HOME
        // launch does.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        home = controller.get();
        org = home.viewOrg;
        // Waits, for at most 5 s of real time, until more than one page exists and the loading
        // dialog has closed, then gives the first layout 500 ms to settle.
        until(() -> org.arrPage.size() > 1 && !home.dialogLoad.isShowing());
        pump(500);
        return home;
    }

    /** Leaves the home screen and starts it again, as after a restart of the launcher. */
    protected HomeActivity restartHome() {
        // Full teardown first; startHome then replaces controller, home and org, so references
        // taken earlier point at the old activity.
        controller.pause().stop().destroy();
        return startHome();
    }

    /** The Home key while the home screen is shown: the HOME intent again. */
    protected void pressHome() {
        // newIntent delivers HOME to the existing activity without building a new one, and 1200 ms
        // lets its reaction play out.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        pump(1200);
    }

    protected void pressBack() {
        // Both DOWN and UP are sent because the activity handles Back when the key is released.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump(600);
    }

    /** Lets about ms of device time pass (animations, delayed posts) while worker threads run. */
    protected static void pump(long ms) {
        // Each step moves the fake clock by one 16 ms frame and sleeps 3 ms of real time so worker
        // threads can post their results; pump(500) runs 32 steps (t = 0 to 496), which is 512 ms
        // of device time.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep(3);
        }
        // Runs the tasks already due, without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until the condition holds (worker threads included), for at most 5 s. */
    protected static void until(BooleanSupplier condition) {
        // The deadline uses the wall clock because pump moves only the looper's fake clock.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) pump(16);
        // Checked once more after the loop, so the test fails with this message when the time ran
        // out.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }

    /** The app pages (widget page and library left out). */
    protected List<PageAppsView> appPages() {
        List<PageAppsView> pages = new ArrayList<>();
        // Keeps the pages in their order in org.arrPage and drops every page that is not a
        // PageAppsView.
        for (PageView p : org.arrPage) if (p instanceof PageAppsView) pages.add((PageAppsView) p);
        return pages;
    }

    /** The icon (app or folder) with this label on an app page, or null. */
    protected BaseView onPages(String label) {
        for (PageAppsView p : appPages())
            for (BaseView v : p.getArrLauncher()) if (label.equals(v.tvLabel.getText().toString())) return v;
        return null;
    }

    /** The dock icon (app or folder) with this label, or null. */
    protected BaseView inDock(String label) {
        // Unlike onPages, this compares the app's getLabel(), not the text on screen.
        for (BaseView v : org.viewAppsBot.getArrLauncher()) if (label.equals(v.getApps().getLabel())) return v;
        return null;
    }

    protected List<String> dockLabels() {
        List<String> labels = new ArrayList<>();
        for (BaseView v : org.viewAppsBot.getArrLauncher()) labels.add(v.getApps().getLabel());
        return labels;
    }

    /** The labels in alphabetical order (the system lists apps in no fixed order). */
    protected static List<String> sorted(String... labels) {
        return sorted(Arrays.asList(labels));
    }

    protected static List<String> sorted(List<String> labels) {
        // Sorts a copy so the caller's list, which may be a view's own list or a fixed-size
        // Arrays.asList, is never reordered.
        List<String> copy = new ArrayList<>(labels);
        Collections.sort(copy);
        return copy;
    }

    /** The component of the next activity the home screen started, or null. */
    protected ComponentName nextStarted() {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each call returns
        // a later start or null.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }

    /** Long-presses the icon and returns the row with this text in its menu, or null. */
    protected ViewItemShortcut menuRow(BaseView icon, String text) {
        // The long press lands on the icon's centre, and the menu then gets 400 ms to appear.
        longPress(iconCentre(icon));
        pump(400);
        LinearLayout rows = org.viewLongClick.llShortcut;
        // Only ViewItemShortcut children are compared, and contentEquals compares the shown
        // CharSequence with the wanted text.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i) instanceof ViewItemShortcut
                    && text.contentEquals(((ViewItemShortcut) rows.getChildAt(i)).tvName.getText()))
                return (ViewItemShortcut) rows.getChildAt(i);
        return null;
    }

    /** Long-presses the icon and taps the menu entry. */
    protected void chooseInMenu(BaseView icon, int entry) {
        // entry is a string resource id; if no row has that text, menuRow returns null and the
        // click throws.
        menuRow(icon, app.getString(entry)).performClick();
        pump(600);
    }

    /** A tap beside the menu closes it. */
    protected void closeMenu() {
        // The click goes to the menu's own container rather than to a row, as a tap beside the
        // rows does.
        org.viewLongClick.performClick();
        pump(600);
    }

    /** The launched app is left and the home screen comes back. */
    protected void backHome() {
        // Pause and stop stand for the launched app covering the screen; restart, start and resume
        // bring back the same activity instance, with no new create.
        controller.pause().stop();
        pump(1000);
        controller.restart().start().resume();
        pump(800);
    }

    /** In edit mode, "+" opens the picker; the battery preview opens its sheet, whose Add places the widget. */
    protected void addBatteryWidget() {
        org.imAddWidget.performClick();
        pump(800);
        View title = findText(org.viewPickWidget, app.getString(R.string.battery));
        ((View) title.getParent()).findViewById(title.getId() + 100).performClick();
        pump(800);
        org.viewSizeWidget.llAdd.performClick();
        pump(800);
    }

    protected static View findText(View view, String text) {
        // Depth-first search that checks each view before its children; the first match is
        // returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Centre of the view's icon in window coordinates. */
    protected static float[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // getLocationInWindow gives the top-left corner, and half the width and height are added
        // to reach the centre.
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    protected static float[] iconCentre(BaseView v) {
        return centre(v.imIcon);
    }

    private void touch(int action, long down, float x, float y) {
        // Every event of a gesture shares the down time, while the event time is the current
        // uptime; the pooled event is recycled after dispatch.
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // The event enters at the decor view, so the whole window does hit testing as it does for
        // a real finger.
        home.getWindow().getDecorView().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A finger tap at window point (x, y). */
    protected void tap(float[] p) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, p[0], p[1]);
        // 50 ms between DOWN and UP stays well under the long-press timeout, so the gesture counts
        // as a tap.
        pump(50);
        touch(MotionEvent.ACTION_UP, down, p[0], p[1]);
        pump(100);
    }

    /** A finger held still at window point (x, y) past the long-press timeout, then lifted. */
    protected void longPress(float[] p) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, p[0], p[1]);
        // 100 ms past the long-press timeout, so the press counts as held.
        pump(ViewConfiguration.getLongPressTimeout() + 100);
        touch(MotionEvent.ACTION_UP, down, p[0], p[1]);
        pump(100);
    }

    /** A finger pressed and held at window point (x, y) past the long-press timeout; a drag may start. */
    protected void pressAndHold(float[] p) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, p[0], p[1]);
        // No UP follows this wait, so the press can turn into a drag.
        pump(ViewConfiguration.getLongPressTimeout() + 100);
        // The system hands the gesture over to the drag and cancels the touch stream.
        touch(MotionEvent.ACTION_CANCEL, down, p[0], p[1]);
    }

    /** A finger drawn from one window point to another in 200 ms. */
    protected void swipe(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x1, y1);
        // Four MOVE events at quarter steps, 50 ms apart, take 200 ms in all; swipeLeft's x goes
        // 725, 550, 375, 200.
        for (int i = 1; i <= 4; i++) {
            pump(50);
            touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, down, x2, y2);
        pump(600);
    }

    protected void swipeLeft() {
        // Pixels on a 360 by 640 dp screen at xxhdpi (1080 by 1920 px): a leftward stroke across
        // most of the width at y 1100.
        swipe(900, 1100, 200, 1100);
    }

    protected void swipeRight() {
        swipe(200, 1100, 900, 1100);
    }

    /**
     * The system's side of a drag the app started with View.startDragAndDrop: DRAG_STARTED to
     * every window view, then the pointer's locations, and DROP where it is let go.
     */
    protected void dragStarted(float[] p) {
        dragEvent(DragEvent.ACTION_DRAG_STARTED, p[0], p[1]);
        // After DRAG_STARTED, one location event at the same point, then a 100 ms dwell.
        dragTo(p, 100);
    }

    /** Press and hold on the icon until its drag starts (edit mode). */
    protected float[] startDrag(BaseView icon) {
        float[] p = iconCentre(icon);
        pressAndHold(p);
        dragStarted(p);
        return p;
    }

    protected void dragTo(float[] p, long dwellMs) {
        dragEvent(DragEvent.ACTION_DRAG_LOCATION, p[0], p[1]);
        pump(dwellMs);
    }

    /** DROP at the point, then DRAG_ENDED to every view, as the system ends a drag. */
    protected void dropAt(float[] p) {
        dragEvent(DragEvent.ACTION_DROP, p[0], p[1]);
        dragEvent(DragEvent.ACTION_DRAG_ENDED, p[0], p[1]);
        pump(500);
    }

    private void dragEvent(int action, float x, float y) {
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                .setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
        // Dispatched through ViewRootImpl, as the system does, so every view in the window gets
        // the event; idle() then runs what it posted, with no time passing.
        home.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Uri pkgUri(String pkg) {
        // A package: URI, the data that package broadcasts such as ACTION_PACKAGE_ADDED carry.
        return Uri.fromParts("package", pkg, null);
    }
}
