/*
 * Turns today's calendar events into widget bitmaps. getAllCalendar reads today's event instances
 * from the Android calendar provider, but only when READ_CALENDAR is granted. It keeps all-day
 * events and timed events not yet started, and sorts them. The three getBmCalendar builders each
 * draw the same data into a different fixed-size layout: first drawBg, then the date header, then
 * the events through canvasEvent and canvasOtherEvent, and last a rounded-corner mask. A single
 * Paint is passed through all drawing helpers, so each step sets the style, size and colour it
 * needs.
 */
package com.dortanix.widget.widget.W_calendar.utils;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_calendar.item.ItemEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class UtilsCalendar {
    /**
     * Alpha out of 255 (about 53% opacity) used for secondary text: time ranges, "other events"
     * labels, empty-state text and weekend columns.
     */
    public static final int alpha = 135;

    /**
     * Draws one event at vertical offset idY and returns the height it used, so callers can add it
     * plus their own gap to place the next item. maxText must be at least 2, because a long title
     * is cut to maxText - 2 characters.
     */
    public static int canvasEvent(@NonNull Context context, Canvas canvas, @NonNull Paint paint, int idY, @NonNull ItemEvent in, int maxText, ItemWidgetCalendar itemWidgetCalendar) {
        int idYEv;
        // Timed events need room for a second line with the time range, so they take 110 px;
        // all-day events show only the title and take 50 px.
        if (in.getAllDay() != 1)
            idYEv = 110;
        else
            idYEv = 50;

        // The bar is stroked with round caps 14 px wide, so it reaches 7 px above idY and 7 px
        // below the end point.
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(14f);
        // The bar uses the event's own display colour. setColor also replaces alpha, so a reduced
        // alpha left over from a previous call does not carry over.
        paint.setColor(in.getColor());
        canvas.drawLine(45, idY, 45, idY + idYEv, paint);

        String title = in.getTitle();
        if (title == null || title.isEmpty())
            title = context.getString(R.string.new_event);

        // Example with maxText 18: a 25-character title becomes its first 16 characters plus
        // "...", which is 19 characters.
        if (title.length() > maxText)
            title = title.substring(0, maxText - 2) + "...";

        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(43f);
        paint.setColor(itemWidgetCalendar.getColorOther());
        canvas.drawText(title, 65, idY + 42, paint);

        // Only timed events reach this block, and it uses the extra space reserved by the 110 px
        // height.
        if (idYEv == 110) {
            StringBuilder des = new StringBuilder();

            // Calendar.getInstance uses the default time zone, so the hours and minutes shown are
            // local time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(in.getStartDate());

            des.append(OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))).append(":").append(OtherUtils.setNum(calendar.get(Calendar.MINUTE)));

            // The end time is added only when it is strictly after the start, so a zero-length
            // event shows a single time such as "09:30".
            if (in.getEndDate() > in.getStartDate()) {
                des.append(" - ");
                calendar.setTimeInMillis(in.getEndDate());
                des.append(OtherUtils.setNum(calendar.get(Calendar.HOUR_OF_DAY))).append(":").append(OtherUtils.setNum(calendar.get(Calendar.MINUTE)));
            }

            paint.setTextSize(40f);
            paint.setStyle(Paint.Style.FILL);
            // setAlpha comes after setColor, because a later setColor would overwrite it.
            paint.setAlpha(alpha);
            canvas.drawText(des.toString(), 65, idY + 102, paint);
        }
        return idYEv;
    }

    /**
     * Draws a summary line with a fixed light-cyan bar 40 px tall and the text "<number>
     * <other_event>" at alpha 135. Callers use it when they stop listing events one by one.
     */
    public static void canvasOtherEvent(@NonNull Context context, Canvas canvas, @NonNull Paint paint, int number, int idY, ItemWidgetCalendar itemWidgetCalendar) {

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(14f);
        paint.setColor(Color.parseColor("#9fe1e7"));
        // The bar ends at idY + 40 and the text baseline sits at idY + 36, so the label takes
        // about the same space as one short event row.
        canvas.drawLine(45, idY, 45, idY + 40, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(38f);
        paint.setColor(itemWidgetCalendar.getColorOther());
        paint.setAlpha(alpha);
        canvas.drawText(number + " " + context.getString(R.string.other_event), 65, idY + 36, paint);
    }

    /**
     * Runtime permissions exist only from API 23 (M). Below that, the manifest grant is enough and
     * this returns true without checking.
     */
    public static boolean checkPer(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fills the whole w by h area. With no widget settings, a translucent white is used. Otherwise
     * the user's image file is stretched over the area, and if no image is set or it cannot be
     * decoded, three colours are drawn by OtherUtils.paintBgColor.
     */
    public static void drawBg(Canvas canvas, int w, int h, Paint paint, ItemWidgetCalendar itemWidgetCalendar) {
        if (itemWidgetCalendar != null) {
            Bitmap bitmap = null;
            if (itemWidgetCalendar.getImBg() != null && !itemWidgetCalendar.getImBg().isEmpty()) {
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, which
                // sends control to the colour fallback below.
                bitmap = BitmapFactory.decodeFile(itemWidgetCalendar.getImBg());
            }
            if (bitmap != null)
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), null);
            else
                OtherUtils.paintBgColor(canvas, w, h, itemWidgetCalendar.getColor1(), itemWidgetCalendar.getColor2(), itemWidgetCalendar.getColor3(), paint);
        } else
            canvas.drawColor(Color.parseColor("#eeffffff"));
    }

    /**
     * Returns today's events, sorted with all-day ones first and then by start time. Returns an
     * empty list when the permission is missing, when no rows match, or when the provider returns
     * no cursor.
     */
    @NonNull
    public static ArrayList<ItemEvent> getAllCalendar(Context context) {
        ArrayList<ItemEvent> itemEvents = new ArrayList<>();

        // Without READ_CALENDAR, querying the provider would fail, so the method returns early
        // with an empty list.
        if (!checkPer(context))
            return itemEvents;

        // Truncates the current time to local midnight, which is the start of the timed-event
        // window.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        long c1 = now.getTimeInMillis();
        // All-day instances start at UTC midnight, so they are matched against today's date in UTC.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets every field, so after the date is set the UTC calendar holds midnight UTC
        // of the same year, month and day as local today.
        utc.clear();
        utc.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long u1 = utc.getTimeInMillis();
        // The window ends 100 000 ms (100 s) short of 24 hours after local midnight, so with the
        // start bounds being inclusive an event starting exactly at the next midnight is not
        // counted as today.
        int milisInADay = 86400000 - 100000;
        // Example: local midnight plus 86,300,000 ms is 23:58:20 local time, which is the
        // inclusive upper bound for timed events.
        now.add(Calendar.MILLISECOND, milisInADay);
        long c2 = now.getTimeInMillis();
        long u2 = u1 + milisInADay;

        // The Instances URI needs a begin and an end time as path segments. Taking the earlier
        // start and the later end covers both the local and the UTC window, whichever way the
        // time-zone offset shifts them.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, Math.min(c1, u1));
        ContentUris.appendId(builder, Math.max(c2, u2));
        // The projection order sets the column indexes 0 to 5 read below: title, description,
        // begin, end, all-day flag, display colour.
        Cursor cursor = context.getContentResolver().query(builder.build(),
                new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DISPLAY_COLOR},
                "(( " + CalendarContract.Instances.ALL_DAY + " = 0 AND " + CalendarContract.Instances.BEGIN + " >= " + c1 + " AND " + CalendarContract.Instances.BEGIN + " <= " + c2 + " ) OR ( "
                        + CalendarContract.Instances.ALL_DAY + " = 1 AND " + CalendarContract.Instances.BEGIN + " >= " + u1 + " AND " + CalendarContract.Instances.BEGIN + " <= " + u2 + " ))",
                null, null);

        // The content resolver can return null, and then the list simply stays empty.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(0);
                    String description = cursor.getString(1);

                    long sDate = cursor.getLong(2);
                    long eDate = cursor.getLong(3);

                    int allDay = cursor.getInt(4);

                    int color = cursor.getInt(5);

                    // Timed events that have already begun are dropped, while all-day events are
                    // always kept. Example: at 14:00 a 09:00 meeting is skipped and a 15:00 one is
                    // added.
                    if (allDay == 1 || sDate >= System.currentTimeMillis()) {

                        itemEvents.add(new ItemEvent(
                                name, description, sDate, eDate, allDay, color));
                    }
                } while (cursor.moveToNext());
            }
            // Closing the cursor releases the provider resources, and it happens only on the
            // non-null branch, where a cursor exists.
            cursor.close();
        }

        if (itemEvents.size() > 0) {
            // Events with allDay 1 sort before 0. Within a group, starts are ascending. The long
            // difference fits in an int because the selection keeps every begin inside one window
            // of under 86,400,000 ms.
            Collections.sort(itemEvents, (o1, o2) -> {
                if (o2.getAllDay() != o1.getAllDay()) {
                    return o2.getAllDay() - o1.getAllDay();
                } else {
                    return (int) (o1.getStartDate() - o2.getStartDate());
                }
            });
        }
        return itemEvents;
    }

    /**
     * Builds the 512x512 square widget: weekday and day number at the top, and below them at most
     * two events plus an "other events" summary. Loads events itself when list is null.
     * itemWidgetCalendar must be non-null, since its font and colours are read directly.
     */
    public static Bitmap getBmCalendar1(Context context, ArrayList<ItemEvent> list, ItemWidgetCalendar itemWidgetCalendar) {

        Calendar now = Calendar.getInstance();
        // toUpperCase() uses the default locale.
        String day = getToDay(context, now).toUpperCase();

        String date = "" + now.get(Calendar.DAY_OF_MONTH);

        if (list == null) {
            // Any failure while loading events becomes an empty list, so the widget shows the "no
            // event today" text instead of failing to render.
            try {
                list = getAllCalendar(context);
            } catch (Exception e) {
                list = new ArrayList<>();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The font is loaded from the app's assets under fonts/ by the stored file name. If none
        // is set, the default typeface stays.
        if (itemWidgetCalendar.getFont() != null && !itemWidgetCalendar.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCalendar.getFont()));

        // The background is painted first, so all text and bars below are drawn on top of it.
        drawBg(canvas, 512, 512, paint, itemWidgetCalendar);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        paint.setColor(itemWidgetCalendar.getColorToday());
        paint.setTextSize(43f);
        canvas.drawText(day, 45, 90, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(itemWidgetCalendar.getColorOther());
        paint.setTextSize(113f);
        canvas.drawText(date, 45, 200, paint);

        if (list.size() != 0) {
            // Event rows start at y 270. After the first event idY is 340 if it was all-day (270 +
            // 50 + 20) or 400 if timed (270 + 110 + 20).
            int idY = 270;
            for (int i = 0; i < list.size(); i++) {

                Object object = list.get(i);
                if (i == 0) {
                    idY = idY + canvasEvent(context, canvas, paint, idY, (ItemEvent) object, 18, itemWidgetCalendar) + 20;
                } else {
                    int tmp = ((ItemEvent) object).getAllDay() == 1 ? 1 : 0;
                    // idY equals 340 only when the first event was all-day. Because all-day events
                    // sort first, a second all-day event is drawn at 350 and the summary for
                    // list.size() - 2 events goes to 340 + 50 + 40 = 430.
                    if (idY == 340 && tmp != 0) {

                        canvasOtherEvent(context, canvas, paint, list.size() - 2, idY + canvasEvent(context, canvas, paint, idY + 10, list.get(i), 18, itemWidgetCalendar) + 40, itemWidgetCalendar);
                        break;
                    }
                    // In every other case, only a summary of the remaining list.size() - 1 events
                    // is shown, 30 px below the first event.
                    canvasOtherEvent(context, canvas, paint, list.size() - 1, idY + 30, itemWidgetCalendar);
                }
            }

        } else {
            // Empty list: two lines of dimmed text fill the space where events would go.
            paint.setTextSize(43f);
            paint.setColor(itemWidgetCalendar.getColorOther());
            paint.setAlpha(alpha);
            canvas.drawText(context.getString(R.string.no_event), 45, 350, paint);

            canvas.drawText(context.getString(R.string.today).toLowerCase(), 45, 400, paint);

        }

        // A fully opaque round-rect mask is drawn into a second bitmap. Compositing it with DST_IN
        // keeps the widget's pixels only inside the rounded shape and makes the corners
        // transparent.
        paint.setAlpha(255);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c2 = new Canvas(bitmap2);
        // Integer division: 512 / 10 gives a corner radius of 51.
        float roundPx = bitmap2.getHeight() / 10;
        c2.drawRoundRect(0f, 0f, bitmap2.getWidth(), bitmap2.getHeight(), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap2, 0f, 0f, paint);
        paint.setXfermode(null);
        return bitmap;
    }

    /**
     * Builds the 1107x512 wide widget: an event list on the left half and a month grid on the
     * right, starting at x 595. Loads events itself when list is null.
     */
    public static Bitmap getBmCalendar2(@NonNull Context context, ArrayList<ItemEvent> list, ItemWidgetCalendar itemWidgetCalendar) {

        if (list == null)
            list = getAllCalendar(context);

        Bitmap bitmap2 = Bitmap.createBitmap(1107, 512, Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(bitmap2);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBg(canvas2, 1107, 512, paint, itemWidgetCalendar);

        if (itemWidgetCalendar.getFont() != null && !itemWidgetCalendar.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCalendar.getFont()));

        if (list.size() != 0) {
            // Events stack from y 40 with a 23 px gap. Example with timed events: rows at 40, 173
            // and 306, then idY becomes 439. Since 439 > 330, a summary of the remaining
            // list.size() - 3 events is drawn there.
            int idY = 40;

            for (int i = 0; i < list.size(); i++) {
                // All-day events are never replaced by the summary, so they are always drawn. Only
                // a timed event past y 330 ends the list.
                if (idY > 330 && list.get(i).getAllDay() != 1) {
                    canvasOtherEvent(context, canvas2, paint, list.size() - i, idY, itemWidgetCalendar);
                    break;
                }
                idY = idY + canvasEvent(context, canvas2, paint, idY, list.get(i), 18, itemWidgetCalendar) + 23;
            }
        } else {
            paint.setTextSize(43f);
            paint.setColor(itemWidgetCalendar.getColorOther());
            paint.setAlpha(alpha);

            canvas2.drawText(context.getString(R.string.no_event), 45, 256, paint);

            canvas2.drawText(context.getString(R.string.today).toLowerCase(), 45, 305, paint);
        }

        // current is moved to the first of the month below and then stepped forward one day per
        // drawn cell.
        Calendar current = Calendar.getInstance();

        paint.setColor(itemWidgetCalendar.getColorToday());
        paint.setTextSize(43f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        String month = monthToString(context, current.get(Calendar.MONTH));
        canvas2.drawText(month.toUpperCase(), 595, 90, paint);

        paint.setTextSize(36f);

        int numberOfBoxes;
        int addItem;

        // tmp holds today's day of month, used to mark today's cell.
        int tmp = current.get(Calendar.DAY_OF_MONTH);

        int month2 = current.get(Calendar.MONTH);
        // Setting the day to 1 lets DAY_OF_WEEK give the weekday the month starts on (1 = Sunday
        // to 7 = Saturday).
        current.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfMonth = current.get(Calendar.DAY_OF_WEEK);


        // The grid height depends on the month's layout: a February starting on Monday needs
        // exactly 5 rows, a 31-day month starting on Saturday or any month but February starting on Sunday needs 7 rows counting the
        // header, and everything else uses 6.
        if (firstDayOfMonth == 2 && month2 == 1) {
            numberOfBoxes = 35;
            // addItem is the row spacing, chosen so the last baseline, rows * addItem + 90, stays
            // inside the 512 px height: 5 * 72 + 90 = 450, 7 * 56 + 90 = 482 and 6 * 63 + 90 =
            // 468.
            addItem = 72;
        } else if ((firstDayOfMonth == 1 && month2 != 1) || (firstDayOfMonth == 7
                && (month2 == 0
                || month2 == 2
                || month2 == 4
                || month2 == 6
                || month2 == 7
                || month2 == 9
                || month2 == 11))) {
            numberOfBoxes = 7 * 7;
            addItem = 56;
        } else {
            numberOfBoxes = 7 * 6;
            addItem = 63;
        }

        boolean start = false;
        int row = 0;
        Calendar big = null;
        // Walks the grid cell by cell in row-major order with Monday-first columns. Row 1 is the
        // weekday header, and later rows hold day numbers.
        for (int j = 0; j < numberOfBoxes; j++) {
            paint.setColor(itemWidgetCalendar.getColorOther());

            // Columns 5 and 6 are Saturday and Sunday and are drawn dimmed.
            if (j % 7 == 5 || j % 7 == 6) {
                paint.setAlpha(alpha);
            } else {
                paint.setAlpha(255);
            }

            // row is incremented at the first cell of each row, so the header row is 1 and the
            // first week row is 2.
            if (j % 7 == 0) {
                row = row + 1;
            }

            int idY = row * addItem + 90;

            // Each column is 72 px wide, so the seven columns span x 595 to 1027.
            int idX = (j % 7) * 72 + 595;

            if (row == 1) {

                String today = numToDay(j);
                if (!today.isEmpty()) {
                    // Single-character labels move 10 px right to line up roughly with two-digit
                    // numbers in the same column.
                    if (today.length() == 1) {
                        idX = idX + 10;
                    }
                    canvas2.drawText(today, idX, idY, paint);
                }
                big = current;
            } else if (start) {
                // Once current rolls into the next month, the remaining cells stay blank.
                if (month2 == current.get(Calendar.MONTH)) {
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    boolean daySelect = false;
                    if (day == tmp)
                        daySelect = true;
                    String date = "" + day;
                    // The date is advanced after its number has been captured, so the next cell
                    // shows the following day.
                    current.add(Calendar.DAY_OF_MONTH, 1);
                    if (!date.isEmpty()) {
                        // Today's cell gets a filled circle 34 px in radius, centred slightly
                        // right of and above the text, with the number drawn in white over it. The
                        // next cell's setColor restores the normal text colour.
                        if (daySelect) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(itemWidgetCalendar.getColorToday());
                            canvas2.drawCircle(idX + 20, idY - 12, 34, paint);
                            paint.setColor(Color.WHITE);
                        }
                        if (date.length() == 1) {
                            idX = idX + 10;
                        }
                        canvas2.drawText(date, idX, idY, paint);
                    }
                } else {
                    current = big;
                }
            } else if (firstDayOfMonth == getMonth(j % 7)) {

                int day = current.get(Calendar.DAY_OF_MONTH);
                boolean daySelect = false;
                if (day == tmp)
                    daySelect = true;
                String date = "" + day;
                current.add(Calendar.DAY_OF_MONTH, 1);
                if (!date.isEmpty()) {
                    if (daySelect) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(itemWidgetCalendar.getColorToday());
                        canvas2.drawCircle(idX + 20, idY - 12, 34, paint);
                        paint.setColor(Color.WHITE);
                    }
                    if (date.length() == 1) {
                        idX = idX + 10;
                    }
                    canvas2.drawText(date, idX, idY, paint);

                }
                start = true;
            } else {
                current = big;
            }
        }


        paint.setAlpha(255);
        Bitmap bitmapMask = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c2 = new Canvas(bitmapMask);
        // 512 / 10 gives a radius of 51, the same corner rounding as the square widget.
        float roundPx = bitmapMask.getHeight() / 10;
        c2.drawRoundRect(0f, 0f, bitmapMask.getWidth(), bitmapMask.getHeight(), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bitmapMask, 0f, 0f, paint);
        paint.setXfermode(null);
        return bitmap2;
    }

    /**
     * Builds the 800x800 large widget: a full "<weekday>, <day> <month>" header, then events with
     * titles up to 27 characters, and a summary once the space runs out. Loads events itself when
     * list is null.
     */
    public static Bitmap getBmCalendar3(Context context, ArrayList<ItemEvent> list, ItemWidgetCalendar itemWidgetCalendar) {

        Calendar calendar = Calendar.getInstance();

        String t = getToDay(context, calendar) + ", " + calendar.get(Calendar.DAY_OF_MONTH) + " " + monthToString(context, calendar.get(Calendar.MONTH));

        if (list == null) {
            list = getAllCalendar(context);
        }

        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBg(canvas, 800, 800, paint, itemWidgetCalendar);

        if (itemWidgetCalendar.getFont() != null && !itemWidgetCalendar.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetCalendar.getFont()));

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        paint.setColor(itemWidgetCalendar.getColorToday());
        paint.setTextSize(45f);
        canvas.drawText(t, 45, 90, paint);

        if (list.size() != 0) {
            // Events stack from y 140 with a 32 px gap. Example with timed events: rows at 140,
            // 282, 424 and 566, then idY becomes 708. Since 708 is at least 630, a summary of
            // list.size() - 4 remaining events is drawn there instead.
            int idY = 140;

            for (int i = 0; i < list.size(); i++) {

                if (idY < 630 || list.get(i).getAllDay() == 1) {

                    idY = idY + canvasEvent(context, canvas, paint, idY, list.get(i), 27, itemWidgetCalendar) + 32;
                } else {

                    canvasOtherEvent(context, canvas, paint, list.size() - i, idY, itemWidgetCalendar);
                    break;
                }
            }

        } else {
            // Empty list: a single message is centred horizontally at x 400 because the alignment
            // is set to CENTER.
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(43f);
            paint.setColor(itemWidgetCalendar.getColorOther());
            paint.setAlpha(alpha);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(context.getString(R.string.no_event_full), 400, 420, paint);
        }

        paint.setAlpha(255);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c2 = new Canvas(bitmap2);
        // The corner radius is fixed here rather than derived from the bitmap height as in the
        // other two builders.
        float roundPx = 51.2f;
        c2.drawRoundRect(0f, 0f, bitmap2.getWidth(), bitmap2.getHeight(), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap2, 0f, 0f, paint);
        paint.setXfermode(null);
        return bitmap;
    }

    /**
     * Maps a Monday-first column index to a Calendar.DAY_OF_WEEK value: 0 to 5 give 2 to 7 (Monday
     * to Saturday), and 6 or any other value gives 1 (Sunday).
     */
    public static int getMonth(int i) {
        int a;
        switch (i) {
            case 0: {
                a = 2;
                break;
            }
            case 1: {
                a = 3;
                break;
            }
            case 2: {
                a = 4;
                break;
            }
            case 3: {
                a = 5;
                break;
            }
            case 4: {
                a = 6;
                break;
            }
            case 5: {
                a = 7;
                break;
            }
            default: {
                a = 1;
                break;
            }
        }
        return a;
    }

    @NonNull
    public static String getToDay(Context context, @NonNull Calendar current) {
        String day;
        int f = current.get(Calendar.DAY_OF_WEEK);
        int id_R;
        if (f == 2) {
            id_R = R.string.monday;
        } else if (f == 3) {
            id_R = R.string.tuesday;
        } else if (f == 4) {
            id_R = R.string.wednesday;
        } else if (f == 5) {
            id_R = R.string.thursday;

        } else if (f == 6) {
            id_R = R.string.friday;

        } else if (f == 7) {
            id_R = R.string.saturday;

        } else {
            id_R = R.string.sunday;
        }
        day = context.getString(id_R);
        return day;
    }


    @NonNull
    public static String monthToString(@NonNull Context context, int month) {
        Resources resource = context.getResources();
        int resid;

        switch (month) {
            case 0: {
                resid = R.string.full_january;
                break;
            }
            case 1: {
                resid = R.string.full_february;
                break;
            }
            case 2: {
                resid = R.string.full_march;
                break;
            }
            case 3: {
                resid = R.string.full_april;
                break;
            }
            case 4: {
                resid = R.string.full_may;
                break;
            }
            case 5: {
                resid = R.string.full_june;
                break;
            }
            case 6: {
                resid = R.string.full_july;
                break;
            }
            case 7: {
                resid = R.string.full_august;
                break;
            }
            case 8: {
                resid = R.string.full_september;
                break;
            }
            case 9: {
                resid = R.string.full_october;
                break;
            }
            case 10: {
                resid = R.string.full_november;
                break;
            }
            default: {
                resid = R.string.full_december;
                break;
            }
        }
        return resource.getString(resid);
    }

    @NonNull
    public static String numToDay(int numberday) {
        String day;
        switch (numberday) {
            case 0: {
                day = "M";
                break;
            }
            case 1: {
                day = "T";
                break;
            }
            case 2: {
                day = "W";
                break;
            }
            case 3: {
                day = "T";
                break;
            }
            case 4: {
                day = "F";
                break;
            }
            default: {
                day = "S";
                break;
            }
        }

        return day;
    }

}
