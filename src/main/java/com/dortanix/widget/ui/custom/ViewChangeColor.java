/*
 * A color swatch: a filled circle with a gray shadow, drawn in the view's center. It starts with
 * the stored label color, and setColor redraws it with a new one.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

public class ViewChangeColor extends View {

    public final Paint paint;

    public ViewChangeColor(Context context) {
        super(context);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(MyShare.getColorLabel(context));
        // The shadow blur is 1.4% of the screen width, and the shadow is not offset.
        paint.setShadowLayer(wscr * 1.4f / 100, 0, 0, Color.parseColor("#aaaaaa"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is width / 25 of the screen, not of the view (43.2 px at 1080). A view
        // smaller than twice that, plus the shadow, clips the circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, OtherUtils.getWidthScreen(getContext()) / 25f, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate is needed because onDraw reads the paint color only when the view redraws.
        invalidate();
    }
}
