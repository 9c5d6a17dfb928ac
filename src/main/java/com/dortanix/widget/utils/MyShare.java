/*
 * Static helpers that keep the app's settings and cached data in one private SharedPreferences
 * file. Most values are a put/get pair on a single key, and each getter supplies its own default
 * when nothing is stored. Lists and the weather item are stored as Gson JSON strings, and reading
 * them back gives null when nothing was saved. isLock combines the stored password with the stored
 * lock list. getCategory builds a fixed list from string resources and does not read preferences.
 */
package com.dortanix.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.item.ItemCountNotification;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;

import java.util.ArrayList;

public class MyShare {

    /**
     * Every accessor calls this again, so all reads and writes use the same file named
     * "sharedpreferences"; Android caches the instance per name, so repeated calls return the same
     * object.
     */
    public static SharedPreferences getShare(Context con) {
        return con.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * Only sets the flag to true; nothing in this class clears it, so isRate stays false until
     * this is first called.
     */
    public static void rated(Context con) {
        getShare(con).edit().putBoolean("is_rate_app", true).apply();
    }

    public static boolean isRate(Context con) {
        return getShare(con).getBoolean("is_rate_app", false);
    }

    public static void putTime(Context con, boolean isFormat24) {
        getShare(con).edit().putBoolean("time_format_24h", isFormat24).apply();
    }

    /**
     * Defaults to true until putTime stores a value.
     */
    public static boolean getTime(Context con) {
        return getShare(con).getBoolean("time_format_24h", true);
    }

    public static void putTemp(Context con, boolean isCelsius) {
        getShare(con).edit().putBoolean("temp_value", isCelsius).apply();
    }

    public static boolean getTemp(Context con) {
        return getShare(con).getBoolean("temp_value", true);
    }

    public static void putTheme(Context con, boolean isLightTheme) {
        getShare(con).edit().putBoolean("theme_launcher", isLightTheme).apply();
    }

    /**
     * Defaults to true until putTheme stores a value.
     */
    public static boolean getTheme(Context con) {
        return getShare(con).getBoolean("theme_launcher", true);
    }

    public static void putStylePhone8(Context con, boolean style) {
        getShare(con).edit().putBoolean("style_phone_8", style).apply();
    }

    public static boolean getStylePhone8(Context con) {
        return getShare(con).getBoolean("style_phone_8", false);
    }

    public static void putAnim(Context con, boolean anim) {
        getShare(con).edit().putBoolean("anim_weather", anim).apply();
    }

    public static boolean getAnim(Context con) {
        return getShare(con).getBoolean("anim_weather", false);
    }

    /**
     * The flag is written under the key view_notch, and getAutoTheme reads the same key, so the
     * two must change together.
     */
    public static void putAutoTheme(Context con, boolean auto) {
        getShare(con).edit().putBoolean("view_notch", auto).apply();
    }

    public static boolean getAutoTheme(Context con) {
        return getShare(con).getBoolean("view_notch", false);
    }

    /**
     * The int is stored under size_navi; getNaviBar returns 0 when nothing has been stored.
     */
    public static void putNavibar(Context con, int colorNavibar) {
        getShare(con).edit().putInt("size_navi", colorNavibar).apply();
    }

    public static int getNaviBar(Context con) {
        return getShare(con).getInt("size_navi", 0);
    }

    public static void putEnableBadges(Context con, boolean show) {
        getShare(con).edit().putBoolean("ena_notification_badges", show).apply();
    }

    public static boolean enableBadges(Context con) {
        return getShare(con).getBoolean("ena_notification_badges", false);
    }

    /**
     * The whole list is serialized into one string and replaces any earlier list; Gson writes a
     * null list as the text null, which reads back as null.
     */
    public static void putDataNotification(Context con, ArrayList<ItemCountNotification> arr) {
        getShare(con).edit().putString("count_noti", new Gson().toJson(arr)).apply();
    }

    /**
     * Returns null, not an empty list, when the key is unset, so callers must check for null
     * before iterating.
     */
    public static ArrayList<ItemCountNotification> getDataNotification(Context con) {
        String json = getShare(con).getString("count_noti", "");
        if (json.isEmpty()) return null;
        return new Gson().fromJson(json, new TypeToken<ArrayList<ItemCountNotification>>() {}.getType());
    }

    /**
     * Needs at least three entries, in the order width_s, height_s, noti_s. Each value is its own
     * apply, so a two-element array stores the first two values and then throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void putSize(Context con, int[]s) {
        getShare(con).edit().putInt("width_s", s[0]).apply();
        getShare(con).edit().putInt("height_s", s[1]).apply();
        getShare(con).edit().putInt("noti_s", s[2]).apply();
    }

    /**
     * Returns the values in the order putSize takes them, with 0 for any key never written.
     */
    public static int[] getSizes(Context con) {
        return new int[] {getShare(con).getInt("width_s", 0), getShare(con).getInt("height_s", 0), getShare(con).getInt("noti_s", 0)};
    }

    public static void putDataWeather(Context con, ItemWeather i) {
        // Every save also records the current time as the last update, before the JSON itself is
        // written.
        putTimeUpdateWeather(con, System.currentTimeMillis());
        getShare(con).edit().putString("data_weather", new Gson().toJson(i)).apply();
    }

    public static ItemWeather getDataWeather(Context con) {
        String json = getShare(con).getString("data_weather", "");
        if (json.isEmpty()) return null;
        return new Gson().fromJson(json, new TypeToken<ItemWeather>() {}.getType());
    }

    public static void putTimeUpdateWeather(Context con, long time) {
        getShare(con).edit().putLong("time_weather", time).apply();
    }

    public static long getTimeUpdateWeather(Context con) {
        // -1 means no update time has been stored yet.
        return getShare(con).getLong("time_weather", -1);
    }

    /**
     * Built fresh on each call, with the suggestion entry first. -1 equals
     * ApplicationInfo.CATEGORY_UNDEFINED, while -2 is not a platform category value.
     */
    public static ArrayList<ItemCategory> getCategory(Context con) {
        ArrayList<ItemCategory> r = new ArrayList<>();
        r.add(new ItemCategory(-2, con.getString(R.string.suggest)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_GAME, con.getString(R.string.game)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_AUDIO, con.getString(R.string.audio)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_VIDEO, con.getString(R.string.video)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_IMAGE, con.getString(R.string.image)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_SOCIAL, con.getString(R.string.social)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_NEWS, con.getString(R.string.news)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_MAPS, con.getString(R.string.maps)));
        r.add(new ItemCategory(ApplicationInfo.CATEGORY_PRODUCTIVITY, con.getString(R.string.productivity)));
        r.add(new ItemCategory(-1, con.getString(R.string.undefined)));
        return r;
    }

    public static void putPasswordApp(Context con, String app) {
        getShare(con).edit().putString("password_lock_app", app).apply();
    }

    /**
     * An empty string means no password is set, and isLock treats that case as nothing being
     * locked.
     */
    public static String getPasswordApp(Context con) {
        return getShare(con).getString("password_lock_app", "");
    }

    public static void putArrLockApp(Context con, ArrayList<ItemHide> app) {
        // A null list is stored as an empty string, which getArrLockApp then reports as null.
        getShare(con).edit().putString("lock_apps", app == null ? "" : new Gson().toJson(app)).apply();
    }

    public static ArrayList<ItemHide> getArrLockApp(Context con) {
        String json = getShare(con).getString("lock_apps", "");
        if (json.isEmpty()) return null;
        return new Gson().fromJson(json, new TypeToken<ArrayList<ItemHide>>() {}.getType());
    }

    public static void putArrHideApp(Context con, ArrayList<ItemHide> app) {
        // A null list is stored as an empty string, which getArrHideApp then reports as null.
        getShare(con).edit().putString("hide_apps", app == null ? "" : new Gson().toJson(app)).apply();
    }

    public static ArrayList<ItemHide> getArrHideApp(Context con) {
        String json = getShare(con).getString("hide_apps", "");
        if (json.isEmpty()) return null;
        return new Gson().fromJson(json, new TypeToken<ArrayList<ItemHide>>() {}.getType());
    }

    /**
     * Returns true only when a password is set, the lock list is non-empty and some entry matches
     * both the package and the class name of i. Any exception during the scan, for example a
     * stored entry whose pkg is null or a null i, is swallowed and gives false.
     */
    public static boolean isLock(Context con, ItemApplication i) {
        try {
            String pw = getPasswordApp(con);
            if (!pw.isEmpty()) {
                ArrayList<ItemHide> lank = getArrLockApp(con);
                if (lank == null || lank.size() == 0) return false;
                else {
                    for (ItemHide lock : lank) {
                        // Null entries, and apps without a package or class name, are skipped
                        // instead of being compared.
                        if (lock != null && i.getPkg() != null && i.getClassName() != null) {
                            if (lock.pkg.equals(i.getPkg()) && lock.className.equals(i.getClassName())) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void putShowNavi(Context con, boolean show) {
        getShare(con).edit().putBoolean("show_navigation_bar", show).apply();
    }

    public static boolean isShowNavi(Context con) {
        return getShare(con).getBoolean("show_navigation_bar", false);
    }

    public static void putLabelSize(Context con, float s) {
        getShare(con).edit().putFloat("label_size", s).apply();
    }

    public static float getLabelSize(Context con) {
        // Defaults to 2.75f when unset.
        return getShare(con).getFloat("label_size", 2.75f);
    }

    public static void putIconSize(Context con, float s) {
        getShare(con).edit().putFloat("icon_size", s).apply();
    }

    public static float getIconSize(Context con) {
        // Defaults to 15.0f when unset.
        return getShare(con).getFloat("icon_size", 15.0f);
    }

    public static void putColorLabel(Context con, int c) {
        getShare(con).edit().putInt("color_label", c).apply();
    }

    public static int getColorLabel(Context con) {
        // 0xFFFFFFFF is opaque white as an ARGB color int, and it is used until a color is stored.
        return getShare(con).getInt("color_label", 0xFFFFFFFF);
    }

    public static void putPassSizeApp(Context con, boolean pass) {
        getShare(con).edit().putBoolean("pass_size_app", pass).apply();
    }

    public static boolean getPassSizeApp(Context con) {
        return getShare(con).getBoolean("pass_size_app", true);
    }

    public static String[] getLoc(Context con) {
        // Both coordinates are kept as strings; an empty string in either slot means that value
        // was never saved.
        return new String[]{getShare(con).getString("location_lat", ""), getShare(con).getString("location_lon", "")};
    }

    public static void putLoc(Context con, String lat, String lon) {
        // Latitude and longitude are applied as two separate edits, not one.
        getShare(con).edit().putString("location_lat", lat).apply();
        getShare(con).edit().putString("location_lon", lon).apply();
    }

    public static void putTimeShowAds(Context con, long time) {
        getShare(con).edit().putLong("time_show_ads", time).apply();
    }

    /**
     * 10 * 60 * 1000 ms = 600000 ms, which is ten minutes.
     */
    public static final long TIME_LOAD_NATIVE = 10 * 60 * 1000;

    public static void putAds(Context con) {
        long time = getShare(con).getLong("time_load_ads", 0);
        long diff = System.currentTimeMillis() - time;
        // The check uses the absolute difference, so a stored time up to ten minutes ahead of the
        // clock also returns early. With no stored value, time is 0, diff is the whole epoch time
        // and the check passes.
        if (Math.abs(diff) < TIME_LOAD_NATIVE) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder r = new StringBuilder();
                if (r.length() > 0) {
                    getShare(con).edit().putLong("time_load_ads", System.currentTimeMillis()).apply();
                    getShare(con).edit().putString("my_ads_ch", r.toString()).apply();
                }
            }
        }).start();
    }

    public static void putGuild(Context con) {
        // Stores false, so isGuild, which defaults to true, reports true only until this has been
        // called once.
        getShare(con).edit().putBoolean("guild_app", false).apply();
    }

    public static boolean isGuild(Context con) {
        return getShare(con).getBoolean("guild_app", true);
    }

    public static void putHi(Context con) {
        // Stores false, so isHi, which defaults to true, reports true only until this has been
        // called once.
        getShare(con).edit().putBoolean("hi_app", false).apply();
    }

    public static boolean isHi(Context con) {
        return getShare(con).getBoolean("hi_app", true);
    }
}
