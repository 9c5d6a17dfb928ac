/*
 * Wraps a base time interpolator so that it runs once inside each segment between consecutive
 * key-frame fractions. The segment's local progress is mapped back onto that segment's range. With
 * fewer than two fractions, it simply delegates to the base curve. The factories build the base
 * curve first and then set the fractions.
 */
package com.dortanix.widget.utils.anim;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class KeyFrameInterpolator implements Interpolator{
    public TimeInterpolator interpolator;
    /**
     * Input values that are inside a segment are handled segment by segment, and input outside
     * every segment falls through to the plain base curve; the array is stored as passed, not
     * copied.
     */
    public float [] fractions;

    public KeyFrameInterpolator(TimeInterpolator baseInterpolator, float... fractions) {
        interpolator = baseInterpolator;
        this.fractions = fractions;
    }

    public static KeyFrameInterpolator easeInOut(float... fractions) {
        KeyFrameInterpolator kfi = new KeyFrameInterpolator(Ease.inOut());
        kfi.setFractions(fractions);
        return kfi;
    }

    public static KeyFrameInterpolator pathInterpolator(float v1, float v2, float v3, float v4, float... fractions) {
        KeyFrameInterpolator kfi = new KeyFrameInterpolator(PathInterpolatorCompat.create(v1,v2,v3,v4));
        kfi.setFractions(fractions);
        return kfi;
    }

    @Override
    public float getInterpolation(float inv) {
        if (fractions.length > 1) {
            // interpolate within the key frame segment that contains the input
            for (int i = 0; i < fractions.length  - 1; i++) {
                float a = fractions[i];
                float b = fractions[i + 1];
                float d = b - a;
                if (inv >= a && inv <= b) {
                    // Example with fractions {0, 0.5, 1} and input 0.75: a=0.5 and d=0.5, so the
                    // local input is 0.5, and the symmetric ease-in-out curve gives 0.5, for a
                    // result of 0.5+0.5*0.5=0.75; a boundary value such as 0.5 matches the earlier
                    // segment first.
                    return a + d * interpolator.getInterpolation((inv - a)/(d));
                }
            }
        }
        return interpolator.getInterpolation(inv);
    }

    public void setFractions(float... fractions) {
        this.fractions = fractions;
    }
}
