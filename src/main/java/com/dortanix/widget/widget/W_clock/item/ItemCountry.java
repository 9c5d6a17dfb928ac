/*
 * Holds one country read from JSON through Gson: its alpha3 and alpha2 codes, its name and its
 * list of time zones.
 */
package com.dortanix.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemCountry {
    @SerializedName("alpha3")
    public String alpha3;

    @SerializedName("alpha2")
    public String alpha2;

    @SerializedName("name")
    public String name;

    @SerializedName("timezones")
    public ArrayList<ItemTimeZone> timezones;
}
