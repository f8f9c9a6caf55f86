// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.duerlink.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for speakers' set-up access points. The stand-in scans nothing: it finds the access
 * points it was told of through setFoundDevices (none by default), each through onDiscovery, then
 * onDiscoveryComplete, on the main thread.
 */
public class DuerlinkDiscoveryManager {

    private static final List<DuerApDevice> sFound = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IDuerlinkApDiscoveryListener mListener;

    public DuerlinkDiscoveryManager(Context context) {
    }

    /** Stand-in control: the access points the next discoveries find. */
    public static void setFoundDevices(List<DuerApDevice> devices) {
        synchronized (sFound) {
            sFound.clear();
            sFound.addAll(devices);
        }
    }

    public void startApDiscovery(IDuerlinkApDiscoveryListener listener) {
        mListener = listener;
        final List<DuerApDevice> found;
        synchronized (sFound) {
            found = new ArrayList<>(sFound);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DuerApDevice device : found) {
                    if (mListener == null) {
                        return;
                    }
                    mListener.onDiscovery(device);
                }
                if (mListener != null) {
                    mListener.onDiscoveryComplete(found);
                }
            }
        });
    }

    /** No further result reaches the listener. */
    public void stopApDiscovery() {
        mListener = null;
    }
}
