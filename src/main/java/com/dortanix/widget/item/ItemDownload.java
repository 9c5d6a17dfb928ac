/*
 * Gson-mapped holder for the "name" and "data" JSON fields, exposed through getters.
 */
package com.dortanix.widget.item;

import com.google.gson.annotations.SerializedName;

public class ItemDownload {
    @SerializedName("name")
    public String name;
    @SerializedName("data")
    public String data;

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
