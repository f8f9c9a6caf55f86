/*
 * Authorizes a speaker through browser OAuth. startPair stores the activity, device and callback
 * and connects. When the cloud connection comes up, onConnected opens the OAuth page with the
 * parameters from getDeviceOauthParam and reads the result it returns. Every path that ends the
 * flow reports onSuccess or onError to the callback and then calls stopPair, which unregisters
 * this object as connection listener and drops the device. Local connection and disconnection
 * events are ignored.
 */
package com.sn.nhui.baidu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.OauthParam;
import com.baidu.duer.smartmate.out.oauth.IOauthCallback;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.leon.parser.JsonHelper;

import java.net.URLDecoder;

/**
 * Browser OAuth for speakers of config-network version 3. Such a speaker binds itself through the
 * cloud once the user has authorized its client id, so the flow ends at the OAuth close redirect;
 * there is no passport pair step as in OauthCodePairV2.
 */
public class OauthCodePairV3 implements IDevicePair, IConnectionListener {
    private Activity mActivity = null;
    private DuerDevice mDuerDevice = null;
    private IResponseCallback mCallback = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback) {
        // With any null argument nothing is stored and no connection is attempted, so the callback
        // is never invoked.
        if(activity == null || duerDevice == null || callback == null) {
            return;
        }

        mActivity = activity;
        mDuerDevice = duerDevice;
        mCallback = callback;

        // Passing this object as listener means the outcome arrives in onConnected or
        // onConnectionFailed.
        mDuerDevice.connect(mActivity, OauthCodePairV3.this);
    }

    @Override
    public void stopPair() {
        // mDuerDevice is null after the first stop, so a second call from another end path does
        // nothing.
        if(mDuerDevice != null) {
            mDuerDevice.unregisterConnectionListener(OauthCodePairV3.this);
            mDuerDevice = null;
        }
    }

    @Override
    public void onConnected() {
        // The page is opened from the activity stored in startPair, and the parameters carry the
        // device's client id and device id.
        OauthParam param = getDeviceOauthParam(mDuerDevice);
        mDuerDevice.oauthDevice(mActivity, param, new IOauthCallback() {
            @Override
            public void onFinished(String result) {
                ConsoleLogger.printInfo(OauthCodePairV3.class, result);
                // Only results from the close redirect end the flow; a non-zero status or an
                // unreadable result fails as OAUTH_FAIL, and an empty one counts as success.
                if(!TextUtils.isEmpty(result) && result.startsWith("dueros://close?result=")) {
                    result = result.substring("dueros://close?result=".length());
                    try {
                        result = URLDecoder.decode(result, "utf-8");
                        if (!TextUtils.isEmpty(result)) {
                            // The JSON is read into the OauthResult type of OauthCodePairV2, and
                            // only its status is checked here, with 0 meaning success.
                            OauthCodePairV2.OauthResult oauthResult = new JsonHelper().fromJson(result,
                                    OauthCodePairV2.OauthResult.class);
                            if (oauthResult.getStatus() != 0) {
                                mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), result);
                                stopPair();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // The reported string is whatever result held when the exception was
                        // thrown, so a failed decode reports the still-encoded text.
                        mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), result);
                        stopPair();
                        return;
                    }

                    // Reached when the status is 0 or when the decoded result is empty.
                    mCallback.onSuccess();
                    stopPair();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors from the OAuth page are passed on with their own code and message.
                mCallback.onError(errorCode, errorMessage);
                stopPair();
            }
        });
    }

    @Override
    public void onLocalConnected() {
    }

    @Override
    public void onConnectionFailed() {
        // The error code is the ordinal of the DuerlinkError constant, so it follows the order of
        // that enum's constants.
        mCallback.onError(DuerlinkError.DLP_CONNECT_FAIL.ordinal(), DuerlinkError.DLP_CONNECT_FAIL.toString());
        stopPair();
    }

    @Override
    public void onDisconnected() {

    }

    // Same parameters as OauthCodePairV2: the state asks the page to close through dueros://close
    private OauthParam getDeviceOauthParam(DuerDevice duerDevice) {
        OauthParam oauthParam = new OauthParam();
        oauthParam.setClientId(duerDevice.getClientId());
        oauthParam.setRedirectUri("https://xiaodu.baidu.com/saiya/device/oauthCallback?client_id=" + duerDevice.getClientId());
        oauthParam.setScope("");
        // The state is JSON built by concatenation, so device id abc gives
        // {"device_id":"abc","redirect_to_dueros_close":1}.
        oauthParam.setState("{\"device_id\":\"" + duerDevice.getDeviceId() + "\",\"redirect_to_dueros_close\":1}");
        return oauthParam;
    }
}
