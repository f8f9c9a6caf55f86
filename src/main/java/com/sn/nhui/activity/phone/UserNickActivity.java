/*
 * Lets the user edit the nickname, using the same activity_a_edit layout as the email editor.
 * Confirm validates the text and sends it as the first argument of setUserProfile. When the update
 * completes, the screen finishes with RESULT_OK so the caller reloads the profile.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.utils.StringUtils;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class UserNickActivity extends BaseRxTitleBarActivity {

	EditText mEditTextView;
	@Override
	protected void initViewsWithoutTitleBar() {
		mEditTextView = (EditText) findViewById(R.id.edit_content);
		
		getTitleBar().setTitleTag(R.string.user_nick);

		getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in order: empty, then illegal characters, then more than 12
				// characters. For example, 12 characters passes and 13 shows
				// toast_nick_edit_length.
				String str = mEditTextView.getText().toString();
				if (StringUtils.isEmpty(str))
				{
					showToastMsg(R.string.nick_edit_hint);
				} else if (!StringUtils.isStringLegal(str))
				{
					showToastMsg(R.string.illegal_str_toast);
				} else if (str.length() > 12)
				{
					showToastMsg(R.string.toast_nick_edit_length);
				} else if (mService != null) {
					// Only the nickname is set and the other two arguments are null; the loading
					// dialog appears on subscribe and closes on error or completion.
					mService.setUserProfile(str, null, null)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<Unit>() {
							@Override
							public void onSubscribe(Disposable d) {
								showLoadingDialog();
							}

							@Override
							public void onNext(Unit value) {
							}

							@Override
							public void onError(Throwable throwable) {
								dismissLoadingDialog();
								showToastMsg(throwable.getMessage());
							}

							@Override
							public void onComplete() {
								dismissLoadingDialog();

								setResult(RESULT_OK);
								finish();
							}
						});
				}
			}
		});
		
		// The 12 shown in the description text is a separate literal from the length check above,
		// so the two must change together.
		mEditTextView.setHint(R.string.nick_edit_hint);
		
		((TextView) findViewById(R.id.text_desc)).setText(getString(R.string.nick_edit_desc, "12"));
	}

	@Override
	public void initBundle(Intent args) {
		
	}

	@Override
	public void addListener() {
		
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_a_edit;
	}

	@Override
	public void initUIData() {
		
	}

	@Override
	public void removeListener() {
	}
}
