/*
 * A loading-indicator drawable whose scale and alpha are driven by a ValueAnimator that the
 * subclass supplies. start asks getAnimation for that animator the first time it is called, keeps
 * it, and registers this sprite as its update listener, so every animation frame invalidates the
 * drawable. draw wraps drawSelf in a canvas scale about the centre of drawBounds. The SCALE and
 * ALPHA properties let an ObjectAnimator call setScale and setAlpha, and both of those also
 * invalidate. As a Drawable.Callback, a sprite can be the callback of child sprites and pass their
 * invalidations upward.
 */
package com.sn.framework.widgets.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A loading-indicator drawable with an animated scale and alpha. Subclasses draw themselves inside
 * the draw bounds through drawSelf and describe their motion through getAnimation; scale is applied
 * around the centre of the draw bounds.
 */
public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    /**
     * Animation target for scale. Setting a value goes through setScale, so each animated frame
     * value also calls invalidateSelf.
     */
    public static final Property<Sprite, Float> SCALE = new Property<Sprite, Float>(Float.class, "scale") {
        @Override
        public Float get(Sprite object) {
            return object.getScale();
        }

        @Override
        public void set(Sprite object, Float value) {
            object.setScale(value);
        }
    };

    /**
     * Animation target for alpha. The values are ints (Keyframe.ofInt) that reach setAlpha and
     * trigger a redraw.
     */
    public static final Property<Sprite, Integer> ALPHA = new Property<Sprite, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(Sprite object) {
            return object.getAlpha();
        }

        @Override
        public void set(Sprite object, Integer value) {
            object.setAlpha(value);
        }
    };

    private float scale = 1;
    private int alpha = 255;
    private int color = 0xFF1E88E5;
    /**
     * Start delay in ms. It is given to the animator only when start creates the animator.
     */
    private int animationDelay;
    /**
     * Null until the first start that gets a non-null animator from getAnimation. After that the
     * same animator is reused.
     */
    private ValueAnimator animator;
    /**
     * Separate from getBounds(). onBoundsChange resets it to the full bounds, and setDrawBounds
     * can narrow it afterwards.
     */
    private final Rect drawBounds = new Rect();

    public abstract ValueAnimator getAnimation();

    protected abstract void drawSelf(Canvas canvas);

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    /** The largest square centred in rect. */
    protected Rect clipSquare(Rect rect) {
        // Example: a rect (0,0,100,60) gives min 60, centre (50,30) and r 30, so the square is
        // (20,0,80,60). An odd min such as 61 still gives r 30, so the square is one pixel
        // smaller.
        int min = Math.min(rect.width(), rect.height());
        int cx = rect.centerX();
        int cy = rect.centerY();
        int r = min / 2;
        return new Rect(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the scale from reaching later drawing on the same canvas. A
        // scale of 0.5 shrinks drawSelf's output toward the centre of drawBounds.
        int count = canvas.save();
        canvas.scale(scale, scale, drawBounds.exactCenterX(), drawBounds.exactCenterY());
        drawSelf(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = getAnimation();
            // A subclass that returns null, such as SpriteGroup, leaves animator null, so the next
            // start asks getAnimation again.
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            // The delay is read once, here. A setAnimationDelay call after the animator exists has
            // no effect on it.
            animator.setStartDelay(animationDelay);
        }
        // isStarted is also true during the start delay, so repeated start calls do not restart a
        // pending or running animation.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end() jumps to the final values and stops. The animator is kept, and a later start
            // runs it again.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // A child's invalidation makes this sprite invalidate itself, which reaches this sprite's
        // own callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
