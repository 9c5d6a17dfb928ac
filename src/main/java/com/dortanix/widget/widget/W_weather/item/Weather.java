/*
 * Holds one condition entry as Gson fills it. main has no getter and can only be read through its
 * public field.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one "weather" entry: the condition code (id / 100 is its group, 800 clear sky),
 * its group name, its description and its icon code such as "01d" ("n" for night).
 */
public class Weather {

    @SerializedName("id")
    public int id;
    @SerializedName("main")
    public String main;
    @SerializedName("description")
    public String description;
    @SerializedName("icon")
    public String icon;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
