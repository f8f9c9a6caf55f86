/*
 * Pairs a Duer device by authorization-code OAuth followed by a passport pair. startPair registers
 * for authentication events and connects; onConnected opens the OAuth flow, whose close result is
 * URL-decoded and parsed as JSON. A zero status or an empty payload sends passportPair and arms a
 * 30-second timeout on a main-thread handler; the PassportPairReturn event cancels that timeout
 * and reports success or failure. The failure, timeout and completion paths call stopPair, which
 * cancels the timeout and unregisters both listeners.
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
import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;
import com.leon.parser.JsonHelper;

import java.net.URLDecoder;

public class OauthCodePairV2 implements IDevicePair, IConnectionListener, AuthenticationObserver {
    private Activity mActivity = null;
    private DuerDevice mDuerDevice = null;
    private IResponseCallback mCallback = null;
    /**
     * Main-looper handler, so the timeout runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback) {
        if(activity == null || duerDevice == null || callback == null) {
            return;
        }

        mActivity = activity;
        mDuerDevice = duerDevice;
        mCallback = callback;
        mDuerDevice.getControllerManager().registerAuthenticationObserver(OauthCodePairV2.this);

        mDuerDevice.connect(mActivity, OauthCodePairV2.this);
    }

    @Override
    public void stopPair() {
        mHandler.removeCallbacks(mPassportPairTimeoutRunnable);
        if(mDuerDevice != null) {
            mDuerDevice.getControllerManager().unregisterAuthenticationObserver(OauthCodePairV2.this);
            mDuerDevice.unregisterConnectionListener(OauthCodePairV2.this);
            // With the device nulled, later stopPair calls only remove the timeout callback.
            mDuerDevice = null;
        }
    }

    @Override
    public void onConnected() {
        OauthParam param = getDeviceOauthParam(mDuerDevice);
        mDuerDevice.oauthDevice(mActivity, param, new IOauthCallback() {
            @Override
            public void onFinished(String result) {
                ConsoleLogger.printInfo(OauthCodePairV2.class, result);
                // A result without the close prefix is ignored here: no callback is invoked and no
                // timeout is armed.
                if(!TextUtils.isEmpty(result) && result.startsWith("dueros://close?result=")) {
                    result = result.substring("dueros://close?result=".length());
                    try {
                        // Example: a remainder of %7B%22status%22%3A0%7D decodes to {"status":0},
                        // which passes the status check below.
                        result = URLDecoder.decode(result, "utf-8");
                        if (!TextUtils.isEmpty(result)) {
                            JsonHelper jsonHelper = new JsonHelper();
                            OauthResult oauthResult = jsonHelper.fromJson(result, OauthResult.class);
                            if (oauthResult.getStatus() != 0) {
                                mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), result);
                                stopPair();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), result);
                        stopPair();
                        return;
                    }

                    // Reached when the status is 0 or the decoded payload is empty; the timeout is
                    // armed only after passportPair is sent.
                    mDuerDevice.getControllerManager().passportPair();
                    mHandler.postDelayed(mPassportPairTimeoutRunnable, PASSPORT_PAIR_TIMEOUT);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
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
        mCallback.onError(DuerlinkError.DLP_CONNECT_FAIL.ordinal(), DuerlinkError.DLP_CONNECT_FAIL.toString());
        stopPair();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDataChanaged(String event, AuthenticationMessage authenticationMessage) {
        if("PassportPairReturn".equals(event)) {
            // Cancelled first so the timeout cannot also report after this reply is handled.
            mHandler.removeCallbacks(mPassportPairTimeoutRunnable);
            // A missing message counts as failure, the same as a nonzero status.
            if (authenticationMessage != null && authenticationMessage.getStatus() == 0) {
                mCallback.onSuccess();
            } else {
                mCallback.onError(DuerlinkError.DLP_PASSPORT_PAIR_FAIL.ordinal(), DuerlinkError.DLP_PASSPORT_PAIR_FAIL.toString());
            }
            stopPair();
        }
    }

    @Override
    public void onDeviceCodePairReturn(DeviceCodePairReturnPayload deviceCodePairReturnPayload) {

    }

    /**
     * 1000 * 30 gives 30,000 ms.
     */
    private static final int PASSPORT_PAIR_TIMEOUT = 1000 * 30;

    private Runnable mPassportPairTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mCallback.onError(DuerlinkError.DLP_PASSPORT_PAIR_TIMEOUT.ordinal(), DuerlinkError.DLP_PASSPORT_PAIR_TIMEOUT.toString());
            stopPair();
        }
    };

    // OAuth parameters whose state redirects to the dueros close page when done
    private OauthParam getDeviceOauthParam(DuerDevice duerDevice) {
        OauthParam oauthParam = new OauthParam();
        oauthParam.setClientId(duerDevice.getClientId());
        oauthParam.setRedirectUri("https://xiaodu.baidu.com/saiya/device/oauthCallback?client_id=" + duerDevice.getClientId());
        oauthParam.setScope("");
        oauthParam.setState("{\"device_id\":\"" + duerDevice.getDeviceId() + "\",\"redirect_to_dueros_close\":1}");
        return oauthParam;
    }

    /**
     * Shape of the JSON decoded from the close result; only status is read, and 0 lets pairing
     * continue.
     */
    public class OauthResult {
        private int status;
        private String msg;
        private String logid;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }
    }
}
