package com.dortanix.widget.utils.anim;

import android.graphics.Path;
import android.view.animation.Interpolator;

public class PathInterpolatorCompat {

    /**
     * Create an interpolator for a quadratic Bezier curve. The end points
     * <code>(0, 0)</code> and <code>(1, 1)</code> are assumed.
     *
     * @param controlX The x coordinate of the quadratic Bezier control point.
     * @param controlY The y coordinate of the quadratic Bezier control point.
     */
    public static Interpolator create(float controlX, float controlY) {
        // Every overload delegates to PathInterpolatorCompatApi21, so the curve shape depends only
        // on that class.
        return PathInterpolatorCompatApi21.create(controlX, controlY);
    }

    /**
     * Create an interpolator for a cubic Bezier curve. The end points
     * <code>(0, 0)</code> and <code>(1, 1)</code> are assumed.
     *
     * @param controlX1 The x coordinate of the first control point of the cubic Bezier.
     * @param controlY1 The y coordinate of the first control point of the cubic Bezier.
     * @param controlX2 The x coordinate of the second control point of the cubic Bezier.
     * @param controlY2 The y coordinate of the second control point of the cubic Bezier.
     */

    public static Interpolator create(float controlX1, float controlY1,
                                      float controlX2, float controlY2) {
        return PathInterpolatorCompatApi21.create(controlX1, controlY1, controlX2, controlY2);
    }

    /**
     * Create an interpolator for the specified path.
     */
    public static Interpolator create(Path path) {
        return PathInterpolatorCompatApi21.create(path);
    }

    /**
     * Create an interpolator for a cubic Bezier curve. The end points
     * <code>(0, 0)</code> and <code>(1, 1)</code> are assumed.
     *
     * @param controlX1 The x coordinate of the first control point of the cubic Bezier.
     * @param controlY1 The y coordinate of the first control point of the cubic Bezier.
     * @param controlX2 The x coordinate of the second control point of the cubic Bezier.
     * @param controlY2 The y coordinate of the second control point of the cubic Bezier.
     */
    public static Interpolator create(double controlX1, double controlY1,
                                      double controlX2, double controlY2) {
        // Narrowing to float may lose precision, which is negligible for control points in the
        // usual 0 to 1 range.
        return create((float) controlX1, (float) controlY1, (float) controlX2, (float) controlY2);
    }
}
