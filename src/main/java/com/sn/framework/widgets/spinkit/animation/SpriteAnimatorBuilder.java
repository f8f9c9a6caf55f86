package com.sn.framework.widgets.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.sn.framework.widgets.spinkit.animation.interpolator.Ease;
import com.sn.framework.widgets.spinkit.animation.interpolator.KeyFrameInterpolator;
import com.sn.framework.widgets.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a repeating keyframe animation of a sprite's scale and alpha. Each call to scale or alpha
 * gives the key fractions (0..1 of the duration) and one value per fraction.
 */
public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private long duration = 2000;
    private TimeInterpolator interpolator;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scale(float[] fractions, float... scale) {
        Keyframe[] keyframes = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], scale[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(Sprite.SCALE, keyframes));
        return this;
    }

    public SpriteAnimatorBuilder alpha(float[] fractions, int... alpha) {
        Keyframe[] keyframes = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofInt(fractions[i], alpha[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(Sprite.ALPHA, keyframes));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out inside every interval between the given key fractions. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        this.interpolator = new KeyFrameInterpolator(Ease.inOut(), fractions);
        return this;
    }

    public ValueAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite,
                holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }
}
