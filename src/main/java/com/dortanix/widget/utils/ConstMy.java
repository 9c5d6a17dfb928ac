package com.dortanix.widget.utils;

public class ConstMy {

    public static final String CLOCK_T = "t";
    /**
     * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
     */
    public static final long TIME_UPDATE_WEATHER = 2 * 60 * 60 * 1000;
    public static final int REQUEST_BACKGROUND = 301;

    /**
     * Builds the OpenWeatherMap One Call request with metric units and minutely data excluded;
     * arguments are concatenated unencoded.
     */
    public static String WEATHER_LINK(String lat, String log, String key) {
        return "https://api.openweathermap.org/data/2.5/onecall?lat=" + lat + "&lon=" + log +
                "&exclude=minutely&units=metric&appid=" + key;
    }
}
