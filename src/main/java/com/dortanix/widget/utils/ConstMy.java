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
        return server("https://api.openweathermap.org/data/2.5/onecall?lat=" + lat + "&lon=" + log +
                "&exclude=minutely&units=metric&appid=" + key);
    }

    /**
     * The url as given, or, when the system property launcher.server (a base URL such as
     * http://127.0.0.1:8080) is set, the same path and query on that server instead.
     */
    public static String server(String url) {
        String base = System.getProperty("launcher.server");
        return base == null || base.isEmpty() ? url : url.replaceFirst("^[^:/]+://[^/]*", java.util.regex.Matcher.quoteReplacement(base));
    }
}
