package com.sn.framework.widgets.spinkit.animation.interpolator;

import android.animation.TimeInterpolator;

/**
 * Applies one interpolator inside each interval between key fractions, so every keyframe of an
 * animation is eased on its own. With fractions {0, 0.4, 1}, input 0.2 is eased as the middle of
 * the first interval.
 */
public class KeyFrameInterpolator implements TimeInterpolator {

    private final TimeInterpolator interpolator;
    private final float[] fractions;

    public KeyFrameInterpolator(TimeInterpolator interpolator, float... fractions) {
        this.interpolator = interpolator;
        this.fractions = fractions;
    }

    @Override
    public float getInterpolation(float input) {
        for (int i = 0; i < fractions.length - 1; i++) {
            float start = fractions[i];
            float end = fractions[i + 1];
            if (input >= start && input <= end && end > start) {
                float local = (input - start) / (end - start);
                return start + interpolator.getInterpolation(local) * (end - start);
            }
        }
        return input;
    }
}
