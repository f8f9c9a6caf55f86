/*
 * Groups the callback interfaces that ApplicationObserver calls: service binding, phone call
 * state, network availability, and Wi-Fi or hotspot state. One listener object may implement
 * several of them and is then registered in every matching list.
 */
package com.sn.framework.obs;

import android.app.Service;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

/**
 * 数据观察者接口列表
 *
 */
public class ApplicationObservable {

    public interface IServiceBinderListener {
        void onSnServiceBinderSuccess(Service service);
    }

    public interface PhoneCallSateChangeListener {
        void onCallStateRinging(String incomingNumber);

        void onCallStateOffhook(String incomingNumber);

        void onCallStateIdle(String incomingNumber);
    }

    public interface NetStateListener {
        void onNetAvailable(NetworkInfo info);

        void onNetUnavailable(NetworkInfo info);
    }

    public interface WifiStateListener {
        void onWifiStateChange(int state, WifiInfo info);
        void onWifiAPStateChange(int state);
    }
}
