/*
 * Contract for one pairing strategy: startPair begins pairing and reports the outcome through the
 * callback, and stopPair detaches from the device.
 */
package com.sn.nhui.baidu;

import android.app.Activity;

import com.baidu.duer.smartmate.base.NotProguard;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

@NotProguard
public interface IDevicePair {
    void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback);
    void stopPair();
}
