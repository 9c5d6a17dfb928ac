/*
 * Wraps Android intents and system services as one-call static actions for the launcher's UI. Most
 * methods build an Intent and start it at once from the given Context, so the result appears as
 * another screen and nothing is returned. Only the wallpaper write runs here, and it reports
 * failure with a toast. The methods that add FLAG_ACTIVITY_NEW_TASK can be called from any
 * context; the rest start activities without it and rely on being given an Activity. No state is
 * kept between calls.
 */
package com.dortanix.widget.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.itemapp.ItemApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The launcher's actions on the system: starting apps and shortcuts, system screens, calls,
 * searches, sharing, the wallpaper, the keyboard and small view effects.
 */
public class ActionUtils {

    /**
     * Starts the app's launcher activity. An app of another profile (work profile) can only be
     * started through LauncherApps with its user handle; one of this profile is started with its
     * launch intent.
     */
    public static void openApp(View view, ItemApplication app) {
        Context context = view.getContext();
        ComponentName component = new ComponentName(app.getPkg(), app.getClassName());
        UserHandle user = app.getUserHandle();
        // A null handle and this process's own handle both take the plain-intent branch, so apps
        // of the main profile never go through LauncherApps.
        if (user != null && !user.equals(Process.myUserHandle())) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startMainActivity(component, user, null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(component);
            // NEW_TASK lets a non-Activity context start the app. RESET_TASK_IF_NEEDED returns a
            // task that is already running to its launch state, as a tap on a home-screen icon
            // does.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * Starts one of the app's pinned or dynamic shortcuts.
     */
    public static void openShortcut(Context context, String pkg, ShortcutInfo shortcutInfo, UserHandle userHandle) {
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // LauncherApps starts shortcuts only while this app holds the shortcut host permission,
        // which the platform grants to the default home app; the handle picks the profile.
        launcherApps.startShortcut(pkg, shortcutInfo.getId(), null, null, userHandle);
    }

    public static void openInfo(Context context, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data Uri has the form package:<pkg>, e.g. package:com.example.notes, and the
        // settings screen uses it to pick the app.
        intent.setData(Uri.fromParts("package", pkg, null));
        context.startActivity(intent);
    }

    /**
     * Shares the app's store page as text.
     */
    public static void shareApp(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
        // A null title gives the chooser no heading, and the chooser appears even when the user
        // has set a default for plain text.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Asks the system to uninstall the app; the system shows its own confirmation.
     */
    public static void removeApp(Context context, ItemApplication app) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", app.getPkg(), null));
        context.startActivity(intent);
    }

    public static void openClockApp(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openBattery(Context context) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the calendar at today.
     */
    public static void openCalendar(Context context) {
        // Builds the calendar provider Uri .../time/<milliseconds>, which calendar apps open at
        // that moment; the time is taken when the method runs.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        ContentUris.appendId(builder, System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * contactId is the id of a contact: the dialer opens with its first number. A contact without
     * a number does nothing.
     */
    public static void actionCall(Context context, String contactId) {
        ArrayList<ItemPhone> phones = ContactUtils.getPhone(context.getContentResolver(), contactId);
        if (phones.isEmpty()) return;
        // ACTION_DIAL only fills the number into the dialer and needs no call permission; the user
        // still presses call. The first number, in the order ContactUtils.getPhone returns, is
        // used.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phones.get(0).getPhone(), null));
        context.startActivity(intent);
    }

    public static void actionSms(Context context, String phone) {
        // The smsto:<phone> Uri opens a new message to that number in the app that handles the
        // scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null));
        context.startActivity(intent);
    }

    public static void actionSearchMap(Context context, String query) {
        // The coordinates 0,0 with a q parameter ask the map app to search by text rather than
        // centre on a point. Uri.encode turns e.g. "coffee shop" into "coffee%20shop", so spaces
        // and & cannot break the query.
        OtherUtils.openLink(context, "geo:0,0?q=" + Uri.encode(query));
    }

    public static void actionSearchStore(Context context, String query) {
        // The market scheme is handled by an installed store app; the query is encoded the same
        // way as for maps.
        OtherUtils.openLink(context, "market://search?q=" + Uri.encode(query));
    }

    public static void actionSearchWeb(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        context.startActivity(intent);
    }

    /**
     * Voice input; the result comes back to the activity's onActivityResult with request code 1.
     */
    public static void requestSound(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits spoken phrases of any kind, and the recognised text comes back
        // in the result's RecognizerIntent.EXTRA_RESULTS list.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Sets the image as the wallpaper. uri may also be a plain file path (Uri.parse(path)).
     */
    public static void setWallpaper(Activity activity, Uri uri) {
        try (InputStream inputStream = activity.getContentResolver().openInputStream(toFileUri(uri))) {
            WallpaperManager.getInstance(activity).setStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException is turned into the error toast.
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares an image. A plain file path is shared through the app's FileProvider.
     */
    public static void shareMore(Context context, Uri uri) {
        Uri stream = uri;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            stream = Global.getUri(new File(uri.getPath()), context);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, stream);
        // Lets the receiving app read the content Uri without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri toFileUri(Uri uri) {
        if (uri.getScheme() == null) return Uri.fromFile(new File(uri.getPath()));
        return uri;
    }

    public static void gotoHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // This resolves to the current default home app, which may be this launcher itself or
        // another one.
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may ignore, and the keyboard appears
        // only for a view that already has focus, so the EditText should be focused first.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the EditText's window token, which exists only while the
        // view is attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The launcher always lays out behind the system bars; the navigation bar itself is hidden
     * (immersive, a swipe brings it back for a moment) unless the user chose to show it.
     */
    public static void hideNavigation(Activity activity) {
        // The three LAYOUT flags size the content as if the bars were absent, so showing or hiding
        // the bars never resizes the launcher's views.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!MyShare.isShowNavi(activity)) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // This call replaces every system UI flag at once, so any flag missing from the set is
        // cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Shows a button by scaling it up from its pivot, or scales it down and then removes it from
     * the layout. A new call cancels the running one (and its pending GONE).
     */
    public static void playAnim(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            // Show expects the view to have been shrunk to 0 by an earlier hide. A view already at
            // scale 1 just becomes visible, with no visible animation.
            view.animate().scaleX(1f).scaleY(1f).setDuration(250).withEndAction(null).start();
        } else {
            // GONE is set only when the 250 ms shrink ends, so the view keeps its space in the
            // layout until then.
            view.animate().scaleX(0f).scaleY(0f).setDuration(250)
                    .withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }

    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from Android 8, and older devices use the deprecated millisecond
        // overload. Both vibrate for 100 ms and need the VIBRATE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    /**
     * Opens the package's page in the store.
     */
    public static void ratePkg(Context context, String pkg) {
        OtherUtils.openLink(context, "market://details?id=" + pkg);
    }
}
