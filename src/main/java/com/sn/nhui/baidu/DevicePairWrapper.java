/*
 * Chooses an IDevicePair strategy from the OAuth type and the device's config-network version,
 * then delegates start and stop to it. DEVICE_CODE uses DeviceCodePair; AUTHORIZATION_CODE and
 * PRIVILEGE_OAUTH choose a V3 class when the version is 3 and a V2 class for any other value.
 */
package com.sn.nhui.baidu;

import android.app.Activity;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.sn.framework.utils.Logger;

public class DevicePairWrapper {
    /**
     * Holds the strategy from the latest startPair, and stopPair reaches only that one, so a
     * wrapper drives one pairing at a time.
     */
    private IDevicePair mDevicePair;

    public void startPair(Activity activity, OauthType oauthType, DuerDevice duerDevice, IResponseCallback callback) {
        if (activity == null || oauthType == null || duerDevice == null || callback == null) {
            return;
        }

        Logger.d(activity.getClass().getCanonicalName(), "type=" + oauthType);

        if (OauthType.DEVICE_CODE.equals(oauthType)) {
            mDevicePair = new DeviceCodePair();
        } else if (OauthType.AUTHORIZATION_CODE.equals(oauthType)) {
            Logger.d(activity.getClass().getCanonicalName(), "duerDeviceVersion=" + (int) duerDevice.getConfigNetworkVersion());
            if (duerDevice.getConfigNetworkVersion() == 3) {
                mDevicePair = new OauthCodePairV3();
            } else {
                mDevicePair = new OauthCodePairV2();
            }
        } else if (OauthType.PRIVILEGE_OAUTH.equals(oauthType)) {
            if (duerDevice.getConfigNetworkVersion() == 3) {
                mDevicePair = new PrivilegePairV3();
            } else {
                mDevicePair = new PrivilegePairV2();
            }
        }

        if (mDevicePair != null) {
            mDevicePair.startPair(activity, duerDevice, callback);
        }
    }

    public void stopPair() {
        if (mDevicePair != null) {
            mDevicePair.stopPair();
        }
    }
}
