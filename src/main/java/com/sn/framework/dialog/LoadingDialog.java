/*
 * Dialog that shows a loading message and can carry an int and an object for the caller. Only the
 * themed constructor inflates the layout and finds the message view. On dialogs built with the
 * other constructors mMsg stays null, so setMessage does nothing.
 */
package com.sn.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.R;

public class LoadingDialog extends Dialog {

    //allow close on backpressed
    public static int ONBACK_PRESSED_TYPE_NOT_ALLOW_CLOSE = 0;
    /**
     * Back-press modes, used by onBackPressed to choose between dismissing and the default Dialog
     * handling.
     */
    public static int ONBACK_PRESSED_TYPE_ALLOW_COLSE = 1;
    private int mOnBackType = ONBACK_PRESSED_TYPE_ALLOW_COLSE;

    private TextView mMsg;
    private int arg1;
    private Object object;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        View router_view = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        setContentView(router_view);
        mMsg = (TextView) router_view.findViewById(R.id.loading_msg);
        // Non-cancelable, so in NOT_ALLOW_CLOSE mode the default back handling leaves this dialog
        // open.
        setCancelable(false);
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg1() {
        return arg1;
    }

    public void setData(Object data) {
        this.object = data;
    }

    public Object getData() {
        return this.object;
    }

    public void setMessage(String msg) {
        if (mMsg != null) {
            mMsg.setText(msg);
        }

    }

    public void setMessage(int msg) {
        if (mMsg != null) {
            mMsg.setText(msg);
        }
    }

    public void setOnBackPressedType(int type) {
        mOnBackType = type;
    }

    @Override
    public void onBackPressed() {
        // Any value other than ALLOW_COLSE, including NOT_ALLOW_CLOSE, falls through to Dialog's
        // default back handling, which cancels only a cancelable dialog.
        if (mOnBackType == ONBACK_PRESSED_TYPE_ALLOW_COLSE) {
            dismiss();
        } else {
            super.onBackPressed();
        }

    }
}
