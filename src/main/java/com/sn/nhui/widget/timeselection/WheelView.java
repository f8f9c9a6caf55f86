/*
 * Draws up to five adapter items centred on currentItem, the middle one in black and the others
 * gray, shifted by scrollOffset while a drag is in progress. onTouchEvent adds vertical movement
 * to scrollOffset and turns each full item height into a step through setCurrentItem, which wraps
 * the index on a cyclic wheel and refuses out-of-range indexes otherwise. When the finger lifts,
 * the offset goes back to 0, so the current item sits in the middle again. Row height and the
 * requested size both derive from TEXT_SIZE.
 */
package com.sn.nhui.widget.timeselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: the adapter's items stacked around the current one, which is drawn in
 * the middle with the label beside it. Dragging moves the items; on release the wheel settles on
 * the nearest item. A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {

    /**
     * The current item plus two on each side, that is i from -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Text size of the items, in pixels. */
    public int TEXT_SIZE = 48;

    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept in 0..count-1 by setCurrentItem; setAdapter leaves it
     * unchanged.
     */
    private int currentItem;
    private boolean isCyclic;
    private String label;
    private int style = Typeface.NORMAL;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Pixels the items are shifted down by the drag in progress; onTouchEvent keeps its magnitude
     * below one item height.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /** The typeface style of the items, e.g. Typeface.BOLD. */
    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo maps negative indexes into range as well: with 12 items, -1 gives
            // ((-1 % 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    private int itemHeight() {
        // Each row is twice the text size, 96 px at the default 48, so the default height request
        // is 5 * 96 = 480 px. TEXT_SIZE is read on every call, so a changed value applies to the
        // next draw and measure.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        // The width request is four text sizes, 192 px by default, and resolveSize lets the
        // parent's specs limit or override both values.
        int width = resolveSize(TEXT_SIZE * 4, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(Typeface.defaultFromStyle(style));
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // On a cyclic wheel the neighbours wrap, so item 0 of 12 shows 10 and 11 above it;
                // otherwise the missing neighbours are left blank.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Row i sits i item heights from the centre plus the drag offset, and adding TEXT_SIZE
            // / 3 lowers the baseline so the text looks centred on that line.
            float y = centerY + i * itemHeight() + scrollOffset + TEXT_SIZE / 3f;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2f, y, paint);
        }
        if (label != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(TEXT_SIZE * 0.6f);
            // The label is drawn right-aligned at 60% of the text size, on the centre row's
            // baseline.
            canvas.drawText(label, getWidth() - paint.measureText(label), centerY + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps the parent, such as a scrolling container, from taking over the vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Counts whole items dragged: with 96 px rows an offset of 200 gives 2, and
                // because the cast truncates toward zero, -150 gives -1.
                int steps = (int) (scrollOffset / itemHeight());
                if (steps != 0) {
                    int before = currentItem;
                    // A downward drag (positive offset) moves to earlier items, hence the minus
                    // sign.
                    setCurrentItem(currentItem - steps);
                    if (currentItem == before) {
                        // A non-cyclic wheel stops at its first and last item.
                        scrollOffset = 0;
                    } else {
                        // The remainder stays as offset: 200 - 2 * 96 = 8 px.
                        scrollOffset -= steps * itemHeight();
                    }
                }
                invalidate();
                return true;
            default:
                // Up, cancel and any other action drop the partial offset, so the current item is
                // drawn centred again.
                scrollOffset = 0;
                invalidate();
                return true;
        }
    }
}
