/*
 * Renders the battery widget into an 800-pixel-wide bitmap in one static pass. It reads the sticky
 * battery broadcast, paints the background, draws the ring with the avatar, then the percentage
 * and an optional bolt, and finally masks the corners round. Every step shares one Paint, so each
 * helper sets the colour, style and alpha it needs instead of relying on what the previous step
 * left.
 */
package com.dortanix.widget.widget.W_pin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;

import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.utils.OtherUtils;

/**
 * Draws the battery widget: the device picture (the avatar) inside a ring filled to the battery
 * level, the level in percent, and a bolt while charging, on the item's background.
 */
public class UtilsPin {

    /**
     * Size 8 (4x2) gives the wide 800 x 370 layout; every other size the 800 x 800 square one.
     */
    public static Bitmap getBmPin(Context context, ItemWidgetBattery item) {
        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without subscribing to anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Without a battery broadcast, the widget shows a full battery that is not charging.
        int level = 100;
        boolean charging = false;
        if (intent != null) {
            int l = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int s = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scales the raw level to a percentage, truncating: level 57 of scale 100 gives 57,
            // and level 3 of scale 4 gives 75. Missing or negative extras keep the default of 100.
            if (l >= 0 && s > 0) level = (int) ((float) (l * 100) / s);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery on the charger also counts as charging, so the bolt stays shown at
            // 100%.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        int kind = item.getSizeView();
        int w = 800;
        // The width is fixed; only the height differs, 370 for the wide kind.
        int h = kind == 8 ? 370 : 800;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // draw background: the picked image, or the three-colour background when there is none or
        // it can't be decoded
        Bitmap bg = null;
        if (item.getImBg() != null && !item.getImBg().isEmpty()) bg = BitmapFactory.decodeFile(item.getImBg());
        if (bg == null) OtherUtils.paintBgColor(canvas, w, h, item.getColor1(), item.getColor2(), item.getColor3(), paint);
        else canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);

        // The typeface is created from the assets on every call; a null or empty font keeps the
        // default typeface.
        if (item.getFont() != null && !item.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getFont()));

        // an empty avatar is the default phone picture
        Bitmap avatar = null;
        if (item.getAvatar() != null && !item.getAvatar().isEmpty()) avatar = BitmapFactory.decodeFile(item.getAvatar());
        if (avatar == null) avatar = OtherUtils.getBitmapFromAsset(context, "image/im_phone.png");

        String text = level + "%";
        if (kind != 8) {
            // Square layout: the ring's centre sits above the middle, leaving room for the text
            // line at baseline 720.
            float cx = 400, cy = 330, r = 230;
            drawRing(canvas, paint, avatar, cx, cy, r, 34, level, item.getColorText());
            paint.setTextSize(130);
            float textW = paint.measureText(text);
            float bolt = charging ? 80 : 0;
            // Centres the text and the bolt together. With textW 270 and charging, x is (800 - 270
            // - 80) / 2 = 225, and the bolt starts at 225 + 270 + 15 = 510.
            float x = (w - textW - bolt) / 2;
            drawText(canvas, paint, text, x, 720, item.getColorText());
            if (charging) drawBolt(canvas, paint, x + textW + 15, 620, 60, 100, item.getColorText());
        } else {
            float cx = 185, cy = 185, r = 135;
            drawRing(canvas, paint, avatar, cx, cy, r, 24, level, item.getColorText());
            // the text shrinks to fit the room right of the ring, e.g. "100%" with the bolt
            paint.setTextSize(150);
            // While charging, room is 800 - 370 - 30 - 86 = 314. Text measuring 350 at size 150 is
            // scaled to 150 * 314 / 350, about 134.6, so it ends before the bolt.
            float room = w - 370 - 30 - (charging ? 86 : 0);
            float textW = paint.measureText(text);
            if (textW > room) paint.setTextSize(150 * room / textW);
            // ascent is negative, so this puts the baseline where the middle of the text lines up
            // with cy.
            float y = cy - (paint.descent() + paint.ascent()) / 2;
            drawText(canvas, paint, text, 370, y, item.getColorText());
            // The bolt's position uses the text measured at its final, possibly shrunk, size.
            if (charging) drawBolt(canvas, paint, 370 + paint.measureText(text) + 20, cy - 55, 66, 110, item.getColorText());
        }

        // cut round, as the other bitmap widgets do
        paint.setAlpha(255);
        // A rounded-rectangle mask: drawn with DST_IN, it keeps the picture only where the mask is
        // opaque, which is why the alpha is reset to 255 just before.
        Bitmap o = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        // Corner radius is 51.2 for the square and 370 / 10 = 37 for the wide one, using integer
        // division.
        float rc = kind != 8 ? 51.2f : h / 10;
        Canvas c = new Canvas(o);
        c.drawRoundRect(0, 0, w, h, rc, rc, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(o, 0, 0, paint);
        paint.setXfermode(null);
        return bm;
    }

    /**
     * A faint full ring, the arc of the level from the top clockwise, and the avatar fitted inside.
     */
    private static void drawRing(Canvas canvas, Paint paint, Bitmap avatar, float cx, float cy, float r, float stroke, int level, int color) {
        RectF rect = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setAlpha(70);
        // The faint track at alpha 70 covers the whole circle before the level arc is drawn over
        // it at full alpha.
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setAlpha(255);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: level 25 sweeps 90 degrees
        // and ends at the right.
        canvas.drawArc(rect, -90, 360 * level / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);

        if (avatar != null) {
            // the avatar keeps its aspect inside a square of 1.1 r
            float side = r * 1.1f;
            float aw = side, ah = side;
            // Only the shorter side is scaled down. A 200 x 100 avatar in the square ring (r 230,
            // side 253) is drawn at 253 x 126.5, centred on the ring.
            if (avatar.getWidth() > avatar.getHeight()) ah = side * avatar.getHeight() / avatar.getWidth();
            else aw = side * avatar.getWidth() / avatar.getHeight();
            canvas.drawBitmap(avatar, null, new RectF(cx - aw / 2, cy - ah / 2, cx + aw / 2, cy + ah / 2), null);
        }
    }

    private static void drawText(Canvas canvas, Paint paint, String text, float x, float y, int color) {
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * A lightning bolt in the box (x, y, w, h).
     */
    private static void drawBolt(Canvas canvas, Paint paint, float x, float y, float w, float h, int color) {
        Path path = new Path();
        // Six points given as fractions of the box, so the bolt scales with w and h: from the top
        // tip down the left side to the bottom tip, then back up the right.
        path.moveTo(x + w * 0.62f, y);
        path.lineTo(x, y + h * 0.58f);
        path.lineTo(x + w * 0.45f, y + h * 0.58f);
        path.lineTo(x + w * 0.35f, y + h);
        path.lineTo(x + w, y + h * 0.4f);
        path.lineTo(x + w * 0.55f, y + h * 0.4f);
        path.close();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
