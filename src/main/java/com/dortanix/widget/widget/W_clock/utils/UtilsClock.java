/*
 * Draws analog clock faces into Android bitmaps for widgets; every method is static and no state
 * is kept between calls. bmBgClock paints one face at the current time in the zone of an
 * ItemTimeShow, or in the device zone when none is given: a day or night dial, hour numbers, an
 * optional label with minute ticks, and hour and minute hands. The two world-clock methods call it
 * with items T1 to T4 of an ItemWidgetClock and place the faces on a dark panel whose corners are
 * cut round with an alpha mask. bmSec draws a second hand alone, makeAnimSec builds a view
 * rotation of one turn per minute, and getTimeZone and getTimeZoneCity turn a zone's wall clock
 * into an offset text against the device zone.
 */
package com.dortanix.widget.widget.W_clock.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

import java.util.Calendar;
import java.util.TimeZone;

public class UtilsClock {

    /**
     * Device-time face on the dark background with corners rounded to conner_radius; no label,
     * ticks or offset are drawn.
     */
    public static Bitmap bmBgClock(Context context, int size, float conner_radius) {
        return bmBgClock(context, size, conner_radius, true, false, false, null);
    }

    /**
     * Builds a size by size bitmap in which every position and length scales from size, so for
     * size 200 one percentSize unit is 2 px. When background_black is false the area outside the
     * dial stays transparent, which lets the world-clock panels show their own colour around each
     * face.
     */
    public static Bitmap bmBgClock(Context context, int size, float conner_radius, boolean background_black, boolean set_name_city, boolean world_clock, ItemTimeShow itemTimeShow) {

        Calendar    calendar    = Calendar.getInstance();
        float       percentSize = (float) size * 1 / 100;
        // hour and minute are read only after this line, so they follow the chosen zone; without
        // an item the calendar keeps the device default zone.
        if(itemTimeShow != null)
            calendar.setTimeZone(TimeZone.getTimeZone(itemTimeShow.name));
        int         hour        = calendar.get(Calendar.HOUR_OF_DAY),
                    minute      = calendar.get(Calendar.MINUTE);

        Paint       paint       = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap      bitmap      = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas      canvas      = new Canvas(bitmap);
        if(background_black)
            canvas.drawColor(Color.parseColor("#1c1c1e"));

        // font lib
        Typeface tp = Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf");
        paint.setTypeface(tp);

        //timmer background
        float radius_timmer = 44.8f * percentSize;
        // World-clock faces get a slightly larger dial: for size 200 the radius is 89.6 px instead
        // of 85.6 px.
        if(!world_clock)
            radius_timmer = 42.8f * percentSize;
        int numbers_color;
        // Hours 6 to 17 count as day: a white dial with black numbers; otherwise a dark grey dial
        // with white numbers, and numbers_color is reused later for the centre spot and the hands.
        if(hour >= 6 && hour < 18) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(size / 2, size / 2, radius_timmer, paint);
            numbers_color = Color.BLACK;
        }
        else {
            paint.setColor(Color.parseColor("#343436"));
            canvas.drawCircle(size / 2, size / 2, radius_timmer, paint);
            numbers_color = Color.WHITE;
        }

        //number clock paint
        paint.setColor(numbers_color);
        float size_number = 12.5f;
        if(world_clock)
            size_number = 14;
        // The last argument is the gap from the top edge to the top of the numbers, 12.5 or 14
        // percent of size; drawNumberClock also leaves the paint centre-aligned, which the label
        // below relies on to sit centred at size / 2.
        drawNumberClock(canvas, paint, size, size_number * percentSize);

