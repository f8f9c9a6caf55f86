// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.out.oauth.IOauthCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A configured speaker. The stand-in is a device that answers at once, on the main thread: a
 * reachable one connects (onConnected, then onLocalConnected), an unreachable one fails
 * (onConnectionFailed); its OAuth page closes with status 0 when the parameters name a client id
 * and fails through onError when they don't; its controller answers pairing requests (see
 * ControllerManager).
 */
public class DuerDevice {

    private final String deviceId;
    private final String clientId;
    private final int configNetworkVersion;
    private final boolean reachable;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IConnectionListener> mListeners = new CopyOnWriteArrayList<>();
    private final ControllerManager mControllerManager = new ControllerManager();

    public DuerDevice(String deviceId, String clientId, int configNetworkVersion, boolean reachable) {
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.configNetworkVersion = configNetworkVersion;
        this.reachable = reachable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    /** Version of the speaker's network set-up protocol (2 or 3). */
    public int getConfigNetworkVersion() {
        return configNetworkVersion;
    }

    public ControllerManager getControllerManager() {
        return mControllerManager;
    }

    public void connect(Context context, final IConnectionListener listener) {
        mListeners.add(listener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                if (reachable) {
                    listener.onConnected();
                    listener.onLocalConnected();
                } else {
                    listener.onConnectionFailed();
                }
            }
        });
    }

    public void unregisterConnectionListener(IConnectionListener listener) {
        mListeners.remove(listener);
    }

    public void oauthDevice(Activity activity, final OauthParam param, final IOauthCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (param == null || param.getClientId() == null || param.getClientId().length() == 0) {
                    callback.onError(-1, "client_id is empty");
                    return;
                }
                try {
                    callback.onFinished("dueros://close?result="
                            + URLEncoder.encode("{\"status\":0,\"msg\":\"ok\"}", "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    callback.onError(-1, e.toString());
                }
            }
        });
    }

    @Override
    public String toString() {
        return "DuerDevice{deviceId=" + deviceId + ", clientId=" + clientId
                + ", configNetworkVersion=" + configNetworkVersion + "}";
    }
}
