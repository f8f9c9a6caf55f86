/*
 * Shows a confirm dialog built from view_dialog_prompt, finding its title, message, two buttons
 * and divider once in the constructor. The text setters can be called at any time after that,
 * because they write straight into those views. Both buttons report to onClick, which either
 * dismisses the dialog or hands the click and the stored data to the listener.
 */
package com.sn.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.framework.R;

/**
 * 确认提示框：标题、提示信息、左右两个按钮。按钮点击交给 onPromPtClick，由监听者决定是否关闭；
 * 没有设置监听时点击任一按钮直接关闭。data 与 type 是调用者存放的标记，对话框自身不读取。
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    /**
     * 左右按钮的点击回调，obj 为 setData 存入的数据
     */
    public interface onPromPtClick {
        /**
         * dialog is this PromptDialog, so the listener can dismiss it or read getType to tell
         * which prompt was answered.
         */
        void onPromPtLeftBtnClick(Dialog dialog, Object obj);

        void onPromPtRightBtnClick(Dialog dialog, Object obj);
    }

    private TextView mTitle;
    private TextView mMessage;
    private Button mLeftBtn;
    private Button mRightBtn;
    private View mBtnDivide;
    private onPromPtClick mPromptClickListener;
    /**
     * Passed unchanged to both callbacks; null until setData is called.
     */
    private Object mData;
    /**
     * Stays 0 until setType is called.
     */
    private int mType;

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_prompt, null);
        setContentView(view);
        mTitle = (TextView) view.findViewById(R.id.prompt_title);
        mMessage = (TextView) view.findViewById(R.id.prompt_msg);
        mLeftBtn = (Button) view.findViewById(R.id.prompt_btn_left);
        mRightBtn = (Button) view.findViewById(R.id.prompt_btn_right);
        mBtnDivide = view.findViewById(R.id.prompt_btn_view);
        // One listener serves both buttons; onClick tells them apart by reference.
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setPromptClickListener(onPromPtClick listener) {
        this.mPromptClickListener = listener;
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's title view rather than the
     * window title.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(int messageId) {
        mMessage.setText(messageId);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setLeftBtnText(int textId) {
        mLeftBtn.setText(textId);
    }

    public void setLeftBtnText(String text) {
        mLeftBtn.setText(text);
    }

    public void setRightBtnText(int textId) {
        mRightBtn.setText(textId);
    }

    public void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }

    /**
     * The divider between the buttons follows the right button, so a lone left button has no
     * stray line beside it.
     */
    public void setRightBtnVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
        mBtnDivide.setVisibility(visibility);
    }

    public void setData(Object data) {
        this.mData = data;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onClick(View v) {
        // Without a listener any button just closes; with one, nothing here dismisses, so the
        // dialog stays open unless the callback closes it.
        if (mPromptClickListener == null) {
            dismiss();
        } else if (v == mLeftBtn) {
            mPromptClickListener.onPromPtLeftBtnClick(this, mData);
        } else if (v == mRightBtn) {
            mPromptClickListener.onPromPtRightBtnClick(this, mData);
        }
    }
}