        //paint text
        if(set_name_city && itemTimeShow != null) {
            // shortname must be non-null here; spaces are dropped, letters are raised to upper
            // case and the result is cut to three characters, so "ab cd" becomes "ABC".
            String name = itemTimeShow.shortname;
            name = name.replace(" ", "").toUpperCase();
            if(name.length() > 3)
                name = name.substring(0, 3);
            paint.setColor(Color.parseColor("#a8a8a8"));
            paint.setTextSize(size / 9.5f);
            Rect        tempRect    = new Rect();
            paint.getTextBounds(name, 0, name.length(), tempRect);
            // Adding the text height puts the top of the label at five sixteenths of size, above
            // the centre.
            canvas.drawText(name, (float) size / 2, (float) 5 * size / 16 + tempRect.height(), paint);
            if(world_clock) {
                String city = getTimeZoneCity(calendar);
                // getTimeZoneCity returns "0" when the zone has the same offset as the device, and
                // no offset text is drawn then.
                if(!city.equals("0")) {
                    paint.getTextBounds(city, 0, city.length(), tempRect);
                    canvas.drawText(city, (float) size / 2, (float) 11 * size / 16 + tempRect.height(), paint);
                }

                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(1.1f * percentSize);
                // save and restore put the canvas back after the sixty 6-degree turns, so the
                // hands below start upright.
                canvas.save();
                // Each pass draws one tick and turns 6 degrees, so 60 turns make a full circle. In
                // the daytime branch the tick takes the day colours and the pass ends there.
                for(int i = 0; i < 60; i++) {
                    if(hour >= 6 && hour < 18) {
                        // Every fifth tick lines up with an hour number and gets the strong
                        // colour; the rest are grey.
                        if (i % 5 == 0) paint.setColor(Color.BLACK);
                        else paint.setColor(Color.parseColor("#c2c2c2"));
                        // Each tick runs from 7.1 to 10 percent of size below the top edge, on the
                        // vertical through the centre before rotation.
                        canvas.drawLine(size / 2, 7.1f * size / 100, size / 2, 10f * size / 100, paint);
                        canvas.rotate(6, size / 2, size / 2);
                        continue;
                    }
                    if (i % 5 == 0) paint.setColor(Color.WHITE);
                    else paint.setColor(Color.parseColor("#a5a5a5"));
                    canvas.drawLine(size / 2, 7.1f * size / 100, size / 2, 10f * size / 100, paint);
                    canvas.rotate(6, size / 2, size / 2);
                }
                canvas.restore();
            }
            // The spot and hands below reuse this paint, so the number colour replaces the grey
            // label and tick colours.
            paint.setColor(numbers_color);
        }

        //draw spot
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(size / 2, size / 2, 2.6f * size / 100, paint);

