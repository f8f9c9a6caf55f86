/*
 * Manages the signed-in user's session using the access token kept by CookieUtils. fetchUserInfo
 * queues a request for the logged-in user's profile, and logout queues a server logout and then
 * wipes the stored credentials and WebView cookies. Both calls do nothing when no access token is
 * stored.
 */
package com.baidu.iot.sdk.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.util.CookieUtils;
import com.baidu.iot.sdk.model.PageInfo;
import com.baidu.iot.sdk.model.UserInfo;
import com.baidu.iot.sdk.net.RequestMethod;
import com.baidu.iot.sdk.net.RequestQueue;
import com.baidu.iot.sdk.net.http.HttpJsonRequest;

public class IamApiImpl {

    public void fetchUserInfo(final Context context, IoTRequestListener<UserInfo> listener) {
        String accessToken = CookieUtils.getString(context, "access_token", "");
        // With an empty token the request is never queued, so the listener is never called.
        if (!TextUtils.isEmpty(accessToken)) {
            String url=AppConfig.url("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser?access_token=")+accessToken;
            HttpJsonRequest<UserInfo> request = new HttpJsonRequest<>(url, RequestMethod.GET,
                    listener, UserInfo.class);
            RequestQueue.getInstance().addRequest(request);
        }
    }

    public void logout(final Context context) {
        String accessToken = CookieUtils.getString(context, "access_token", "");
        if (!TextUtils.isEmpty(accessToken)) {
            String url = AppConfig.getBaseUrl() + "/device/logout";
            // This listener only logs failures and errors under the tag IAMAPIImpl; nothing it
            // receives changes local state.
            HttpJsonRequest<String> request = new HttpJsonRequest<>(url, RequestMethod.POST,
                    new IoTRequestListener<String>() {
                        @Override
                        public void onSuccess(HttpStatus httpStatus, String s, PageInfo pageInfo) {
                            handleResponse(httpStatus, s, pageInfo);
                        }

                        public void handleResponse(HttpStatus httpStatus, String s, PageInfo pageInfo) {
                            boolean success = HttpStatus.isSuccessCode(httpStatus);
                            if (success) {
                            }
                        }

                        @Override
                        public void onFailed(HttpStatus httpStatus) {
                            Log.d("IAMAPIImpl", "failed code=" + httpStatus);
                        }

                        @Override
                        public void onError(IoTException exception) {
                            Log.d("IAMAPIImpl", "error=" + exception);
                        }
                    }, String.class);
            RequestQueue.getInstance().addRequest(request);

            // Local state is cleared right after queuing, without waiting for the server's answer,
            // so the user is logged out locally whatever the response is.
            clearLoginState(context);
        }
    }

    /**
     * Resets both tokens to empty and the expiry to "0", clears the saved string, then drops
     * WebView cookies.
     */
    private void clearLoginState(Context context) {
        CookieUtils.putString(context, "access_token", "");
        CookieUtils.putString(context, "refresh_token", "");
        CookieUtils.putString(context, "expires_in", "0");
        CookieUtils.saveString(context, "");
        clearCookies(context);
    }

    private void clearCookies(final Context context) {
        // createInstance must come before CookieSyncManager.getInstance(), which otherwise throws
        // IllegalStateException; sync() then asks for the cookie removal to be persisted.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


}
