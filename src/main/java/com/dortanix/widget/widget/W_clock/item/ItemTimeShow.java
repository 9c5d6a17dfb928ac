/*
 * Carries one time zone picked for display with its country's alpha3 and name; UtilsClock uses
 * name as the time zone ID and shortname as the label. Gson maps each field to the JSON key of the
 * same name.
 */
package com.dortanix.widget.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

public class ItemTimeShow {
    public ItemTimeShow(String alpha3, String nameCountry, String name, String offset, String shortname) {
        this.alpha3 = alpha3;
        this.nameCountry = nameCountry;
        this.name = name;
        this.offset = offset;
        this.shortname = shortname;
    }

    @SerializedName("alpha3")
    public String alpha3;

    @SerializedName("nameCountry")
    public String nameCountry;

    @SerializedName("name")
    public String name;

    @SerializedName("offset")
    public String offset;

    @SerializedName("shortname")
    public String shortname;

    /**
     * Copies the five field references from another item; a null argument throws
     * NullPointerException.
     */
    public ItemTimeShow(ItemTimeShow itemTimeShow) {
        alpha3      = itemTimeShow.alpha3;
        nameCountry = itemTimeShow.nameCountry;
        name        = itemTimeShow.name;
        offset      = itemTimeShow.offset;
        shortname   = itemTimeShow.shortname;
    }
}
