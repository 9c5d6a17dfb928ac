/*
 * Blurred backdrop image. Each time the view is made visible, it draws the ViewOrg given to setOrg
 * into a bitmap one eighth the screen size, darkens it, and blurs it on a new thread with
 * OtherUtils.fastBlur. The Handler then shows the result, or a default image on any failure. The
 * blurring flag stops a second render from starting until the Handler has handled the previous
 * one.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.ViewOrg;

public class MyViewBlur extends ImageView {
    public Bitmap bmBlur;
    public Canvas canvas;
    public ViewOrg vOrg;
    public Bitmap mBlurredBitmap;
    public boolean blurring = false;
    /**
     * Set before the constructor body runs; zero entries are replaced there with display metrics.
     */
    public final int[] size = MyShare.getSizes(getContext());
    public final Handler handler;

    public MyViewBlur(Context context) {
        super(context);
        if (size[0] == 0) {
            this.size[0] = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (size[1] == 0) {
            this.size[1] = context.getResources().getDisplayMetrics().heightPixels;
        }
        setScaleType(ScaleType.CENTER_CROP);
        // Message 1: blurred bitmap is ready, anything else: fall back to the default image
        this.handler = new Handler(new Handler.Callback() {
            // Created with no Looper argument, so it uses the constructing thread's Looper;
            // messages from the blur thread are handled there.
            public boolean handleMessage(Message msg) {
                MyViewBlur.this.blurring = false;
                if (msg.what == 1) {
                    if (mBlurredBitmap != null) {
                        setImageBitmap(mBlurredBitmap);
                    }
                } else {
                    setImageResource(R.drawable.im_bg_def_blur);
                }
                return true;
            }
        });
    }

    private void makeBm() {
        try {
            if (this.bmBlur == null && size[0] > 0 && size[1] > 0) {
                // Example: 1080x1920 gives 135x240; Math.max keeps each side at least 1 px.
                this.bmBlur = Bitmap.createBitmap(Math.max(1, size[0] / 8), Math.max(1, size[1] / 8), Bitmap.Config.ARGB_8888);
                if (this.bmBlur == null) {
                    this.handler.sendEmptyMessage(2);
                    return;
                }
                this.canvas = new Canvas(this.bmBlur);
            }
            // The bitmap and canvas are made once and reused by later renders.
            if (this.bmBlur == null || this.canvas == null) {
                this.handler.sendEmptyMessage(2);
            } else if (!this.blurring) {
                this.blurring = true;
                this.renderBlur();
            }
        } catch (OutOfMemoryError e) {
            // Dropping both references lets the next makeBm call try the allocation again.
            if (this.canvas != null) {
                this.canvas = null;
            }
            if (this.bmBlur != null) {
                this.bmBlur.recycle();
                this.bmBlur = null;
            }
            this.handler.sendEmptyMessage(2);
        }
    }

    public void renderBlur() {
        Handler handler;
        int msg;
        // With no ViewOrg, or one not yet laid out, the default image is shown.
        if (this.vOrg == null || this.vOrg.getWidth() == 0) {
            handler = this.handler;
            msg = 2;
        } else {
            msg = 1;
            int saveCount = 0;
            try {
                saveCount = this.canvas.save();
                // Scales the full-size drawing down to the small bitmap: 135/1080 = 0.125.
                this.canvas.scale((float) this.bmBlur.getWidth() / size[0], (float) this.bmBlur.getHeight() / size[1]);
                if (this.vOrg.getWallpaperNull()) {
                    // With no wallpaper, a gray base keeps the blurred area from staying
                    // transparent.
                    this.canvas.drawColor(Color.parseColor("#939393"));
                }
                this.vOrg.draw(this.canvas);
                this.canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                this.canvas.restoreToCount(saveCount);
            } catch (Throwable th) {
                this.canvas.restoreToCount(saveCount);
                this.canvas.drawColor(Color.parseColor("#36000000"));
                throw th;
            }
            // Darkens the frame with black at alpha 0x36, about 21%.
            this.canvas.drawColor(Color.parseColor("#36000000"));
            new Thread(new Runnable() {
                public void run() {
                    // The worker thread stores the result before posting message 1, so the Handler
                    // sees the new bitmap.
                    mBlurredBitmap = OtherUtils.fastBlur(MyViewBlur.this.bmBlur, 1.0f, 10);
                    MyViewBlur.this.handler.sendEmptyMessage(1);
                }
            }).start();
            return;
        }
        handler.sendEmptyMessage(msg);
    }

    public void setOrg(ViewOrg vOrg) {
        this.vOrg = vOrg;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The blur is refreshed each time the view is shown.
        if (visibility == VISIBLE) {
            makeBm();
        }
    }
}
