/*
 * Fragment counterpart of the activity login gate. baiduLogin() either confirms an existing Baidu
 * IoT session by fetching the user info or starts BaiduLoginActivity, and both paths end in the
 * subclass's toNext(). A USER_VERIFY_FAILED response logs the SDK out and reopens the login
 * screen. Other failures and errors just dismiss the loading dialog and show a toast.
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
import com.sn.framework.base.rx.BaseRxTitleBarFragment;
import com.sn.nhui.R;
import com.sn.nhui.activity.BaiduLoginActivity;

public abstract class BaiduOpFragment extends BaseRxTitleBarFragment {

    protected void baiduLogin() {
        if (IoTSDKManager.getInstance().isLogin()) {
            showLoadingDialog();
            IoTSDKManager.getInstance().requestUserInfo(mContext,
                    new IoTRequestListener<UserInfo>() {
                        // Every callback dismisses the loading dialog first, so the dialog closes
                        // on success, failure and error alike.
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
        Intent intent = new Intent(mContext, BaiduLoginActivity.class);
        // Started from the fragment rather than its activity, so the result comes back to this
        // fragment's onActivityResult() under request code 0xfff.
        startActivityForResult(intent, 0xfff);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the login screen proceeds; backing out leaves the fragment where it
        // was.
        if (requestCode == 0xfff && resultCode == Activity.RESULT_OK) {
            toNext();
        }
    }

    protected abstract void toNext();
}
