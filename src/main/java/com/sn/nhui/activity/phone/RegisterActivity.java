/*
 * Drives a phone-number screen that either registers a new account or, when the launching intent's
 * flag extra is true, resets a password; the flag read in initBundle also changes the title, the
 * password hint and the button text. Taps call requestIdentifyCode or register, which validate the
 * fields, post a loading message and subscribe to an mService call observed on the main thread.
 * Every result, and every tick of a 60-step countdown run on a java.util.Timer thread, becomes a
 * message for mHandler, whose switch makes all view changes. Each outcome that leaves the screen
 * goes through intentLogin, which opens LoginActivity with CLEAR_TOP and finishes this one.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.titlebar.TitleBar;
import com.sn.framework.utils.PatternUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.nh.Logger;
import com.sn.nh.gen.VcodeInfoUserExistType;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseRxTitleBarActivity {

    /**
     * Message codes for mHandler's what field; each value is a separate case in handleMessage, so
     * a new code must not reuse an existing number, including 0.
     */
    private static final int REQUESTING = 1;

    private static final int REQUEST_SUCCESS = 2;

    private static final int REQUEST_FAILURE = 3;

    private static final int REGISTERING = 4;

    private static final int REGISTER_SUCCESS = 5;

    private static final int REGISTER_FAILURE = 6;

    private static final int LOGIN_FAILURE = 7;

    private static final int RESETPSW_SUCCESS = 8;

    private static final int RESETPSW_FAILURE = 9;

    private static final int TIMER_COUNT = 10;

    private static final int TIMER_STOP = 11;

    private static final int CANCEL_LOADING = 12;

    private static final int CANCEL_REQUESTING = 13;

    private static final int LOGIN_SUCCESS = 14;

    private static final int LOGIN_OVERTIME = 15;

    private static final int CONNECT_FAIL = 0;//连接服务失败

    private EditText mIdentifyCodeEditText;
    private EditText mPasswordEditText;
    private Button mGetIdentifyCode;
    private EditText mPhoneEditText;

    View mPhoneEditCancel;
    ImageView mPasswordCheck;
    private Timer mTimer;
    /**
     * Steps left in the verification-code countdown; startTimer sets it to 60 and each TIMER_COUNT
     * message handled by mHandler lowers it by one.
     */
    private int mCount = 0;
    /**
     * Gate for TIMER_COUNT: stopTimer clears it, so a tick already queued before the stop no
     * longer rewrites the button text.
     */
    private boolean allowCount = false;
    private TimerTask mTimerTask;
    private Button mNext;

    /**
     * True selects reset-password mode: resetPwd instead of registerAccount, and BeUser instead of
     * NoUser when a code is requested.
     */
    private boolean mTurnForgetPasswordUI;

    @Override
    public void initBundle(Intent bundle) {
        // Defaults to false, so a launch without the flag extra opens in registration mode.
        mTurnForgetPasswordUI = bundle.getBooleanExtra(IntentKey.flag.getKey(), false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        // The title bar's left button goes back to the login screen without passing an account.
        this.getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnTitleBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                intentLogin(null);
            }
        });

        mNext = (Button) findViewById(R.id.reg_by_mobile_next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                register();
            }
        });

        // 获取验证码
        mGetIdentifyCode = (Button) findViewById(R.id.reg_by_mobile_get_identify_code);
        mGetIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Disabled before the request to block repeated taps; each path in
                // requestIdentifyCode that sends no request re-enables it, and REQUEST_FAILURE or
                // TIMER_STOP re-enables it later.
                mGetIdentifyCode.setEnabled(false);
                requestIdentifyCode();
            }
        });

        mPhoneEditText = (EditText) findViewById(R.id.regbymobilereg_mobile_et);
        mIdentifyCodeEditText = (EditText) findViewById(R.id.reg_by_mobile_verify_num);
        mPasswordEditText = (EditText) findViewById(R.id.reg_by_mobile_pwd);

        mPasswordCheck = (ImageView) findViewById(R.id.reg_by_mobile_pwd_check);
        mPasswordCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean select = !v.isSelected();
                v.setSelected(select);
                // Flips the selected state and passes the new value to setEditTextPwdType, so each
                // tap switches the password field between its two input types.
                WidgetsTools.setEditTextPwdType(mPasswordEditText, select);
            }
        });

        mPhoneEditCancel = findViewById(R.id.regbymobilereg_mobile_cancel);
        // 手机号码输入框内容删除按钮
        mPhoneEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPhoneEditText.setText(null);
            }
        });

        TextView pageTitle = (TextView) findViewById(R.id.page_title);

        // Reset mode reuses the same layout and only relabels it; the field IDs and the validation
        // in register stay the same.
        if (mTurnForgetPasswordUI) {
            pageTitle.setText(R.string.reset_password);
            mPasswordEditText.setHint(R.string.fill_new_password);
            mNext.setText(R.string.finish);
        }
    }

    @Override
    public void initUIData() {
        getTitleBar().setTitleBarBackgroundColor(Color.TRANSPARENT);
        setSystemBarResource(R.color.white);
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
        // Stops the countdown first so the timer thread stops posting, then drops every queued
        // message, since a null token matches all, so no tick or server result reaches the views
        // after this call.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the activity; the Timer and Rx callbacks post here so that all view work happens
     * on that one thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAIL:
                    dismissLoadingDialog();
                    showToastMsg((String) msg.obj);
                    break;

                case REQUESTING:
                    showLoadingDialog();
                    break;

                case REQUEST_SUCCESS:
                    dismissLoadingDialog();
                    showToastMsg(R.string.verification_code_sended);
                    break;

                // A failed code request also cancels the countdown started in requestIdentifyCode
                // and restores the button text, so the user can ask again at once.
                case REQUEST_FAILURE:
                    dismissLoadingDialog();
                    stopTimer();
                    mGetIdentifyCode.setEnabled(true);
                    mGetIdentifyCode.setText(R.string.get_verification_code);
                    showToastMsg((String) msg.obj);
                    break;

                case REGISTERING:
                    showLoadingDialog();
                    break;

                // Opens login with the typed phone number as the prefilled account; intentLogin
                // then finishes this activity.
                case REGISTER_SUCCESS:
                    showToastMsg(R.string.register_success);
                    intentLogin(mPhoneEditText.getText().toString());
                    break;

                case REGISTER_FAILURE:
                    dismissLoadingDialog();
                    showToastMsg((String) msg.obj);
                    break;

                case LOGIN_FAILURE:
                    // Removing any pending LOGIN_OVERTIME stops the timeout toast from showing
                    // after a login result has already arrived.
                    mHandler.removeMessages(LOGIN_OVERTIME);
                    dismissLoadingDialog();
                    showToastMsg((String) msg.obj);
                    intentLogin(null);
                    break;

                case RESETPSW_SUCCESS:
                    dismissLoadingDialog();
                    showToastMsg(R.string.reset_password_success_and_login);
                    intentLogin(null);
                    break;

                case RESETPSW_FAILURE:
                    dismissLoadingDialog();
                    showToastMsg((String) msg.obj);
                    break;

                // Worked example: startTimer sets mCount to 60, so the first tick, one second
                // later, shows (60) and leaves 59; the sixtieth tick shows (1) and leaves 0, so
                // the sixty-first run sends TIMER_STOP about 61 seconds after the request.
                case TIMER_COUNT:
                    // 如果允许倒计时的话，那么更新view上的显示，并开始倒计时
                    if (allowCount) {
                        mGetIdentifyCode.setText(getString(R.string.get_verification_code) + "(" + mCount + ")");
                        mCount--;
                    }
                    break;

                case TIMER_STOP:
                    stopTimer();
                    mGetIdentifyCode.setText(R.string.get_verification_code);
                    mGetIdentifyCode.setEnabled(true);
                    break;

                case CANCEL_LOADING:
                    dismissLoadingDialog();
                    break;

                case CANCEL_REQUESTING:
                    dismissLoadingDialog();
                    stopTimer();
                    mGetIdentifyCode.setEnabled(true);
                    mGetIdentifyCode.setText(R.string.get_verification_code);
                    break;

                case LOGIN_SUCCESS:
                    mHandler.removeMessages(LOGIN_OVERTIME);
                    break;

                // Clears any other queued timeouts before leaving, so the toast and the jump to
                // login happen once.
                case LOGIN_OVERTIME:
                    mHandler.removeMessages(LOGIN_OVERTIME);
                    dismissLoadingDialog();
                    showToastMsg(R.string.login_timeout_hint);
                    intentLogin(null);
                    break;
            }
        }

    };

    private void requestIdentifyCode() {
        // The number is trimmed; an empty value or one that fails PatternUtils.isDigital shows a
        // toast and re-enables the button without calling the server.
        String phoneNo = mPhoneEditText.getText().toString().trim();
        if (phoneNo.length() == 0) {
            showToastMsg(R.string.mobile_num_can_be_empty);
            mGetIdentifyCode.setEnabled(true);
        } else if (!PatternUtils.isDigital(phoneNo)) {
            showToastMsg(R.string.enter_correct_phone);
            mGetIdentifyCode.setEnabled(true);
        } else if (mService != null) {
            // 发送异步线程任务，告诉服务器发送验证码给用户
            mHandler.sendEmptyMessage(REQUESTING);
            // The countdown starts as soon as the request is sent, not on success; REQUEST_FAILURE
            // stops it again.
            startTimer();
            if (mTurnForgetPasswordUI) {
                // Reset mode asks for the code with BeUser and registration mode with NoUser;
                // apart from that the two branches post the same messages.
                mService.vcode(phoneNo, VcodeInfoUserExistType.BeUser)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Passes the subscription to addDisposable, which the base
                                // activity provides.
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit value) {
                                //成功通过(这里不需要onNext，直接调用onComplete即可)
                            }

                            @Override
                            public void onError(Throwable e) {
                                //失败通过
                                Message message = new Message();
                                message.what = REQUEST_FAILURE;
                                // The throwable's message becomes msg.obj, and the handler shows
                                // it as the toast text.
                                message.obj = e.getMessage();
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onComplete() {
                                // Success is reported only on completion, because the Unit from
                                // onNext carries no data.
                                mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                            }
                        });
            } else {
                mService.vcode(phoneNo, VcodeInfoUserExistType.NoUser)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit value) {
                                //成功通过(这里不需要onNext，直接调用onComplete即可)
                            }

                            @Override
                            public void onError(Throwable e) {
                                //失败通过
                                Message message = new Message();
                                message.what = REQUEST_FAILURE;
                                message.obj = e.getMessage();
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onComplete() {
                                mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                            }
                        });
            }
        } else {
            // Without mService nothing is sent, so only the button is re-enabled and no toast is
            // shown.
            mGetIdentifyCode.setEnabled(true);
        }
    }

    private void register() {
        // All three fields are trimmed, so a password with spaces around it is checked and sent
        // without them.
        String phoneStr = mPhoneEditText.getText().toString().trim();
        String verifyStr = mIdentifyCodeEditText.getText().toString().trim();
        String pwd = mPasswordEditText.getText().toString().trim();

        // Checks run in order and stop at the first failure, each with its own toast: phone empty,
        // code empty, password empty, password format. The phone is only checked for emptiness
        // here, not with isDigital as in requestIdentifyCode.
        if (phoneStr.length() == 0) {
            showToastMsg(R.string.mobile_num_can_be_empty);
        } else if (verifyStr.length() == 0) {
            showToastMsg(R.string.verification_code_can_be_empty);
        } else if (pwd.trim().length() == 0) {
            showToastMsg(R.string.password_can_be_empty);
        } else if (!PatternUtils.isAppPwdFormatLegal(pwd)) {
            showToastMsg(R.string.password_format_is_wrong);
        } else if (mService != null) {
            // 发送异步线程任务，告诉服务器帮忙注册
            mHandler.sendEmptyMessage(REGISTERING);
            // Both calls take phone, password and code in that order; reset mode reports through
            // onResetPasswordSuccess and onResetPasswordFailure, registration through
            // onRegistrationSuccess and onRegistrationFailure.
            if (mTurnForgetPasswordUI) {
                mService.resetPwd(phoneStr, pwd, verifyStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit value) {
                                //成功通过(这里不需要onNext，直接调用onComplete即可)
                            }

                            @Override
                            public void onError(Throwable e) {
                                //失败通过
                                onResetPasswordFailure(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                onResetPasswordSuccess();
                            }
                        });
            } else {
                mService.registerAccount(phoneStr, pwd, verifyStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(Unit value) {
                                //成功通过(这里不需要onNext，直接调用onComplete即可)
                            }

                            @Override
                            public void onError(Throwable e) {
                                //失败通过
                                onRegistrationFailure(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                onRegistrationSuccess();
                            }
                        });
            }
        }
    }

    /**
     * 注册成功后引导进入登录界面
     */
    private void intentLogin(String account) {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP means that if a LoginActivity already runs in the task, the activities above
        // it are removed and it gets this intent rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null or blank account adds no username extra, so LoginActivity receives none.
        if (account != null && !account.trim().equals("")) {
            intent.putExtra(IntentKey.username.getKey(), account);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }

    private void startTimer() {
        // Cancels any running countdown first; a cancelled Timer cannot be scheduled again, which
        // is why stopTimer nulls both fields and the checks below build fresh ones.
        stopTimer();
        allowCount = true;
        mCount = 60;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    // 如果计数不大于0了，那么告知UI转发，停止当前计数定时器
                    if (mCount <= 0) {
                        mHandler.sendEmptyMessage(TIMER_STOP);
                    } else {
                        mHandler.sendEmptyMessage(TIMER_COUNT);
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // First run after one second, then one every second, on the Timer's background thread;
            // the task only posts messages and leaves view changes to mHandler.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
        Logger.d(getLOGTAG(), "start icode timer");
    }

    private void stopTimer() {
        allowCount = false;
        if (mTimer != null) {
            // Timer.cancel throws away the scheduled task and ends the timer thread; nulling the
            // fields lets startTimer build new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        Logger.d(getLOGTAG(), "stop icode timer");
    }

    /**
     * These public callbacks only post a message, and Handler.sendMessage may be called from any
     * thread, so the result is applied on the handler's thread.
     */
    public void onRegistrationSuccess() {
        Logger.d(getLOGTAG(), "onRegistrationSuccess");
        mHandler.sendEmptyMessage(REGISTER_SUCCESS);
    }

    public void onRegistrationFailure(String errMsg) {
        Logger.d(getLOGTAG(), "onRegistrationFailure: " + errMsg);
        Message message = new Message();
        message.what = REGISTER_FAILURE;
        message.obj = errMsg;
        mHandler.sendMessage(message);
    }

    /**
     * Both login callbacks post LOGIN_SUCCESS, which only removes a pending LOGIN_OVERTIME.
     */
    public void onLogined() {
        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    public void onLoginSuccess() {
        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    /**
     * The error text travels as msg.obj; LOGIN_FAILURE shows it, cancels the timeout and returns
     * to login with no account.
     */
    public void onLoginFailure(String errMsg) {
        Logger.e(getLOGTAG(), "onLoginFailure: " + errMsg);
        Message message = new Message();
        message.what = LOGIN_FAILURE;
        message.obj = errMsg;
        mHandler.sendMessage(message);
    }

    public void onResetPasswordSuccess() {
        mHandler.sendEmptyMessage(RESETPSW_SUCCESS);
    }

    /**
     * Mirrors onRegistrationFailure with RESETPSW_FAILURE, which shows the message and keeps the
     * user on this screen to try again.
     */
    public void onResetPasswordFailure(String errMsg) {
        Logger.d(getLOGTAG(), "onResetPassword failure: " + errMsg);
        Message message = new Message();
        message.what = RESETPSW_FAILURE;
        message.obj = errMsg;
        mHandler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Same navigation as intentLogin(null): back always leads to the login screen instead of
        // simply popping this activity.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }
}
