/*
 * Runs the app's whole start-up in one Robolectric test. It installs a set of device apps, walks
 * from the splash screen through at most five started activities, then opens the home screen and
 * waits for its icons. show captures each screen by logging its visible texts and rendering the
 * window's decor view to a numbered PNG. The server address is published as a system property
 * before the first activity is built, and the server is stopped in finally, even if a step throws.
 */
package com.dortanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.splash.SplashActivity;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part of starting the app (README: mvn test -Dtest=AppStart). Starts the stand-in server, creates the
 * application from the manifest, starts the LAUNCHER activity and follows each activity the app starts, then starts
 * the HOME activity as pressing Home does. Permission screens are answered as a user allowing them. Prints each
 * screen's class and visible texts, and writes a PNG of each window over a plain backdrop to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    /**
     * ARGB colour painted under each capture before the window draws itself.
     */
    private static final int BACKDROP = 0xff35608c;
    /**
     * Counts captures, so the file names keep the order in which the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
        try {
            // The device's apps.
            String[][] apps = {{"com.android.messaging", "Messages"}, {"com.android.dialer", "Phone"},
                    {"com.android.gallery3d", "Gallery"}, {"com.android.chrome", "Chrome"}, {"com.android.camera2", "Camera"},
                    {"com.google.android.gm", "Gmail"}, {"com.example.notes", "Notes"}, {"com.example.game", "Game"}};
            for (String[] app : apps) {
                // -1 is ApplicationInfo.CATEGORY_UNDEFINED, so none of these apps has a category.
                TestSupport.installApp(app[0], app[1], -1);
            }
            // Its default messaging and phone apps, which the first run puts in the dock.
            ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class))
                    .setDefaultDialerPackage("com.android.dialer");
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most five steps, so activities that keep starting each other cannot loop forever;
            // the chain ends early when an activity starts nothing.
            for (int i = 0; activity != null && i < 5; i++) {
                show(activity);
                // A permission screen: the user allows what it asks for.
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null) {
                    // Grants in the shadow package manager before delivering the result, so a
                    // permission check inside the callback already sees the grant.
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] allowed = new int[asked.requestedPermissions.length];
                    Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
                }
                Intent next = waitForNext(activity);
                // Applies only when IntroActivity started nothing by itself. onSkipClick is found
                // by name through reflection and invoked with a null View, which works only while
                // the method ignores its argument.
                if (next == null && activity.getClass().getSimpleName().equals("IntroActivity")) {
                    // The intro waits for the user: press Skip, as a person would.
                    activity.getClass().getMethod("onSkipClick", View.class).invoke(activity, (View) null);
                    next = waitForNext(activity);
                }
                // The next activity is built from the component class named in the intent and
                // receives that intent, as a real start would.
                activity = next == null ? null : (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            // Allows three seconds of loading after setup, then up to 50 more checks 100 ms apart.
            TestSupport.settle(3000);
            // The shot waits until the icons of the shown page and the dock have loaded.
            for (int t = 0; t < 50 && !iconsLoaded(homeActivity.viewOrg); t++) {
                TestSupport.settle(100);
            }
            show(homeActivity);
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 100 times with 100 ms of settling each time, about ten seconds.
     * getNextStartedActivity removes each intent it returns, so intents without a component are
     * passed over and lost.
     */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int t = 0; t < 100; t++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            TestSupport.settle(100);
        }
        return null;
    }

    /**
     * Checks the dock and, when the page shown is an apps page, that page too. Only views holding
     * an ItemApplication need an icon; all others are ignored.
     */
    private static boolean iconsLoaded(ViewOrg org) {
        List<BaseView> shown = new ArrayList<>(org.viewAppsBot.getArrLauncher());
        if (org.arrPage.get(org.getPageShowReal()) instanceof PageAppsView) {
            shown.addAll(((PageAppsView) org.arrPage.get(org.getPageShowReal())).getArrLauncher());
        }
        for (BaseView view : shown) {
            if (view.getApps() instanceof ItemApplication && view.imIcon.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " texts=" + texts);
        // Before layout the decor view can be 0 wide, and createBitmap rejects a 0 size, so at
        // least 1 x 1 is used.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A plain backdrop where the system wallpaper would be, behind a window that shows it.
        bitmap.eraseColor(BACKDROP);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third capture, taken of HomeActivity, is written as 3-HomeActivity.png.
        File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and their whole subtree are skipped, so only texts a user could see are
        // listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
