/*
 * Launch screen that hands its base class the main screen name, its layout, a login check and two
 * routing hooks. The login check reads a boolean from shared preferences. The main-screen hook
 * opens the main activity, closes this one and then runs the service's auto login. On an
 * auto-login error it shows the message and reports it to the service; for the account or
 * login-info error codes it also clears the activity stack and opens login.
 */
package com.sn.nhui.activity;

import com.sn.framework.activity.rx.AbsAppStartActivity;
import com.sn.framework.manager.ActivityStackManager;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.utils.Constants;
import com.sn.nh.utils.NHError;
import com.sn.nh.utils.NHErrorCode;
import com.sn.nhui.R;
import com.sn.nhui.utils.UIToUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AppStartActivity extends AbsAppStartActivity {

    @Override
    protected String getMainClassName() {
        return UIToUtils.getMainActivityName();
    }

    @Override
    protected void toMainActivity() {
        // Without a bound service nothing is opened, and this screen stays up.
        if (mService != null) {
            UIToUtils.toMainActivity(this);
            finish();
            // Auto login starts only after the main screen has been started, and its results are
            // observed on the main thread.
            mService.autoLogin().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String value) {

                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NHError) {
                        NHErrorCode error = ((NHError) e).getError();
                        // Only these two codes force a fresh login; other errors are just shown
                        // and reported.
                        if (error.getCode() == NHErrorCode.LoginAccountError.getCode() ||
                                error.getCode() == NHErrorCode.LoginInfoError.getCode()) {
                            ActivityStackManager.getInstance().finishAllActivity();
                            UIToUtils.toLoginActivity(AppStartActivity.this);
                            finish();
                        }
                    }
                    if (e.getMessage() != null) {
                        showToastMsg(e.getMessage());
                    }
                    if(mService != null){
                        mService.notifyLoginFail(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void toLoginActivity() {
        UIToUtils.toLoginActivity(this);
        finish();
    }

    @Override
    protected boolean isLogin() {
        // A missing key counts as logged out.
        return SharePreferenceUtils.INSTANCE.getSharePreference().getBoolean(Constants.Companion.getPREF_KEY_LOGIN(), false);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_app_start;
    }

    @Override
    public void initViews(){
    }
}
