/*
 * Renders the color clock widget as an 800-pixel-wide bitmap. getBmClock reads the time from a
 * Calendar and fills the background with a decoded image or a three-color gradient. It then hands
 * the canvas and one shared Paint to one of eight drawStyleN methods chosen by style, and finally
 * masks the corners round. The style methods place text and shapes at fixed pixel coordinates for
 * two heights: 800, or 370 when kind is 8. They draw through drawText, drawDigital and drawPin,
 * and every helper changes the same Paint (color, alpha, size, typeface, align, shader, xfermode);
 * those that set a shader or xfermode clear it afterwards.
 */
package com.dortanix.widget.widget.W_color_clock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.BatteryManager;

import com.dortanix.widget.item.ItemColorDefault;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;
import com.dortanix.widget.widget.W_weather.item.Hourly;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.item.Temp;
import com.dortanix.widget.widget.W_weather.item.Weather;
import com.dortanix.widget.widget.W_weather.utils.UtilsWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds only static helpers with no static state, so each call loads typefaces, asset bitmaps and
 * the battery state anew.
 */
public class UtilsColorClock {

    /**
     * change miliseconds to hour and minute
     */
    public static String changeTimezone(int raw) {
        String mark = "";
        if (raw < 0) {
            mark = "-";
            raw *= -1;
        }

        int hour = raw / 3600000;
        int min = (raw % 3600000) / 60000;

        // A whole-hour offset omits the colon and minutes entirely.
        if (min == 0) {
            return mark + hour;
        }

        return mark + hour + ":" + min;
    }

    /**
     * Draws one tile: a black rounded box, the text centered in it, and a fading highlight over
     * its lower half. x and y are the tile's top-left corner and width and height its size, all in
     * canvas pixels. The paint is left with no shader but keeps the text settings that drawText
     * applied.
     */
    public static void drawDigital(Context context, Canvas canvas, Paint paint, String text,
                                   int textSize, int textColor, String font, float x, float y,
                                   float width, float height) {

        RectF rectF = new RectF(x, y, x + width, y + height);
        // rectF1 is the lower half of the tile, the only area the gradient is painted into.
        RectF rectF1 = new RectF(x, y + height / 2, x + width, y + height);

        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, 15, 15, paint);

        // Size is set before reading the metrics so ascent and descent match the size drawText
        // will use. Subtracting half their sum (ascent is negative) moves the baseline so the
        // glyphs sit centered on the tile's middle; for a 340-high tile at y 103.3 that middle is
        // 273.3.
        paint.setTextSize(textSize);
        float m = paint.descent() + paint.ascent();
        drawText(context, text, canvas, paint, x + width / 2, y + height / 2 - m / 2, textSize,
                Color.alpha(textColor), textColor, font, Paint.Align.CENTER);

