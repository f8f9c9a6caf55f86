/*
 * Pairs a Duer device through the device-code OAuth flow. startPair stores the activity, device
 * and callback, registers for authentication events and connects; when the local connection comes
 * up, a device-code pair is requested, and its reply carries a user code that DeviceCodeDialog
 * opens in a WebView authorization page. The dialog reports success or failure from the page's
 * redirects, and the outer callback is then notified and the observer removed through stopPair. A
 * connection failure reports DLP_CONNECT_FAIL instead.
 */
package com.sn.nhui.baidu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;

public class DeviceCodePair implements IDevicePair, IConnectionListener, AuthenticationObserver {
    /**
     * These are set only in startPair, and the connection and authentication callbacks below
     * dereference them.
     */
    private Activity mActivity = null;
    private DuerDevice mDuerDevice = null;
    private IResponseCallback mCallback = null;

    @Override
    public void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback) {
        // Any null argument makes the call return without registering, connecting or invoking the
        // callback.
        if(activity == null || duerDevice == null || callback == null) {
            return;
        }

        mActivity = activity;
        mDuerDevice = duerDevice;
        mCallback = callback;
        // Registered before connecting so the code-pair reply, which can only come after the
        // connection, reaches this observer.
        mDuerDevice.getControllerManager().registerAuthenticationObserver(DeviceCodePair.this);

        mDuerDevice.connect(mActivity, DeviceCodePair.this);
    }

    @Override
    public void stopPair() {
        if(mDuerDevice != null) {
            mDuerDevice.getControllerManager().unregisterAuthenticationObserver(DeviceCodePair.this);
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onLocalConnected() {
        // The pair request is sent from the local-connection callback; onConnected is empty, so
        // this is the only path that starts it.
        mDuerDevice.getControllerManager().deviceCodePair();
    }

    @Override
    public void onConnectionFailed() {
        // The error code is the enum ordinal, so its value follows the declaration order of
        // DuerlinkError.
        mCallback.onError(DuerlinkError.DLP_CONNECT_FAIL.ordinal(), DuerlinkError.DLP_CONNECT_FAIL.toString());
        stopPair();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDataChanaged(String s, AuthenticationMessage authenticationMessage) {

    }

    @Override
    public void onDeviceCodePairReturn(DeviceCodePairReturnPayload payload) {
        // Any dialog error, including the back-key cancel with its own code, reaches the outer
        // callback as OAUTH_FAIL; the dialog's code and message are not passed on.
        final DeviceCodeDialog deviceCodeDialog = new DeviceCodeDialog(mActivity, payload.getUserCode(), new IResponseCallback() {
            @Override
            public void onSuccess() {
                mCallback.onSuccess();
                stopPair();
            }

            @Override
            public void onError(long l, String s) {
                mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), DuerlinkError.OAUTH_FAIL.toString());
                stopPair();
            }
        });
        deviceCodeDialog.show();
    }

    /**
     * Full-screen translucent dialog that loads the authorization page for one user code and reads
     * the outcome from the URLs the page navigates to.
     */
    public static class DeviceCodeDialog extends Dialog {
        private WebView mWebView;
        private FrameLayout mContent;
        private ProgressDialog mSpinner;

        private IResponseCallback responseCallback;
        private String userCode;

        /**
         * Match-parent params shared by the WebView, its container and the dialog content.
         */
        final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        /**
         * Format string whose single %s receives the user code in setUpWebView.
         */
        private String URL_DEVICE_CODE = "https://openapi.baidu.com/device?code=%s&display=mobile&redirect_uri=oob";

        public DeviceCodeDialog(@NonNull Context context, String userCode, IResponseCallback responseCallback) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            this.userCode = userCode;
            this.responseCallback = responseCallback;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Reports a cancel with code 1002 on back key down, then lets the dialog handle the key, so
            // back still dismisses it.
            if (keyCode == KeyEvent.KEYCODE_BACK && responseCallback != null) {
                responseCallback.onError(1002, "oauth cancel");
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mSpinner = new ProgressDialog(getContext());
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.setMessage("Loading...");

            // Window features must be requested before content is added, so this precedes
            // addContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContent = new FrameLayout(getContext());

            setUpWebView();
            addContentView(mContent, FILL);
        }

        private void setUpWebView() {
            RelativeLayout webViewContainer = new RelativeLayout(getContext());
            mWebView = new WebView(getContext());
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebView.setWebViewClient(new MWebViewClient());
            mWebView.loadUrl(String.format(URL_DEVICE_CODE, userCode));
            mWebView.setLayoutParams(FILL);
            mWebView.getSettings().setSavePassword(false);
            webViewContainer.addView(mWebView);
            mContent.addView(webViewContainer, FILL);
        }

        private class MWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // The outcome is found by substring, so any URL containing result=success or
                // result=failure ends the flow; returning true keeps the WebView from loading it.
                if (url.contains("result=success")) {
                    if (responseCallback != null) {
                        responseCallback.onSuccess();
                    }
                    dismiss();
                    result = true;
                } else if (url.contains("result=failure")) {
                    if (responseCallback != null) {
                        responseCallback.onError(0, "oauth failure");
                    }
                    dismiss();
                    result = true;
                } else {
                    // Every other URL gets the default handling and loads normally.
                    result = super.shouldOverrideUrlLoading(view, url);
                }

                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}
