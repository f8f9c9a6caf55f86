/*
 * Changes the password using three fields: old, new, and new repeated. Confirm runs a fixed chain
 * of local checks, each with its own toast, and stops at the first failure. It then compares toMD5
 * of the old password with the value stored under PREF_KEY_PWD in shared preferences before
 * calling setPwd. On completion the screen finishes without setting a result, so UserInfoActivity
 * does not reload the profile after it.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.utils.PatternUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.manager.AccountManagerKt;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.utils.Constants;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class UserPasswordActivity extends BaseRxTitleBarActivity {

	EditText mOldEditTextView;
	EditText mNewEditTextView;
	EditText mNewAgainEditTextView;
	@Override
	protected void initViewsWithoutTitleBar() {
		mOldEditTextView = (EditText) findViewById(R.id.edit_pwd_old);
		mNewEditTextView = (EditText) findViewById(R.id.edit_pwd_new);
		mNewAgainEditTextView = (EditText) findViewById(R.id.edit_pwd_new_again);
		
		getTitleBar().setTitleTag(R.string.user_modify_password);
		
		getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String oldPwd = mOldEditTextView.getText().toString();
				String newPwd = mNewEditTextView.getText().toString();
				String newAgainPwd = mNewAgainEditTextView.getText().toString();
				// Checks run in order: each field must be non-empty, then the new password's
				// format is checked with isAppPwdFormatLegal, then all three go through
				// isStringLegal, and finally new must equal the repeat. A format error is reported
				// before illegal characters, even when the bad character is in the old password.
				if (StringUtils.isEmpty(oldPwd))
				{
					showToastMsg(R.string.password_edit_hint_old);
				} else if (StringUtils.isEmpty(newPwd)) {
					showToastMsg(R.string.password_edit_hint_new);
				} else if (StringUtils.isEmpty(newAgainPwd)) {
					showToastMsg(R.string.password_edit_hint_new_again);
				} else if (!PatternUtils.isAppPwdFormatLegal(newPwd)) {
					showToastMsg(R.string.password_edit_hint_new_format);
				} else if (!StringUtils.isStringLegal(oldPwd)
						|| !StringUtils.isStringLegal(newPwd)
						|| !StringUtils.isStringLegal(newAgainPwd))
				{
					showToastMsg(R.string.illegal_str_toast);
				} else if (!newPwd.equals(newAgainPwd))
				{
					showToastMsg(R.string.password_edit_hint_new_again_diff);
				} else {
					
					// getString falls back to null when nothing has been stored under the password
					// key.
					String storedPwd = SharePreferenceUtils.INSTANCE.getSharePreference().getString(Constants.Companion.getPREF_KEY_PWD(), null);
					if (!AccountManagerKt.toMD5(oldPwd).equals(storedPwd))
					{
						showToastMsg(R.string.password_edit_hint_old_error);
					} else if (mService != null){
						// Sends the stored value rather than the typed old password, together with
						// the new password as typed.
						mService.setPwd(storedPwd, newPwd)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Observer<Unit>() {
								@Override
								public void onSubscribe(Disposable d) {
									showLoadingDialog();
								}
								@Override
								public void onNext(Unit value) {}
								@Override
								public void onError(Throwable throwable) {
									// The loading dialog spans from subscribe to error or
									// completion, and an error keeps the form open so the user can
									// try again.
									dismissLoadingDialog();
									showToastMsg(throwable.getMessage());
								}
								@Override
								public void onComplete() {
									dismissLoadingDialog();
									finish();
								}
							});
					}
				}
			}
		});
	}

	@Override
	public void initBundle(Intent args) {
		
	}

	@Override
	public void addListener() {
		
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_user_password;
	}

	@Override
	public void initUIData() {
		
	}

	@Override
	public void removeListener() {

    }
}
