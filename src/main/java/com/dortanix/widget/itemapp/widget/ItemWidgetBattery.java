/*
 * Holds the look of one widget as Gson fields: two strings, avatar and imBg, three colors, a text
 * color and a font name, each stored under its annotated key. A new instance passes the current
 * time in milliseconds as the first ItemWidget argument. The copy constructor keeps the source's
 * id, spans and label, while apply changes only the look fields of an existing instance.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.itemapp.ItemWidget;

public class ItemWidgetBattery extends ItemWidget {
    @SerializedName("avatar")
    public String avatar;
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

    /**
     * The first super argument is the creation time in milliseconds, the same slot the copy
     * constructor fills from getId().
     */
    public ItemWidgetBattery(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    public ItemWidgetBattery(ItemWidgetBattery item) {
        super(item.getId(), item.getSpanX(), item.getSpanY(), item.label);

        this.imBg = item.imBg;
        this.avatar = item.avatar;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorText = item.colorText;
        this.font = item.font;
    }

    /**
     * Copies only the seven look fields; this instance keeps its own id, spans and label.
     */
    public void apply(ItemWidgetBattery item) {

        this.imBg = item.imBg;
        this.avatar = item.avatar;
        this.color1 = item.color1;
        this.color2 = item.color2;
        this.color3 = item.color3;
        this.colorText = item.colorText;
        this.font = item.font;
    }

    public String getAvatar() {
        return avatar;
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

    public String getImBg() {
        return imBg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }
}
