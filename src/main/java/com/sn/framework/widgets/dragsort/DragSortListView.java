package com.sn.framework.widgets.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A FloatViewManager (usually a
 * DragSortController, which also receives the list's touches) starts the drag; while dragging, a
 * snapshot of the row follows the finger, and on release the DropListener gets the row's old and
 * new positions (adapter positions, headers not counted). The list does not move the data itself.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Makes the image that follows the finger while a row is dragged. */
    public interface FloatViewManager {
        Bitmap onCreateFloatView(int position);

        void onDestroyFloatView(Bitmap floatView);
    }

    private static final int FLOAT_ALPHA = 200;

    private DropListener mDropListener;
    private FloatViewManager mFloatViewManager;
    private boolean mDragEnabled = true;

    private Bitmap mFloatView;
    private final Paint mFloatPaint = new Paint();
    private int mFloatY;
    private int mFrom;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFloatPaint.setAlpha(FLOAT_ALPHA);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public boolean isDragging() {
        return mFloatView != null;
    }

    /**
     * Starts dragging the row at adapter position, with the finger at y (in list coordinates).
     * Returns false when dragging is off or no float view can be made.
     */
    public boolean startDrag(int position, int y) {
        if (!mDragEnabled || mFloatViewManager == null || isDragging()) {
            return false;
        }
        Bitmap floatView = mFloatViewManager.onCreateFloatView(position);
        if (floatView == null) {
            return false;
        }
        mFloatView = floatView;
        mFrom = position;
        mFloatY = y;
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    /** Moves or drops the dragged row; called with the touches that arrive while dragging. */
    public boolean onDragTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mFloatY = (int) ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = getTargetPosition((int) ev.getY());
                stopDrag();
                if (mDropListener != null) {
                    mDropListener.drop(mFrom, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        Bitmap floatView = mFloatView;
        mFloatView = null;
        if (mFloatViewManager != null) {
            mFloatViewManager.onDestroyFloatView(floatView);
        }
        invalidate();
    }

    /** The row under y; above the first row gives the first, below the last gives the last. */
    private int getTargetPosition(int y) {
        int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int position = pointToPosition(getWidth() / 2, y);
        if (position == INVALID_POSITION) {
            position = y < 0 ? 0 : count - 1;
        } else {
            position -= getHeaderViewsCount();
        }
        return Math.max(0, Math.min(position, count - 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            canvas.drawBitmap(mFloatView, 0, mFloatY - mFloatView.getHeight() / 2f, mFloatPaint);
        }
    }
}
