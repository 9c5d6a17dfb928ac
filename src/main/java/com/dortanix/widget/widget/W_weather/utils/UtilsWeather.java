/*
 * Renders weather data into widget bitmaps and view backgrounds. Each getBmWeather variant draws
 * onto a fixed-size ARGB bitmap: the timezone label, the conditions of the first hourly entry not
 * yet past (or the current conditions when there is none), today's high and low from the first
 * daily entry, and finally the large temperature. The wider variants add an hourly strip built
 * with drawHourWeather, and the tallest variant adds daily rows built with drawDaily. While the
 * conditions are picked, drawBg sets a gradient on the given View and passes a condition name to
 * NameAnimResult. getText is the plain HTTP reader GetWeather relies on, and getTemp formats
 * values using the stored unit setting.
 */
package com.dortanix.widget.widget.W_weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_weather.item.Daily;
import com.dortanix.widget.widget.W_weather.item.Hourly;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.item.Temp;
import com.dortanix.widget.widget.W_weather.item.Weather;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

@SuppressWarnings("unused")
public class UtilsWeather {

    /**
     * The condition's icon code becomes the file name, so an icon code c loads weather/c.png from
     * the assets.
     */
    public static Bitmap getIcon(Context context, Weather weather) {
        return OtherUtils.getBitmapFromAsset(context,
                "weather/" + weather.getIcon() + ".png");
    }

    /**
     * Draws one hourly column whose horizontal centre is i + 90, so columns spaced 181 px apart do
     * not overlap. y is the strip top; p pushes the icon down by p and the temperature by 2p. With
     * y = 322 and p = 20, the time sits at 384, the icon spans 428 to 489 and the temperature sits
     * at 567. The paint is left white, centred and fully opaque.
     */
    public static void drawHourWeather(Canvas canvas, Paint paint, int i, int y, int p, String time, String temp, Bitmap icon) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(35f);
        paint.setAlpha(210);
        canvas.drawText(time, i + 90f, y + 62f, paint);

        paint.setTextSize(42f);
        paint.setAlpha(255);
        canvas.drawText(temp, i + 90f, y + 205f + p * 2, paint);

