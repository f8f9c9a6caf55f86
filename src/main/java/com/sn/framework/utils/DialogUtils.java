/*
 * Creates the framework's list and menu dialogs with DefaultDialogStyle and their listener
 * attached, places a dialog at the bottom with full width, and shows or dismisses dialogs while
 * tolerating null and repeated calls.
 */
package com.sn.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sn.framework.R;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.widgets.dialog.ListItemDialog;
import com.sn.framework.widgets.dialog.MenuCancelDialog;

import java.util.List;

/**
 * 对话框的创建、显示与关闭
 */
public class DialogUtils {

	/** 列表选择框，数据由 list 给出 */
	public static ListItemDialog createListItemDialog(Context context, List<?> list, OnItemListener listener) {
		// The list goes in only after the dialog and listener are set up.
		ListItemDialog dialog = createListItemDialog(context, listener);
		dialog.refresh(list);
		return dialog;
	}

	/** 空的列表选择框，数据稍后用 refresh 填入 */
	public static ListItemDialog createListItemDialog(Context context, OnItemListener listener) {
		// Comes back empty; it shows no items until refresh is called.
		ListItemDialog dialog = new ListItemDialog(context, R.style.DefaultDialogStyle);
		dialog.setOnItemListener(listener);
		return dialog;
	}

	/** 底部弹出的菜单（带取消按钮） */
	public static MenuCancelDialog createMenuDialog(Context context, List<String> items, OnItemListener listener) {
		MenuCancelDialog dialog = new MenuCancelDialog(context, R.style.DefaultDialogStyle);
		dialog.refreshData(items);
		dialog.setOnItemListener(listener);
		return dialog;
	}

	/** 对话框贴底、占满宽度，进出使用底部滑入滑出动画 */
	public static void setDialogGravity(Dialog dialog) {
		Window window = dialog.getWindow();
		// Without a window there is nothing to position, so the call is a no-op.
		if (window == null) {
			return;
		}
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomDialogAnimation);
		// Attributes are read, changed and written back so only the width changes.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	public static void showDialog(Dialog dialog) {
		// Null is ignored, and a dialog already on screen is not shown again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 关闭对话框；调用者随后应丢弃引用 */
	public static void destroyDialog(Dialog dialog) {
		// Nothing beyond dismissing happens here.
		dismissDialog(dialog);
	}
}
