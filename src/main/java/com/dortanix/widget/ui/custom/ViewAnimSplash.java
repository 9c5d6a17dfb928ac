/*
 * Draws the text "15" in the middle of the view with a custom asset font, as a faint fill with a
 * brighter outline on top. The shared Paint is set up once in init, and onDraw changes its style
 * and alpha before each pass.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ViewAnimSplash extends View {

    public Paint paint;

    public ViewAnimSplash(Context context) {
        super(context);
        init();
    }

    public ViewAnimSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAnimSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        int wscr = getResources().getDisplayMetrics().widthPixels;
        // All three constructors go through init, so the Paint exists however the view is
        // inflated. The text is 55% of the screen width, and the stroke width matters only for the
        // outline pass.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(55f * wscr / 100);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf"));
        paint.setStrokeWidth(1.3f *wscr / 100);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The alpha is set again before each pass because the same Paint is reused: a fill at
        // alpha 60, then a stroke at alpha 190. Both use the same center x and a baseline 11/20 of
        // the way down.
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(60);
        canvas.drawText("15", getWidth() / 2, getHeight() * 11/20, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(190);
        canvas.drawText("15", getWidth() / 2, getHeight() * 11/20, paint);
    }
}
