// Robolectric shadow standing in for the native IR engine behind com.ds.remote.Device
// (libHbgRemoteComm / libArc, a device library that can't be had). It computes no IR codes: it
// keeps the air-conditioner state bytes it is handed (HBioctlSetAdrVar*) and gives them back
// (HBioctlGetAdrVar), and records the key presses it receives.
package com.ds.remote;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Device.class)
public class ShadowDevice {

    private static byte[] adrVar = new byte[14];
    /** Key presses received through HBioctl(HB_IOCTL_KeyDn, ...). */
    public static final List<type_remote_ctl> keyDowns = new ArrayList<>();

    @Implementation
    protected static int HBioctl(int nCode, Object object) {
        if (nCode == Device.OPERATION.HB_IOCTL_KeyDn.ordinal()) {
            keyDowns.add((type_remote_ctl) object);
        }
        return 0;
    }

    @Implementation
    protected static int HBioctlSetAdrVar(Object object) {
        adrVar = ((byte[]) object).clone();
        return 0;
    }

    @Implementation
    protected static int HBioctlSetAdrVar2(Object object) {
        adrVar = ((byte[]) object).clone();
        return 0;
    }

    @Implementation
    protected static byte[] HBioctlGetAdrVar() {
        return adrVar.clone();
    }

    @Resetter
    public static void reset() {
        adrVar = new byte[14];
        keyDowns.clear();
    }
}
