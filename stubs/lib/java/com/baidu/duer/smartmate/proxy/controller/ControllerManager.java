// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.proxy.controller;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests to a connected speaker. The stand-in speaker answers at once on the main thread:
 * passportPair with a "PassportPairReturn" of status 0, deviceCodePair with a random 8-digit user
 * code, each to every registered observer.
 */
public class ControllerManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AuthenticationObserver> mObservers = new CopyOnWriteArrayList<>();
    private final Random mRandom = new Random();

    public void registerAuthenticationObserver(AuthenticationObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterAuthenticationObserver(AuthenticationObserver observer) {
        mObservers.remove(observer);
    }

    public void passportPair() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AuthenticationObserver observer : mObservers) {
                    observer.onDataChanaged("PassportPairReturn", new AuthenticationMessage(0));
                }
            }
        });
    }

    public void deviceCodePair() {
        final String userCode = String.format("%08d", mRandom.nextInt(100000000));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AuthenticationObserver observer : mObservers) {
                    observer.onDeviceCodePairReturn(new DeviceCodePairReturnPayload(userCode));
                }
            }
        });
    }
}