        // draw hand hour and minute
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float width_stroke = 6.5f * size / 180;
        paint.setStrokeWidth(width_stroke / 4);
        paint.setShadowLayer(size / 180, 0f, 0f, Color.parseColor("#55000000"));
        canvas.save();
        // The minute hand turns 6 degrees per minute: at minute 15 it points to 3 o'clock, 90
        // degrees.
        canvas.rotate(6 * minute, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawLine(size / 2, size / 2, size / 2, size / 2 - 4.5f * size / 100, paint);
        // Each hand is a short stroke from the centre to 4.5 percent of size above it plus a
        // rounded bar from there up to 9 percent (minute) or 24.3 percent (hour) of size from the
        // top.
        canvas.drawRoundRect(new RectF(size / 2 - width_stroke / 2,
                9 * size / 100,
                (size / 2 + width_stroke / 2f),
                size / 2 - 4.5f * size / 100), 11, 11, paint);
        // This turn adds to the minute rotation already applied, so the net angle is (hour * 60 +
        // minute) / 2 degrees, half a degree per minute: at 15:30 it is 930 / 2 = 465, which is
        // 105 degrees, between 3 and 4. The integer division drops an odd half degree.
        canvas.rotate((hour * 60 + minute) / 2 - 6 * minute, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawLine(size / 2, size / 2, size / 2, size / 2 - 4.5f * size / 100, paint);
        canvas.drawRoundRect(new RectF(size / 2 - width_stroke / 2,
                24.3f * size / 100,
                (size / 2 + width_stroke / 2f),
                size / 2 - 4.5f * size / 100), 11, 11, paint);
        canvas.restore();
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        // Small cap over the hands with a fixed 3.3 px radius that does not scale with size.
        canvas.drawCircle(size / 2, size / 2, 3.3f, paint);

        // xro tron dong ho
        if(background_black) {
            // The mask is opaque only inside a rounded rectangle over the full bitmap; with DST_IN
            // the face keeps its pixels where the mask is opaque and loses them where it is
            // transparent, so the four corners become round.
            paint.setAlpha(0xFF);
            paint.setColor(0xFF000000);
            Bitmap alphaMask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(alphaMask);
            maskCanvas.drawRoundRect(new RectF(0, 0, size, size), conner_radius, conner_radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(alphaMask, 0, 0, paint);
            paint.setXfermode(null);
        }
        return bitmap;
    }

    /**
     * Lays four faces in one row across width_size on a dark panel and writes under each its
     * label, a today, yesterday or tomorrow word, and its offset from the device zone. Each of T1
     * to T4 must be non-null, since its fields are read below.
     */
    public static Bitmap bmBgWorldClockHor(Context context, int width_size, int height_size, ItemWidgetClock itemWidgetClock) {

        int         size_hor                = width_size;
        float       percentSize             = (float) size_hor * 1 / 100;
        // Four blocks of 23.6 percent and two margins of 2.8 percent fill the full width: for
        // width 1000 the faces start at x 28, 264, 500 and 736, and the last ends at 972.
        int         size_block              = (int) (23.6f * percentSize);
        int         size_between_block      = (int) (2.8f * percentSize);

        Paint       paint                   = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap      bitmap                  = Bitmap.createBitmap(width_size, height_size, Bitmap.Config.ARGB_8888);
        Canvas      canvas                  = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#1c1c1e"));

        //draw 4 bmp clock
        Bitmap bmp_1 = bmBgClock(context, size_block, 0, false, false, false, itemWidgetClock.getT1());
        // These faces have no background of their own, no label and no ticks, so the panel colour
        // shows around each dial.
        Bitmap bmp_2 = bmBgClock(context, size_block, 0, false, false, false, itemWidgetClock.getT2());
        Bitmap bmp_3 = bmBgClock(context, size_block, 0, false, false, false, itemWidgetClock.getT3());
        Bitmap bmp_4 = bmBgClock(context, size_block, 0, false, false, false, itemWidgetClock.getT4());

        //paint canvas
        canvas.drawBitmap(bmp_1, size_between_block,                                          size_between_block, null);
        canvas.drawBitmap(bmp_2, size_between_block + size_block,                             size_between_block, null);
        canvas.drawBitmap(bmp_3, size_between_block + size_block * 2,                         size_between_block, null);
        canvas.drawBitmap(bmp_4, size_between_block + size_block * 3,                         size_between_block, null);

        // font lib
        Typeface tp = Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf");

        //paint text
        paint.setTypeface(tp);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 3.2 percent of the width; with centre alignment each x below is the middle
        // of face i.
        paint.setTextSize(3.2f * percentSize);
        Calendar calendar = Calendar.getInstance();
        // todayofyear is read before any zone is set, so it is the device's day; the loop then
        // reuses the same calendar and sets each item's zone before reading from it.
        int todayofyear = calendar.get(Calendar.DAY_OF_YEAR);
        for(int i = 0; i < 4; i++) {
            ItemTimeShow    itemTimeShow;
            if(i == 0)
                itemTimeShow = itemWidgetClock.getT1();
            else if(i == 1)
                itemTimeShow = itemWidgetClock.getT2();
            else if(i == 2)
                itemTimeShow = itemWidgetClock.getT3();
            else
                itemTimeShow = itemWidgetClock.getT4();

            paint.setColor(Color.WHITE);
            // The three text rows sit at 17, 26.3 and 36 percent of the height below the middle
            // line.
            canvas.drawText(itemTimeShow.shortname, i * size_block + (size_between_block + size_block / 2), height_size / 2 + 17f * height_size / 100, paint);

            String temp;
            int day;
            calendar.setTimeZone(TimeZone.getTimeZone(itemTimeShow.name));
            day = calendar.get(Calendar.DAY_OF_YEAR);
            // A zone whose day of the year equals the device's shows today, a smaller one
            // yesterday and a larger one tomorrow: 23:00 on day 100 locally with the zone already
            // on day 101 gives tomorrow.
            if(todayofyear == day)
                temp = context.getString(R.string.today);
            else {
                if (todayofyear > day)
                    temp = context.getString(R.string.yesterday);
                else
                    temp = context.getString(R.string.tomorrow);
            }
            paint.setColor(Color.parseColor("#8e8e92"));
            canvas.drawText(temp, i * size_block + (size_between_block + size_block / 2), height_size / 2 + 26.3f * height_size / 100, paint);
            canvas.drawText(getTimeZone(calendar), i * size_block + (size_between_block + size_block / 2), height_size / 2 + 36f * height_size / 100, paint);
        }

        //xoa cac goc bmp
        paint.setAlpha(0xFF);
        paint.setColor(0xFF000000);
        // Corner radius is height_size * 100 / 709.2, about 14.1 percent of the height; for height
        // 400 that is about 56.4 px.
        float radius = height_size * 100 / 709.2f;
        Bitmap alphaMask = Bitmap.createBitmap(width_size, height_size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(alphaMask);
        maskCanvas.drawRoundRect(new RectF(0, 0, width_size, height_size), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(alphaMask, 0, 0, paint);
        paint.setXfermode(null);

        return bitmap;
    }

    /**
     * Places four labelled faces in a two by two grid on a square dark panel with rounded corners:
     * T1 top left, T2 top right, T3 bottom left, T4 bottom right.
     */
    public static Bitmap bmBgWorldClockSqu(Context context, int size, ItemWidgetClock itemWidgetClock) {

        int         size_block              = size / 20;
        // size_block is the outer margin and size_between_block the side of each face: for size
        // 400 the margin is 20 and each face 180 px.
        int         size_between_block      = size / 2 - size_block;

        Paint       paint                   = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap      bitmap                  = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas      canvas                  = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#1c1c1e"));

        //draw 4 bmp clock
        Bitmap bmp_1 = bmBgClock(context, size_between_block, 0, false, true, false, itemWidgetClock.getT1());
        // set_name_city is true, so each face shows its three-letter label, but with world_clock
        // false it gets no ticks and no offset.
        Bitmap bmp_2 = bmBgClock(context, size_between_block, 0, false, true, false, itemWidgetClock.getT2());
        Bitmap bmp_3 = bmBgClock(context, size_between_block, 0, false, true, false, itemWidgetClock.getT3());
        Bitmap bmp_4 = bmBgClock(context, size_between_block, 0, false, true, false, itemWidgetClock.getT4());

        //paint canvas
        canvas.drawBitmap(bmp_1, size_block,                                          size_block, null);
        // The second column and row start one pixel after the first face ends: for size 400 at
        // 201, so the grid ends at 381.
        canvas.drawBitmap(bmp_2, size_block + size_between_block + 1,                 size_block, null);
        canvas.drawBitmap(bmp_3, size_block,                                          size_block + size_between_block + 1, null);
        canvas.drawBitmap(bmp_4, size_block + size_between_block + 1,                 size_block + size_between_block + 1, null);

        //xoa cac goc bmp
        paint.setAlpha(0xFF);
        paint.setColor(0xFF000000);
        float radius = size * 100 / 709.2f;
        Bitmap alphaMask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(alphaMask);
        maskCanvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(alphaMask, 0, 0, paint);
        paint.setXfermode(null);

        return bitmap;
    }

    /**
     * Draws an orange second hand for the current second on a transparent size by size bitmap,
     * with a white dot at its centre.
     */
    public static Bitmap bmSec(int size) {
        Bitmap      bitmap      = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint       paint       =   new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f09a37"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float width_stroke = (float) size * 3 / 180;
        paint.setStrokeWidth(width_stroke);

        Calendar calendar   = Calendar.getInstance();

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // Each second is 6 degrees, shifted 0.3 of a second ahead: at second 10 the hand turns
        // 61.8 degrees.
        canvas.rotate((calendar.get(Calendar.SECOND) + 0.3f) * 6, canvas.getWidth() / 2, canvas.getHeight() / 2);
        // The line runs from 54.8 percent of size, just below the centre, up to 9 percent from the
        // top, so a short tail shows past the pivot.
        canvas.drawLine(size / 2, 54.8f * size / 100, size / 2, 9f * size / 100, paint);
        canvas.restore();
        // The orange hub of 1.6 percent of size is drawn after restore, then a smaller white dot
        // of 1.4 / 180 of size on top of it.
        canvas.drawCircle(size / 2, size / 2, 1.6f * size / 100, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2, size / 2, 1.4f * size / 180, paint);
        return bitmap;
    }

    /**
     * Draws 1 to 12 around the canvas centre; y1 is the gap from the top edge to the top of each
     * number before rotation, and width should match the canvas width so the digits and the
     * rotation centre agree. restore undoes the turns, but the centre alignment and the text size
     * of width / 9.3 stay set on the caller's paint.
     */
    public static void drawNumberClock(Canvas canvas, Paint paint, int width, float y1) {
        canvas.save();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) width / 9.3f);
        Rect tempRect = new Rect();
        for(int i = 1; i < 13; i ++) {
            String number = "" + i;
            // This turn accumulates, so when number i is drawn the canvas is turned 30 * i degrees
            // about its centre: 3 lands at 90 degrees and 12 back at the top.
            canvas.rotate(30, (float) canvas.getWidth() / 2, (float) canvas.getHeight() / 2);
            paint.getTextBounds(number, 0, number.length(), tempRect);
            // Turning back by 30 * i around the number's own centre keeps the digit upright at its
            // place on the circle; the matching turn after drawing restores the accumulated angle
            // for the next number.
            canvas.rotate(-30 * i, (float) width / 2, (float) tempRect.height() / 2 + y1);
            canvas.drawText(number, (float) width / 2, y1 + tempRect.height(), paint);
            canvas.rotate(30 * i, (float) width / 2, (float) tempRect.height() / 2 + y1);
        }
        canvas.restore();
    }

    /**
     * Returns the offset of the calendar's zone from the device zone as text. The day of year,
     * hour and minute read in that zone are copied onto a device-zone calendar for now, which is
     * then compared with now; seconds are zeroed in both and the milliseconds match, so only the
     * zone difference remains.
     */
    public static String getTimeZone(Calendar calendar) {
        int d, h, m;
        d = calendar.get(Calendar.DAY_OF_YEAR);
        h = calendar.get(Calendar.HOUR_OF_DAY);
        m = calendar.get(Calendar.MINUTE);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.SECOND, 0);
        long timeCrr    = calendar1.getTimeInMillis();
        calendar1.set(Calendar.DAY_OF_YEAR, d);
        calendar1.set(Calendar.HOUR_OF_DAY, h);
        calendar1.set(Calendar.MINUTE, m);
        calendar1.set(Calendar.SECOND, 0);
        // Tc is that difference in milliseconds: a zone at UTC+9 against a device at UTC+7 gives
        // 7,200,000.
        int     Tc      = (int) (calendar1.getTimeInMillis() - timeCrr);
        StringBuilder builder = new StringBuilder();
        int temp = Tc / 1000;
        // A plus sign is added only when the whole hours are positive; negative hours carry their
        // own minus sign.
        if(temp / 3600 > 0)
            builder.append("+");
        builder.append(temp / 3600);
        // Whole hours end with HRS, as in +2HRS, or 0HRS for a zone equal to the device's;
        // otherwise the minutes follow without sign, so -5400 seconds gives -1:30.
        if(temp % 3600 / 60 == 0) {
            builder.append("HRS");
        } else {
            builder.append(":");
            int temp_m = temp % 3600 / 60;
            builder.append(temp_m < 0 ? -temp_m : temp_m);
        }
        return builder.toString();
    }

    /**
     * Same offset as getTimeZone, but the minutes become tenths of an hour after a comma and whole
     * hours get no suffix: +5:30 gives +5,5, 45 minutes give ,7 by integer division, and an equal
     * zone gives "0", which bmBgClock skips.
     */
    public static String getTimeZoneCity(Calendar calendar) {
        int d, h, m;
        d = calendar.get(Calendar.DAY_OF_YEAR);
        h = calendar.get(Calendar.HOUR_OF_DAY);
        m = calendar.get(Calendar.MINUTE);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.SECOND, 0);
        long timeCrr    = calendar1.getTimeInMillis();
        calendar1.set(Calendar.DAY_OF_YEAR, d);
        calendar1.set(Calendar.HOUR_OF_DAY, h);
        calendar1.set(Calendar.MINUTE, m);
        calendar1.set(Calendar.SECOND, 0);
        int     Tc      = (int) (calendar1.getTimeInMillis() - timeCrr);
        StringBuilder builder = new StringBuilder();
        int temp = Tc / 1000;
        if(temp / 3600 > 0)
            builder.append("+");
        builder.append(temp / 3600);
        if(temp % 3600 / 60 != 0) {
            builder.append(",");
            int temp_m = temp % 3600 / 60;
            builder.append((temp_m < 0 ? -temp_m : temp_m) / 6);
        }
        return builder.toString();
    }

    /**
     * Builds, without starting it, an animator that turns the view from 0 to 360 degrees in 60
     * seconds at constant speed and repeats forever, 6 degrees per second like a second hand.
     */
    public static ObjectAnimator makeAnimSec(View view) {
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0F, 360F);
        ObjectAnimator rota =  ObjectAnimator.ofPropertyValuesHolder(view, pvhR);
        rota.setDuration(60000);
        rota.setRepeatCount(ValueAnimator.INFINITE);
        rota.setInterpolator(new LinearInterpolator());
        return rota;
    }
}
