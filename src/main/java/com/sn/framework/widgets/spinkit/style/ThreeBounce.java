/*
 * Draws three circles in a row that each grow from nothing to full size and shrink back, with
 * starts staggered by 160 ms so the swell passes left to right. Each Bounce runs a 1400 ms cycle:
 * scale 0 at the start, 1 at 40%, 0 again at 80%, then it rests until the cycle ends.
 */
package com.sn.framework.widgets.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.sn.framework.widgets.spinkit.animation.SpriteAnimatorBuilder;
import com.sn.framework.widgets.spinkit.sprite.CircleSprite;
import com.sn.framework.widgets.spinkit.sprite.Sprite;
import com.sn.framework.widgets.spinkit.sprite.SpriteGroup;

public class ThreeBounce extends SpriteGroup {

    @Override
    public Sprite[] onCreateChild() {
        return new Sprite[]{new Bounce(), new Bounce(), new Bounce()};
    }

    @Override
    public void onChildCreated(Sprite... children) {
        super.onChildCreated(children);
        children[1].setAnimationDelay(160);
        children[2].setAnimationDelay(320);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect clipSquare = clipSquare(bounds);

        // Each circle is a quarter of the square wide; for a 240-pixel square the radius is 30,
        // the lefts land at 0, 80 and 160, and the circles end at 60, 140 and 220.
        int radius = (clipSquare.width() / 8);

        int top = clipSquare.centerY() - radius;
        int bottom = clipSquare.centerY() + radius;

        for (int i = 0; i < getChildCount(); i++) {
            int left = clipSquare.width() * i / 3 + clipSquare.left;
            getChildAt(i).setDrawBounds(left, top, left + 2 * radius, bottom);
        }
    }

    class Bounce extends CircleSprite {

        public Bounce() {
            setScale(0f);
        }

        @Override
        public ValueAnimator getAnimation() {
            float[] scaleFractions = new float[]{0f, 0.4f, 0.8f, 1f};
            return new SpriteAnimatorBuilder(this).
                    scale(scaleFractions, 0.0f, 1.0f, 0f, 0f).
                    duration(1400).
                    easeInOut(scaleFractions).
                    build();
        }
    }
}
