/*
 * Helpers that move the cursor, insert text, and switch the input type or password masking of an
 * EditText. Each one acts directly on the view it is given.
 */
package com.sn.framework.utils;

import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * 输入框设置
 */
public class WidgetsTools {

	/** 光标移到末尾 */
	public static void setEditTextCurLast(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	/** 在光标处插入 str（有选中内容时替换选中内容），光标停在插入内容之后 */
	public static void insertEditText(EditText editText, String str) {
		// Selection start and end can come in either order, so min and max give the left and right
		// edges. Clamping to 0 covers the -1 returned when there is no selection. For example,
		// start 5 and end 2 replaces characters 2 to 5.
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		editText.getText().replace(start, end, str);
		// The cursor lands right after the new text: start 2 with "abc" puts it at 5.
		editText.setSelection(start + str.length());
	}

	/** 光标左移一位，已在开头时不动 */
	public static void leftSelectionEditText(EditText editText) {
		int index = editText.getSelectionStart();
		if (index > 0) {
			editText.setSelection(index - 1);
		}
	}

	/** 光标右移一位，已在末尾时不动 */
	public static void rightSelectionEditText(EditText editText) {
		int index = editText.getSelectionEnd();
		// Uses the selection end, so an existing selection collapses to one place past its right
		// edge.
		if (index < editText.getText().length()) {
			editText.setSelection(index + 1);
		}
	}

	/** isShow 为 true 时明文显示密码，否则隐藏；光标保持在末尾 */
	public static void setEditTextPwdType(EditText editText, boolean isShow) {
		if (isShow) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		setEditTextCurLast(editText);
	}

	/** 只能输入非负整数 */
	public static void setEditTextNumType(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** 可输入带符号的整数 */
	public static void setEditTextSignedNumType(EditText editText) {
		// The signed flag lets a leading minus sign be typed in the number keyboard.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/** 可输入带符号的小数 */
	public static void setEditTextFloatNumType(EditText editText) {
		// The decimal and signed flags are combined, so both "-" and "." can be typed.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/** 普通文本 */
	public static void setEditTextStringType(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/** 邮箱地址 */
	public static void setEditTextMailType(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
}