        canvas.drawBitmap(icon, null, new Rect(i + 60, y + 86 + p, i + 121, y + 147 + p), null);
    }

    /**
     * Draws one forecast row at offset y: day name, icon, max and min temperatures, plus humidity
     * for non-8xx conditions. Only the first weather entry is read. The paint is left at alpha 210
     * and possibly light blue, so callers must reset the colour afterwards.
     */
    public static void drawDaily(Context context, Canvas canvas, Paint paint, int y, Daily daily) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        Calendar c = Calendar.getInstance();
        // The long cast is applied before the multiplication, so seconds become milliseconds in
        // long arithmetic.
        c.setTimeInMillis((long) daily.getDt() * 1000);
        String day = OtherUtils.dayToString(context, c.get(Calendar.DAY_OF_WEEK));
        paint.setTextSize(42f);
        paint.setAlpha(255);
        canvas.drawText(day, 55f, 70f + y, paint);

        canvas.drawText(getTemp(context, daily.getTemp().getMax()), 805f, 70f + y, paint);
        // Alpha 210 draws the minimum dimmer than the maximum.
        paint.setAlpha(210);
        canvas.drawText(getTemp(context, daily.getTemp().getMin()), 962f, 70f + y, paint);

        canvas.drawBitmap(getIcon(context, daily.getWeather().get(0)), null, new Rect(513, 17 + y, 574, 78 + y), null);

        // Integer division groups condition ids by hundreds: 800 to 899 give 8. Humidity is
        // therefore drawn for every group except 8xx; for example, 500 gives 5 and shows it.
        if (daily.getWeather().get(0).getId() / 100 != 8) {
            paint.setColor(Color.parseColor("#97dcfc"));
            paint.setTextSize(35f);
            String hum = OtherUtils.setNum(daily.getHumidity()) + "%";
            canvas.drawText(hum, 610f, 68f + y, paint);
        }

    }

    /**
     * Reads the URL's body with the default charset and joins its lines without separators, so
     * line breaks are lost. Any failure, such as a malformed URL or an I/O error, returns "".
     * Callers treat that as failure, and an empty body looks the same. The read blocks, and
     * Android rejects network access on the main thread, so callers run it on a worker thread as
     * GetWeather does.
     */
    public static String getText(String url_files) {
        StringBuilder text = new StringBuilder();

        try {
            URL url = new URL(url_files);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();

        } catch (Exception ignored) {
            return "";
        }

        return text.toString();
    }

    /**
     * Receives the condition name that drawBg picks via getTextWeather.
     */
    public interface NameAnimResult {
        void onNameResult(String name);
    }

    /**
     * Maps a condition id by its hundreds group: 2xx thunderstorm, 3xx drizzle, 5xx rain, 6xx
     * snow, 800 sun, other 8xx cloud, and anything else, such as 701, atmosphere.
     */
    public static String getTextWeather(int id) {
        switch (id / 100) {
            case 2:
                return "thunderstorm";
            case 3:
                return "drizzle";
            case 5:
                return "rain";
            case 6:
                return "snow";
            case 8:
                if (id == 800)
                    return "sun";
                return "cloud";
            default:
                return "atmosphere";
        }
    }

    /**
     * Picks a two-colour top-to-bottom gradient from the condition id and a night flag, then sets
     * it as the view background. A null condition counts as daytime id 800. The callback fires
     * before the view check, so it runs even when view is null.
     */
    public static void drawBg(Context context, View view, Weather w, NameAnimResult nameAnimResult) {
        int[] colors;

        int icon;
        boolean isNight = false;
        if (w == null) {
            icon = 800;
        } else {
            icon = w.getId();
            // Night is any icon code that contains the letter n.
            isNight = w.getIcon().contains("n");
        }
        if (nameAnimResult != null) {
            nameAnimResult.onNameResult(getTextWeather(icon));
        }
        // 800 is handled before the group switch so it gets its own clear-sky colours; other 8xx
        // ids fall into case 8. Groups without a case, including 5xx, use the default colours.
        if (icon == 800) {
            if (isNight) {
                colors = new int[]{Color.parseColor("#02061f"), Color.parseColor("#333b56")};
            } else {
                colors = new int[]{Color.parseColor("#458fda"), Color.parseColor("#7fb3e9")};
            }
        } else {
            switch (icon / 100) {
                case 2:
                    if (isNight) {
                        colors = new int[]{Color.parseColor("#050d20"), Color.parseColor("#313443")};
                    } else {
                        colors = new int[]{Color.parseColor("#6a7277"), Color.parseColor("#768590")};
                    }
                    break;
                case 3:
                    if (isNight) {
                        colors = new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")};
                    } else {
                        colors = new int[]{Color.parseColor("#7e8d98"), Color.parseColor("#778692")};
                    }
                    break;
                case 6:
                    if (isNight) {
                        colors = new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")};
                    } else {
                        colors = new int[]{Color.parseColor("#6d94b7"), Color.parseColor("#79aed5")};
                    }
                    break;
                case 8:
                    if (isNight) {
                        colors = new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")};
                    } else {
                        colors = new int[]{Color.parseColor("#5083ad"), Color.parseColor("#83a5c1")};
                    }
                    break;
                default:
                    if (isNight) {
                        colors = new int[]{Color.parseColor("#373a3c"), Color.parseColor("#1a1d1f")};
                    } else {
                        colors = new int[]{Color.parseColor("#637481"), Color.parseColor("#505d6b")};
                    }
                    break;
            }
        }

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        // The radius is a twentieth of the screen width in integer division; for example, 1080 px
        // gives 54.
        gd.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels / 20);
        if (view != null) {
            view.setBackground(gd);
        }
    }

    /**
     * Draws the 512 x 512 compact widget. Missing current, hourly or daily data, or an empty daily
     * list, returns the blank transparent bitmap before anything is drawn, and drawBg is not
     * called.
     */
    public static Bitmap getBmWeather(Context context, ItemWeather weather, View v, NameAnimResult nameAnimResult) {
        Bitmap bm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (weather == null ||
                weather.getCurrent() == null ||
                weather.getHourly() == null ||
                weather.getDaily() == null ||
                weather.getDaily().size() <= 0) return bm;

        paint.setColor(Color.WHITE);
        paint.setTextSize(46f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas.drawText(weather.getTimezone(), 55f, 90f, paint);

        float temp = 0;
        // Seconds since the epoch, the same unit as the hourly dt values.
        long now_get = System.currentTimeMillis() / 1000;

        boolean b_is_next_day = false;
        // The first hourly entry whose dt is not before now supplies the background, icon,
        // description and temperature. The flag records that such an entry was found.
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= now_get) {
                drawBg(context, v, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();

                canvas.drawBitmap(
                        getIcon(context, hourly.getWeather().get(0)),
                        null, new Rect(55, 290, 110, 345), null);

                paint.setTextSize(43f);
                canvas.drawText(hourly.getWeather().get(0).getDescription(), 55f, 400f, paint);

                Temp t_temp = weather.getDaily().get(0).getTemp();
                String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
                canvas.drawText(mm, 55f, 460f, paint);

                b_is_next_day = true;
                break;
            }
        }

        // Falls back to the current conditions only when every hourly entry is in the past. If the
        // current weather list is also null or empty, only the timezone and temperature get drawn.
        if (!b_is_next_day && weather.getCurrent().getWeather() != null
                && weather.getCurrent().getWeather().size() > 0) {
            drawBg(context, v, weather.getCurrent().getWeather().get(0), nameAnimResult);
            temp = weather.getCurrent().getTemp();

            canvas.drawBitmap(
                    getIcon(context, weather.getCurrent().getWeather().get(0)),
                    null, new Rect(55, 290, 110, 345), null);

            paint.setTextSize(43f);
            canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), 55f, 400f, paint);

            Temp t_temp = weather.getDaily().get(0).getTemp();
            String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
            canvas.drawText(mm, 55f, 460f, paint);
        }

        // The big temperature is drawn last in a second asset font. temp stays 0 when neither
        // branch ran, which shows as 0° or 32° depending on the unit setting.
        paint.setTextSize(140f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        canvas.drawText(getTemp(context, temp), 55f, 235f, paint);
        return bm;
    }

    /**
     * Draws the 1107 x 512 wide widget: the same header as getBmWeather, but with the icon and
     * text right-aligned at x 1052, plus a strip of upcoming hours from y 256.
     */
    public static Bitmap getBmWeather2(Context context, ItemWeather weather, View v, NameAnimResult nameAnimResult) {
        Bitmap bm = Bitmap.createBitmap(1107, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (weather == null ||
                weather.getCurrent() == null ||
                weather.getHourly() == null ||
                weather.getDaily() == null ||
                weather.getDaily().size() <= 0) return bm;

        paint.setColor(Color.WHITE);
        paint.setTextSize(46f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas.drawText(weather.getTimezone(), 55f, 90f, paint);

        float temp = 0;
        long now_get = System.currentTimeMillis() / 1000;

        boolean b_is_next_day = false;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= now_get) {
                drawBg(context, v, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();
                canvas.drawBitmap(
                        getIcon(context, hourly.getWeather().get(0)),
                        null, new Rect(970, 60, 1025, 115), null);

                paint.setTextSize(43f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(hourly.getWeather().get(0).getDescription(), 1052f, 172f, paint);

                Temp t_temp = weather.getDaily().get(0).getTemp();
                String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
                canvas.drawText(mm, 1052f, 232f, paint);

                b_is_next_day = true;
                break;
            }
        }

        if (!b_is_next_day && weather.getCurrent().getWeather() != null
                && weather.getCurrent().getWeather().size() > 0) {
            drawBg(context, v, weather.getCurrent().getWeather().get(0), nameAnimResult);
            temp = weather.getCurrent().getTemp();
            canvas.drawBitmap(
                    getIcon(context, weather.getCurrent().getWeather().get(0)),
                    null, new Rect(970, 60, 1025, 115), null);

            paint.setTextSize(43f);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), 1052f, 172f, paint);

            Temp t_temp = weather.getDaily().get(0).getTemp();
            String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
            canvas.drawText(mm, 1052f, 232f, paint);
        }

        // count starts at -1 so the first column gets index 0 and x offset 0; each later column
        // moves 181 px right.
        int count = -1;
        long _now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        for (Hourly hourly : weather.getHourly()) {
            // Comparing in milliseconds with a strict greater-than starts the strip at the first
            // hour after now, whereas the header above also accepts an hour equal to now.
            if (hourly.getDt() * 1000L > _now) {
                count++;
                calendar.setTimeInMillis(hourly.getDt() * 1000L);
                drawHourWeather(canvas, paint, count * 181, 256, 0,
                        OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)),
                        getTemp(context, hourly.getTemp()),
                        getIcon(context, hourly.getWeather().get(0)));

                {
                    // A sunrise or sunset in the hour after this entry gets an extra column right
                    // after it. Example: dt 36000 and sunrise 37800 give sinceSunrise -1800, which
                    // lies in [-3600, 0], so a sunrise column is added with its HH:MM time and
                    // this hour's temperature. Only the current sunrise and sunset are checked,
                    // and at most one extra column is added per hour.
                    long sinceSunrise = hourly.getDt() - weather.getCurrent().getSunrise();
                    long sinceSunset = hourly.getDt() - weather.getCurrent().getSunset();
                    if (sinceSunrise <= 0 && sinceSunrise >= -3600) {
                        count++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);
                        drawHourWeather(canvas, paint, count * 181, 256, 0,
                                OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))
                                        + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                                getTemp(context, hourly.getTemp()),
                                OtherUtils.getBitmapFromAsset(context, "weather/ic_sunrise.png"));
                    } else if (sinceSunset <= 0 && sinceSunset >= -3600) {
                        count++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);
                        drawHourWeather(canvas, paint, count * 181, 256, 0,
                                OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))
                                        + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                                getTemp(context, hourly.getTemp()),
                                OtherUtils.getBitmapFromAsset(context, "weather/ic_sunset.png"));
                    }
                }


                if (count == 6) break;
            }
        }

        // Alignment goes back to left because the header text left it right-aligned.
        paint.setTextSize(140f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        canvas.drawText(getTemp(context, temp), 55f, 235f, paint);
        return bm;
    }

    /**
     * Draws the 1087 x 1140 large widget: header, two faint dividers, an hourly strip between them
     * and up to five daily rows below. Fewer than seven daily entries returns the blank bitmap.
     */
    public static Bitmap getBmWeather3(Context context, ItemWeather weather, View v, NameAnimResult nameAnimResult) {
        Bitmap bm = Bitmap.createBitmap(1087, 1140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (weather == null ||
                weather.getCurrent() == null ||
                weather.getHourly() == null ||
                weather.getDaily() == null ||
                weather.getDaily().size() <= 6) return bm;

        paint.setColor(Color.WHITE);
        paint.setTextSize(46f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas.drawText(weather.getTimezone(), 55f, 90f, paint);

        float temp = 0;
        long now_get = System.currentTimeMillis() / 1000;

        boolean b_is_next_day = false;
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() >= now_get) {
                drawBg(context, v, hourly.getWeather().get(0), nameAnimResult);
                temp = hourly.getTemp();
                canvas.drawBitmap(
                        getIcon(context, hourly.getWeather().get(0)),
                        null, new Rect(970, 60, 1025, 115), null);

                paint.setTextSize(43f);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(hourly.getWeather().get(0).getDescription(), 1032f, 172f, paint);

                Temp t_temp = weather.getDaily().get(0).getTemp();
                String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
                canvas.drawText(mm, 1032f, 232f, paint);

                b_is_next_day = true;
                break;
            }
        }

        if (!b_is_next_day && weather.getCurrent().getWeather() != null
                && weather.getCurrent().getWeather().size() > 0) {
            drawBg(context, v, weather.getCurrent().getWeather().get(0), nameAnimResult);
            temp = weather.getCurrent().getTemp();
            canvas.drawBitmap(
                    getIcon(context, weather.getCurrent().getWeather().get(0)),
                    null, new Rect(970, 60, 1025, 115), null);

            paint.setTextSize(43f);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(weather.getCurrent().getWeather().get(0).getDescription(), 1032f, 172f, paint);

            Temp t_temp = weather.getDaily().get(0).getTemp();
            String mm = "H:" + getTemp(context, t_temp.getMax()) + " L:" + getTemp(context, t_temp.getMin());
            canvas.drawText(mm, 1032f, 232f, paint);
        }

        // The 0x50 alpha on white makes translucent dividers at y 317 and 620, framing the hourly
        // strip drawn from y 322.
        paint.setColor(Color.parseColor("#50ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);
        canvas.drawLine(55, 317, 1032, 317, paint);
        canvas.drawLine(55, 620, 1032, 620, paint);
        // The style goes back to FILL so the text drawn next is filled, not stroked.
        paint.setStyle(Paint.Style.FILL);

        int count = -1;
        long _now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Upcoming hours are drawn in 181 px columns, plus a sunrise/sunset slot if one falls within an hour
        for (Hourly hourly : weather.getHourly()) {
            if (hourly.getDt() * 1000L > _now) {
                count++;
                calendar.setTimeInMillis(hourly.getDt() * 1000L);
                // p = 20 places the icon and temperature lower than in getBmWeather2's strip.
                drawHourWeather(canvas, paint, count * 181, 322, 20,
                        OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY)),
                        getTemp(context, hourly.getTemp()),
                        getIcon(context, hourly.getWeather().get(0)));
                {
                    long sinceSunrise = hourly.getDt() - weather.getCurrent().getSunrise();
                    long sinceSunset = hourly.getDt() - weather.getCurrent().getSunset();
                    if (sinceSunrise <= 0 && sinceSunrise >= -3600) {
                        count++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunrise() * 1000L);

                        drawHourWeather(canvas, paint, count * 181, 322, 20,
                                OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))
                                        + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                                getTemp(context, hourly.getTemp()),
                                OtherUtils.getBitmapFromAsset(context, "weather/ic_sunrise.png"));
                    } else if (sinceSunset <= 0 && sinceSunset >= -3600) {
                        count++;
                        calendar.setTimeInMillis(weather.getCurrent().getSunset() * 1000L);

                        drawHourWeather(canvas, paint, count * 181, 322, 20,
                                OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))
                                        + ":" + OtherUtils.setNum(calendar.get(Calendar.MINUTE)),
                                getTemp(context, hourly.getTemp()),
                                OtherUtils.getBitmapFromAsset(context, "weather/ic_sunset.png"));
                    }
                }

                // Six 181 px columns (count 0 to 5) fill the 1087 px bitmap.
                if (count >= 5) break;
            }
        }

        // Daily index 0 is today and already feeds H/L, so rows start at index 1. Rows are 95 px
        // apart from y 632 (632, 727, 822, 917, 1012), and the loop stops after the fifth.
        count = 1;
        int y = 632;
        for (int i = 1; i < weather.getDaily().size(); i++) {
            drawDaily(context, canvas, paint, y + (count - 1) * 95, weather.getDaily().get(i));
            if (count == 5) break;
            count++;
        }

        // setColor also resets alpha to 255, undoing the dimmed or blue paint that drawDaily may
        // leave.
        paint.setColor(Color.WHITE);
        paint.setTextSize(140f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        canvas.drawText(getTemp(context, temp), 55f, 235f, paint);
        return bm;
    }

    /**
     * Values are treated as Celsius. When MyShare.getTemp is true they are truncated toward zero;
     * otherwise they are converted to Fahrenheit first. Example: 21.7 gives "21°", or 21.7 × 1.8 +
     * 32 = 71.06, which gives "71°". In Celsius, -3.6 gives "-3°".
     */
    public static String getTemp(Context context, float i) {
        return (MyShare.getTemp(context) ? (int) i + "°" : (int) (i * 1.8f + 32f) + "°");
    }


}
