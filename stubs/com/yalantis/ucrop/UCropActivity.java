// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop image-cropping library, not served here).
// No crop screen: in onCreate it decodes the source image, crops it to the requested aspect ratio around the
// centre, scales it down to the maximum result size, writes it (PNG for a .png destination, else JPEG) to the
// destination Uri and finishes with RESULT_OK and the output Uri; with UCrop.RESULT_ERROR and the Throwable
// when the source can't be read or the result can't be written.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /**
     * Unlike the library, which shows a crop screen and waits for the user, this stub crops at
     * once in onCreate and finishes. Its success result carries only the output Uri, not the
     * crop's aspect ratio, size and offsets that the library also returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap = decode(source);
            bitmap = cropToRatio(bitmap, request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            bitmap = scaleDown(bitmap, request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(bitmap, destination);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) throw new IOException("No input image Uri");
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) throw new IOException("Can't open " + source);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) throw new IOException("Can't decode an image from " + source);
        return bitmap;
    }

    /** The largest centred part of the image with the ratio x:y (unchanged when no ratio was asked for). */
    private static Bitmap cropToRatio(Bitmap bitmap, float x, float y) {
        if (x <= 0 || y <= 0) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w * y / x);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * x / y);
        }
        cropW = Math.max(1, Math.min(cropW, w));
        cropH = Math.max(1, Math.min(cropH, h));
        if (cropW == w && cropH == h) return bitmap;
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    /** Scaled down, keeping its ratio, to fit maxW x maxH (unchanged when it fits or no size was asked for). */
    private static Bitmap scaleDown(Bitmap bitmap, int maxW, int maxH) {
        if (maxW <= 0 || maxH <= 0) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxW && h <= maxH) return bitmap;
        float scale = Math.min((float) maxW / w, (float) maxH / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    private void write(Bitmap bitmap, Uri destination) throws IOException {
        if (destination == null) throw new IOException("No output image Uri");
        OutputStream out;
        if ("file".equals(destination.getScheme())) {
            out = new FileOutputStream(new File(destination.getPath()));
        } else {
            out = getContentResolver().openOutputStream(destination);
            if (out == null) throw new IOException("Can't open " + destination);
        }
        try {
            String path = destination.getPath();
            // The library chooses the format from its compression-format option, which defaults to
            // JPEG, and not from the file extension as this stub does.
            boolean png = path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".png");
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Can't write the image to " + destination);
            }
        } finally {
            out.close();
        }
    }
}
