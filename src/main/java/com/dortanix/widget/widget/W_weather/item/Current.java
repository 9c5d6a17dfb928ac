/*
 * Holds the current conditions of a weather reply, which Gson writes straight into the public
 * fields.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the reply's "current" object. dt, sunrise and sunset are Unix seconds, copied as
 * they are; weather stays null when the JSON has none.
 */
public class Current {

    /**
     * Numeric fields missing from the JSON keep Java's default of 0, so a time or temperature of 0
     * may mean the value was absent.
     */
    @SerializedName("dt")
    public long dt;
    @SerializedName("sunrise")
    public long sunrise;
    @SerializedName("sunset")
    public long sunset;
    @SerializedName("temp")
    public float temp;
    @SerializedName("weather")
    public List<Weather> weather = null;

    public long getDt() {
        return dt;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public float getTemp() {
        return temp;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
