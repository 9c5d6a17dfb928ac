/*
 * Shared constants: broadcast action strings with the intent extra keys sent alongside them, an
 * hour-long interval, folder names for widget images, a feedback email subject and address, and
 * names of weather animations.
 */
package com.dortanix.widget.utils;

public class MyConst {

    /**
     * Action strings carry the com.dortanix.widget prefix, while the DATA_ keys are bare names.
     */
    public static final String ACTION_CHANGE_NOTIFICATION = "com.dortanix.widget.change_notification";
    public static final String DATA_PKG = "data_pkg";
    public static final String DATA_ICON_CHANGE = "data_icon_change";

    public static final String ACTION_SETTING_CHANGE = "com.dortanix.widget.setting_change";

    public static final String ACTION_SERVICE_NOTIFICATION = "com.dortanix.widget.action_notification";
    public static final String DATA_SERVICE = "data_service";

    public static final String ACTION_DATA = "action_data";
    public static final String DATA_SHOW_APP = "data_show_app";
    public static final String DATA_ID_NOTIFICATION = "data_id_notification";
    public static final String DATA_CLASS_NAME = "data_class_name";

    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 milliseconds, one hour.
     */
    public static final int TIME_SHOW_ADS_WITH_ERROR = 1 * 60 * 60 * 1000;


    public static final String BG_WIDGET = "Background";
    public static final String AVATAR_WIDGET = "Avatar";
    /**
     * Holds a different value from Global.FOLDER_WALLPAPER, so the two constants are not
     * interchangeable.
     */
    public static final String FOLDER_WALLPAPER = "Wallpaper";


    public static final String TITLE_EMAIL = "iLauncher: Feedback";
    public static final String EMAIL = "feedback@launcher.example";

    public static final String NAME_ANIM_DRIZ = "drizzle";
    public static final String NAME_ANIM_THUN = "thunderstorm";
    public static final String NAME_ANIM_SUN = "sun";
    public static final String NAME_ANIM_CLOUD = "cloud";
    public static final String NAME_ANIM_RAIN = "rain";
    public static final String NAME_ANIM_SNOW = "snow";
    public static final String NAME_ANIM_ATMO = "atmosphere";

}
