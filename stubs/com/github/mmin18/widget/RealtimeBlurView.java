// Stand-in for com.github.mmin18.widget.RealtimeBlurView (mmin18 RealtimeBlurView library, not served here;
// the app calls setGradient, which its copy of the library had).
// No real-time blur (no renderer): the view draws its overlay colour over its bounds, or with setGradient(true)
// a vertical gradient of that colour, transparent at the top to the full colour at the bottom.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float blurRadius;
    private int overlayColor;
    private boolean gradient;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept for the library's API; nothing is blurred. */
    public void setBlurRadius(float radius) {
        // The radius is only stored and never read, unlike the library view, which blurs what lies
        // behind it by this radius; onDraw here paints only the overlay colour.
        this.blurRadius = radius;
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    public void setGradient(boolean gradient) {
        if (this.gradient != gradient) {
            this.gradient = gradient;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (gradient) {
            paint.setShader(new LinearGradient(0, 0, 0, h, overlayColor & 0x00FFFFFF, overlayColor, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(overlayColor);
        }
        canvas.drawRect(0, 0, w, h, paint);
    }
}
