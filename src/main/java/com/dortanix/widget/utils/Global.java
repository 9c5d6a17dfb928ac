/*
 * Process-wide static state and helpers shared across the app. Static fields hold the progress
 * dialogs, the last accepted click time and the wallpaper category lists, so every caller sees and
 * changes the same values. The helpers cover preferences, app-private and cache folders, bitmap
 * saving, a blocking text download, file Uris and a connectivity check. mShowDialog shows a
 * non-cancelable dialog that only mHideDialog dismisses.
 */
package com.dortanix.widget.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;
import com.dortanix.widget.ui.wallpaper.model.CategoriesData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class Global {

    public static String wp_url =null;
    public static AlertDialog alertDialog;

    public static final String FOLDER_WALLPAPER = "IOSLauncher";

    /**
     * Time in milliseconds of the last click isFastClick accepted; rejected clicks leave it
     * unchanged.
     */
    public static long lastClickTime;

    public static ArrayList<CategoryDatum> CategoryList = new ArrayList<>();

    public static String mApp1 = "";
    public static String mApp2 = "";
    public static boolean mFlagA = false;

    public static ProgressDialog dialog;

    public static String test="";
    /**
     * Every caller reads and writes the same private preferences file, named "sharedpreferences".
     */
    public static SharedPreferences getShare(Context con) {
        return con.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }


    public static File getFolder(Context con, String name) {
        // Context.getDir creates the directory when absent, in the app's private storage under an
        // app_ prefix.
        File dir = con.getDir(name, Context.MODE_PRIVATE);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String saveBitmap(final Context context, Bitmap ad_bitmap, Bitmap.CompressFormat format, String type,String adPckName,String fileName) {
        // returned unchanged if saving fails
        String imgpath = type;
        File adLogoDirectory = new File(context.getCacheDir(), adPckName);
        try {
            if (!adLogoDirectory.exists()) {
                adLogoDirectory.mkdirs();
            }
            // The name always ends in .jpg whatever format is passed, e.g. fileName "logo" becomes
            // <cache>/adPckName/logo.jpg.
            File logoFile = new File(adLogoDirectory, fileName+".jpg");
            logoFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(logoFile);
            ad_bitmap.compress(format, 95, fos);
            fos.close();
            // The scan callback does nothing, and the path is returned without waiting for the
            // scan.
            MediaScannerConnection.scanFile(context, new String[]{logoFile.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            imgpath = logoFile.getPath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgpath;

    }

    public static int[] getSizes(Context context) {
        SharedPreferences share = getShare(context);
        // Order is width_s, height_s, noti_s; a key never stored yields 0.
        return new int[]{share.getInt("width_s", 0), share.getInt("height_s", 0), share.getInt("noti_s", 0)};

    }

    public static String ios_wp_url="";
    public static String ctgry_wp_url="";
    /**
     * Static and mutable, so filling or clearing these lists is seen by every reader in the
     * process.
     */
    public static ArrayList<CategoriesData> miOsWpData = new ArrayList<>();
    public static ArrayList<CategoriesData> mCategoryWpData = new ArrayList<>();

    public static void mHideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            // alertDialog is cleared only when it was showing, so a created but hidden dialog is
            // kept and reused by the next mShowDialog.
            if (null != alertDialog) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void mShowDialog(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final View dialogView = activity.getLayoutInflater().inflate(R.layout.progressbar, null);
            builder.setView(dialogView);
            // An existing alertDialog is reused, so the builder and inflated view take effect only
            // for the first dialog after it was cleared, even when a different activity is passed.
            if (alertDialog==null) {
                alertDialog = builder.create();
            }
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With cancel disabled, back presses and outside taps do not close it; only
            // mHideDialog does.
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams wlmp = alertDialog.getWindow().getAttributes();
            wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlmp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlmp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            wlmp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wlmp.dimAmount = 0.5f;
            alertDialog.getWindow().setAttributes(wlmp);

            if (!alertDialog.isShowing())
                alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    public static boolean isFastClick(long delay) {
        long currentTime = System.currentTimeMillis();
        // Example with delay 1000: clicks at t, t+600 and t+1100 are accepted, rejected and
        // accepted, since the window counts from the last accepted click.
        if ((currentTime - lastClickTime) < delay) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isEmptyStr(String str) {
        // Whitespace-only strings count as empty, e.g. "  " returns true.
        if (str == null || str.trim().isEmpty() || str.equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    public static String makePathWallpaper(Context context) {
        String store = OtherUtils.getStore(context) + "/wallpaper";
        File fPath = new File(store);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        return store;
    }

    public static String getTextWithUrl(String urls) {
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(urls);
            // url.openStream blocks on the network, so this must run off the main thread, where
            // Android forbids network access.
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String data;
            while ((data = br.readLine()) != null) {
                // readLine drops line breaks, so multi-line text is joined without separators; if
                // an exception interrupts reading, the text read before it is returned.
                response.append(data);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.length() > 0 ? response.toString() : "";
    }

    public static Uri getUri(File filenameArg, Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(filenameArg);
        } else {
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext()
                            .getPackageName() + ".provider", filenameArg);
        }

    }

    public static boolean isNetworkAvailable(Context con) {
        // A null context, no active connected network or any exception all yield false.
        if (con == null) {
            return false;
        } else {
            boolean network = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
                if ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected()) {
                    network = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return network;
        }
    }
}
