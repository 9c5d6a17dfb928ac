/*
 * Builds the dock's frosted background. A resource image is decoded at reduced size and blurred on
 * a worker thread, a strip near its bottom is cropped and drawn into a bitmap sized to the dock,
 * and a grey tint is laid over it. The finished bitmap goes to the main-thread handler, which sets
 * it as the image. The style flag chooses between a rounded, narrower card and a full-width
 * rectangle.
 */
package com.dortanix.widget.view.bottom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

public class ViewBgBot extends ImageView {
    /**
     * Bound to the main looper so the bitmap built on the worker thread is set on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleBlurredBitmap);

    public void setImageRes(int res) {
        new Thread(() -> loadBlurredBackground(res)).start();
    }

    public ViewBgBot(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAlpha(0.98f);
    }

    private boolean handleBlurredBitmap(Message message) {
        Bitmap finalBitmap = (Bitmap) message.obj;
        // A null bitmap leaves the current image in place; message.what is not checked.
        if (finalBitmap == null) {
            return true;
        }
        setImageBitmap(finalBitmap);
        return true;
    }
    public void loadBlurredBackground(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Keeps every fourth pixel in each direction, about a sixteenth of the pixels, before
        // blurring.
        opt.inSampleSize = 4;
        opt.inDither = false;
        opt.inPurgeable = true;
        makeBgBlur(OtherUtils.fastBlur(BitmapFactory.decodeResource(getResources(), resId, opt), 0.3f, 25));
    }

    public void makeBgBlur(Bitmap bitmap) {
        int widthBitmap = 0;
        int heightBitmap = 0;
        int widthPadding = 0;
        if (bitmap != null) {
            // Example for a 270x480 bitmap: widthBitmap 67, widthPadding 7, heightBitmap 480-67-7
            // = 406, so the crop is (7, 406) to (263, 473), a strip ending 7 pixels above the
            // bottom.
            widthBitmap = (int) (25.1f * (float) bitmap.getWidth() / 100f);
            widthPadding = (int) (2.7f * (float) bitmap.getWidth() / 100f);
            heightBitmap = bitmap.getHeight() - widthBitmap - widthPadding;
        }
        Bitmap main;

        boolean themePhone8 = MyShare.getStylePhone8(getContext());
        int widthBot = getResources().getDisplayMetrics().widthPixels;
        if (!themePhone8) {
            // Outside the phone8 style the card is 94.7% of screen width; its height is 24.1% of
            // screen width in both styles.
            widthBot = (int) (widthBot * 94.7f / 100f);
        }

        int height = (int) (getResources().getDisplayMetrics().widthPixels * 24.1f / 100f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(MyShare.getTheme(getContext()) ? "#bbbbbb" : "#252525"));
        main = Bitmap.createBitmap(widthBot, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(main);
        if (!themePhone8) {
            float round = (float) (widthBot / 11);
            if (bitmap != null) {
                // The rounded rectangle acts as a mask: with SRC_IN the bitmap is kept only where
                // that shape already has pixels, giving corners of radius widthBot/11.
                canvas.drawRoundRect(new RectF(0f, 0f, widthBot, height), round, round, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap,
                        new Rect(widthPadding, heightBitmap, bitmap.getWidth() - widthPadding, widthBitmap+heightBitmap),
                        new Rect(0, 0, widthBot, height), paint);
                paint.setXfermode(null);
            }
            // Lays a tint at alpha 90 of 255 over the image; with no bitmap, this tinted shape is
            // all that is drawn.
            paint.setAlpha(90);
            canvas.drawRoundRect(new RectF(0f, 0f, widthBot, height), round, round, paint);
        }else {
            if (bitmap != null) {
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bitmap,
                        new Rect(widthPadding, heightBitmap, bitmap.getWidth() - widthPadding, widthBitmap + heightBitmap),
                        new Rect(0, 0, widthBot, height), paint);
            }
            paint.setAlpha(90);
            // drawPaint tints the whole bitmap with no rounding.
            canvas.drawPaint(paint);
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = main;
        handler.sendMessage(msg);
    }
}
