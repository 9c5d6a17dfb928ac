/*
 * Gson-mapped record of one placed item. It can hold an app entry, a folder entry or any of eight
 * widget objects, each under its own JSON key, along with x and y floats. Nothing in the class
 * ties these fields together, so any mix of them may be set or null, and readers must check which
 * ones are present.
 */
package com.dortanix.widget.database.item;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;

public class ItemDataSave {

    /**
     * These two keys start with a capital letter, unlike the widget keys; changing them would stop
     * JSON written with these keys from mapping to the fields.
     */
    @SerializedName("ItemDataApp")
    public ItemDataApp itemDataApp;

    @SerializedName("ItemDataFolder")
    public ItemDataFolder itemDataFolder;

    @SerializedName("x")
    public float x;

    @SerializedName("y")
    public float y;

    @SerializedName("itemWidgetContact")
    public ItemWidgetContact itemWidgetContact;

    @SerializedName("itemWidgetSystem")
    public ItemWidgetSystem itemWidgetSystem;

    @SerializedName("itemWidgetWeather")
    public ItemWidgetWeather itemWidgetWeather;

    @SerializedName("itemWidgetBattery")
    public ItemWidgetBattery itemWidgetBattery;

    @SerializedName("itemWidgetColorClock")
    public ItemWidgetColorClock itemWidgetColorClock;

    @SerializedName("itemWidgetCalendar")
    public ItemWidgetCalendar itemWidgetCalendar;

    @SerializedName("itemWidgetClock")
    public ItemWidgetClock itemWidgetClock;

    @SerializedName("itemWidgetPhoto")
    public ItemWidgetPhoto itemWidgetPhoto;

}
