/*
 * Gson data class for one hour of a forecast, mapping each SerializedName key onto a field and the
 * rain key onto a nested Rain object. Entries come either from Gson through the empty constructor,
 * or from the three-argument constructor, which fills only time, temperature and one weather item
 * and leaves everything else at 0 or null.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Hourly {

    @SerializedName("clouds")
    public int clouds;
    @SerializedName("dew_point")
    public float dewPoint;
    @SerializedName("dt")
    public long dt;
    @SerializedName("feels_like")
    public float feelsLike;

    @SerializedName("humidity")
    public int humidity;
    @SerializedName("pop")
    public float pop;
    @SerializedName("pressure")
    public int pressure;
    @SerializedName("rain")
    public Rain rain;
    @SerializedName("temp")
    public float temp;
    @SerializedName("uvi")
    public float uvi;
    @SerializedName("visibility")
    public int visibility;
    @SerializedName("weather")
    public List<Weather> weather = null;
    @SerializedName("wind_deg")
    public int windDeg;
    @SerializedName("wind_gust")
    public float windGust;
    @SerializedName("wind_speed")
    public float windSpeed;


    /**
     * The int dt widens to the long field, and weather becomes a new list holding only the given
     * item, even if that item is null.
     */
    public Hourly(int dt, Weather weather, float temp) {
        this.dt = dt;
        this.weather = new ArrayList<>();
        this.weather.add(weather);
        this.temp = temp;
    }

    /**
     * Gives Gson a no-argument constructor, so field initializers run and weather starts null
     * until its key is read.
     */
    public Hourly() {

    }

    public int getClouds() {
        return clouds;
    }

    public float getDewPoint() {
        return dewPoint;
    }

    public long getDt() {
        return dt;
    }

    public float getFeelsLike() {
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

    public Rain getRain() {
        return rain;
    }

    public float getTemp() {
        return temp;
    }

    public float getUvi() {
        return uvi;
    }

    public int getVisibility() {
        return visibility;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public int getWindDeg() {
        return windDeg;
    }

    public float getWindGust() {
        return windGust;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
