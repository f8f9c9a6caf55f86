/*
 * A single shared registry that passes system events on to registered listeners. An object given
 * to addListener goes into one list for each callback interface it implements. Each notify method
 * walks its list in registration order and calls the matching callback. Both Wi-Fi notifications
 * use the same list. All state lives in the four lists of the instance, which is created on first
 * use, so a listener keeps receiving events until it is removed or the lists are cleared.
 */
package com.sn.framework.obs;

import android.app.Service;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class ApplicationObserver implements IObserver {

    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * the same four lists.
     */
    private static ApplicationObserver observer = null;

    /**
     * Each list holds one entry per listener because addListener refuses duplicates. Notification
     * order is the order of registration.
     */
    private List<ApplicationObservable.IServiceBinderListener> serviceCreateListener = new ArrayList<ApplicationObservable.IServiceBinderListener>();
    private List<ApplicationObservable.PhoneCallSateChangeListener> phoneStateListeners = new ArrayList<ApplicationObservable.PhoneCallSateChangeListener>();
    private List<ApplicationObservable.NetStateListener> netStateListeners = new ArrayList<ApplicationObservable.NetStateListener>();
    private List<ApplicationObservable.WifiStateListener> wifiStateListeners = new ArrayList<ApplicationObservable.WifiStateListener>();

    private ApplicationObserver() {
    }

    public static ApplicationObserver getInstance() {
        if (observer == null) {
            observer = new ApplicationObserver();
        }
        return observer;
    }

    /**
     * 添加观察对象
     *
     * @param obs
     */
    public void addListener(Object obs) {
        // The checks are independent ifs, not else-ifs, so an object that implements, say, both
        // NetStateListener and WifiStateListener is added to both lists. The contains test uses
        // equals, so registering the same object twice still notifies it only once.
        if (obs instanceof ApplicationObservable.IServiceBinderListener
                && !serviceCreateListener.contains(obs))
            serviceCreateListener.add((ApplicationObservable.IServiceBinderListener) obs);

        if (obs instanceof ApplicationObservable.PhoneCallSateChangeListener
                && !phoneStateListeners.contains(obs))
            phoneStateListeners.add((ApplicationObservable.PhoneCallSateChangeListener) obs);

        if (obs instanceof ApplicationObservable.NetStateListener
                && !netStateListeners.contains(obs))
            netStateListeners.add((ApplicationObservable.NetStateListener) obs);
        if (obs instanceof ApplicationObservable.WifiStateListener
                && !wifiStateListeners.contains(obs))
            wifiStateListeners.add((ApplicationObservable.WifiStateListener) obs);
    }

    @Override
    public void removeListener(Object obs) {
        // Removes the object from every list whose interface it implements. An object that was
        // never added, or does not implement that interface, leaves the list unchanged.
        if (obs instanceof ApplicationObservable.IServiceBinderListener)
            serviceCreateListener.remove(obs);
        if (obs instanceof ApplicationObservable.PhoneCallSateChangeListener)
            phoneStateListeners.remove(obs);
        if (obs instanceof ApplicationObservable.NetStateListener)
            netStateListeners.remove(obs);
        if (obs instanceof ApplicationObservable.WifiStateListener)
            wifiStateListeners.remove(obs);
    }

    /**
     * Drops every listener of every kind at once. Later notify calls then loop over empty lists
     * and do nothing.
     */
    @Override
    public void clearListener() {
        serviceCreateListener.clear();
        phoneStateListeners.clear();
        netStateListeners.clear();
        wifiStateListeners.clear();
    }

    /**
     * 当服务对象创建成功时调用，并将创建成功的实例返回
     *
     * @param service
     */
    public void notifyNexucServiceCreateSuccess(Service service) {
        // The loop runs over the live list. A listener must not add or remove listeners from
        // inside the callback, because the ArrayList iterator would throw
        // ConcurrentModificationException.
        for (ApplicationObservable.IServiceBinderListener listener : serviceCreateListener) {
            listener.onSnServiceBinderSuccess(service);
        }
    }

    public void notifyPhoneStateChange(int state, String incomingNumber) {
        for (ApplicationObservable.PhoneCallSateChangeListener listener : phoneStateListeners) {
            // The state is tested inside the loop, so every listener gets the same single
            // callback. For example, CALL_STATE_RINGING calls onCallStateRinging(incomingNumber)
            // on each listener. Any value other than the three TelephonyManager constants calls
            // nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    listener.onCallStateIdle(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    listener.onCallStateRinging(incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    listener.onCallStateOffhook(incomingNumber);
                    break;
            }
        }
    }

    public void notifyNetStateChange(NetworkInfo info) {
        for (ApplicationObservable.NetStateListener listener : netStateListeners) {
            // A null info counts as unavailable, so onNetUnavailable may receive null. A non-null
            // info with isAvailable() false takes the same branch.
            if (info != null && info.isAvailable())
                listener.onNetAvailable(info);
            else
                listener.onNetUnavailable(info);
        }
    }

    /**
     * Passes state and info on unchanged to every WifiStateListener. Their meaning is set by
     * whoever calls this method.
     */
    public void notifyWifiStateChange(int state, WifiInfo info) {
        for (ApplicationObservable.WifiStateListener listener : wifiStateListeners) {
            listener.onWifiStateChange(state, info);
        }
    }

    /**
     * Uses the same list as notifyWifiStateChange, so every Wi-Fi listener receives both kinds of
     * event.
     */
    public void notifyWifiAPStateChange(int state) {
        for (ApplicationObservable.WifiStateListener listener : wifiStateListeners) {
            listener.onWifiAPStateChange(state);
        }
    }
}
