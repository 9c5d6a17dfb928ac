/*
 * Holds one clock widget's settings as Gson fields: a style number, one time-display entry, a
 * background string, three colors, a text color and two font names. The constructor uses the
 * current time in milliseconds as the first ItemWidget argument and sets style to 7. The copy
 * constructor also keeps the source's id, spans and label, while apply overwrites only the nine
 * settings on an existing instance.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ItemWidgetColorClock extends ItemWidget {
    @SerializedName("style")
    public int style;
    /**
     * Left null by the main constructor; it is set only through setItemTimeShow, the copy
     * constructor or apply.
     */
    @SerializedName("itemTimeShow")
    public ItemTimeShow itemTimeShow;
    @SerializedName("imBg")
    public String imBg;
    @SerializedName("color1")
    public int color1;
    @SerializedName("color2")
    public int color2;
    @SerializedName("color3")
    public int color3;
    @SerializedName("colorText")
    public int colorText;
    @SerializedName("font")
    public String font;
    @SerializedName("font1")
    public String font1;

    public ItemWidgetColorClock(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // Replaces the int default of 0, so a widget built here starts in style 7.
        style = 7;
    }

    /**
     * Plain assignment means the copy and the source point to the same ItemTimeShow object, so
     * changing that object through one also shows in the other.
     */
    public ItemWidgetColorClock(ItemWidgetColorClock item) {
        super(item.getId(), item.getSpanX(), item.getSpanY(), item.label);

        this.style = item.style;
        this.itemTimeShow = item.itemTimeShow;
        this.imBg = item.imBg;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorText = item.colorText;
        this.font = item.font;
        this.font1 = item.font1;
    }

    /**
     * Like the copy constructor, this shares the source's ItemTimeShow instance instead of cloning
     * it.
     */
    public void apply(ItemWidgetColorClock item) {

        this.style = item.style;
        this.itemTimeShow = item.itemTimeShow;
        this.imBg = item.imBg;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorText = item.colorText;
        this.font = item.font;
        this.font1 = item.font1;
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

    public int getColorText() {
        return colorText;
    }

    public String getFont() {
        return font;
    }

    public String getFont1() {
        return font1;
    }

    public String getImBg() {
        return imBg;
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    public int getStyle() {
        return style;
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

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFont1(String font1) {
        this.font1 = font1;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }

    public void setItemTimeShow(ItemTimeShow itemTimeShow) {
        this.itemTimeShow = itemTimeShow;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
