/*
 * Creates platform PathInterpolator instances for API 21 and up, which map an animation's time
 * fraction through a curve running from (0,0) to (1,1).
 */
package com.dortanix.widget.utils.anim;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The platform PathInterpolator behind PathInterpolatorCompat.
 */
class PathInterpolatorCompatApi21 {

    /**
     * No instances are made; only the static factories are used.
     */
    private PathInterpolatorCompatApi21() {
    }

    /**
     * The path must start at (0,0), end at (1,1) and never go back in x, or PathInterpolator
     * throws IllegalArgumentException.
     */
    public static Interpolator create(Path path) {
        return new PathInterpolator(path);
    }

    /**
     * One control point gives a quadratic Bézier curve, and the four-value overload gives a cubic
     * one.
     */
    public static Interpolator create(float controlX, float controlY) {
        return new PathInterpolator(controlX, controlY);
    }

    public static Interpolator create(float controlX1, float controlY1,
                                      float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}
