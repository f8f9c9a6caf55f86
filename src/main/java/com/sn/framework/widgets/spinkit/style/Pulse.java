/*
 * A circle sprite that starts hidden at scale 0. Over one 1000 ms cycle it grows to full size
 * while its alpha fades from 255 to 0, both eased in and out across the single keyframe span.
 */
package com.sn.framework.widgets.spinkit.style;

import android.animation.ValueAnimator;

import com.sn.framework.widgets.spinkit.animation.SpriteAnimatorBuilder;
import com.sn.framework.widgets.spinkit.sprite.CircleSprite;

public class Pulse extends CircleSprite {
    public Pulse() {
        setScale(0);
    }

    @Override
    public ValueAnimator getAnimation() {
        float[] fractions = new float[]{0f, 1f};

        return new SpriteAnimatorBuilder(this).
                scale(fractions, 0f, 1f).
                alpha(fractions, 255, 0).
                duration(1000).
                easeInOut(fractions).
                build();
    }
}
