/*
 * Login screen that signs in either with an account and password or through a third-party app, and
 * on success opens the main screen and finishes. initBundle picks the account to prefill,
 * initViews calls the application's startServer and wires the buttons, and initUIData fills the
 * account box and styles the status bar. Both login paths subscribe on the main thread to a Void
 * stream from mService, where completion is the only success signal and onError shows the error
 * text. Register and forgot-password both open RegisterActivity, told apart by a boolean flag,
 * while third-party login returns through onActivityResult.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.iot.sdk.IoTSDKManager;
import com.sn.framework.base.rx.BaseRxActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.SPKey;
import com.sn.framework.utils.SharePreferenceUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.ThirdAppType;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 登录界面
 */
public class LoginActivity extends BaseRxActivity {

    /**
     * Account name to prefill, taken from the Intent's username extra or from the last saved
     * account.
     */
    private String mAcccount;
    EditText mAccountEditText;
    EditText mPasswordEditText;

    @Override
    public void initBundle(Intent intent) {
        // An explicit username in the Intent wins over the last account stored in shared
        // preferences.
        if (intent.hasExtra(IntentKey.username.getKey())) {
            mAcccount = intent.getStringExtra(IntentKey.username.getKey());
        } else {
            mAcccount = SharePreferenceUtils.getString(SPKey.lastAccount);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // startServer is called before any login, and mService is fetched from the application
        // lazily at the first click.
        mApplication.startServer();
        mAccountEditText = (EditText) findViewById(R.id.login_account_auto);
        mPasswordEditText = (EditText) findViewById(R.id.login_password_et);
        Button mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountName = mAccountEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                // Both fields must be non-empty, or else a toast asks for them; if the service is
                // still null after the lookup, the click does nothing.
                if (!StringUtils.isEmpty(accountName) && !StringUtils.isEmpty(password)) {
                    if (mService == null) {
                        mService = mApplication.getService();
                    }
                    if (mService != null) {
                        mService.login(accountName, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {

                            // The loading dialog opens on subscription and is closed in both
                            // onError and onComplete.
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoadingDialog();
                            }

                            @Override
                            public void onNext(Void o) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // The account is remembered as lastAccount only after a successful
                                // login, so a failed attempt keeps the old prefill.
                                SharePreferenceUtils.updateString(SPKey.lastAccount, accountName);
                                dismissLoadingDialog();
                                UIToUtils.toMainActivity(LoginActivity.this);
                                LoginActivity.this.finish();
                            }
                        });
                    }
                } else {
                    showToastMsg(R.string.toast_input_accout_or_password);
                }

            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Register and forgot-password open the same RegisterActivity: flag false means
                // registering and true means resetting, and this screen closes in both cases.
                intent.putExtra(IntentKey.flag.getKey(), false);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra(IntentKey.flag.getKey(), true);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.logo_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, BaiduLoginActivity.class);
                // Request code 0xFF ties the third-party login result to the branch in
                // onActivityResult.
                startActivityForResult(intent, 0xFF);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, the user id from the result Intent and the SDK's current access token are
        // passed to loginByThirdApp; this runs only when mService is already non-null.
        if (requestCode == 0xFF) {
            if (resultCode == RESULT_OK) {
                String uid = data.getStringExtra(IntentKey.username.getKey());
                String atk = IoTSDKManager.getInstance().getAccessToken().getAccessToken();
                if (mService != null) {
                    // Unlike the password path, the loading dialog opens here before subscribing,
                    // and its onSubscribe is empty.
                    showLoadingDialog();
                    mService.loginByThirdApp(uid, atk, ThirdAppType.Baidu).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Void o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // A third-party login has no account name to prefill, so lastAccount
                            // is overwritten with an empty string.
                            SharePreferenceUtils.updateString(SPKey.lastAccount, "");
                            dismissLoadingDialog();
                            UIToUtils.toMainActivity(LoginActivity.this);
                            LoginActivity.this.finish();
                        }
                    });
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled third-party login shows a failure toast, and other result codes are
                // ignored.
                showToastMsg(R.string.baidu_login_error_fail);
            }
        }
    }

    @Override
    public void initUIData() {
        mAccountEditText.setText(mAcccount);
        if (mTintManager != null) {
            setSystemBarResource(R.color.transparent);
            mTintManager.setStatusBarDarkMode(false, this);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

}
