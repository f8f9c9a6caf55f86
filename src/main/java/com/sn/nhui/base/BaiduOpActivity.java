/*
 * Gates an action behind a Baidu IoT login, and subclasses receive toNext() once a session is
 * confirmed. A session counts as confirmed when a user-info request succeeds or when
 * BaiduLoginActivity returns RESULT_OK. A session the server rejects as USER_VERIFY_FAILED is
 * logged out and sent through the login screen again. Other failures only show a toast and never
 * reach toNext().
 */
package com.sn.nhui.base;

import android.app.Activity;
import android.content.Intent;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.model.PageInfo;
import com.baidu.iot.sdk.model.UserInfo;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;

public abstract class BaiduOpActivity extends BaseRxTitleBarActivity {

    /**
     * When the SDK already reports a login, the session is checked with a user-info request before
     * continuing. A loading dialog stays up until one of the three callbacks dismisses it.
     */
    protected void baiduLogin() {
        if (IoTSDKManager.getInstance().isLogin()) {
            showLoadingDialog();
            IoTSDKManager.getInstance().requestUserInfo(getApplicationContext(),
                    new IoTRequestListener<UserInfo>() {
                        @Override
                        public void onSuccess(HttpStatus statusCode, UserInfo data, PageInfo pageInfo) {
                            dismissLoadingDialog();
                            toNext();
                        }

                        @Override
                        public void onFailed(HttpStatus errCode) {
                            dismissLoadingDialog();
                            if (errCode == HttpStatus.USER_VERIFY_FAILED) {
                                logout();
                            } else {
                                showToastMsg(R.string.baidu_error_get_userinfo_fail);
                            }
                        }

                        @Override
                        public void onError(IoTException error) {
                            dismissLoadingDialog();
                            showToastMsg(R.string.baidu_error_get_userinfo_fail);
                        }
                    });
        } else {
            startBaiduLogin();
        }
    }

    private void logout() {
        IoTSDKManager.getInstance().logout();
        startBaiduLogin();
    }

    private void startBaiduLogin() {
        Intent intent = new Intent(this, BaiduLoginActivity.class);
        // Request code 0xfff is the value onActivityResult() matches to recognise this login
        // screen's result.
        startActivityForResult(intent, 0xfff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, or a result for another request code, is ignored, so toNext() is not
        // called.
        if (requestCode == 0xfff && resultCode == Activity.RESULT_OK) {
            toNext();
        }
    }

    protected abstract void toNext();
}
