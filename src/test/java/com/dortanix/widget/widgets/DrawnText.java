/*
 * A Robolectric shadow of Canvas that logs every string passed to drawText(String, float, float,
 * Paint) into one static list shared by all canvases and threads, and then lets the real drawing
 * go ahead. Other drawText overloads are not recorded.
 */
package com.dortanix.widget.widgets;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the strings the app draws on any canvas (the drawing itself still happens), so a test can check the text a
 * widget's bitmap shows. Use with {@code @Config(shadows = DrawnText.class)} and {@code GraphicsMode.NATIVE}.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class DrawnText extends ShadowNativeCanvas {
    /**
     * Static and synchronized because drawing can happen on any thread and any canvas, and all of
     * it goes into one list until clear is called.
     */
    private static final List<String> TEXTS = Collections.synchronizedList(new ArrayList<>());

    @RealObject
    private Canvas canvas;

    /** Forgets what was drawn so far. */
    static void clear() {
        TEXTS.clear();
    }

    /** The strings drawn since the last clear, in order. */
    static List<String> texts() {
        // Copied under the list's own lock so no drawing thread can add an entry while the copy is
        // being made.
        synchronized (TEXTS) {
            return new ArrayList<>(TEXTS);
        }
    }

    @Implementation
    protected void drawText(String text, float x, float y, Paint paint) {
        TEXTS.add(text);
        // The @Direct reflector call runs Canvas's real drawText instead of this shadow method, so
        // the text is still drawn and the call does not loop back here.
        reflector(Draw.class, canvas).drawText(text, x, y, paint);
    }

    @ForType(Canvas.class)
    interface Draw {
        @Direct
        void drawText(String text, float x, float y, Paint paint);
    }
}
