// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.duerlink.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;

/**
 * Hands Wi-Fi credentials to a speaker through its set-up access point. The stand-in reaches no
 * device: a configuration succeeds (WIFI_CONFIGURED, then onSuccess) only with the device it was
 * told of through setConfiguredDevice; otherwise it fails with WIFI_CONFIG_FAIL. Results come on
 * the main thread.
 */
public class DuerlinkConfigManager {

    private static DuerDevice sConfiguredDevice;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IDuerlinkConfigListener mListener;

    public DuerlinkConfigManager(Context context) {
    }

    /** Stand-in control: the device the next configurations yield; null makes them fail. */
    public static void setConfiguredDevice(DuerDevice device) {
        sConfiguredDevice = device;
    }

    public void startConfig(DuerApDevice apDevice, String ssid, String password, IDuerlinkConfigListener listener) {
        mListener = listener;
        final DuerDevice device = sConfiguredDevice;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IDuerlinkConfigListener l = mListener;
                if (l == null) {
                    return;
                }
                if (device != null) {
                    l.onStateChanged(DuerlinkConfigState.WIFI_CONFIGURED);
                    l.onSuccess(device);
                } else {
                    l.onFail(DuerlinkError.WIFI_CONFIG_FAIL);
                }
            }
        });
    }

    /** No further result reaches the listener. */
    public void stopConfig() {
        mListener = null;
    }
}
