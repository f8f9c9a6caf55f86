package com.sn.framework.widgets.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

/**
 * A sprite made of child sprites, each with its own animation. The group itself has no animation;
 * starting or stopping it starts or stops every child.
 */
public abstract class SpriteGroup extends Sprite {

    private final Sprite[] sprites;

    public SpriteGroup() {
        sprites = onCreateChild();
        onChildCreated(sprites);
    }

    public abstract Sprite[] onCreateChild();

    /** Called once after onCreateChild; the group redraws whenever a child changes. */
    public void onChildCreated(Sprite... sprites) {
        for (Sprite sprite : sprites) {
            sprite.setCallback(this);
        }
    }

    public int getChildCount() {
        return sprites == null ? 0 : sprites.length;
    }

    public Sprite getChildAt(int index) {
        return sprites == null ? null : sprites[index];
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setColor(color);
        }
    }

    @Override
    public ValueAnimator getAnimation() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).draw(canvas);
        }
    }

    @Override
    public void start() {
        super.start();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }
}
