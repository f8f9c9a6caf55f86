// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.libcore.api.IBdussExpiredCallback;
import com.baidu.duer.smartmate.out.oauth.ILoginCallback;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;

/**
 * Entry of the DuerOS SDK. The stand-in signs nobody in over the network: login answers
 * onCompleted once the SDK is initialized (onError before), and the current user is the one it
 * was told of through setCurrentUser (none by default, which asyncGetCurrentBaiduUserInfo reports
 * through onError). An application that implements IBdussExpiredCallback is told when the stand-in
 * is told the session expired (bdussExpired). Callbacks come on the main thread.
 */
public class DuerSDK {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static BaiduUserInfo sUser;
    private static Activity sLoginActivity;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void uninitialize(Context context) {
        sContext = null;
    }

    /** Stand-in control: the signed-in user; null for none. */
    public static void setCurrentUser(BaiduUserInfo user) {
        sUser = user;
    }

    /** Stand-in control: the signed-in user's BDUSS expired; the application is told. */
    public static void bdussExpired(final int code, final String message) {
        final Context app = sContext;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (app instanceof IBdussExpiredCallback) {
                    ((IBdussExpiredCallback) app).bdussHasExpired(code, message);
                }
            }
        });
    }

    /** Stand-in control: the activity the last sign-in was shown over, or null. */
    public static Activity lastLoginActivity() {
        return sLoginActivity;
    }

    public static void login(Activity activity, final ILoginCallback callback) {
        sLoginActivity = activity;
        final boolean initialized = sContext != null;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    callback.onCompleted();
                } else {
                    callback.onError(-1, "DuerSDK is not initialized");
                }
            }
        });
    }

    public static void asyncGetCurrentBaiduUserInfo(Context context, final IGetBaiduUserInfoCallback callback) {
        final BaiduUserInfo user = sUser;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onError(-1, "no Baidu user signed in");
                }
            }
        });
    }

    /** A page of the DuerOS web console; the stand-in's page is blank. */
    public static WebViewFragment getDuerWebViewFragment(WebType type, Context context) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARG_WEB_TYPE, type.name());
        fragment.setArguments(args);
        return fragment;
    }
}
