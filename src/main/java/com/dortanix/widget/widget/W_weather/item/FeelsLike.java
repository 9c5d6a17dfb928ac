/*
 * Four Gson-filled floats, read directly as public fields; there are no getters.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * Felt temperatures for parts of the day, stored as given in the JSON; absent fields stay 0.
 */
public class FeelsLike {
    @SerializedName("day")
    public float day;
    @SerializedName("night")
    public float night;
    @SerializedName("eve")
    public float eve;
    @SerializedName("morn")
    public float morn;
}
