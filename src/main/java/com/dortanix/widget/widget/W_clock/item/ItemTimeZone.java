/*
 * Holds one entry of a country's time zone list from JSON: name, offset and shortname, each kept
 * as a string.
 */
package com.dortanix.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

public class ItemTimeZone {
    @SerializedName("name")
    public String name;

    @SerializedName("offset")
    public String offset;

    @SerializedName("shortname")
    public String shortname;
}
