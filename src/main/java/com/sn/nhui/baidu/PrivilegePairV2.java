/*
 * Runs passport pairing for a version 2 speaker. startPair stores its arguments, registers this
 * object as authentication observer and connects. When the local connection comes up, a passport
 * pair request is sent and a 30-second timeout is posted on the main looper. The flow ends on the
 * PassportPairReturn event, on the timeout or on a failed connection; each path reports to the
 * callback and calls stopPair, which cancels the timeout and unregisters both listeners.
 */
package com.sn.nhui.baidu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;

/**
 * Privilege pairing for speakers of config-network version 2: over the local connection the speaker
 * is asked to take over the app's Baidu sign-in (passport pair), with a timed wait for its reply.
 */
public class PrivilegePairV2 implements IDevicePair, IConnectionListener, AuthenticationObserver {
    private Activity mActivity = null;
    private DuerDevice mDuerDevice = null;
    private IResponseCallback mCallback = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback) {
        // With any null argument nothing is registered and the callback is never invoked.
        if(activity == null || duerDevice == null || callback == null) {
            return;
        }

        mActivity = activity;
        mDuerDevice = duerDevice;
        mCallback = callback;
        // The observer is registered before connecting, so it is in place before onLocalConnected
        // sends the request.
        mDuerDevice.getControllerManager().registerAuthenticationObserver(PrivilegePairV2.this);

        mDuerDevice.connect(mActivity, PrivilegePairV2.this);
    }

    @Override
    public void stopPair() {
        // The timeout is cancelled first, so a pending timeout cannot report a second result after
        // another path has ended the flow.
        mHandler.removeCallbacks(mPassportPairTimeoutRunnable);
        // mDuerDevice is null after the first stop, so a repeated call only removes the callback.
        if(mDuerDevice != null) {
            mDuerDevice.getControllerManager().unregisterAuthenticationObserver(PrivilegePairV2.this);
            mDuerDevice.unregisterConnectionListener(PrivilegePairV2.this);
            mDuerDevice = null;
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onLocalConnected() {
        // Version 2 speakers pair over the local connection only.
        requestPassportPair();
    }

    private void requestPassportPair() {
        if (mDuerDevice == null) {
            return;
        }
        mDuerDevice.getControllerManager().passportPair();
        // If no PassportPairReturn arrives within PASSPORT_PAIR_TIMEOUT, the runnable reports
        // DLP_PASSPORT_PAIR_TIMEOUT.
        mHandler.postDelayed(mPassportPairTimeoutRunnable, PASSPORT_PAIR_TIMEOUT);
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
        // Only the PassportPairReturn event ends the flow. A null message counts as failure.
        if("PassportPairReturn".equals(event)) {
            mHandler.removeCallbacks(mPassportPairTimeoutRunnable);
            // Status 0 is success, and any other status is reported as DLP_PASSPORT_PAIR_FAIL.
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
     * In milliseconds: 1000 * 30 = 30000, that is 30 seconds.
     */
    private static final int PASSPORT_PAIR_TIMEOUT = 1000 * 30;

    /**
     * Runs on the main thread through the main-looper handler; stopPair removes it if it has not
     * fired yet.
     */
    private Runnable mPassportPairTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mCallback.onError(DuerlinkError.DLP_PASSPORT_PAIR_TIMEOUT.ordinal(), DuerlinkError.DLP_PASSPORT_PAIR_TIMEOUT.toString());
            stopPair();
        }
    };
}
