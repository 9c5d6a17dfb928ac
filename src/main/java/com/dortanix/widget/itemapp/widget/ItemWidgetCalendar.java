/*
 * Holds a widget's look as Gson fields: a background string, three colors, separate colors for
 * today and for other days, and a font name, each saved under its annotated key. New instances
 * pass the current time in milliseconds as the first ItemWidget argument. The copy constructor
 * also carries over id, spans and label, while apply overwrites only the look fields of an
 * instance that already exists.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;

public class ItemWidgetCalendar extends ItemWidget {
    @SerializedName("imBg")
    public String imBg;
    @SerializedName("color1")
    public int color1;
    @SerializedName("color2")
    public int color2;
    @SerializedName("color3")
    public int color3;
    @SerializedName("colorToday")
    public int colorToday;
    @SerializedName("colorOther")
    public int colorOther;
    @SerializedName("font")
    public String font;

    /**
     * The first super argument is the creation time in milliseconds, the same slot the copy
     * constructor later fills from getId().
     */
    public ItemWidgetCalendar(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public ItemWidgetCalendar(ItemWidgetCalendar item) {
        super(item.getId(), item.getSpanX(), item.getSpanY(), item.label);

        this.imBg = item.imBg;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorToday = item.colorToday;
        this.colorOther = item.colorOther;
        this.font = item.font;
    }

    /**
     * Copies the seven look fields only, so id, spans and label of this instance are left
     * unchanged.
     */
    public void apply(ItemWidgetCalendar item) {

        this.imBg = item.imBg;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorToday = item.colorToday;
        this.colorOther = item.colorOther;
        this.font = item.font;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public int getColor3() {
        return color3;
    }

    public int getColorOther() {
        return colorOther;
    }

    public int getColorToday() {
        return colorToday;
    }

    public String getFont() {
        return font;
    }

    public String getImBg() {
        return imBg;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public void setColorOther(int colorOther) {
        this.colorOther = colorOther;
    }

    public void setColorToday(int colorToday) {
        this.colorToday = colorToday;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }
}
