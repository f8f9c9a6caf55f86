/*
 * Shows toasts while the caller keeps one Toast and passes it back in, so a new message replaces
 * the text of the earlier toast instead of stacking another. The resource overloads resolve the
 * string and then delegate to the string version.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 显示：复用传入的 Toast 对象，返回值交回调用者保存，供下次调用复用。
 * isShow 为 false 时（页面不在前台）不显示，原样返回传入的对象。
 */
public class ToastUtil {

	public static Toast showToast(Toast toast, Context context, String msg, boolean isShow) {
		return showToast(toast, context, msg, Toast.LENGTH_SHORT, isShow);
	}

	public static Toast showToast(Toast toast, Context context, String msg, int duration, boolean isShow) {
		// A hidden page or a null context shows nothing and returns the caller's toast unchanged,
		// which may still be null.
		if (!isShow || context == null) {
			return toast;
		}
		if (toast == null) {
			// The toast is built on the application context, so the kept toast does not hold on to
			// the calling activity.
			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
		return toast;
	}

	public static Toast showToast(Toast toast, Context context, int msgRes, boolean isShow) {
		return showToast(toast, context, msgRes, Toast.LENGTH_SHORT, isShow);
	}

	public static Toast showToast(Toast toast, Context context, int msgRes, int duration, boolean isShow) {
		if (!isShow || context == null) {
			return toast;
		}
		return showToast(toast, context, context.getString(msgRes), duration, true);
	}
}
