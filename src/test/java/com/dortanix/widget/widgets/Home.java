package com.dortanix.widget.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.google.gson.Gson;
import com.dortanix.widget.view.ViewOrg;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The HOME start and the touches a user makes on it, shared by the widget tests. */
final class Home {
    private Home() {
    }

    /** Grants the storage permission the home screen asks for, installs a few apps and starts HOME. */
    static HomeActivity start(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissions.length > 0) shadowOf(app).grantPermissions(permissions);
        TestSupport.installApp("com.android.dialer", "Phone", -1);
        TestSupport.installApp("com.example.notes", "Notes", -1);
        TestSupport.installApp("com.example.game", "Game", -1);
        return restart();
    }

    /** The HOME activity started last, to take it through the lifecycle (leave and come back). */
    static org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    /** A finger swipe across the home screen, left to right (to the widget page from page 1). */
    static void swipeRight(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        int w = root.getWidth(), y = root.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, w / 10f, y);
        for (int i = 1; i <= 5; i++) send(root, t, t + i * 10, MotionEvent.ACTION_MOVE, w / 10f + i * w / 8f, y);
        send(root, t, t + 60, MotionEvent.ACTION_UP, w / 10f + 5 * w / 8f, y);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A finger tap on the centre of the view, sent through the window as a touch. */
    static void tap(View v) {
        int[] c = centre(v);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        send(root, t, t + 50, MotionEvent.ACTION_UP, c[0], c[1]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View v) {
        int[] c = centre(v);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c[0], c[1]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    private static void send(View root, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The system's part of a drag the app started: the drag starts in the window, the finger moves over the
     * target view (the window finds the view under it and tells it the drag entered), and the drag ends.
     */
    static void dragOnto(View target) {
        View root = target.getRootView();
        int[] c = centre(target);
        dispatchDrag(root, android.view.DragEvent.ACTION_DRAG_STARTED, c[0], c[1]);
        dispatchDrag(root, android.view.DragEvent.ACTION_DRAG_LOCATION, c[0], c[1]);
        dispatchDrag(root, android.view.DragEvent.ACTION_DRAG_ENDED, c[0], c[1]);
    }

    private static void dispatchDrag(View root, int action, float x, float y) {
        android.view.DragEvent e = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.DragEvent.class, "obtain");
        org.robolectric.util.ReflectionHelpers.setField(e, "mAction", action);
        org.robolectric.util.ReflectionHelpers.setField(e, "mX", x);
        org.robolectric.util.ReflectionHelpers.setField(e, "mY", y);
        root.dispatchDragEvent(e);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets animations and posted work finish. */
    static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(2);
        }
    }

    /** Lets the clock run until the condition holds (real worker threads included), for at most 10 s of real time. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts HOME again on the same stored data, as after a restart of the launcher. */
    static HomeActivity restart() {
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        HomeActivity home = controller.setup().get();
        for (int i = 0; i < 100 && home.viewOrg.arrPage.size() < 3; i++) TestSupport.settle(50);
        TestSupport.settle(200);
        return home;
    }

    /** A widget page saved by an earlier run: these widgets, stored as the launcher stores page_widget. */
    static void savedWidgetPage(ItemWidget... widgets) {
        ArrayList<ItemDataSave> list = new ArrayList<>();
        for (ItemWidget w : widgets) {
            ItemDataSave d = new ItemDataSave();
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
        MyDatabase.getShare(RuntimeEnvironment.getApplication()).edit().putString("page_widget", new Gson().toJson(list)).commit();
    }

    /** The widget page as stored now, after the launcher's background save has run. */
    static String storedWidgetPage() {
        TestSupport.settle(400);
        return MyDatabase.getShare(RuntimeEnvironment.getApplication()).getString("page_widget", "");
    }

    /** From the widget page in edit mode: "+", the named preview, then "Add widget" on its sheet. */
    static void addFromPicker(HomeActivity home, String preview) {
        ViewOrg org = home.viewOrg;
        tap(org.getPageShowReal() == 0 ? org.widgetPageView.imAddWidget : org.imAddWidget);
        settle(500);
        openPreview(home, preview);
        tap(text(org.viewSizeWidget, "Add widget"));
        settle(800);
    }

    /** The label the launcher holds for the installed package (what its lists show). */
    static String label(HomeActivity home, String pkg) {
        for (com.dortanix.widget.itemapp.ItemApplication a : home.viewOrg.getArrAllApp())
            if (a.getPkg().equals(pkg)) return a.getLabel();
        return null;
    }

    /** In the open picker, scrolls the list (as a finger would) until the named preview card is on screen, and taps it. */
    static void openPreview(HomeActivity home, String preview) {
        TextView title = inPicker(home, preview);
        tap(((View) title.getParent()).findViewById(title.getId() + 100));
        settle(800);
    }

    /** In the open picker, the shown text with this label, the list scrolled from its top until it is in the lower part of the screen. */
    static TextView inPicker(HomeActivity home, String label) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) home.viewOrg.viewPickWidget.rlRun.getChildAt(1);
        list.scrollToPosition(0);
        settle(100);
        int bottom = home.getWindow().getDecorView().getHeight();
        for (int i = 0; i < 10; i++) {
            TextView found = text(home.viewOrg.viewPickWidget, label);
            if (found != null && centre(found)[1] < bottom * 4 / 5) return found;
            list.scrollBy(0, bottom / 3);
            settle(100);
        }
        return null;
    }

    /** An app widget provider of an installed (or not installed) package, as the widget service lists it. */
    static android.appwidget.AppWidgetProviderInfo widgetProvider(String pkg, String receiver, String configure) {
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName(pkg, pkg + "." + receiver);
        if (configure != null) info.configure = new android.content.ComponentName(pkg, pkg + "." + configure);
        android.content.pm.ActivityInfo receiverInfo = new android.content.pm.ActivityInfo();
        receiverInfo.packageName = pkg;
        receiverInfo.name = info.provider.getClassName();
        receiverInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        receiverInfo.applicationInfo.packageName = pkg;
        info.providerInfo = receiverInfo;
        info.minWidth = 100;
        info.minHeight = 100;
        shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        return info;
    }

    /** A finger held on the view past the long-press timeout, then moved onto the target view in steps, and lifted there. */
    static void longPressAndMove(View v, View target) {
        int[] a = centre(v), b = centre(target);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, a[0], a[1]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        for (int i = 1; i <= 20; i++) {
            int k = Math.min(i, 10);
            send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * k / 10f, a[1] + (b[1] - a[1]) * k / 10f);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0], b[1]);
        settle(400);
    }

    /** A finger held on an empty spot of the app page (between the first icon row and the dock): edit mode. */
    static void longPressEmptyAppPage(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        View spot = new View(home);
        int[] c = {root.getWidth() / 2, root.getHeight() * 3 / 5};
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        send(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c[0], c[1]);
        settle(400);
    }

    /** The shown row of the list at this adapter position (the list scrolled to it first). */
    static View listItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The gallery's and the crop screen's part after the app asked for a photo: the gallery returns the photo file,
     * then the crop screen the app starts next (the uCrop stand-in) runs and its result goes back to HOME.
     */
    static void galleryReturns(HomeActivity home, java.io.File photo) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(home);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        android.app.Activity cropScreen = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        settle(600);
    }

    /** A photo in the gallery: the left half red, the right half blue. */
    static java.io.File photo(String name, int w, int h) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        c.drawColor(0xffff0000);
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(0xff0000ff);
        c.drawRect(w / 2f, 0, w, h, p);
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** The colour is this one, give or take what JPEG and scaling change (each channel within 24). */
    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            int e = (expected >>> shift) & 0xff, a = (actual >>> shift) & 0xff;
            if (Math.abs(e - a) > 24) throw new AssertionError(String.format("expected colour #%08x but was #%08x", expected, actual));
        }
    }

    /** A finger drag from the middle of the view straight down by dy pixels, then lifted. */
    static void dragDown(View v, float dy) {
        int[] c = centre(v);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0], c[1]);
        for (int i = 1; i <= 10; i++) send(root, t, t + i * 20, MotionEvent.ACTION_MOVE, c[0], c[1] + i * dy / 10);
        send(root, t, t + 220, MotionEvent.ACTION_UP, c[0], c[1] + dy);
        settle(600);
    }

    /** A horizontal finger swipe across the middle of the view, by dx pixels. */
    static void swipe(View v, float dx) {
        int[] c = centre(v);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        send(root, t, t, MotionEvent.ACTION_DOWN, c[0] - dx / 2, c[1]);
        for (int i = 1; i <= 5; i++) send(root, t, t + i * 10, MotionEvent.ACTION_MOVE, c[0] - dx / 2 + i * dx / 5, c[1]);
        send(root, t, t + 60, MotionEvent.ACTION_UP, c[0] + dx / 2, c[1]);
        settle(500);
    }

    /** The battery state the system last broadcast (sticky ACTION_BATTERY_CHANGED). */
    static void battery(int percent, boolean charging) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, percent).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, charging ? android.os.BatteryManager.BATTERY_STATUS_CHARGING
                        : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Location on, and the GPS's last fix at this place. */
    static void knownLocation(double lat, double lon) {
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** HOME with location allowed and a known fix; the widget page in edit mode, and the picker's named preview tapped. */
    static HomeActivity locatedPreview(String preview) {
        knownLocation(37.39, -122.08);
        HomeActivity home = start(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        swipeRight(home);
        tap(home.viewOrg.widgetPageView.tvEdit);
        tap(home.viewOrg.widgetPageView.imAddWidget);
        settle(500);
        openPreview(home, preview);
        return home;
    }

    /** The texts of the dialog shown last (empty when none is showing). */
    static List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /**
     * The system's widget service as AppWidgetHost reaches it (there is none under Robolectric): it records the widget
     * ids the launcher releases. Call {@link #noWidgetService()} after the test.
     */
    static List<Integer> widgetServiceRecordingReleases() throws ClassNotFoundException {
        List<Integer> released = new ArrayList<>();
        Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        Object proxy = java.lang.reflect.Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, method, args) -> {
            if (method.getName().equals("deleteAppWidgetId")) released.add((Integer) args[1]);
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
        });
        org.robolectric.util.ReflectionHelpers.setStaticField(android.appwidget.AppWidgetHost.class, "sService", proxy);
        return released;
    }

    static void noWidgetService() {
        org.robolectric.util.ReflectionHelpers.setStaticField(android.appwidget.AppWidgetHost.class, "sService", null);
    }

    /** The first app widget (ViewWidgetSystem) on an app page, or null. */
    static com.dortanix.widget.view.page.app.ViewWidgetSystem systemWidget(ViewOrg org) {
        for (Object p : org.arrPage)
            if (p instanceof com.dortanix.widget.view.page.PageAppsView)
                for (com.dortanix.widget.view.page.app.BaseView v : ((com.dortanix.widget.view.page.PageAppsView) p).getArrLauncher())
                    if (v instanceof com.dortanix.widget.view.page.app.ViewWidgetSystem) return (com.dortanix.widget.view.page.app.ViewWidgetSystem) v;
        return null;
    }

    /** The app pages as stored now (page_0 .. page_4), after the launcher's background save has run. */
    static String storedAppPages() {
        TestSupport.settle(400);
        android.content.SharedPreferences prefs = MyDatabase.getShare(RuntimeEnvironment.getApplication());
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < 5; i++) all.append(prefs.getString("page_" + i, ""));
        return all.toString();
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInDialog(String label) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), label).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly this, or null. */
    static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every shown text under the view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
