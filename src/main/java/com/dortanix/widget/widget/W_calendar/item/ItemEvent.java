/*
 * Holds one calendar event as immutable values set only in the constructor and read through
 * getters. Gson SerializedName annotations fix the JSON key of each field.
 */
package com.dortanix.widget.widget.W_calendar.item;

import com.google.gson.annotations.SerializedName;

public class ItemEvent {
    @SerializedName("title")
    private final String title;

    /**
     * Unlike the other keys, this key is the capitalized "Description", so stored JSON must use
     * that exact spelling.
     */
    @SerializedName("Description")
    private final String Description;

    @SerializedName("startDate")
    private final long startDate;

    @SerializedName("endDate")
    private final long endDate;

    /**
     * allDay is kept as an int rather than a boolean. How its values are read is left to the code
     * that uses it.
     */
    @SerializedName("allDay")
    private final int allDay;

    @SerializedName("color")
    private final int color;

    public ItemEvent(String title, String Description, long startDate, long endDate, int allDay, int color) {
        this.title = title;
        this.Description = Description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.allDay = allDay;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return Description;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getAllDay() {
        return allDay;
    }

    public int getColor() {
        return color;
    }
}
