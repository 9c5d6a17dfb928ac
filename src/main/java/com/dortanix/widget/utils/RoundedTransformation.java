/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle inset by a margin, leaving
 * the corners and the margin band transparent in a new bitmap of the same size.
 */
package com.dortanix.widget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    public final int radius, margin;

    public RoundedTransformation(int r, int m) {
        radius = r;
        margin = m;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With CLAMP tiling the shader maps source pixels one-to-one onto the canvas, so the image
        // keeps its position inside the rounded shape.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 100x100 source with margin 5 and radius 10 fills the rect from 5 to 95 with
        // 10-pixel corner radii, and the outer 5-pixel band stays transparent.
        canvas.drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin), radius, radius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned; output is
        // always newly created, so this branch always runs.
        if (bitmap != output) {
            bitmap.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key includes radius and margin, so differently sized transformations get separate
        // cache entries.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
