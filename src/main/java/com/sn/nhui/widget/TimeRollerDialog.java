/*
 * Dialog with two WheelView columns, each with a tag label, plus a title and left and right
 * buttons. Callers give each wheel a WheelAdapter. On either button, onClick reads the selected
 * text from each wheel that has an adapter and passes both strings to the
 * TimeRollerOnClickListener. The dialog never dismisses itself on a click, is not cancelable and
 * ignores back, so the listener must close it.
 */
package com.sn.nhui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.nhui.R;
import com.sn.nhui.widget.timeselection.WheelAdapter;
import com.sn.nhui.widget.timeselection.WheelView;

public class TimeRollerDialog extends Dialog implements View.OnClickListener {

    private Button mLeftBtn;
    private WheelView mTime1Wheel;
    private WheelView mTime2Wheel;
    private Button mRightBtn;
    private TextView mTitle;
    private View mBtnDivide;
    private TimeRollerOnClickListener mTimeRollerOnClickListener;
    private TextView mTime1Tv;
    private TextView mTime2Tv;
    /**
     * Kept only to check whether an adapter was set; onClick reads items through the wheel's own
     * getAdapter.
     */
    private WheelAdapter mAdapter1;
    private WheelAdapter mAdapter2;
    /**
     * Plain int stored for the caller, 0 by default, never read inside the dialog.
     */
    private int arg1;

    /**
     * 设置 或 获取 备注
     */

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg1() {
        return arg1;
    }

    /**
     * Inflates the layout and sets it as content before any findViewById, so the setters below can
     * use the views.
     */
    public TimeRollerDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_time_picker, null);
        setContentView(view);

        mLeftBtn = (Button) view.findViewById(R.id.dialog_left_btn);
        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mTime1Wheel = (WheelView) view.findViewById(R.id.dialog_time1);
        mTime2Wheel = (WheelView) view.findViewById(R.id.dialog_time2);
        mLeftBtn.setOnClickListener(this);

        mRightBtn = (Button) view.findViewById(R.id.dialog_right_btn);
        mRightBtn.setOnClickListener(this);

        mBtnDivide = view.findViewById(R.id.dialog_btn_div);

        mTime1Tv = (TextView) view.findViewById(R.id.dialog_time1_tag);
        mTime2Tv = (TextView) view.findViewById(R.id.dialog_time2_tag);

        // Blocks cancelling by touching outside the dialog and, together with onBackPressed, by
        // the back key.
        setCancelable(false);
    }

    public void setTime1Adapter(WheelAdapter adapter) {
        this.mAdapter1 = adapter;
        mTime1Wheel.setAdapter(adapter);
    }

    /**
     * 设置 时间滚轮 是否循环
     */
    public void setTimeWheelCircle(boolean circle) {
        mTime1Wheel.setCyclic(circle);
        mTime2Wheel.setCyclic(circle);
    }

    public void setTime1TagVisibility(int visibility) {
        mTime1Tv.setVisibility(visibility);
    }
    public void setTime2TagVisibility(int visibility) {
        mTime2Tv.setVisibility(visibility);
    }

    public void setTime1TagText(String text) {
        mTime1Tv.setText(text);
    }
    /**
     * The int is a string resource id, passed to TextView.setText(int).
     */
    public void setTime1TagText(int text) {
        mTime1Tv.setText(text);
    }
    public void setTime2TagText(String text) {
        mTime2Tv.setText(text);
    }
    public void setTime2TagText(int text) {
        mTime2Tv.setText(text);
    }
    public void setStyle(int style){
        mTime1Wheel.setStyle(style);
        mTime2Wheel.setStyle(style);
    }
    public void setTime2Adapter(WheelAdapter adapter) {
        this.mAdapter2 = adapter;
        mTime2Wheel.setAdapter(adapter);
    }

    /**
     * The index is a position in the wheel's adapter.
     */
    public void setTime1Selection(int index) {
        mTime1Wheel.setCurrentItem(index);
    }
    public void setTime2Selection(int index) {
        mTime2Wheel.setCurrentItem(index);
    }


    public WheelView getTime1WheelView() {
        return mTime1Wheel;
    }

    public WheelView getTime2WheelView() {
        return mTime2Wheel;
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTimeRollerOnClickListener(TimeRollerOnClickListener l) {
        mTimeRollerOnClickListener = l;
    }

    /**
     * Writes each wheel's TEXT_SIZE field directly.
     */
    public void setTextSize(int size){
        mTime1Wheel.TEXT_SIZE=size;
        mTime2Wheel.TEXT_SIZE=size;
    }
    public void setHourLable(String label){
        mTime1Wheel.setLabel(label);
    }
    public void setMinLable(String lable){
        mTime2Wheel.setLabel(lable);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left_btn) {
            // Stays null for a wheel without an adapter; with items ["08", "09"] and current item
            // 1, leftStr becomes "09".
            String leftStr = null;
            String rightStr = null;
            if (null != mAdapter1) {
                leftStr = mTime1Wheel.getAdapter().getItem(mTime1Wheel.getCurrentItem());
            }
            if (null != mAdapter2) {
                rightStr = mTime2Wheel.getAdapter().getItem(mTime2Wheel.getCurrentItem());
            }
            // Without a listener the click does nothing and the dialog stays open.
            if (mTimeRollerOnClickListener != null) {
                mTimeRollerOnClickListener.onLeftBtnClick(TimeRollerDialog.this, leftStr, rightStr);
            }
        } else if (v.getId() == R.id.dialog_right_btn) {
            String leftStr = null;
            String rightStr = null;
            if (null != mAdapter1) {
                leftStr = mTime1Wheel.getAdapter().getItem(mTime1Wheel.getCurrentItem());
            }
            if (null != mAdapter2) {
                rightStr = mTime2Wheel.getAdapter().getItem(mTime2Wheel.getCurrentItem());
            }
            if (mTimeRollerOnClickListener != null) {
                mTimeRollerOnClickListener.onRightBtnClick(TimeRollerDialog.this, leftStr, rightStr);
            }
        }
    }


    /**
     * Overrides Dialog's default of cancelling on back, so back does nothing.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Each callback gets the dialog so the handler can dismiss it.
     */
    public interface TimeRollerOnClickListener {
        void onLeftBtnClick(Dialog dialog, String leftStr, String rightStr);

        void onRightBtnClick(Dialog dialog, String leftStr, String rightStr);
    }
}
