/*
 * Runs a two-branch OAuth sign-in inside a WebView. login builds the authorize address and loads
 * it, the nested client passes every navigation to handleRedirect, and that method either ends at
 * once or starts the code exchange on the RequestQueue. mSecretKey fixes which branch is asked for
 * at the moment login runs, so setAkSk must be called first. Every Baidu address goes through
 * AppConfig.url, so HOST_PROPERTY can point the whole flow at another host.
 */
package com.baidu.iot.sdk.iam;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.iot.sdk.HttpStatus;
import com.baidu.iot.sdk.IoTException;
import com.baidu.iot.sdk.IoTRequestListener;
import com.baidu.iot.sdk.IoTSDKManager;
import com.baidu.iot.sdk.impl.AppConfig;
import com.baidu.iot.sdk.model.PageInfo;
import com.baidu.iot.sdk.net.RequestMethod;
import com.baidu.iot.sdk.net.RequestQueue;
import com.baidu.iot.sdk.net.http.HttpJsonRequest;
import com.baidu.iot.sdk.util.CookieUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu account sign-in page. It loads the OAuth authorize page and watches for the redirect:
 * with a client secret (setAkSk) the authorization code is exchanged for a token, otherwise the
 * token comes in the redirect itself. The token is stored through IoTSDKManager.setAccessToken
 * and the page's cookies through CookieUtils, then LoginCallback.onFinish tells the outcome.
 */
public class IAMWebView extends WebView {

    private static final String AUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize";
    private static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";
    /**
     * handleRedirect matches navigations by this prefix, and both requests send it as
     * redirect_uri, so the three must agree.
     */
    private static final String REDIRECT_URL = "https://openapi.baidu.com/oauth/2.0/login_success";

    private String mAppKey;
    /**
     * When non-null, it selects the authorization-code branch in login and is sent as
     * client_secret in exchangeCode.
     */
    private String mSecretKey;
    /**
     * Set by login and read by finish; while it is null, outcomes are dropped.
     */
    private LoginCallback mCallback;

    public interface LoginCallback {
        void onFinish(boolean isSuccess);
    }

    public IAMWebView(Context context) {
        super(context);
        init();
    }

    public IAMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The authorize page runs with JavaScript on, and the custom client routes every
        // navigation through handleRedirect.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new LoginWebViewClient());
    }

    /** Client id and secret to sign in with; without them the manifest's app key is used. */
    public void setAkSk(String appKey, String secretKey) {
        mAppKey = appKey;
        mSecretKey = secretKey;
    }

    public void login(LoginCallback callback) {
        login(callback, null);
    }

    /**
     * Opens the sign-in page.
     * @param scope OAuth scope; null asks for the basic scope
     */
    public void login(LoginCallback callback, String scope) {
        mCallback = callback;
        // Falls back to the manifest key; a null key is sent as an empty client_id.
        String clientId = mAppKey != null ? mAppKey : AppConfig.appKey;
        // With a secret and no scope the query asks for response_type=code and scope=basic;
        // without a secret it asks for response_type=token.
        String url = AppConfig.url(AUTHORIZE_URL)
                + "?response_type=" + (mSecretKey != null ? "code" : "token")
                + "&client_id=" + Uri.encode(clientId == null ? "" : clientId)
                + "&redirect_uri=" + Uri.encode(AppConfig.url(REDIRECT_URL))
                + "&scope=" + Uri.encode(scope == null ? "basic" : scope)
                + "&display=mobile";
        loadUrl(url);
    }

    /**
     * Handles the redirect URL: "code=" is exchanged, "access_token=" in the fragment is stored,
     * anything else (an "error=" reply) fails. Returns false for other URLs.
     */
    boolean handleRedirect(String url) {
        // A prefix match, so the redirect still counts when a query or fragment is appended.
        if (!url.startsWith(AppConfig.url(REDIRECT_URL))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        String fragment = uri.getFragment();
        // The code is checked before the fragment, so the code branch wins when both are present.
        if (code != null) {
            exchangeCode(code);
        } else if (fragment != null && fragment.contains("access_token=")) {
            // Prefixing "?" turns the fragment into a query that getQueryParameter can read:
            // "access_token=abc&expires_in=3600" yields abc and 3600.
            Uri params = Uri.parse("?" + fragment);
            saveToken(params.getQueryParameter("access_token"), params.getQueryParameter("expires_in"),
                    params.getQueryParameter("refresh_token"));
            finish(true);
        } else {
            finish(false);
        }
        // Returning true stops the WebView from loading the redirect page itself.
        return true;
    }

    private void exchangeCode(String code) {
        // Uses the same client id rule as login and repeats the redirect_uri of the authorize
        // request.
        String clientId = mAppKey != null ? mAppKey : AppConfig.appKey;
        String url = AppConfig.url(TOKEN_URL)
                + "?grant_type=authorization_code"
                + "&code=" + Uri.encode(code)
                + "&client_id=" + Uri.encode(clientId == null ? "" : clientId)
                + "&client_secret=" + Uri.encode(mSecretKey)
                + "&redirect_uri=" + Uri.encode(AppConfig.url(REDIRECT_URL));
        HttpJsonRequest<String> request = new HttpJsonRequest<>(url, RequestMethod.GET,
                new IoTRequestListener<String>() {
                    @Override
                    public void onSuccess(HttpStatus httpStatus, String data, PageInfo pageInfo) {
                        try {
                            // The reply is read as a JSON object. Null data, text that is not
                            // JSON, or an object without access_token all fall through to
                            // finish(false).
                            JSONObject token = data == null ? null : new JSONObject(data);
                            if (token != null && token.has("access_token")) {
                                // A null default keeps an absent lifetime or refresh token null,
                                // so saveToken applies its defaults; a numeric expires_in comes
                                // back as text.
                                saveToken(token.optString("access_token"), token.optString("expires_in", null),
                                        token.optString("refresh_token", null));
                                finish(true);
                                return;
                            }
                        } catch (JSONException e) {
                            // not a token reply
                        }
                        finish(false);
                    }

                    @Override
                    public void onFailed(HttpStatus httpStatus) {
                        finish(false);
                    }

                    @Override
                    public void onError(IoTException exception) {
                        finish(false);
                    }
                }, String.class);
        // The exchange runs on the queue, so finish is called later, after handleRedirect has
        // already returned true.
        RequestQueue.getInstance().addRequest(request);
    }

    private void saveToken(String accessToken, String expiresIn, String refreshToken) {
        AccessToken token = new AccessToken();
        token.setAccessToken(accessToken);
        // A missing or empty lifetime is stored as 0, and a missing refresh token as an empty
        // string.
        token.setExpiresTime(expiresIn == null || expiresIn.length() == 0 ? 0 : Long.parseLong(expiresIn));
        token.setRefreshToken(refreshToken == null ? "" : refreshToken);
        IoTSDKManager.getInstance().setAccessToken(token);
        // The cookie set for the authorize address is saved after the token; when there is none,
        // an empty string is saved.
        String cookie = CookieManager.getInstance().getCookie(AppConfig.url(AUTHORIZE_URL));
        CookieUtils.saveString(getContext(), cookie == null ? "" : cookie);
    }

    private void finish(boolean success) {
        if (mCallback != null) {
            mCallback.onFinish(success);
        }
    }

    private class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Redirect addresses are consumed here; any other address gets the default handling.
            return handleRedirect(url) || super.shouldOverrideUrlLoading(view, url);
        }
    }
}
