/*
 * Login screen that signs the user in through the IoT SDK web view, then asks the Duer SDK for the
 * current Baidu user and hands its Dumi uid back to the caller as the username extra with
 * RESULT_OK. A failed or empty user lookup opens the prompt dialog. Its right button retries the
 * lookup, and its left button logs out of the IoT SDK and closes the screen without a result. A
 * title-bar button reloads the page.
 */
package com.sn.nhui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import com.baidu.duer.smartmate.out.BaiduUserInfo;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.IGetBaiduUserInfoCallback;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.iam.IAMWebView;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.dialog.PromptDialog;
import com.sn.framework.interf.IntentKey;
import com.sn.nhui.R;

public class BaiduLoginActivity extends BaseRxTitleBarActivity {

    IAMWebView mIamWebView;

    @Override
    public void initBundle(Intent bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_baidu_login;
    }

    @Override
    public void initUIData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mIamWebView = findViewById(R.id.iamwebview);

        //设置清除所有缓存
        mIamWebView.clearCache(true);
        // The cache is cleared and disabled, so the login page is fetched from the network rather
        // than served from an old copy.
        mIamWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //登录
        mIamWebView.login(new IAMWebView.LoginCallback() {
            @Override
            public void onFinish(boolean result) {
                // A failed web login does nothing here; the user stays on the page and can use
                // refresh.
                if (result) {
                    requestUserInfo();
                }
            }
        });

        getTitleBar().setTitleTag(R.string.login);
        getTitleBar().addRightTextView(R.string.refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIamWebView.reload();
            }
        });

        setPromptListener(new PromptDialog.onPromPtClick() {
            @Override
            public void onPromPtLeftBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
                logout();
            }

            @Override
            public void onPromPtRightBtnClick(Dialog dialog, Object data) {
                dialog.dismiss();
                requestUserInfo();
            }
        });
    }


    private void requestUserInfo(){
        // The loading dialog is dismissed in both callbacks, so every outcome clears it.
        showLoadingDialog();
        DuerSDK.asyncGetCurrentBaiduUserInfo(this, new IGetBaiduUserInfoCallback() {
            @Override
            public void onSuccess(BaiduUserInfo baiduUserInfo) {
                dismissLoadingDialog();
                if (baiduUserInfo != null) {
                    Intent bundle = new Intent();
                    // Only the Dumi uid is returned, and the caller reads it under the username
                    // key.
                    bundle.putExtra(IntentKey.username.getKey(), baiduUserInfo.getDumiUid());
                    setResult(RESULT_OK, bundle);
                    finish();
                } else {
                    getPromptDialog().setRightBtnText(R.string.retry);
                    getPromptDialog().setMessage(R.string.baidu_error_get_userinfo_fail);
                    showPromptDialog();
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissLoadingDialog();
                getPromptDialog().setRightBtnText(R.string.retry);
                getPromptDialog().setMessage(R.string.baidu_error_get_userinfo_fail);
                showPromptDialog();
            }
        });
    }

    /**
     * Closing without setResult leaves the caller with RESULT_CANCELED, the Android default.
     */
    private void logout(){
        IoTSDKManager.getInstance().logout();
        finish();
    }
}
