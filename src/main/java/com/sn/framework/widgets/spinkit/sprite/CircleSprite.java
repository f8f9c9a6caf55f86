package com.sn.framework.widgets.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A filled circle inscribed in the draw bounds, in the sprite's colour and alpha.
 */
public abstract class CircleSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect bounds = getDrawBounds();
        paint.setColor(getColor());
        // The colour's own alpha is combined with the animated alpha.
        paint.setAlpha(Math.round(((getColor() >>> 24) / 255f) * getAlpha()));
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
