/*
 * Shows a dialog that touches outside cannot cancel. It has a title, an empty vertical content
 * area that callers fill through addView or getContent, and a left and a right button. Both
 * buttons go through onClick to one listener, which receives the dialog, the pressed button and
 * the payload last stored with setData. A click does not dismiss the dialog, so the listener has
 * to do that. The visibility setters hide each element together with its divider line.
 */
package com.sn.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.R;

public class ViewAddDialog extends Dialog implements View.OnClickListener {
	private TextView mTitle;
	private Button mLeftBtn;
	private Button mRightBtn;
	private View mBtnDivide;
	private View mTitleDivide;
	private LinearLayout mLinearLayout;
	private OnViewAddDialogBtnOnClickListener mOnClickListener;
	private Object obj;

	public ViewAddDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View vi = inflater.inflate(R.layout.view_dialog_add_view, null);
		setContentView(vi);
		mLeftBtn = (Button) vi.findViewById(R.id.dialog_left_btn);
		mTitle = (TextView) vi.findViewById(R.id.dialog_title);
		mTitleDivide = (View) vi.findViewById(R.id.dialog_title_divide);
		mLeftBtn.setOnClickListener(this);
		mRightBtn = (Button) vi.findViewById(R.id.dialog_right_btn);
		mRightBtn.setOnClickListener(this);
		// These two lookups go through the dialog rather than vi, and they find the views only
		// because setContentView has already installed vi.
		mBtnDivide = findViewById(R.id.dialog_btn_div);
		mLinearLayout = (LinearLayout) findViewById(R.id.dialog_view_layout);
		setCancelable(false);
	}

	public Object getData() {
		return obj;
	}

	public void setData(Object obj) {
		this.obj = obj;
	}

	@Override
	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setLeftBtn(int textId) {
		mLeftBtn.setText(textId);
	}

	public void setLeftBtn(String title) {
		mLeftBtn.setText(title);
	}

	public void setRightBtn(int textId) {
		mRightBtn.setText(textId);
	}

	public void setRightBtn(String title) {
		mRightBtn.setText(title);
	}

	/**
	 * The divider between the buttons follows the left button, so hiding it leaves the right
	 * button alone without a stray line.
	 */
	public void setLeftBtnVisibility(int visibility) {
		mLeftBtn.setVisibility(visibility);
		mBtnDivide.setVisibility(visibility);
	}

	public void setOnClickListener(OnViewAddDialogBtnOnClickListener listener) {
		mOnClickListener = listener;
	}

	public void addView(View view) {
		mLinearLayout.addView(view);
	}

	public LinearLayout getContent() {
		return mLinearLayout;
	}

	public void setTitleVisibility(int visibility) {
		mTitle.setVisibility(visibility);
		mTitleDivide.setVisibility(visibility);
	}

	public interface OnViewAddDialogBtnOnClickListener {
		public void onLeftBtnClick(Dialog dialog, View view, Object obj);

		public void onRightBtnClick(Dialog dialog, View view, Object obj);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; clicks from any other view, or with no listener set, do
		// nothing.
		if (v.getId() == R.id.dialog_left_btn) {
			if (mOnClickListener != null) {
				mOnClickListener.onLeftBtnClick(this, v, obj);
			}
		} else if (v.getId() == R.id.dialog_right_btn) {
			if (mOnClickListener != null) {
				mOnClickListener.onRightBtnClick(this, v, obj);
			}
		}
	}

	// Back key is ignored; the dialog closes only through its buttons.
	@Override
	public void onBackPressed() {
	}
}
