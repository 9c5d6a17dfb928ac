/*
 * Draws a Bitmap stretched to the drawable's bounds, using one Paint that carries alpha and
 * colour-filter changes; views take its size from the bitmap's dimensions.
 */
package com.dortanix.widget.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that draws one Bitmap scaled into its bounds; its intrinsic size is the bitmap's.
 */
public class FastBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    /**
     * Filtering smooths the bitmap when it is scaled, and anti-aliasing smooths its edges.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // A null source rect takes the whole bitmap and stretches it to the bounds without
            // keeping the aspect ratio; e.g. a 100x50 bitmap drawn into 200x200 doubles in width
            // and quadruples in height. A recycled bitmap is skipped, because drawing one throws.
            canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the bitmap's pixels and the alpha may let what lies behind
        // show through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells layout that the drawable has no intrinsic size when there is no bitmap.
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }
}
