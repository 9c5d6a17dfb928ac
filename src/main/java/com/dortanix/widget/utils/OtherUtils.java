/*
 * Static helpers for a home-screen and widget app. They build rounded-square icon bitmaps and
 * rounded or gradient backgrounds sized from the screen width, and map calendar numbers to
 * localized day and month names. They also create app storage folders, blur and save bitmaps,
 * download a JSON list, and resolve the device location and a place name. The icon builders share
 * one rounding rule: a corner radius of 42/180 of the side, applied by a GradientDrawable or by a
 * rounded-rect mask composited with DST_IN or SRC_IN. Methods that work on a background thread
 * post their result through a Handler made on the calling thread, so that thread needs a Looper.
 */
package com.dortanix.widget.utils;

import android.Manifest;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.item.ItemDownload;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and has no fields, so no state is shared between calls and they can
 * run in any order.
 */
public class OtherUtils {

    /**
     * From Android 10 (Q) on, this uses the app-specific external files directory, and the
     * hard-coded fallback is used only when that call returns null because shared storage is
     * unavailable. Older versions build the same-shaped path under the external storage root. Most
     * makePath helpers below append a subfolder to this result.
     */
    public static String getStore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                return file.getAbsolutePath();
            } else {
                return "/storage/emulated/0/Android/data/" + context.getPackageName();
            }
        } else {
            return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
        }
    }

    /**
     * The radius is width * 42 / 180, the same ratio the icon masks use, so the background lines
     * up with the icon corners. For example, width 180 gives 42 and width 90 gives 21.
     */
    public static GradientDrawable bgIcon(int color, float width) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(width * 42 / 180);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * The radius is 4/80 (5%) of the screen width in pixels, so 1080 px gives 54 px. It does not
     * depend on the view's own size.
     */
    public static GradientDrawable bgLayout(Context context, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 4f / 80);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Same as bgLayout but with a 5.1/80 ratio: a 1080 px wide screen gives a radius of 68.85 px.
     */
    public static GradientDrawable bgLayoutLibrary(Context context, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 5.1f / 80);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static GradientDrawable bgTopSearch(int color, int height) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // height * 42 is integer math before the float division; height 120 gives r = 42.
        float r = height * 42 / 120f;
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the two top corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static Bitmap createIcon(String path, Context context) {
        // The icon side is 15/50 (30%) of the screen width, so 1080 px gives 324.
        int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Bitmap defIcon = BitmapFactory.decodeFile(path);
        // If the file is missing or is not a decodable image, decodeFile gives null and the
        // bundled placeholder is drawn instead.
        if (defIcon == null) {
            defIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
        }

        // A null source rect draws the whole image, stretched to fill the square whatever its
        // aspect ratio.
        canvas.drawBitmap(defIcon, null, new Rect(0, 0, size, size), null);

        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        // The paint's default color is opaque black; only its alpha matters, because the mask is
        // used for coverage, not color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawRoundRect(new RectF(0, 0, size, size), 42 * size / 180f, 42 * size / 180f, paint);
        // The xfermode is set only after the mask is drawn, so the rounded rect itself is painted
        // normally. DST_IN then keeps the icon's pixels only where the mask is opaque, which makes
        // the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * This rasterizes the drawable, fills the square with a color sampled from its edges, draws
     * the drawable on top, and clips the result to the rounded mask. Calling setBounds on the
     * caller's drawable leaves it with the last bounds set here.
     */
    public static Bitmap createIcon(Drawable drawable, Context context) {
        // A fixed 100x100 copy is used only for sampling (edge color, corner transparency,
        // diagonal scan), independent of the output size.
        Bitmap temp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        drawable.setBounds(new Rect(0, 0, 100, 100));
        drawable.draw(canvas);

        int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(resultBitmap);
        // The default inset is a tenth of the side, for example 32 px on a 324 px icon. It pulls a
        // round icon inward so the sampled fill color shows around it.
        int distance = size / 10;
        int colorStroke = getColorInStroke(temp);
        canvas1.drawColor(colorStroke);
        // For a non-round icon, the scan walks the diagonal (0,0)..(29,29) and stops at the first
        // nearly opaque pixel (alpha 254 or more). For example, the first hit at i = 4 gives
        // distance -5 and bounds (-5,-5,size+5,size+5), so the drawable is enlarged past the
        // canvas and its transparent margin is cut off. If no hit is found in 30 steps, the
        // positive inset stays.
        if (!isCircleIcon(temp)) {
            for (int i = 0; i < 30; i++) {
                if (Color.alpha(temp.getPixel(i, i)) >= 254) {
                    distance = -(i + 1);
                    break;
                }
            }
        }
        drawable.setBounds(new Rect(distance, distance, size - distance, size - distance));
        drawable.draw(canvas1);

        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawRoundRect(new RectF(0, 0, size, size), 42 * size / 180f, 42 * size / 180f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas1.drawBitmap(mask, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Same as the file-path overload but decodes a drawable resource, and it has no placeholder
     * fallback.
     */
    public static Bitmap createIcon(int drawableId, Context context) {
        int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Bitmap defIcon = BitmapFactory.decodeResource(context.getResources(), drawableId);
        canvas.drawBitmap(defIcon, null, new Rect(0, 0, size, size), null);

        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawRoundRect(new RectF(0, 0, size, size), 42 * size / 180f, 42 * size / 180f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return b;
    }

    /**
     * Composes a 300x300 preview from up to four app icons. The tiles are 120 px squares at
     * (15,15), (165,15), (15,165) and (165,165), which leaves 15 px outer margins and a 30 px gap.
     * At least one item is needed because listItem[0] is read directly, and items after the fourth
     * are ignored.
     */
    public static Bitmap makeBitmapWithApps(Context context, ItemApplication... listItem) {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        drawImage(context, 15, 15, listItem[0], canvas, paint);
        if (listItem.length > 1)
            drawImage(context, 165, 15, listItem[1], canvas, paint);
        if (listItem.length > 2)
            drawImage(context, 15, 165, listItem[2], canvas, paint);
        if (listItem.length > 3)
            drawImage(context, 165, 165, listItem[3], canvas, paint);
        return b;
    }

    /**
     * Paints an opaque rounded rect with radius 28, then draws the icon with SRC_IN so it appears
     * only where that rect was painted. The tiles never overlap, so earlier tiles are unaffected.
     */
    public static void drawImage(Context context, int x, int y, ItemApplication item, Canvas canvas, Paint paint) {
        RectF rect = new RectF(x, y, x + 120, y + 120);
        canvas.drawRoundRect(rect, 28, 28, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap icon;
        // A bundled image resource is used when one is set, unless the icon-change flag is 1 or 2;
        // otherwise the item supplies its own icon bitmap. The same choice is made in
        // makeIconFolder.
        if (item.getImage() != 0 && item.getAppIconChange() != 1 && item.getAppIconChange() != 2) {
            icon = makeBitmapWithResource(context, item.getImage(), 120);
        } else {
            icon = item.getIcon(context);
        }
        canvas.drawBitmap(icon, null, rect, paint);
        // The xfermode is cleared because the paint is shared. With SRC_IN left on, the next
        // tile's rounded rect would be drawn onto transparent pixels and disappear.
        paint.setXfermode(null);
    }

    /**
     * Adds a leading zero to values below ten: 5 becomes "05", and 12 stays "12".
     */
    public static String setNum(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * The resource is scaled to a width x width square, and the result is clipped to the 42/180
     * rounded shape. The output bitmap uses ARGB_4444, which has 4 bits per channel.
     */
    public static Bitmap makeBitmapWithResource(Context context, int id, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
        b = Bitmap.createScaledBitmap(b, width, width, true);
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, width, width), 42 * width / 180f, 42 * width / 180f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // setFlags replaces every flag, so anti-aliasing is dropped here and only bitmap filtering
        // applies to the scaled draw.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(b, null, new RectF(0, 0, width, width), paint);
        return bitmap;
    }

    /**
     * n follows Calendar.DAY_OF_WEEK numbering (1 = Sunday through 7 = Saturday). Any other value
     * falls through to Sunday.
     */
    public static String getCurrentDayWeekCamel(int n, Context context) {
        switch (n) {
            case 1:
                return context.getResources().getString(R.string.sun_camel);
            case 2:
                return context.getResources().getString(R.string.mon_camel);
            case 3:
                return context.getResources().getString(R.string.tue_camel);
            case 4:
                return context.getResources().getString(R.string.wed_camel);
            case 5:
                return context.getResources().getString(R.string.thu_camel);
            case 6:
                return context.getResources().getString(R.string.fri_camel);
            case 7:
                return context.getResources().getString(R.string.sat_camel);
        }
        return context.getResources().getString(R.string.sun_camel);
    }

    /**
     * Same 1..7 Sunday-first numbering as above, but returns the full day name; out-of-range
     * values also give Sunday.
     */
    public static String getDayWeekNormalString(int n, Context context) {
        switch (n) {
            case 1:
                return context.getResources().getString(R.string.sunday);
            case 2:
                return context.getResources().getString(R.string.monday);
            case 3:
                return context.getResources().getString(R.string.tuesday);
            case 4:
                return context.getResources().getString(R.string.wednesday);
            case 5:
                return context.getResources().getString(R.string.thursday);
            case 6:
                return context.getResources().getString(R.string.friday);
            case 7:
                return context.getResources().getString(R.string.saturday);
        }
        return context.getResources().getString(R.string.sunday);
    }

    /**
     * month is zero-based like Calendar.MONTH (0 = January, 11 = December). Out-of-range values
     * give December.
     */
    public static String getCurrMonth(int month, Context context) {
        switch (month) {
            case 0:
                return context.getResources().getString(R.string.jan_nor);
            case 1:
                return context.getResources().getString(R.string.feb_nor);
            case 2:
                return context.getResources().getString(R.string.mar_nor);
            case 3:
                return context.getResources().getString(R.string.apr_nor);
            case 4:
                return context.getResources().getString(R.string.may_nor);
            case 5:
                return context.getResources().getString(R.string.jun_nor);
            case 6:
                return context.getResources().getString(R.string.jul_nor);
            case 7:
                return context.getResources().getString(R.string.aug_nor);
            case 8:
                return context.getResources().getString(R.string.sep_nor);
            case 9:
                return context.getResources().getString(R.string.oct_nor);
            case 10:
                return context.getResources().getString(R.string.nov_nor);
            case 11:
                return context.getResources().getString(R.string.dec_nor);
        }
        return context.getResources().getString(R.string.dec_nor);
    }

    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        // A null drawable gives the default background resource, decoded with inSampleSize 4. That
        // is a quarter of each dimension, so about 1/16 of the pixels.
        if (drawable == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inDither = false;
            options.inPurgeable = true;
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def, options);
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // This returns the drawable's own bitmap object, so drawing into the result also
            // changes what the drawable shows.
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as plain color drawables that report -1, are
        // rendered into a single pixel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // This changes the caller's drawable bounds to match the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the sub-admin area, or the admin area when that is empty, for the first geocoder
     * match. It returns "" for blank coordinates, no match or an IOException. Only IOException is
     * caught, so a non-numeric lat or lon throws NumberFormatException to the caller. The geocoder
     * call runs synchronously and can take a network round trip.
     */
    public static String getAddress(Context context, String lat, String lon) {
        if (lat == null || lat.equalsIgnoreCase("") || lon == null || lon.equalsIgnoreCase("")) {
            return "";
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> fromLocation = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
            if (fromLocation == null || fromLocation.size() == 0) {
                return "";
            }
            Address address = fromLocation.get(0);
            String locality = address.getSubAdminArea();
            if (locality != null && !locality.isEmpty()) {
                return locality;
            }
            String locality1 = address.getAdminArea();
            if (locality1 != null && !locality1.isEmpty()) {
                return locality1;
            }
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * If the asset cannot be opened, a bundled placeholder is decoded instead. A file that opens
     * but is not an image gives null from decodeStream.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        Bitmap bitmap;
        InputStream istr;
        try {
            istr = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_app_w);
        }
        return bitmap;
    }

    /**
     * Averages the RGB of the visible pixels near the icon's edges, to pick a fill color for the
     * background. Each scan moves from one edge toward the middle, and every line whose centre
     * pixel has alpha above 50 adds all non-transparent pixels of the line one step inward. For
     * example, two counted pixels with red 200 and 100 give red 150. When nothing is counted,
     * white is returned.
     */
    public static int getColorInStroke(Bitmap bitmap) {
        int count = 0;

        int red = 0;
        int green = 0;
        int blue = 0;

        // the top half is scanned but its pixels are not added to the average
        for (int i = 0; i < bitmap.getHeight() / 2; i++) {
            if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, i)) > 50) {
                for (int j = 0; j < bitmap.getWidth(); j++) {
                    int pixel = bitmap.getPixel(j, i + 1);
                    // An int right shift keeps the alpha bits, so the result is non-zero exactly
                    // when alpha is non-zero.
                    if ((pixel >> 24) != 0) {
                        Color.red(pixel);
                        Color.green(pixel);
                        Color.blue(pixel);
                    }
                }
            }
        }

        // Lower half: rows from the bottom up to just below the middle, each sampling the row
        // above it.
        for (int i = bitmap.getHeight() - 1; i > bitmap.getHeight() / 2; i--) {
            if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, i)) > 50) {
                for (int j = 0; j < bitmap.getWidth(); j++) {
                    int pixel = bitmap.getPixel(j, i - 1);
                    if ((pixel >> 24) != 0) {
                        red += Color.red(pixel);
                        green += Color.green(pixel);
                        blue += Color.blue(pixel);
                        count++;
                    }
                }
            }
        }

        // Left half: columns from the left edge inward, each sampling the column to its right,
        // with every row counted.
        for (int i = 0; i < bitmap.getWidth() / 2; i++) {
            if (Color.alpha(bitmap.getPixel(i, bitmap.getHeight() / 2)) > 50) {
                for (int j = 0; j < bitmap.getHeight(); j++) {
                    int pixel = bitmap.getPixel(i + 1, j);
                    if ((pixel >> 24) != 0) {
                        red += Color.red(pixel);
                        green += Color.green(pixel);
                        blue += Color.blue(pixel);
                        count++;
                    }
                }
            }
        }

        // Right half: columns from the right edge inward, each sampling the column to its left.
        for (int i = bitmap.getWidth() - 1; i > bitmap.getWidth() / 2; i--) {
            if (Color.alpha(bitmap.getPixel(i, bitmap.getHeight() / 2)) > 50) {
                for (int j = 0; j < bitmap.getHeight(); j++) {
                    int pixel = bitmap.getPixel(i - 1, j);
                    if ((pixel >> 24) != 0) {
                        red += Color.red(pixel);
                        green += Color.green(pixel);
                        blue += Color.blue(pixel);
                        count++;
                    }
                }
            }
        }
        if (count == 0)
            return Color.WHITE;
        int redColor = red / count;
        int greenColor = green / count;
        int blueColor = blue / count;
        if (redColor > 255)
            redColor = 255;
        else if (redColor < 0)
            redColor = 0;
        if (greenColor > 255)
            greenColor = 255;
        else if (greenColor < 0)
            greenColor = 0;
        if (blueColor > 255)
            blueColor = 255;
        else if (blueColor < 0)
            blueColor = 0;
        return Color.rgb(redColor, greenColor, blueColor);
    }

    /**
     * Reports a round icon when the four points inset 11 px from each corner are fully
     * transparent. On a 100 px bitmap these are (11,11), (89,11), (89,89) and (11,89). The bitmap
     * must be at least 12 px on each side for these reads to stay inside it.
     */
    public static boolean isCircleIcon(Bitmap bitmap) {
        return Color.alpha(bitmap.getPixel(11, 11)) == 0 && Color.alpha(bitmap.getPixel(bitmap.getWidth() - 11, 11)) == 0 && Color.alpha(bitmap.getPixel(bitmap.getWidth() - 11, bitmap.getHeight() - 11)) == 0 && Color.alpha(bitmap.getPixel(11, bitmap.getHeight() - 11)) == 0;
    }

    public static void openLink(Context context, String link) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Every uppercase "HTTPS" in the text is lowercased. Android matches URI schemes
            // case-sensitively, and browser intent filters use lowercase schemes.
            i.setData(Uri.parse(link.replace("HTTPS", "https")));
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // With no app able to open the link, the user gets a short toast instead of a crash.
            Toast.makeText(context, context.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads a JSON array of ItemDownload on a new thread and delivers it to the callback on
     * the thread that called this method. The Handler binds to that thread's Looper.
     */
    public static void getItemAnimation(AnimationItemResult getItemAuto) {
        ArrayList<ItemDownload> listItem = new ArrayList<>();
        String SERVER_URL = ConstMy.server("https://downloads.example/LinkAnimWeather.txt");
        // listItem is filled only on the worker thread, before message 1 is sent. The callback
        // reads it only after that message is handled, so it sees the finished list.
        Handler handler = new Handler(msg -> {
            switch (msg.what) {
                case 1:
                    getItemAuto.onResultItem(listItem);
                    break;
            }
            return true;
        });
        new Thread(() -> {

            try {
                String s;
                URL url = new URL(SERVER_URL);
                StringBuilder builder = new StringBuilder();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                // Lines are joined with no separator, which leaves JSON content intact because
                // line breaks between tokens are only whitespace.
                while ((s = in.readLine()) != null) {
                    builder.append(s);
                }
                in.close();
                // The empty-body check keeps empty input from reaching Gson, which would give null
                // for it.
                if (builder.length() > 0) {
                    Gson gson = new Gson();
                    ArrayList<ItemDownload> listEncode = gson.fromJson(builder.toString(),
                            new TypeToken<ArrayList<ItemDownload>>() {
                            }.getType());
                    if (listEncode != null && listEncode.size() > 0) {
                        listItem.addAll(listEncode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message is sent after the try block, so the callback runs even after a network
            // or parse failure. In that case it gets an empty list.
            handler.sendEmptyMessage(1);
        }).start();
    }

    /**
     * True when the anim folder has at least one entry. listFiles gives null when the path is not
     * a readable directory. Calling makePathAnimWidget creates the folder if it is missing.
     */
    public static boolean checkAnimFolder(Context context) {
        File dir = new File(makePathAnimWidget(context));
        File[] files = dir.listFiles();
        return files != null && files.length != 0;
    }

    public static File getFolder(Context context, String nameFolder) {
        // Context.getDir makes the private directory when it does not exist, so the exists check
        // is only a second guard.
        File file = context.getDir(nameFolder, Context.MODE_PRIVATE);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Unlike the other makePath helpers, this folder is in the app's private internal storage, not
     * under getStore.
     */
    public static String makePathIcon(Context context) {
        File dir = getFolder(context, "icon");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Renders a folder preview on a worker thread and sets it on the ImageView through the
     * Handler. This must be called from the UI thread, because the Handler's callback touches the
     * view.
     */
    public static void makeIconFolder(ImageView imageView, ItemFolder itemFolder) {
        Handler handler = new Handler(msg -> {
            imageView.setImageBitmap((Bitmap) msg.obj);
            return true;
        });
        new Thread(() -> {
            // The preview side is 3/20 of the screen width. On a 1080 px screen that gives 162,
            // with iconWidth 35.15, firstMagin 20.74 and margin 8.1. The grid then spans 20.74 +
            // 3*35.15 + 2*8.1 ≈ 142.4 px.
            int width = imageView.getContext().getResources().getDisplayMetrics().widthPixels * 3 / 20;
            float iconWidth = 21.7f * width / 100f;
            float firstMagin = 12.8f * width / 100f;
            float margin = width / 20f;
            Bitmap main = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(main);
            // Up to nine apps fill a 3x3 grid in row order: row = i / 3, column = i % 3. For
            // example, i = 4 is the middle cell at (63.99, 63.99) on a 162 px preview.
            for (int i = 0; i < 9 && i < itemFolder.getContents().size(); i++) {
                ItemApplication itemApp = itemFolder.getContents().get(i);
                float topSpace = firstMagin + (i / 3) * (iconWidth + margin);
                float leftSpace = firstMagin + (i % 3) * (iconWidth + margin);
                RectF rectF = new RectF(leftSpace, topSpace, leftSpace + iconWidth, topSpace + iconWidth);
                Bitmap iconBgColor;
                if (itemApp.getImage() != 0 && itemApp.getAppIconChange() != 1 && itemApp.getAppIconChange() != 2) {
                    // The resource is rendered at the full preview width and scaled down into the
                    // small cell by drawBitmap.
                    iconBgColor = makeBitmapWithResource(imageView.getContext(), itemApp.getImage(), width);
                } else {
                    iconBgColor = itemApp.getIcon(imageView.getContext());
                }
                canvas.drawBitmap(iconBgColor, null, rectF, null);
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = main;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * The photo folder sits under getStore. mkdirs' result is ignored, so the returned path may
     * still not exist if creation failed.
     */
    public static String makePathPhoto(Context context) {
        String path = getStore(context) + "/photo";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * The wallpaper folder sits under getStore and is created on demand in the same way as
     * makePathPhoto.
     */
    public static String makePathWallpaper(Context context) {
        String path = getStore(context) + "/wallpaper";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * The Background folder sits under getStore and is created on demand in the same way.
     */
    public static String makePathBackground(Context context) {
        String path = getStore(context) + "/Background";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * Replaces every "/a/" with "M" and then every "/w/" with "t". makeString runs this before
     * Base64 decoding.
     */
    public static String getString1(String s) {
        return s.replace("/a/", "M").replace("/w/", "t");
    }

    public static String makeString(String s) {
        // Base64.DEFAULT decoding throws IllegalArgumentException for malformed input. The bytes
        // are read as UTF-8.
        byte[] data = Base64.decode(getString1(s), Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The anim folder under getStore, created on demand. checkAnimFolder reads it too.
     */
    public static String makePathAnimWidget(Context context) {
        String path = getStore(context) + "/anim";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * True from 06:30 (inclusive) to 18:30 (exclusive), local time today. One Calendar is reused,
     * so riseTime must be read before the hour is changed to 18.
     */
    public static boolean getThemeAuto() {
        long current = System.currentTimeMillis();
        Calendar rise = Calendar.getInstance();
        rise.set(Calendar.HOUR_OF_DAY, 6);
        rise.set(Calendar.MINUTE, 30);
        long riseTime = rise.getTimeInMillis();
        rise.set(Calendar.HOUR_OF_DAY, 18);
        rise.set(Calendar.MINUTE, 30);
        long setTime = rise.getTimeInMillis();
        return current < setTime && current >= riseTime;
    }

    /**
     * Fades views in and out over 300 ms at a constant rate when they are added to or removed from
     * a container. The null animator target is normal for LayoutTransition, which sets the target
     * to each child view itself. The change transitions keep their defaults.
     */
    public static LayoutTransition animLayoutShowMore() {
        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animOut.setDuration(300);
        animOut.setInterpolator(new LinearInterpolator());

        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        animIn.setDuration(300);
        animIn.setInterpolator(new LinearInterpolator());

        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setAnimator(LayoutTransition.APPEARING, animIn);
        mTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        return mTransition;
    }

    /**
     * The same 300 ms appear and disappear fades as animLayoutShowMore, but with an accelerating
     * curve.
     */
    public static LayoutTransition animLayoutSearch() {
        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animOut.setDuration(300);
        animOut.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        animIn.setDuration(300);
        animIn.setInterpolator(new AccelerateInterpolator());

        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setAnimator(LayoutTransition.APPEARING, animIn);
        mTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        return mTransition;
    }

    public static void setIcon(ImageView image, ItemApplication itemApplication, int width) {
        // Nothing is loaded while the home activity instance is missing or finishing, or when the
        // view has no context.
        if (HomeActivity.getInstance() == null || HomeActivity.getInstance().isFinishing() || image == null || image.getContext() == null) {
            return;
        }
        image.setBackgroundColor(Color.TRANSPARENT);
        // Order of preference: a custom icon file, a live calendar icon (change flag 2), a bundled
        // image resource, then the app's own icon.
        if (itemApplication.getPathIcon() != null && !itemApplication.getPathIcon().isEmpty()) {
            try {
                // A plain file path has no scheme, which Picasso would not load: it is given as a File.
                Picasso.with(image.getContext()).load(new File(itemApplication.getPathIcon()))
                        .fit().centerCrop().transform(new RoundedTransformation(width * 42 / 180, 4)).into(image);
            } catch (IllegalArgumentException ignored) {
            }
        } else if (itemApplication.getAppIconChange() == 2) {
            image.setImageBitmap(makeCalendar(image.getContext(), width));
        } else if (itemApplication.getImage() != 0) {
            Picasso.with(image.getContext()).load(itemApplication.getImage())
                    .fit().centerCrop().transform(new RoundedTransformation(width * 42 / 180, 4)).into(image);
        } else {
            image.setImageBitmap(itemApplication.getIcon(image.getContext()));
        }
    }

    /**
     * Draws a calendar icon on white: the day of month large in black, and the weekday name above
     * it in red. The whole image is clipped to the 42/180 rounded square. With width 180, the date
     * is 108 px text on a baseline at y = 151.2, and the day name is 32 px text at y = 46.8. Both
     * fonts are loaded from assets on every call.
     */
    public static Bitmap makeCalendar(Context context, int width) {
        Calendar calendar = Calendar.getInstance();
        String day = dayToString(context, calendar.get(Calendar.DAY_OF_WEEK));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        Bitmap mask = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawRoundRect(new RectF(0, 0, width, width), 42 * width / 180f, 42 * width / 180f, paint);
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint.setTextSize(108 * width / 180f);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf");
        paint.setTypeface(typeface);
        canvas.drawText(calendar.get(Calendar.DAY_OF_MONTH) + "", (float) width / 2, width * 8.4f / 10f, paint);
        paint.setColor(Color.parseColor("#ea4e44"));
        paint.setTextSize(32 * width / 180f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas.drawText(day, (float) width / 2, width * 2.6f / 10f, paint);
        // The paint's alpha scales the mask draw. The red color already sets it to 255, and this
        // line keeps the mask at full strength.
        paint.setAlpha(255);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return bitmap;
    }

    /**
     * Keyed by the Calendar.DAY_OF_WEEK constants; it gives the same full names as
     * getDayWeekNormalString. Unknown values give Sunday.
     */
    public static String dayToString(Context context, int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return context.getResources().getString(R.string.sunday);
            case Calendar.MONDAY:
                return context.getResources().getString(R.string.monday);
            case Calendar.TUESDAY:
                return context.getResources().getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return context.getResources().getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return context.getResources().getString(R.string.thursday);
            case Calendar.FRIDAY:
                return context.getResources().getString(R.string.friday);
            case Calendar.SATURDAY:
                return context.getResources().getString(R.string.saturday);
        }
        return context.getResources().getString(R.string.sunday);
    }

    public static Bitmap loadBitmapFromView(View v) {
        // The size comes from the layout params. These must be exact positive pixel values,
        // because MATCH_PARENT (-1) or WRAP_CONTENT (-2) make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * c2 == -1 means there is no middle stop, giving a two-color top-left to bottom-right
     * gradient. Because -1 is also opaque white as an ARGB int, a white middle color is treated as
     * absent.
     */
    public static GradientDrawable makeBgColor(int c1, int c2, int c3) {
        return c2 != -1 ? new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c1, c2, c3}) :
                new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c1, c3});
    }

    /**
     * Fills the whole canvas, either with c1 alone when both c2 and c3 are -1, or with a gradient
     * from the top-left corner to (width, height). As in makeBgColor, -1 stands for an absent
     * color. Only c2 is checked for the two-stop case, so c3 == -1 with a real c2 yields three
     * stops.
     */
    public static void paintBgColor(Canvas canvas, int width, int height, int c1, int c2, int c3, Paint paint) {
        int[] colorArray;
        if (c2 == -1 && c3 == -1) {
            canvas.drawColor(c1);
            return;
        } else if (c2 == -1) {
            colorArray = new int[]{c1, c3};
        } else {
            colorArray = new int[]{c1, c2, c3};
        }
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height,
                colorArray, null, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        canvas.drawPaint(paint);
        // The shader is cleared so the caller's paint can be reused for normal drawing.
        paint.setShader(null);
    }

    /**
     * For a 1080 px wide screen, type 8 gives {920, 425}, type 16 gives {920, 920}, and any other
     * type gives the small square {425, 425}. The float-to-int casts truncate 920.16 and 425.52.
     */
    public static int[] getSizeWidget(Context context, int type) {
        float width = context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (39.4f * width / 100f);
        if (type == 8) {
            return new int[]{(int) (width * 85.2f / 100f), height};
        } else if (type == 16) {
            height = (int) (width * 85.2f / 100f);
        }
        return new int[]{height, height};
    }

    /**
     * The Avatar folder sits under getStore and is created on demand like the other makePath
     * helpers.
     */
    public static String makePathAvatar(Context context) {
        String path = getStore(context) + "/Avatar";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * Matches the two texts a zero coordinate produces: "0.0" from Double string conversion, or a
     * bare "0". getLocation uses it to detect a (0,0) fix.
     */
    public static boolean checkZero(String s) {
        return "0.0".equals(s) || s.equals("0");
    }

    public static int getWidthScreen(Context context) {
        // Returns the shorter screen side, so the value does not change when the device rotates.
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    // stack blur over a downscaled copy of the bitmap
    public static Bitmap fastBlur(Bitmap sentBitmap, float scale, int radius) {
        // The scale is applied first, and the blurred result stays at the reduced size. For
        // example, 1000x600 with scale 0.25 is blurred and returned as 250x150. The blur writes
        // into a mutable copy, not into the bitmap passed in.
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width 2r + 1; each pixel averages the div pixels centred on it,
        // weighted in a triangle.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];
        // divsum = (r + 1)², the total of the triangle weights. For r = 2 the weights are
        // 1,2,3,2,1 and sum to 9. dv[sum] = sum / divsum gives the weighted average by table
        // lookup instead of a division per pixel. The largest sum, 255 * divsum, stays inside the
        // 256 * divsum table.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }
        yw = yi = 0;
        // A circular buffer of the div RGB values now in the window; stackpointer marks the centre
        // entry.
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] stackstack;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;
        // Horizontal pass. At each row's start, the window is filled with the left pixel repeated
        // for positions before the edge. rsum holds the weighted total, outsum holds the centre
        // and the left half, and insum holds the right half.
        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                stack[i + radius][0] = (p & 0xff0000) >> 16;
                stack[i + radius][1] = (p & 0x00ff00) >> 8;
                stack[i + radius][2] = p & 0x0000ff;
                rbs = r1 - Math.abs(i);
                rsum += stack[i + radius][0] * rbs;
                gsum += stack[i + radius][1] * rbs;
                bsum += stack[i + radius][2] * rbs;
                if (i > 0) {
                    rinsum += stack[i + radius][0];
                    ginsum += stack[i + radius][1];
                    binsum += stack[i + radius][2];
                } else {
                    routsum += stack[i + radius][0];
                    goutsum += stack[i + radius][1];
                    boutsum += stack[i + radius][2];
                }
            }
            stackpointer = radius;
            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Moving the window one step right lowers each left-half weight by one, so outsum
                // is subtracted. The oldest entry then leaves outsum.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + div;
                stackstack = stack[stackstart % div];
                routsum -= stackstack[0];
                goutsum -= stackstack[1];
                boutsum -= stackstack[2];
                // The clamped index of the pixel entering from the right is the same for every
                // row, so it is computed only on the first row.
                if (y == 0) {
                    vmin[x] = Math.min(x + r1, wm);
                }
                p = pix[yw + vmin[x]];
                stackstack[0] = (p & 0xff0000) >> 16;
                stackstack[1] = (p & 0x00ff00) >> 8;
                stackstack[2] = p & 0x0000ff;
                rinsum += stackstack[0];
                ginsum += stackstack[1];
                binsum += stackstack[2];
                // Adding the new pixel to insum and then insum to rsum raises each right-half
                // weight by one. Afterwards, the new centre entry moves from insum to outsum.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                stackstack = stack[(stackpointer) % div];
                routsum += stackstack[0];
                goutsum += stackstack[1];
                boutsum += stackstack[2];
                rinsum -= stackstack[0];
                ginsum -= stackstack[1];
                binsum -= stackstack[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass over the horizontally blurred channels, with the same sliding-window steps
        // down each column.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; Math.max(0, yp) repeats the top row for
            // positions above the edge.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                stack[i + radius][0] = r[yi];
                stack[i + radius][1] = g[yi];
                stack[i + radius][2] = b[yi];
                rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += stack[i + radius][0];
                    ginsum += stack[i + radius][1];
                    binsum += stack[i + radius][2];
                } else {
                    routsum += stack[i + radius][0];
                    goutsum += stack[i + radius][1];
                    boutsum += stack[i + radius][2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // The original alpha is kept and only RGB is blurred. The channels are not
                // premultiplied by alpha.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + div;
                stackstack = stack[stackstart % div];
                routsum -= stackstack[0];
                goutsum -= stackstack[1];
                boutsum -= stackstack[2];
                if (x == 0) {
                    // vmin is reused here as row offsets (row index times w), overwriting the
                    // horizontal pass's values. It is filled on the first column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];
                stackstack[0] = r[p];
                stackstack[1] = g[p];
                stackstack[2] = b[p];
                rinsum += stackstack[0];
                ginsum += stackstack[1];
                binsum += stackstack[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                stackstack = stack[stackpointer];
                routsum += stackstack[0];
                goutsum += stackstack[1];
                boutsum += stackstack[2];
                rinsum -= stackstack[0];
                ginsum -= stackstack[1];
                binsum -= stackstack[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Writes a JPEG at quality 90. Every failure is swallowed, so the caller cannot tell whether
     * the file was written.
     */
    public static void saveFileJPG(String str, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(str);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            } catch (Exception ignored) {
            }
            fileOutputStream.close();
        } catch (Exception ignored) {
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            th.printStackTrace();
        }
    }


    /**
     * PNG is lossless and ignores the quality value. True means no exception was thrown while
     * opening, compressing or closing. The boolean that compress returns is not checked.
     */
    public static boolean saveFile(String str, Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(str);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (Exception e) {
            return false;
        }
        try {
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void getLocation(Context context, LocationResult locationResult) {
        // Without either location permission, the result is reported as an error.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A cached GPS fix is used first and returned directly, without the zero-coordinate
            // check applied to fresh fixes.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                // When nothing is cached, one current fix is requested from the fused provider at
                // low-power priority. The supplied token never reports cancellation and ignores
                // listeners, so the request cannot be cancelled.
                fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_LOW_POWER, new CancellationToken() {
                    @Override
                    public boolean isCancellationRequested() {
                        return false;
                    }

                    @Override
                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                        return this;
                    }
                }).addOnSuccessListener(loc -> {
                    if (loc == null) {
                        locationResult.onShowError();
                        return;
                    }
                    String[] arr = new String[2];
                    arr[0] = loc.getLatitude() + "";
                    arr[1] = loc.getLongitude() + "";
                    // A fix at exactly (0,0) is reported as a null result, not as an error.
                    if (checkZero(arr[0]) && checkZero(arr[1])) {
                        locationResult.onResult(null);
                    } else {
                        locationResult.onResult(arr);
                    }
                }).addOnFailureListener(e -> locationResult.onShowError());
            } else {
                locationResult.onResult(new String[]{location.getLatitude() + "", location.getLongitude() + ""});
            }
        } else {
            locationResult.onShowError();
        }
    }
}
