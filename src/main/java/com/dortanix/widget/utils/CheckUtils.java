/*
 * Answers yes/no and which-app questions for the launcher's settings and permission flows, each
 * with a single query to PackageManager or a system service. Nothing is cached, so every call
 * reflects the device state at that moment. Several checks branch on the SDK level because the
 * platform added the direct query only later, and resolvePackage is the shared fallback that asks
 * which activity would handle an intent by default.
 */
package com.dortanix.widget.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks of the device state, permissions and default apps.
 */
public class CheckUtils {

    /**
     * Whether this app is enabled as a notification listener (its MyServiceNotification).
     */
    public static boolean isNotificationServiceRunning(Context context) {
        // Reads the system's list of packages that the user has enabled as notification listeners.
        // The result is true while access is granted, even if the listener is not connected at
        // that moment.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Whether this app is the default home app.
     */
    public static boolean isMyLauncherDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When no home app has been chosen, resolution lands on the system chooser, whose package
        // differs from this app's, so the answer is false.
        return context.getPackageName().equals(resolvePackage(context, intent));
    }

    /**
     * True when a network connection is up.
     */
    public static boolean isInternetAvailable(Context context) {
        return Global.isNetworkAvailable(context);
    }

    public static boolean checkCanDrawOtherApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before Android 6 the overlay permission is granted at install time, so true is
            // returned without asking.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean checkPer(Context context, String permission) {
        // Takes any manifest permission name, e.g. Manifest.permission.CAMERA, and is true only
        // when that permission is granted right now.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 10 the app adds images to the media store without a permission; before that it
     * needs WRITE_EXTERNAL_STORAGE.
     */
    public static boolean canWriteInMediaStore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return checkPer(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkLocationOn(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 a single system switch covers all location. Earlier, location counts
            // as on when either the GPS or the network provider is enabled.
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The package of the default SMS app, null when there is none.
     */
    public static String appDefaultMessage(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    /**
     * The package of the default phone app, null when there is none.
     */
    public static String appDefaultDialer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // TelecomManager reports the default phone app from Android 6 on; on earlier versions,
            // the app that handles ACTION_DIAL by default is returned instead.
            return telecomManager.getDefaultDialerPackage();
        }
        return resolvePackage(context, new Intent(Intent.ACTION_DIAL));
    }

    /**
     * The package of the app that opens images, null when there is none.
     */
    public static String appDefaultGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("image/*");
        return resolvePackage(context, intent);
    }

    /**
     * The package of the default browser, null when there is none.
     */
    public static String appDefaultWeb(Context context) {
        // A bare http Uri matches the apps that handle the http scheme, which are browsers.
        return resolvePackage(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
    }

    /**
     * The package of the default camera app, null when there is none.
     */
    public static String appDefaultCamera(Context context) {
        return resolvePackage(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * The package of the activity the intent resolves to by default, null when none.
     */
    private static String resolvePackage(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits resolution to activities in CATEGORY_DEFAULT. When several
        // apps match and none is set as default, the result is the system chooser, so the
        // chooser's package comes back instead of null.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) return null;
        return resolveInfo.activityInfo.packageName;
    }
}
