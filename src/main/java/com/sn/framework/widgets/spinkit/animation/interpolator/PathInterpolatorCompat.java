package com.sn.framework.widgets.spinkit.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier interpolator from (0, 0) to (1, 1) with two control points, built by the support
 * library's PathInterpolatorCompat.
 */
public class PathInterpolatorCompat {

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return android.support.v4.view.animation.PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
    }
}
