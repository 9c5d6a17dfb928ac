/*
 * Gson-mapped pair of a package name and a count; the empty constructor lets Gson create
 * instances.
 */
package com.dortanix.widget.item;

import com.google.gson.annotations.SerializedName;

public class ItemCountNotification {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("count")
    public int count;

    public ItemCountNotification(){}
    public ItemCountNotification(String pkg, int count){
        this.pkg = pkg;
        this.count = count;
    }
}