        // The gradient spans the full tile height, from y to y+height, but is painted only into
        // the lower half, so that half starts at the gradient's midpoint and fades toward the
        // bottom edge. It is set after the text so the text is drawn plain.
        paint.setShader(new LinearGradient(x, y, x, y + height, new int[]{
                Color.parseColor("#84ffffff"), Color.parseColor("#00ffffff")
        }, null, Shader.TileMode.MIRROR));
        canvas.drawRect(rectF1, paint);
        // Clearing the shader keeps the gradient off every later draw with this shared paint.
        paint.setShader(null);
    }

    /**
     * Draws the pin image at (x, y) with width w and a proportional height, then writes the
     * battery percentage over it. k is the caller's kind and only selects the text size; clock
     * supplies the font.
     */
    public static void drawPin(Context context, Canvas canvas, Paint paint, int x, int y, int w, int k, ItemWidgetColorClock clock) {
        // Height keeps the 266:486 ratio in integer math: w 140 gives 76, w 100 gives 54.
        int h = 266 * w / 486;
        Bitmap bitmap = OtherUtils.getBitmapFromAsset(context, "image/ic_pin.png");
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), null);

        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything, so this is a one-off read. The result can be null, in which case 100 is shown.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level;
        if (intent != null) {
            int l = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int s = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scales the raw level to percent: level 45 on scale 100 gives 45, level 3 on scale 4
            // gives 75.
            level = (int) ((float) (l * 100) / s);
        } else level = 100;

        paint.setTextAlign(Paint.Align.CENTER);
        // Without a font name the paint keeps whatever typeface it already has. No color is set
        // here, so the text takes the paint's current color.
        if (clock.getFont() != null && !clock.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + clock.getFont()));
        paint.setTextSize(k != 8 ? 48 : 34);
        // The label's x is x/1.3 plus half the width: x 45 and w 140 give 34.6 + 70, truncated to
        // 104.
        int textX = (int) (x / 1.3f + w / 2);
        // 266*w/972 is half the image height, since 972 is twice 486, so the text is centered on
        // the image vertically. For w 140 that is 38, and the metric term then shifts the
        // baseline.
        int textY = (int) (y + 266 * w / 972 - (paint.descent() + paint.ascent()) / 2);
        // The percent sign is dropped only at exactly 100, so a full battery shows 100 with no
        // sign.
        canvas.drawText(level + (level != 100 ? "%" : ""), textX, textY, paint);
        paint.setShader(null);
    }

    /**
     * Draws a large hour stacked over the minute, right-aligned at x 780, with the weekday and
     * month-day on the left; with kind 8 the time becomes one hour:minute line. The time text uses
     * alpha 100 so the background shows through, while the date lines are opaque. The weekday uses
     * font1 and the rest use font.
     */
    public static void drawStyle0(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String mon, ItemWidgetColorClock clock) {
        if (kind != 8) {
            // The pin goes in the top-left corner at 45,45 and 140 wide, or at 30,30 and 100 wide
            // for kind 8.
            drawPin(context, canvas, paint, 45, 45, 140, kind, clock);
            drawText(context, hour + "", canvas, paint, 780, 375, 400, 100, clock.getColorText(), clock.getFont(), Paint.Align.RIGHT);
            drawText(context, min + "", canvas, paint, 780, 715, 400, 100, clock.getColorText(), clock.getFont(), Paint.Align.RIGHT);
            drawText(context, dow, canvas, paint, 20, 645, 130, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            drawText(context, mon + " " + day, canvas, paint, 20, 745, 70, 255, clock.getColorText(), clock.getFont(), Paint.Align.LEFT);
        } else {
            drawPin(context, canvas, paint, 30, 30, 100, kind, clock);
            drawText(context, hour + ":" + OtherUtils.setNum(min), canvas, paint, 780, 280, 250, 100, clock.getColorText(), clock.getFont(), Paint.Align.RIGHT);
            drawText(context, dow, canvas, paint, 30, 285, 90, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            drawText(context, mon + " " + day, canvas, paint, 30, 350, 45, 255, clock.getColorText(), clock.getFont(), Paint.Align.LEFT);
        }
    }

    /**
     * Draws the time centered, a zone label top-left, the weekday top-right and the month-day
     * centered at the bottom. Kind 8 moves everything into the 370-high band with smaller sizes.
     * timeNow is a millisecond offset that changeTimezone turns into the label; for example,
     * 19800000 gives GTM 5:30.
     */
    public static void drawStyle1(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String mon, int timeNow, ItemWidgetColorClock clock) {
        String clk = hour + ":" + OtherUtils.setNum(min);
        String timezone = "GTM " + changeTimezone(timeNow);

        String date = mon + ", " + day;

        if (kind != 8) {
            drawText(context, clk, canvas, paint, 400, 507, 260, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
            drawText(context, timezone, canvas, paint, 30, 100, 60, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            drawText(context, dow, canvas, paint, 770, 100, 60, 255, clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
            drawText(context, date, canvas, paint, 400, 755, 60, 255, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
        } else {
            drawText(context, clk, canvas, paint, 400, 280, 250, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
            drawText(context, timezone, canvas, paint, 30, 60, 45, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            drawText(context, dow, canvas, paint, 770, 60, 45, 255, clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
            drawText(context, date, canvas, paint, 400, 350, 45, 255, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
        }
    }

    /**
     * Left-aligns everything at x 50, or 30 for kind 8, with the time near the bottom. Above it
     * goes either the shortname with the date below it in a smaller size, or, when shortname is
     * null, the date alone in the shortname's slot and size. An empty shortname still takes the
     * first branch; drawText skips it, so the date stays in the lower, smaller slot.
     */
    public static void drawStyle2(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String mon, String shortname, ItemWidgetColorClock clock) {
        String clk = hour + ":" + OtherUtils.setNum(min);
        String date = dow + ", " + mon + " " + day;

        if (kind != 8) {
            drawText(context, clk, canvas, paint, 50, 720, 190, 255, clock.getColorText(), clock.getFont(), Paint.Align.LEFT);
            if (shortname != null) {
                drawText(context, shortname, canvas, paint, 50, 120, 60, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                drawText(context, date, canvas, paint, 50, 185, 40, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            } else drawText(context, date, canvas, paint, 50, 120, 60, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
        } else {
            drawText(context, clk, canvas, paint, 30, 330, 120, 255, clock.getColorText(), clock.getFont(), Paint.Align.LEFT);
            if (shortname != null) {
                drawText(context, shortname, canvas, paint, 30, 70, 50, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                drawText(context, date, canvas, paint, 30, 120, 35, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
            } else drawText(context, date, canvas, paint, 30, 80, 50, 255, clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
        }
    }

    /**
     * Draws the hour and minute in two translucent rounded squares side by side, each centered in
     * its box. For kinds other than 8 it adds the date below and the shortname above at alpha 200.
     * The color set first fills both boxes and is then replaced by drawText.
     */
    public static void drawStyle3(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String mon, String shortname, ItemWidgetColorClock clock) {
        paint.setColor(Color.parseColor("#44ffffff"));
        RectF r1, r2;
        float yT;
        int textSize;
        if (kind != 8) {
            r1 = new RectF(40, 230, 380, 570);
            r2 = new RectF(420, 230, 760, 570);
            // Both boxes share top and height, so one center serves both: 230 to 570 gives 400,
            // and for kind 8, 40 to 337 gives 188.5.
            yT = r1.top + r1.height() / 2;
            textSize = 230;
        } else {
            r1 = new RectF(82, 40, 380, 337);
            r2 = new RectF(420, 40, 718, 337);
            yT = r2.top + r2.height() / 2;
            textSize = 200;
        }
        canvas.drawRoundRect(r1, 40, 40, paint);
        canvas.drawRoundRect(r2, 40, 40, paint);

        // Metrics are read at the digit size before drawText runs, so the half-sum shift centers
        // the digits; they use the typeface already on the paint at this point.
        paint.setTextSize(textSize);
        float mT = paint.descent() + paint.ascent();
        yT = yT - mT / 2;

        drawText(context, OtherUtils.setNum(hour), canvas, paint, r1.left + r1.width() / 2, yT, textSize, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(min), canvas, paint, r2.left + r2.width() / 2, yT, textSize, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
        if (kind != 8) {

            // Size 70 is set before measuring so the baseline shift for the date and shortname
            // lines matches their drawn size. Both lines are centered on x 400, at y 685 and 115.
            paint.setTextSize(70);
            String s = dow + ", " + mon + " " + day;
            yT = 685;
            drawText(context, s, canvas, paint, 400, yT - (paint.ascent() + paint.descent()) / 2, 70, 200, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
            if (shortname != null && !shortname.isEmpty()) {
                yT = 115;
                drawText(context, shortname, canvas, paint, 400, yT - (paint.ascent() + paint.descent()) / 2, 70, 200, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
            }
        }
    }

    /**
     * Uses the same layout as drawStyle3, but the two boxes are solid in the text color and the
     * digits and a middle strip are cut out of them, so the background shows through. The boxes go
     * to an offscreen bitmap of the canvas size, which is composited onto the canvas last.
     */
    public static void drawStyle4(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String mon, String shortname, ItemWidgetColorClock clock) {
        Bitmap bmo = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas co = new Canvas(bmo);

        paint.setColor(clock.getColorText());

        RectF r1, r2;
        float yT;
        int textSize;
        int margin;
        if (kind != 8) {
            margin = 7;
            r1 = new RectF(40, 230, 380, 570);
            r2 = new RectF(420, 230, 760, 570);
            yT = r1.top + r1.height() / 2;
            textSize = 230;
        } else {
            margin = 5;
            r1 = new RectF(82, 40, 380, 337);
            r2 = new RectF(420, 40, 718, 337);
            yT = r2.top + r2.height() / 2;
            textSize = 200;
        }
        // The boxes are drawn before the xfermode is set, so they land as ordinary solid shapes.
        co.drawRoundRect(r1, 40, 40, paint);
        co.drawRoundRect(r2, 40, 40, paint);

        // DST_OUT erases the destination wherever the source draws. It stays on through the strip
        // and both digits, which therefore become holes in the boxes rather than painted text.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The strip is 2*margin high around the canvas middle and spans 800 pixels: 393 to 407 for
        // an 800-high canvas, 180 to 190 for 370.
        RectF rF = new RectF(0, canvas.getHeight() / 2 - margin, 800, canvas.getHeight() / 2 + margin);
        co.drawRect(rF, paint);

        paint.setTextSize(textSize);
        float mT = paint.descent() + paint.ascent();
        yT = yT - mT / 2;

        drawText(context, OtherUtils.setNum(hour), co, paint, r1.left + r1.width() / 2, yT, textSize, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(min), co, paint, r2.left + r2.width() / 2, yT, textSize, 255, clock.getColorText(), clock.getFont(), Paint.Align.CENTER);

        // The xfermode must be cleared before the date and shortname are drawn onto the main
        // canvas, or they would erase it instead of painting.
        paint.setXfermode(null);
        if (kind != 8) {

            paint.setTextSize(70);
            String s = dow + ", " + mon + " " + day;
            yT = 685;
            drawText(context, s, canvas, paint, 400, yT - (paint.ascent() + paint.descent()) / 2, 70, 200, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
            if (shortname != null && !shortname.isEmpty()) {
                yT = 115;
                drawText(context, shortname, canvas, paint, 400, yT - (paint.ascent() + paint.descent()) / 2, 70, 200, clock.getColorText(), clock.getFont1(), Paint.Align.CENTER);
            }
        }
        // The offscreen layer is drawn last with no paint. It is transparent outside the boxes, so
        // the date text beneath stays visible.
        canvas.drawBitmap(bmo, 0, 0, null);
    }

    /**
     * Stacks the hour over the minute, both right-aligned at x 770. The minute uses font1 and a
     * smaller size, and kind 8 shrinks both into the 370-high band.
     */
    public static void drawStyle5(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, ItemWidgetColorClock clock) {
        if (kind != 8) {
            drawText(context, hour + "", canvas, paint, 770, 550, 250, 255, clock.getColorText(), clock.getFont(), Paint.Align.RIGHT);
            drawText(context, OtherUtils.setNum(min) + "", canvas, paint, 770, 770, 220, 255, clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
        } else {
            drawText(context, hour + "", canvas, paint, 770, 240, 120, 255, clock.getColorText(), clock.getFont(), Paint.Align.RIGHT);
            drawText(context, OtherUtils.setNum(min) + "", canvas, paint, 770, 337, 100, 255, clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
        }
    }

    /**
     * Draws five drawDigital tiles: a large hour and minute in the top row, then day, month number
     * and year below, with the year tile wider. mon arrives as 1 to 12. In the tall layout the
     * rows start at 1240/12 (about 103.3) and 1640/3 (about 546.7).
     */
    public static void drawStyle6(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, int year, int mon, ItemWidgetColorClock clock) {

        if (kind != 8) {
            drawDigital(context, canvas, paint, hour + "", 220, clock.getColorText(), clock.getFont(), 40, 1240.0f / 12, 340, 340);
            drawDigital(context, canvas, paint, OtherUtils.setNum(min), 220, clock.getColorText(), clock.getFont(), 420, 1240.0f / 12, 340, 340);
            drawDigital(context, canvas, paint, OtherUtils.setNum(day), 100, clock.getColorText(), clock.getFont(), 40, 1640.0f / 3, 150, 150);
            drawDigital(context, canvas, paint, mon + "", 100, clock.getColorText(), clock.getFont(), 230, 1640.0f / 3, 150, 150);
            drawDigital(context, canvas, paint, year + "", 100, clock.getColorText(), clock.getFont(), 420, 1640.0f / 3, 340, 150);
        } else {
            drawDigital(context, canvas, paint, hour + "", 120, clock.getColorText(), clock.getFont(), 203, 34, 180, 180);
            drawDigital(context, canvas, paint, OtherUtils.setNum(min), 120, clock.getColorText(), clock.getFont(), 417, 34, 180, 180);
            drawDigital(context, canvas, paint, OtherUtils.setNum(day), 74, clock.getColorText(), clock.getFont(), 159, 248, 95, 95);
            drawDigital(context, canvas, paint, mon + "", 74, clock.getColorText(), clock.getFont(), 288, 248, 95, 95);
            drawDigital(context, canvas, paint, year + "", 74, clock.getColorText(), clock.getFont(), 417, 248, 224, 95);
        }
    }

    /**
     * Draws the date, then hour and minute in two translucent boxes at the top. When saved weather
     * has current, hourly and a non-empty daily list, it adds a block with the weather's timezone
     * name, the daily high and low, the next hour's description and temperature, and an icon. For
     * kinds other than 8 the block fills the lower half with the icon at the left; kind 8 packs it
     * beside the time with the icon at the right.
     */
    public static void drawStyle7(Context context, Canvas canvas, Paint paint, int kind, int hour, int min, int day, String dow, String month, ItemWidgetColorClock clock) {
        ItemWeather weather = MyShare.getDataWeather(context);

        // bitmap, tem and timezone collect the weather row; timezone holds the high and low text,
        // not a zone name.
        Bitmap bitmap = null;
        String tem = null;
        String timezone = null;

        RectF rect1, r2;
        float yT;
        int textSize;
        int multi;

        // draw day of week
        String s = dow + ", " + month + " " + day;
        // The date is right-aligned under the boxes in the tall layout and left-aligned at y 255
        // for kind 8.
        if (kind != 8) {
            drawText(context, s, canvas, paint, 760, 430, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
        } else {
            drawText(context, s, canvas, paint, 40, 255, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
        }

        // draw time clock
        if (kind != 8) {
            multi = 40;
            rect1 = new RectF(40, 40, 380, 380);
            r2 = new RectF(420, 40, 760, 380);
            yT = rect1.top + rect1.height() / 2;
            textSize = 230;
        } else {
            multi = 20;
            rect1 = new RectF(40, 40, 220, 220);
            r2 = new RectF(260, 40, 440, 220);
            yT = r2.top + r2.height() / 2;
            textSize = 120;
        }

        // Translucent fill for both boxes, with corner radius multi, 40 or 20.
        paint.setColor(Color.parseColor("#44ffffff"));
        canvas.drawRoundRect(rect1, multi, multi, paint);
        canvas.drawRoundRect(r2, multi, multi, paint);

        paint.setTextSize(textSize);
        float mT = paint.descent() + paint.ascent();
        yT = yT - mT / 2;

        drawText(context, OtherUtils.setNum(hour), canvas, paint, rect1.left + rect1.width() / 2, yT, textSize, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont(), Paint.Align.CENTER);
        drawText(context, OtherUtils.setNum(min), canvas, paint, r2.left + r2.width() / 2, yT, textSize, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont(), Paint.Align.CENTER);

        // draw weather of the next hour
        if (weather != null && weather.getCurrent() != null && weather.getHourly() != null && weather.getDaily() != null && weather.getDaily().size() != 0) {
            // Hourly dt values are compared as Unix seconds, so the loop picks the first entry at
            // or after the current second. If none qualifies, the row fields stay null and only
            // the timezone name is drawn below, with no icon.
            long time = System.currentTimeMillis() / 1000;
            String tem1 = null;
            // Each stage below sits in its own NullPointerException catch. A failing stage draws
            // the fields gathered so far and continues with the next hourly entry; only a pass
            // through all four stages reaches the break.
            for (Hourly hourly : weather.getHourly()) {
                if (hourly.getDt() >= time) {
                    // get description
                    try {
                        // The description comes from the hour's first weather item; a null
                        // anywhere along the chain lands in the catch.
                        tem1 = hourly.getWeather().get(0).getDescription();
                    } catch (NullPointerException e) {
                        if (kind == 8) {
                            drawText(context, weather.getTimezone(), canvas, paint, 760, 490, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 550, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 610, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 755, 140, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(40, 420, 380, 760);
                        } else {
                            drawText(context, weather.getTimezone(), canvas, paint, 440, 255, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 40, 290, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, null, canvas, paint, 40, 325, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, null, canvas, paint, 440, 325, 70, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(480, 43, 770, 333);
                        }
                        bitmap = null;
                        tem1 = null;
                        tem = null;
                        timezone = null;
                        continue;
                    }

                    // get temp
                    try {
                        // Temperature text comes from UtilsWeather. On failure, the description
                        // already gathered is still passed to the partial draw.
                        tem = UtilsWeather.getTemp(context, hourly.getTemp());
                    } catch (NullPointerException e) {
                        tem = null;
                        if (kind == 8) {
                            drawText(context, weather.getTimezone(), canvas, paint, 760, 490, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 550, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, tem1, canvas, paint, 760, 610, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 755, 140, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(40, 420, 380, 760);
                        } else {
                            drawText(context, weather.getTimezone(), canvas, paint, 440, 255, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, tem1, canvas, paint, 40, 290, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, null, canvas, paint, 40, 325, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, null, canvas, paint, 440, 325, 70, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(480, 43, 770, 333);
                        }
                        timezone = null;
                        bitmap = null;
                        continue;
                    }

                    // get temp max, min
                    try {
                        // High and low come from the first daily entry, whichever hour matched,
                        // and read as H: with the max text followed by L: with the min text.
                        Temp tempDaily = weather.getDaily().get(0).getTemp();
                        timezone = "H:" + UtilsWeather.getTemp(context, tempDaily.getMax()) + " L:" + UtilsWeather.getTemp(context, tempDaily.getMin());
                    } catch (NullPointerException e) {
                        if (kind == 8) {
                            drawText(context, weather.getTimezone(), canvas, paint, 760, 490, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, null, canvas, paint, 760, 550, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, tem1, canvas, paint, 760, 610, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, tem, canvas, paint, 760, 755, 140, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(40, 420, 380, 760);
                        } else {
                            drawText(context, weather.getTimezone(), canvas, paint, 440, 255, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            drawText(context, tem1, canvas, paint, 40, 290, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, null, canvas, paint, 40, 325, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                            drawText(context, tem, canvas, paint, 440, 325, 70, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                            rect1.set(480, 43, 770, 333);
                        }
                        timezone = null;
                        bitmap = null;
                        continue;
                    }

                    // get icon
                    try {
                        // The icon asset path is built from the weather icon code, and a null
                        // result loads a fixed fallback asset instead. An exception here leaves
                        // bitmap null, but the loop still breaks, so the text is drawn without an
                        // icon.
                        bitmap = getIcon(context, hourly.getWeather().get(0));
                        if (bitmap == null) {
                            try {
                                bitmap = OtherUtils.getBitmapFromAsset(context, "wea/04n.png");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        bitmap = null;
                    }
                    break;
                }
            }

            // The row is drawn once more after the loop with the final values. drawText skips null
            // fields, so missing values leave gaps rather than text.
            if (kind != 8) {
                drawText(context, weather.getTimezone(), canvas, paint, 760, 490, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                drawText(context, timezone, canvas, paint, 760, 550, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                drawText(context, tem1, canvas, paint, 760, 610, 40, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                drawText(context, tem, canvas, paint, 760, 755, 140, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                rect1.set(40, 420, 380, 760);
            } else {
                drawText(context, weather.getTimezone(), canvas, paint, 440, 255, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                drawText(context, tem1, canvas, paint, 40, 290, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                drawText(context, timezone, canvas, paint, 40, 325, 27, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.LEFT);
                drawText(context, tem, canvas, paint, 440, 325, 70, Color.alpha(clock.getColorText()), clock.getColorText(), clock.getFont1(), Paint.Align.RIGHT);
                rect1.set(480, 43, 770, 333);
            }

            // rect1, moved by set above, now serves as the icon's destination box.
            if (bitmap != null) canvas.drawBitmap(bitmap, null, rect1, null);
        }
    }

    /**
     * Text drawer used by every style. It writes color, alignment, size, alpha and typeface onto
     * the given paint, and those settings remain for the next caller. Null or empty text returns
     * before touching the paint, so callers can pass missing values.
     */
    public static void drawText(Context context, String text, Canvas canvas, Paint paint, float x, float y, int size, int alpha, int color, String font, Paint.Align align) {
        if (text == null || text.isEmpty()) return;
        // Alpha is set after color because setColor also sets alpha from the color; alpha then
        // overrides it, so alpha 100 on an opaque color draws at about 39 percent.
        paint.setColor(color);
        // A null align or font leaves the paint's current alignment or typeface in place.
        if (align != null) paint.setTextAlign(align);
        paint.setTextSize(size);
        paint.setAlpha(alpha);
        // The typeface is loaded from the fonts asset folder on every call that names a font.
        if (font != null) paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));

        canvas.drawText(text, x, y, paint);
    }

    /**
     * Builds a fresh list of 26 preset ItemColorDefault entries on each call, so changes by one
     * caller do not reach another. Each entry takes three parsed colors, and the last eight all
     * use white as the second.
     */
    public static ArrayList<ItemColorDefault> getArrBg() {
        ArrayList<ItemColorDefault> arrayList = new ArrayList<>();
        arrayList.add(new ItemColorDefault(Color.parseColor("#6CC6F3"), Color.WHITE, Color.parseColor("#F29BF5")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#fcfa67"), Color.parseColor("#8cfc6b"), Color.parseColor("#54d169")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#feb16d"), Color.parseColor("#e33981"), Color.parseColor("#ba3a69")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#ffa3d5"), Color.parseColor("#d76aff"), Color.parseColor("#7d17a2")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#5ff9ff"), Color.parseColor("#34e3af"), Color.parseColor("#29b58b")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#b9c3ff"), Color.parseColor("#14c1e0"), Color.parseColor("#009fd5")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#e1ff7e"), Color.parseColor("#ff9d00"), Color.parseColor("#e58f52")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#74276c"), Color.parseColor("#c53364"), Color.parseColor("#fd8263")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e863fd")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#574bcd"), Color.parseColor("#2999ad"), Color.parseColor("#41e975")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#363553"), Color.parseColor("#903775"), Color.parseColor("#e8458b")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#5c2774"), Color.parseColor("#335cc5"), Color.parseColor("#637ffd")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#ea5a6f"), Color.parseColor("#de791e"), Color.parseColor("#fccf3a")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#f17b41"), Color.parseColor("#e05ba2"), Color.parseColor("#cd4bc9")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#8929ad"), Color.parseColor("#436aac"), Color.parseColor("#43b7b8")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#276174"), Color.parseColor("#33c58e"), Color.parseColor("#63fd88")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e963fd")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#879af2"), Color.parseColor("#d3208b"), Color.parseColor("#fda000")));

        arrayList.add(new ItemColorDefault(Color.parseColor("#07a3b2"), Color.WHITE, Color.parseColor("#d9ecc7")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#849b5c"), Color.WHITE, Color.parseColor("#bfffc7")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#eae5c9"), Color.WHITE, Color.parseColor("#6cc6cb")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#eef3d2"), Color.WHITE, Color.parseColor("#fc8884")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#50d5b7"), Color.WHITE, Color.parseColor("#067d68")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#b51f1a"), Color.WHITE, Color.parseColor("#f98ef6")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#9fa5d5"), Color.WHITE, Color.parseColor("#e8f5c8")));
        arrayList.add(new ItemColorDefault(Color.parseColor("#014871"), Color.WHITE, Color.parseColor("#a0ebcf")));
        return arrayList;
    }

    /**
     * Renders using the style saved on the clock.
     */
    public static Bitmap getBmClock(Context context, int kind, ItemWidgetColorClock clock) {
        return getBmClock(context, kind, clock.getStyle(), clock);
    }

    /**
     * Builds the full widget bitmap: time fields from a Calendar, the background, the chosen
     * style's drawing, then rounded corners. Kind 8 gives an 800x370 bitmap and any other value
     * 800x800; a new bitmap and paint are created on every call.
     */
    public static Bitmap getBmClock(Context context, int kind, int style, ItemWidgetColorClock clock) {
        ItemTimeShow timeShow = clock.getItemTimeShow();

        String shortName = null;
        Calendar calendar = Calendar.getInstance();
        if (timeShow != null) {
            shortName = timeShow.shortname;
            // Style 7 keeps the device's default zone; the others switch to the saved zone's ID,
            // and an ID that TimeZone does not recognize resolves to GMT.
            if (style != 7) calendar.setTimeZone(TimeZone.getTimeZone(timeShow.name));
        }

        // By default the hour is on a 12-hour clock, where HOUR gives 0 to 11, and 0 is shown
        // as 12. The saved 24-hour setting switches it to 0 to 23.
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) hour = 12;
        if (MyShare.getTime(context)) hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Weekday and month names come from OtherUtils; styles 1, 2 and 4 get the weekday from
        // getCurrentDayWeekCamel instead.
        String dayOfWeek = OtherUtils.getDayWeekNormalString(calendar.get(Calendar.DAY_OF_WEEK), context);
        String month = OtherUtils.getCurrMonth(calendar.get(Calendar.MONTH), context);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        int h = 800;
        if (kind == 8) h = 370;

        Bitmap bm = Bitmap.createBitmap(800, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(bm);

        // draw background
        Bitmap bitmap;
        // An empty path and a file that decodeFile cannot read both yield null, and either falls
        // back to the gradient from the clock's three colors.
        if (clock.getImBg() == null || clock.getImBg().isEmpty()) bitmap = null;
        else bitmap = BitmapFactory.decodeFile(clock.getImBg());
        if (bitmap == null) OtherUtils.paintBgColor(canvas, 800, h, clock.getColor1(), clock.getColor2(), clock.getColor3(), paint);
        else canvas.drawBitmap(bitmap, null, new Rect(0, 0, 800, h), null);

        // draw theme
        switch (style) {
            // A style outside 0 to 7 matches no case, leaving only the background.
            case 0:
                drawStyle0(context, canvas, paint, kind, hour, min, day, dayOfWeek, month, clock);
                break;
            case 1:
                // Passes the offset of the chosen zone from UTC in milliseconds.
                // It uses the raw offset only, so daylight saving time is not counted.
                drawStyle1(context, canvas, paint, kind, hour, min, day, OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context), month, calendar.getTimeZone().getRawOffset(), clock);
                break;
            case 2:
                drawStyle2(context, canvas, paint, kind, hour, min, day, OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context), month, shortName, clock);
                break;
            case 3:
                drawStyle3(context, canvas, paint, kind, hour, min, day, dayOfWeek, month, shortName, clock);
                break;
            case 4:
                drawStyle4(context, canvas, paint, kind, hour, min, day, OtherUtils.getCurrentDayWeekCamel(calendar.get(Calendar.DAY_OF_WEEK), context), month, shortName, clock);
                break;
            case 5:
                drawStyle5(context, canvas, paint, kind, hour, min, clock);
                break;
            case 6:
                // Calendar months are zero-based, so January, 0, is passed as 1.
                drawStyle6(context, canvas, paint, kind, hour, min, day, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, clock);
                break;
            case 7:
                drawStyle7(context, canvas, paint, kind, hour, min, day, dayOfWeek, month, clock);
                break;
        }

        // cut round
        paint.setAlpha(255);
        // The mask must be fully opaque, which is why alpha was reset to 255 just before: drawText
        // can leave 100 or 200 on the paint.
        Bitmap o = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
        float r;
        // The corner radius is 51.2 for the square bitmap. For kind 8 it is the height over 10 in
        // integer math, 370/10 = 37.
        if (kind != 8) r = 51.2f;
        else r = o.getHeight() / 10;
        Canvas c = new Canvas(o);
        c.drawRoundRect(0, 0, o.getWidth(), o.getHeight(), r, r, paint);
        // DST_IN keeps the clock's pixels only where the mask is opaque, so the corners outside
        // the rounded rectangle become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(o, 0, 0, paint);

        paint.setXfermode(null);

        return bm;
    }

    /**
     * Loads wea/ plus the weather's icon code plus .png from the assets; drawStyle7 handles a null
     * return by loading its fallback asset.
     */
    public static Bitmap getIcon(Context context, Weather weather) {
        return OtherUtils.getBitmapFromAsset(context, "wea/" + weather.getIcon() + ".png");
    }
}
