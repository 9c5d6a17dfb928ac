/*
 * Represents one launchable app, identified by package plus activity class, as an application-type
 * BaseItem. It can be built from package-manager data with a Drawable, from a stored ItemDataApp
 * row, from an ItemApp copy, or from bare names for a system app. getIcon chooses its source in a
 * fixed order. It uses a generated calendar or clock face first, then a custom image file, then a
 * bundled resource clipped to a rounded square. After that it falls back to the bitmap made at
 * construction, and finally to a placeholder.
 */
package com.dortanix.widget.itemapp;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.R;
import com.dortanix.widget.database.item.ItemDataApp;
import com.dortanix.widget.item.ItemApp;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class ItemApplication extends BaseItem {

    /**
     * Values for appIconChange; the default 0 means no generated icon.
     */
    public static final int APP_CLOCK = 1;
    public static final int APP_CALENDAR = 2;
    @SerializedName("className")
    public final String className;

    @SerializedName("system")
    public boolean system;

    @SerializedName("image")
    public int image;

    public UserHandle userHandle;

    public Bitmap icon;

    @SerializedName("pathIcon")
    public String pathIcon;

    @SerializedName("labelChange")
    public String labelChange;

    @SerializedName("notificationCount")
    public int notificationCount;

    @SerializedName("appIconChange")
    public int appIconChange;

    @SerializedName("category")
    public int category;

    @SerializedName("pkg")
    public final String pkg;

    public int getAppIconChange() {
        return appIconChange;
    }

    public int getCategory() {
        return category;
    }

    public ItemApplication(Context context, String label, String pkg, String className, Drawable icon, boolean system, int category) {
        super(ITEM_TYPE_APPLICATION, label);
        this.className = className;
        this.pkg = pkg;
        this.system = system;

        // getIconApp yields a drawable resource id, and 0 means none is bundled; only in that case
        // is the system Drawable turned into a bitmap.
        image = LoadApps.getIconApp(pkg.toLowerCase(), system);
        if(image == 0) this.icon = OtherUtils.createIcon(icon, context);
        // This is a substring test on system packages only, so a package such as
        // "com.android.deskclock" gets APP_CLOCK and a drawn clock face.
        if(system && pkg.contains("clock")){ appIconChange = APP_CLOCK;}
        else if(system && pkg.contains("calendar")){ appIconChange = APP_CALENDAR;}
        this.category = category;
    }

    /**
     * Built from a stored row, the base label is "" and the row's label becomes labelChange.
     * image, system and category keep 0, false and 0, so getIcon uses a generated icon or pathIcon
     * and otherwise falls to the placeholder.
     */
    public ItemApplication(ItemDataApp app) {
        super(ITEM_TYPE_APPLICATION, "");
        this.pkg = app.pkg;
        this.className = app.className;
        this.pathIcon = app.pathIcon;
        this.labelChange = app.label;
        this.appIconChange = app.appIconChange;
    }
    /**
     * This is the inverse of the ItemApp constructor; no bitmap icon, system flag or user handle
     * is restored, so icon stays null unless setIcon is called.
     */
    public ItemApplication(ItemApp app) {
        super(ITEM_TYPE_APPLICATION, app.getLabel());
        this.pkg = app.getPkg();
        this.className = app.getClassName();
        this.labelChange = app.getLabelChange();
        this.pathIcon = app.getPathIcon();
        this.image = app.getImage();
        this.appIconChange = app.getAppIconChange();
        this.category = app.getCategory();
    }


    /**
     * Marks the app as system and creates no bitmap, so getIcon falls to the placeholder when no
     * bundled resource is found.
     */
    public ItemApplication(String label, String pkg, String className, int category) {
        super(ITEM_TYPE_APPLICATION, label);
        this.className = className;
        this.pkg = pkg;
        this.category = category;
        system = true;
        image = LoadApps.getIconApp(pkg.toLowerCase(), true);
    }


    public String getClassName() {
        return className;
    }

    /**
     * ComponentName.toString gives the form "ComponentInfo{pkg/className}".
     */
    public String getComponentName() {
        ComponentName componentName = new ComponentName(pkg, className);
        return componentName.toString();
    }

    public Bitmap getIcon(Context context) {
        if (appIconChange == APP_CALENDAR) {
            // The icon is 15% of screen width; a 1080 px wide screen gives 162 px.
            int size = (context.getResources().getDisplayMetrics().widthPixels * 15) / 100;
            return OtherUtils.makeCalendar(context, size);
        }
        if (appIconChange == APP_CLOCK) {
            int size = (context.getResources().getDisplayMetrics().widthPixels * 15) / 100;
            // The corner radius is 42/180 of the size, so 162 px gives 37.8 px, the same ratio
            // used for the rounded resource icons below.
            float radius = size * 42.0F / 180.0F;
            return UtilsClock.bmBgClock(context, size, radius);
        }
        // decodeFile returns null for a missing or unreadable file, and the code then tries the
        // next source.
        if (pathIcon != null && !pathIcon.isEmpty()) {
            Bitmap icon = BitmapFactory.decodeFile(pathIcon);
            if (null != icon) return icon;
        }
        if (image != 0) {
            // clip the resource icon to a rounded square
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), image);
            int width = icon.getWidth();
            // The output is a square of the source width, and the whole source is scaled into it;
            // a 192 px wide icon gets corners of about 44.8 px.
            Bitmap bitmap = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            RectF rectF = new RectF(0, 0, width, width);
            float roundX = width * 42.0F / 180.0F;
            float roundY = width * 42.0F / 180.0F;
            canvas.drawRoundRect(rectF, roundX, roundY, paint);
            // SRC_IN keeps icon pixels only where the rounded rectangle was drawn, which cuts off
            // the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(icon, null, rectF, paint);
            return bitmap;
        }
        if (icon != null) {
            return icon;
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
    }

    /**
     * Returns only the bitmap made at construction or set by setIcon, without the fallbacks of
     * getIcon.
     */
    public Bitmap getIconApp() {
        if (icon != null) {
            return icon;
        }
        return null;
    }

    public int getImage() {
        return image;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public String getPkg() {
        return pkg;
    }

    public UserHandle getUserHandle() {
        return userHandle;
    }

    public boolean isSystem() {
        return system;
    }

    public void removeNotificationCount() {
        notificationCount = 0;
    }

    /**
     * Same effect as removeNotificationCount: the count drops to 0.
     */
    public void resetNotification() {
        removeNotificationCount();
    }

    public void setAppIconChange(int appIconChange) {
        this.appIconChange = appIconChange;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setImage(int image) {
        this.image = image;
    }


    public void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setUserHandle(UserHandle userHandle) {
        this.userHandle = userHandle;
    }

}
