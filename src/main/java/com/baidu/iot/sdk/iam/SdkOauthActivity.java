/*
 * Shows the IAM login web view using the client id and secret from the launching intent, then
 * reports the outcome as a broadcast of the bind-new-device action with a boolean success extra.
 * The login callback broadcasts the result, sets mIsLogined and finishes. onDestroy broadcasts
 * false only while that flag is unset, so closing the screen before the callback still yields a
 * failure broadcast.
 */
package com.baidu.iot.sdk.iam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.iot.R;

public class SdkOauthActivity extends Activity {

    /**
     * Set only by the login callback; onDestroy reads it so a reported result is not followed by a
     * second, failing one.
     */
    private boolean mIsLogined = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_login_activity);
        IAMWebView webView = findViewById(R.id.webview);
        // Both values come from the launching intent's extras, and an absent extra is passed on as
        // null.
        webView.setAkSk(getIntent().getStringExtra("client_id"), getIntent().getStringExtra("client_secret"));
        webView.login(new IAMWebView.LoginCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                Intent intent = new Intent("com.baidu.dueros.light.bind_new_device");
                // Receivers must read this exact extra key, spelling included, for both this
                // broadcast and the one in onDestroy.
                intent.putExtra("bind_new_device_succcess", isSuccess);
                sendBroadcast(intent);
                // Set before finish() so the later onDestroy skips its own false broadcast.
                mIsLogined = true;
                finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed before the login finished: report the binding as failed
        if (!mIsLogined) {
            Intent intent = new Intent("com.baidu.dueros.light.bind_new_device");
            intent.putExtra("bind_new_device_succcess", false);
            sendBroadcast(intent);
        }
    }
}
