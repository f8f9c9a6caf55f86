package com.sn.framework.widgets.dragsort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts drags on a DragSortListView when a row is touched on its drag handle (the child view with
 * the drag handle id), and makes the float view as a snapshot of the row. Set it as the list's
 * FloatViewManager and OnTouchListener. Only sorting is supported; rows are never removed by
 * dragging, so removal stays off.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /** Drag starts as soon as the handle is touched. */
    public static final int ON_DOWN = 0;
    /** Drag starts when the finger moves after touching the handle. */
    public static final int ON_DRAG = 1;

    private final DragSortListView mListView;
    private int mDragHandleId;
    private boolean mSortEnabled = true;
    private int mDragInitMode = ON_DOWN;
    private int mPendingPosition = DragSortListView.INVALID_POSITION;

    public DragSortController(DragSortListView listView) {
        mListView = listView;
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    /** Rows are never removed by dragging here, so only false is accepted. */
    public void setRemoveEnabled(boolean enabled) {
        if (enabled) {
            throw new UnsupportedOperationException("removing rows by dragging is not supported");
        }
    }

    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    /** ON_DOWN or ON_DRAG */
    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!mListView.isDragEnabled() || !mSortEnabled) {
            return false;
        }
        if (mListView.isDragging()) {
            return mListView.onDragTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPendingPosition = findHandlePosition((int) ev.getX(), (int) ev.getY());
                if (mPendingPosition != DragSortListView.INVALID_POSITION && mDragInitMode == ON_DOWN) {
                    return mListView.startDrag(mPendingPosition, (int) ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPendingPosition != DragSortListView.INVALID_POSITION) {
                    int position = mPendingPosition;
                    mPendingPosition = DragSortListView.INVALID_POSITION;
                    return mListView.startDrag(position, (int) ev.getY());
                }
                break;
            default:
                mPendingPosition = DragSortListView.INVALID_POSITION;
                break;
        }
        return false;
    }

    /** Adapter position of the row whose drag handle is at (x, y), or INVALID_POSITION. */
    private int findHandlePosition(int x, int y) {
        int position = mListView.pointToPosition(x, y);
        if (position == DragSortListView.INVALID_POSITION || position < mListView.getHeaderViewsCount()) {
            return DragSortListView.INVALID_POSITION;
        }
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (row == null) {
            return DragSortListView.INVALID_POSITION;
        }
        View handle = mDragHandleId == 0 ? row : row.findViewById(mDragHandleId);
        if (handle == null) {
            return DragSortListView.INVALID_POSITION;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        mListView.offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y) ? position - mListView.getHeaderViewsCount() : DragSortListView.INVALID_POSITION;
    }

    @Override
    public Bitmap onCreateFloatView(int position) {
        View row = mListView.getChildAt(position + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onDestroyFloatView(Bitmap floatView) {
        if (floatView != null) {
            floatView.recycle();
        }
    }
}
