/*
 * Shared helpers for the widget tests, in four groups. Starting HOME (with a fresh process,
 * permissions and a few installed apps) and seeding or reading the launcher's stored pages in its
 * SharedPreferences. Faking the device: widget providers, a recording widget service, the battery,
 * location, gallery photos and the crop result, and drag events. Sending touches as MotionEvents
 * through the view's root, so they follow the real dispatch path. Advancing Robolectric's
 * main-looper clock. Nearly every helper that acts on the UI ends by idling the main looper or
 * calling settle, so that posted work and animations have run before the test reads any state.
 */
package com.dortanix.widget.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.PageView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The HOME start, the device's side (apps, providers, location, battery, gallery) and the user's touches, for the widget tests. */
final class Home {
    /** The HOME activity started last, to take it through the lifecycle (leave and come back). */
    static ActivityController<HomeActivity> controller;

    private Home() {
    }

    // ---- start

    /** Grants the storage permission the home screen asks for (and the given ones), installs a few apps and starts HOME. */
    static HomeActivity start(String... permissions) {
        // Resets process-wide state before each start, so stored data from an earlier test does
        // not carry over.
        TestSupport.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissions.length > 0) shadowOf(app).grantPermissions(permissions);
        TestSupport.installApp("com.android.dialer", "Phone", -1);
        TestSupport.installApp("com.example.notes", "Notes", -1);
        TestSupport.installApp("com.example.game", "Game", -1);
        // restart is called last, so the permissions and apps above are already in place when
        // HomeActivity is created.
        return restart();
    }

    /** Starts HOME (again, on the same stored data, as after a restart of the launcher) and waits for its pages. */
    static HomeActivity restart() {
        // A MAIN/HOME intent, as the system would send to a launcher; the controller is kept in
        // the static field for later lifecycle steps.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        HomeActivity home = controller.setup().get();
        // Waits up to 100 × 50 ms of looper time for at least three pages, then allows 200 ms more
        // for layout.
        for (int i = 0; i < 100 && home.viewOrg.arrPage.size() < 3; i++) TestSupport.settle(50);
        TestSupport.settle(200);
        return home;
    }

    /** HOME with location allowed; the widget page in edit mode, and the picker's named preview tapped. */
    static HomeActivity locatedPreview(String preview) {
        HomeActivity home = start(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        swipeRight(home);
        tap(home.viewOrg.widgetPageView.tvEdit);
        tap(home.viewOrg.widgetPageView.imAddWidget);
        settle(500);
        openPreview(home, preview);
        return home;
    }

    // ---- stored data

    /** A widget page saved by an earlier run: these widgets, stored as the launcher stores page_widget. */
    static void savedWidgetPage(ItemWidget... widgets) {
        ArrayList<ItemDataSave> list = new ArrayList<>();
        for (ItemWidget w : widgets) {
            ItemDataSave d = new ItemDataSave();
            // Each ItemDataSave carries exactly one widget, in the field that matches its type.
            // Any type not listed falls through to the weather cast, which throws
            // ClassCastException for other widget kinds.
            if (w instanceof ItemWidgetBattery) d.itemWidgetBattery = (ItemWidgetBattery) w;
            else if (w instanceof ItemWidgetCalendar) d.itemWidgetCalendar = (ItemWidgetCalendar) w;
            else if (w instanceof ItemWidgetClock) d.itemWidgetClock = (ItemWidgetClock) w;
            else if (w instanceof ItemWidgetColorClock) d.itemWidgetColorClock = (ItemWidgetColorClock) w;
            else if (w instanceof ItemWidgetPhoto) d.itemWidgetPhoto = (ItemWidgetPhoto) w;
            else if (w instanceof ItemWidgetContact) d.itemWidgetContact = (ItemWidgetContact) w;
            else if (w instanceof ItemWidgetSystem) d.itemWidgetSystem = (ItemWidgetSystem) w;
            else d.itemWidgetWeather = (ItemWidgetWeather) w;
            list.add(d);
        }
        // commit writes synchronously, so the page is stored before HOME is started and reads it.
        MyDatabase.getShare(RuntimeEnvironment.getApplication()).edit().putString("page_widget", new Gson().toJson(list)).commit();
    }

    /** The widget page as stored now, after the launcher's background save has run. */
    static String storedWidgetPage() {
        // Waits first, so the launcher's background save has time to finish before the page is
        // read; the result is "" if nothing was stored.
        TestSupport.settle(400);
        return MyDatabase.getShare(RuntimeEnvironment.getApplication()).getString("page_widget", "");
    }

    /** The app pages as stored now (page_0 .. page_4), after the launcher's background save has run. */
    static String storedAppPages() {
        TestSupport.settle(400);
        SharedPreferences prefs = MyDatabase.getShare(RuntimeEnvironment.getApplication());
        StringBuilder all = new StringBuilder();
        // Concatenates page_0 to page_4 in order; missing keys add nothing.
        for (int i = 0; i < 5; i++) all.append(prefs.getString("page_" + i, ""));
        return all.toString();
    }

    // ---- the device

    /** An app widget provider of a package (installed or not), as the widget service lists it. */
    static AppWidgetProviderInfo widgetProvider(String pkg, String receiver, String configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // The receiver and configure names are joined to the package with a dot, for example pkg
        // "a.b" with receiver "R" gives "a.b.R".
        info.provider = new ComponentName(pkg, pkg + "." + receiver);
        if (configure != null) info.configure = new ComponentName(pkg, pkg + "." + configure);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        info.minWidth = 100;
        info.minHeight = 100;
        // Registered with the shadow AppWidgetManager, so the launcher's provider lists include it
        // whether or not the package is installed.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        return info;
    }

    /**
     * The system's widget service as AppWidgetHost reaches it (there is none under Robolectric): it records the widget
     * ids the launcher releases. Call {@link #noWidgetService()} after the test.
     */
    static List<Integer> widgetServiceRecordingReleases() throws ClassNotFoundException {
        List<Integer> released = new ArrayList<>();
        Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        // A dynamic proxy of the hidden interface. It records the second argument of
        // deleteAppWidgetId and answers false for boolean methods, 0 for int methods and null for
        // everything else.
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, method, args) -> {
            if (method.getName().equals("deleteAppWidgetId")) released.add((Integer) args[1]);
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
        });
        // Replaces AppWidgetHost's static service handle; it stays in place across tests until
        // noWidgetService sets it back to null.
        ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", proxy);
        return released;
    }

    static void noWidgetService() {
        ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", null);
    }

    /** The battery state the system last broadcast (sticky ACTION_BATTERY_CHANGED). */
    static void battery(int percent, boolean charging) {
        // Sent as sticky with EXTRA_SCALE 100, so a receiver that registers later still gets it
        // and reads level/scale as the given percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Location on, and the GPS's last fix at this place. */
    static void knownLocation(double lat, double lon) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Stamped with the current time so the fix reads as recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A photo in the gallery: the left half red, the right half blue. */
    static File photo(String name, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The whole bitmap is filled first, then the right half from x = w/2 is painted over; for
        // w = 2214 the blue starts at x 1107.
        c.drawColor(0xffff0000);
        Paint p = new Paint();
        p.setColor(0xff0000ff);
        c.drawRect(w / 2f, 0, w, h, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Saved as PNG at quality 100 in the cache directory, overwriting any earlier file
            // with the same name.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /**
     * The gallery's and the crop screen's part after the app asked for a photo: the gallery returns the photo file,
     * then the crop screen the app starts next (the uCrop stand-in) runs and its result goes back to HOME.
     */
    static void galleryReturns(HomeActivity home, File photo) {
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The order matters: the crop request only exists after HOME has received the picked
        // photo, so it is read from the next started-for-result activity after this call.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop activity is built from HOME's own crop intent, and the code and intent it sets
        // as its result are passed straight back to HOME.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        settle(600);
    }

    /**
     * The system's part of a drag the app started: the drag starts in the window, the finger moves over the
     * target view (the window finds the view under it and tells it the drag entered), and the drag ends.
     */
    static void dragOnto(View target) {
        View root = target.getRootView();
        int[] c = centre(target);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED}) {
            // DragEvent has no public way to build one, so it is obtained by reflection and its
            // action and coordinates are written into private fields.
            DragEvent e = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
            ReflectionHelpers.setField(e, "mAction", action);
            ReflectionHelpers.setField(e, "mX", (float) c[0]);
            ReflectionHelpers.setField(e, "mY", (float) c[1]);
            root.dispatchDragEvent(e);
            // The looper is idled after each event, so whatever the view posts in reaction runs
            // before the next event is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ---- touches

    /** A finger tap on the centre of the view, sent through its window. */
    static void tap(View v) {
        int[] c = centre(v);
        // DOWN and UP share one down time and are 50 ms apart in event time, which is short enough
        // to count as a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        send(v.getRootView(), t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        send(v.getRootView(), t, t + 50, MotionEvent.ACTION_UP, c[0], c[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View v) {
        // Coordinates are in window space, which matches the root view's own coordinates, so
        // events are dispatched to the root.
        longPressAt(v.getRootView(), centre(v));
    }

    /** A finger held on an empty spot of the app page (between the icons and the dock): edit mode. */
    static void longPressEmptyAppPage(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        longPressAt(root, new int[]{root.getWidth() / 2, root.getHeight() * 3 / 5});
        settle(400);
    }

    private static void longPressAt(View root, int[] c) {
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Advancing the looper clock past the long-press timeout lets the delayed long-press
        // callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c[0], c[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press timeout, then moved onto the target view in steps, and lifted there. */
    static void longPressAndMove(View v, View target) {
        int[] a = centre(v), b = centre(target);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, a[0], a[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        for (int i = 1; i <= 20; i++) {
            // k stops at 10: steps 1 to 10 move the finger linearly onto the target, and steps 11
            // to 20 hold it there for another 500 ms so the drag can react. With a = (100, 200)
            // and b = (100, 600), step 5 is at y 400 and steps 10 to 20 are at y 600.
            int k = Math.min(i, 10);
            send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * k / 10f, a[1] + (b[1] - a[1]) * k / 10f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0], b[1]);
        settle(400);
    }

    /** A finger swipe across the home screen, left to right (to the widget page from page 1). */
    static void swipeRight(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        // Starts at a tenth of the width and moves five eighths of it; on a 1080 px screen that is
        // from x 108 to x 783.
        move(root, root.getWidth() / 10f, root.getHeight() / 2f, root.getWidth() * 5 / 8f, 0);
        settle(600);
    }

    /** A horizontal finger swipe across the middle of the view, by dx pixels. */
    static void swipe(View v, float dx) {
        int[] c = centre(v);
        // Centred on the view: the finger runs from the centre minus dx/2 to the centre plus dx/2.
        move(v.getRootView(), c[0] - dx / 2, c[1], dx, 0);
        settle(500);
    }

    /** A finger drag from the middle of the view straight down by dy pixels, then lifted. */
    static void dragDown(View v, float dy) {
        int[] c = centre(v);
        move(v.getRootView(), c[0], c[1], 0, dy);
        settle(600);
    }

    private static void move(View root, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Ten MOVE events 20 ms apart in event time and UP at 220 ms. The looper clock does not
        // advance between them, so callers call settle afterwards.
        for (int i = 1; i <= 10; i++) send(root, t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * dx / 10, y + i * dy / 10);
        send(root, t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void send(View root, long down, long at, int action, float x, float y) {
        // metaState is 0. The event is recycled after dispatch, so no view may keep a reference to
        // it.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    static int[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // The window position plus half the size; integer division rounds odd sizes down.
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    // ---- the picker and other screens

    /** From the widget page in edit mode: "+", the named preview, then "Add widget" on its sheet. */
    static void addFromPicker(HomeActivity home, String preview) {
        tap(home.viewOrg.widgetPageView.imAddWidget);
        settle(500);
        openPreview(home, preview);
        tap(text(home.viewOrg.viewSizeWidget, "Add widget"));
        settle(800);
    }

    /** In the open picker, scrolls the list (as a finger would) until the named preview card is on screen, and taps it. */
    static void openPreview(HomeActivity home, String preview) {
        TextView title = inPicker(home, preview);
        // The tappable card is found in the title's parent by the title's id plus 100.
        tap(((View) title.getParent()).findViewById(title.getId() + 100));
        settle(800);
    }

    /** In the open picker, the shown text with this label, the list scrolled from its top until it is in the upper 4/5 of the screen. */
    static TextView inPicker(HomeActivity home, String label) {
        // The picker's list is taken to be rlRun's child 1; it is scrolled back to the top first
        // so every search starts from the same place.
        RecyclerView list = (RecyclerView) home.viewOrg.viewPickWidget.rlRun.getChildAt(1);
        list.scrollToPosition(0);
        settle(100);
        int bottom = home.getWindow().getDecorView().getHeight();
        for (int i = 0; i < 10; i++) {
            TextView found = text(home.viewOrg.viewPickWidget, label);
            // Requires the label's centre to be above four fifths of the window height (1536 px on
            // a 1920 px window). After ten scrolls of a third of the height without success, the
            // result is null.
            if (found != null && centre(found)[1] < bottom * 4 / 5) return found;
            list.scrollBy(0, bottom / 3);
            settle(100);
        }
        return null;
    }

    /** The label the launcher holds for the installed package (what its lists show). */
    static String label(HomeActivity home, String pkg) {
        for (ItemApplication a : home.viewOrg.getArrAllApp())
            if (a.getPkg().equals(pkg)) return a.getLabel();
        return null;
    }

    /** The shown row of the list at this adapter position (the list scrolled to it first). */
    static View listItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
        // The holder exists only once layout has run after the scroll, hence the settle; the
        // result is null if the row is still not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The first app widget (ViewWidgetSystem) on an app page, or null. */
    static ViewWidgetSystem systemWidget(ViewOrg org) {
        // Pages are searched in arrPage order, and the first ViewWidgetSystem found on any app
        // page wins.
        for (PageView p : org.arrPage)
            if (p instanceof PageAppsView)
                for (BaseView v : ((PageAppsView) p).getArrLauncher())
                    if (v instanceof ViewWidgetSystem) return (ViewWidgetSystem) v;
        return null;
    }

    /**
     * The system's permission screen, opened for the permission request the app started last (through Dexter's
     * screen): the user refuses.
     */
    static void userRefusesPermission(HomeActivity home) {
        // The next started activity is taken to be Dexter's permission screen. It is built, and
        // every permission it asked for is answered as denied.
        Intent request = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle(200);
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInDialog(String label) {
        // Fails with NullPointerException if no shown view in the dialog has that text.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog shown last (empty when none is showing). */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /** The shown view whose text is this (any case), or null. */
    static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // Children are searched last to first, so when several shown views carry the same
            // text, the one drawn on top is returned.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        // Depth-first in child order, skipping empty texts and anything that is not shown.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    // ---- time and checks

    /** Lets animations and posted work finish (the clock runs on in 50 ms steps, worker threads get a moment). */
    static void settle(long ms) {
        // Runs in 50 ms steps rounded up: settle(120) advances 150 ms. The 2 ms real sleep per
        // step gives worker threads a chance to run between steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(2);
        }
    }

    /** Lets the clock run until the condition holds (real worker threads included), for at most 10 s of real time. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first check that holds or after 10 s of real time. It never fails by
        // itself, so the caller's next assertion shows a timeout.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** The colour is this one, give or take what JPEG and scaling change (each channel within 24). */
    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // All four bytes, alpha included, are compared. With expected 0xffff0000 and actual
            // 0xfff00a05 the differences are 0, 15, 10 and 5, all within 24, so the check passes.
            int e = (expected >>> shift) & 0xff, a = (actual >>> shift) & 0xff;
            if (Math.abs(e - a) > 24) throw new AssertionError(String.format("expected colour #%08x but was #%08x", expected, actual));
        }
    }
}
