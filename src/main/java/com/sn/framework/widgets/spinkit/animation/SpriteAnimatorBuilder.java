package com.sn.framework.widgets.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;

import com.sn.framework.widgets.spinkit.animation.interpolator.Ease;
import com.sn.framework.widgets.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a repeating keyframe animation of a sprite's scale and alpha. Each call to scale or alpha
 * gives the key fractions (0..1 of the duration) and one value per fraction.
 */
public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final List<Property<Sprite, ?>> properties = new ArrayList<>();
    private final List<Keyframe[]> keyframes = new ArrayList<>();
    private long duration = 2000;
    private float[] easeFractions;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scale(float[] fractions, float... scale) {
        Keyframe[] frames = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            frames[i] = Keyframe.ofFloat(fractions[i], scale[i]);
        }
        properties.add(Sprite.SCALE);
        keyframes.add(frames);
        return this;
    }

    public SpriteAnimatorBuilder alpha(float[] fractions, int... alpha) {
        Keyframe[] frames = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            frames[i] = Keyframe.ofInt(fractions[i], alpha[i]);
        }
        properties.add(Sprite.ALPHA);
        keyframes.add(frames);
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out on the way to each keyframe at one of the given fractions. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        this.easeFractions = fractions;
        return this;
    }

    public ValueAnimator build() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[properties.size()];
        for (int i = 0; i < holders.length; i++) {
            Keyframe[] frames = keyframes.get(i);
            if (easeFractions != null) {
                for (Keyframe frame : frames) {
                    for (float fraction : easeFractions) {
                        if (frame.getFraction() == fraction) {
                            // A keyframe's interpolator shapes the interval that ends at it.
                            frame.setInterpolator(Ease.inOut());
                        }
                    }
                }
            }
            holders[i] = PropertyValuesHolder.ofKeyframe(properties.get(i), frames);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
