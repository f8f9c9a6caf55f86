/*
 * Draws 27 index entries, "#" then A to Z, in equal slots down the view and maps the y position of
 * a touch to one of them. mChoose holds the highlighted slot: it is set while a finger is down or
 * moving and reset to -1 on any other action. onDraw paints the chosen slot blue and the rest dark
 * gray. The listener hears each slot once, as the finger enters it.
 */
package com.sn.nhui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index bar beside a sorted list: "#" then A to Z stacked from top to bottom. Touching or
 * dragging over a letter reports that letter to the listener.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnItemClickListener mOnItemClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;

    public BladeView(Context context) {
        super(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal share of the height; for example 540 px / 27 = 20 px.
        float singleHeight = height / (float) LETTERS.length;
        // Text is 80% of the smaller of slot height and view width so that it fits both ways; 20
        // px slots in a 40 px wide view give 16 px.
        mPaint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so entry 0 occupies 0..singleHeight.
            float y = singleHeight * (i + 1);
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same slot mapping as onDraw: y 100 on a 540 px view gives 100 / 540 * 27 = 5,
        // that is "E". The cast truncates toward zero, so a point just above the top still maps to
        // "#", while points past the bottom give 27 or more and are dropped below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on a change keeps the listener from firing on every move event
                // inside one slot.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action clear the highlight.
                mChoose = -1;
                invalidate();
                return true;
        }
    }
}
