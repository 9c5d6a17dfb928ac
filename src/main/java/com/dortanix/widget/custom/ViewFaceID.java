/*
 * Draws a black frame that fills the space between the view's edges and an inner outline with
 * rounded corners and a notch hanging from the top edge. The path is rebuilt from the current size
 * on every draw.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewFaceID extends View {
    public Paint paint;
    public Path path;

    public ViewFaceID(Context context) {
        super(context);
        init();
    }

    public ViewFaceID(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFaceID(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        addData();
        canvas.drawPath(path, paint);
    }

    private void addData() {
        // The unit is a seventeenth of the screen width, not the view width, e.g. about 63.5 px on
        // a 1080 px screen, giving corner radii near 95 px.
        float pathSize = (getResources().getDisplayMetrics().widthPixels / 17f);
        path.reset();
        path.arcTo(new RectF(0, 0, 3 * pathSize, 3 * pathSize), 180, 90);
        path.arcTo(new RectF(4 * pathSize - pathSize / 2, 0, 4 * pathSize, pathSize / 2), 270, 90);
        // A negative sweep bends the outline downward, forming the notch's sides, which reach 1.5
        // units below the top.
        path.arcTo(new RectF(4 * pathSize, -pathSize / 2, 11 * pathSize / 2, 3 * pathSize / 2), 180, -90);
        path.arcTo(new RectF(getWidth() - 11 * pathSize / 2, -pathSize / 2, getWidth() - 4 * pathSize, 3 * pathSize / 2), 90, -90);
        path.arcTo(new RectF(getWidth() - 4 * pathSize, 0, getWidth() - 7 * pathSize / 2, pathSize / 2), 180, 90);
        path.arcTo(new RectF(getWidth() - 3 * pathSize, 0, getWidth(), 3 * pathSize), -90, 90);
        path.arcTo(new RectF(getWidth() - 3 * pathSize, getHeight() - 3 * pathSize, getWidth(), getHeight()), 0, 90);
        path.arcTo(new RectF(0, getHeight() - 3 * pathSize, 3 * pathSize, getHeight()), 90, 90);
        // The outer rectangle runs opposite to the inner outline, so under the default winding
        // fill the inside stays empty and only the frame is painted.
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
    }
}
