/*
 * Gson holder for six float temperatures read from the keys day, eve, max, min, morn and night; a
 * key missing from the JSON leaves its field at 0, and the getters only return the stored values.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

public class Temp {
    @SerializedName("day")
    public float day;
    @SerializedName("eve")
    public float eve;
    @SerializedName("max")
    public float max;
    @SerializedName("min")
    public float min;
    @SerializedName("morn")
    public float morn;
    @SerializedName("night")
    public float night;

    public float getDay() {
        return day;
    }

    public float getEve() {
        return eve;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getMorn() {
        return morn;
    }

    public float getNight() {
        return night;
    }
}
