/*
 * Gson data class for one day of a forecast: each field takes the JSON value under its
 * SerializedName key, with nested objects for feels_like, temp and the weather list. A key missing
 * from the JSON leaves its number at 0 and its object null, and the getters only read fields back.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Daily {

    @SerializedName("clouds")
    public int clouds;
    @SerializedName("dew_point")
    public float dewPoint;
    @SerializedName("dt")
    public long dt;
    @SerializedName("feels_like")
    public FeelsLike feelsLike;
    @SerializedName("humidity")
    public int humidity;
    @SerializedName("pop")
    public float pop;
    @SerializedName("pressure")
    public int pressure;
    /**
     * A plain number here, while Hourly maps its rain key to a Rain object.
     */
    @SerializedName("rain")
    public float rain;
    @SerializedName("sunrise")
    public long sunrise;
    @SerializedName("sunset")
    public long sunset;
    @SerializedName("temp")
    public Temp temp;
    @SerializedName("uvi")
    public float uvi;
    @SerializedName("wind_deg")
    public int windDeg;
    @SerializedName("wind_speed")
    public float windSpeed;
    /**
     * Stays null when the key is absent; getWeather returns this same list, not a copy.
     */
    @SerializedName("weather")
    public List<Weather> weather = null;

    public int getClouds() {
        return clouds;
    }

    public float getDewPoint() {
        return dewPoint;
    }

    public long getDt() {
        return dt;
    }

    public FeelsLike getFeelsLike() {
        return feelsLike;
    }

    public int getHumidity() {
        return humidity;
    }

    public float getPop() {
        return pop;
    }

    public int getPressure() {
        return pressure;
    }

    public float getRain() {
        return rain;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public Temp getTemp() {
        return temp;
    }

    public float getUvi() {
        return uvi;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public int getWindDeg() {
        return windDeg;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
