/*
 * Keeps four time-display entries and a style number, serialized by Gson under the keys t1 to t4
 * and style. The class has no copy constructor or apply method, so copying one means copying each
 * field by hand.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ItemWidgetClock extends ItemWidget {

    @SerializedName("t1")
    public ItemTimeShow t1;
    @SerializedName("t2")
    public ItemTimeShow t2;
    @SerializedName("t3")
    public ItemTimeShow t3;
    @SerializedName("t4")
    public ItemTimeShow t4;
    /**
     * Stays 0 after the constructor, which sets only the four entries.
     */
    @SerializedName("style")
    public int style = 0;

    public ItemWidgetClock(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);

        // Each new widget starts with four preset entries, each built from five strings, one of
        // them a time zone ID such as Europe/Paris, so all four fields are non-null after
        // construction.
        t1 = new ItemTimeShow("VNM", "Viet Nam", "Asia/Ho_Chi_Minh", "+0700", "Ha Noi");
        t2 = new ItemTimeShow("FRA", "France", "Europe/Paris", "+0100", "Paris");
        t3 = new ItemTimeShow("USA", "United States", "America/New_York", "-0400", "New York");
        t4 = new ItemTimeShow("GBR", "United Kingdom", "Europe/London", "+0000", "London");
    }

    public int getStyle() {
        return style;
    }

    public ItemTimeShow getT1() {
        return t1;
    }

    public ItemTimeShow getT2() {
        return t2;
    }

    public ItemTimeShow getT3() {
        return t3;
    }

    public ItemTimeShow getT4() {
        return t4;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setT1(ItemTimeShow t1) {
        this.t1 = t1;
    }

    public void setT2(ItemTimeShow t2) {
        this.t2 = t2;
    }

    public void setT3(ItemTimeShow t3) {
        this.t3 = t3;
    }

    public void setT4(ItemTimeShow t4) {
        this.t4 = t4;
    }
}
