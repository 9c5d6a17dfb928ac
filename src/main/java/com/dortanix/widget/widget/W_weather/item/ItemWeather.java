/*
 * Root of the weather reply as Gson maps it; its parts can be read through the getters or the
 * public fields.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one weather reply: the place's time zone name (later replaced by the address
 * shown as the title), the current conditions and the hourly and daily forecasts. Lists missing
 * from the JSON stay null.
 */
public class ItemWeather {

    @SerializedName("timezone")
    public String timezone;
    @SerializedName("current")
    public Current current;
    /**
     * Callers must check both lists for null before iterating.
     */
    @SerializedName("hourly")
    public List<Hourly> hourly = null;
    @SerializedName("daily")
    public List<Daily> daily = null;

    public String getTimezone() {
        return timezone;
    }

    /**
     * Overwrites the zone name in place; after this, getTimezone returns the value set here, not
     * the reply's value.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }
}
