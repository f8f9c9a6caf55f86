package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.util.Log;

/**
 * The desk phone's own audio devices: whether the handset is off its hook, and which device the
 * call audio uses (the phone mode). VsipNativeService starts and stops it; VsipSipService reads
 * and switches it while handling the handset, hands-free and headset keys.
 */
public class VsipPhoneDeviceService extends VsipBaseService {
    private static final String TAG = VsipPhoneDeviceService.class.getCanonicalName();

    /**
     * Published by the phone's hook driver: true while the handset is lifted.
     */
    private static final String SYS_HOOK_OFF = "sys.xoa.hook_off";

    private static volatile VsipPhoneDeviceService instance;

    /**
     * 0 until switched by the key handling in VsipSipService.handlePhoneAction.
     */
    private volatile int mPhoneMode = 0;
    private boolean mStarted;

    private VsipPhoneDeviceService() {
    }

    public static VsipPhoneDeviceService getInstance() {
        if (instance == null) {
            synchronized (VsipPhoneDeviceService.class) {
                if (instance == null) {
                    instance = new VsipPhoneDeviceService();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean start() {
        Log.d(TAG, "start");
        mStarted = true;
        return true;
    }

    @Override
    public boolean stop() {
        Log.d(TAG, "stop");
        if (!mStarted) {
            return false;
        }
        mStarted = false;
        return true;
    }

    /**
     * Reads the hook state the device publishes; a device without a hook reads as on hook.
     */
    public boolean isOffHook() {
        return SystemProperties.getBoolean(SYS_HOOK_OFF, false);
    }

    public int getPhoneMode() {
        return mPhoneMode;
    }

    public void setPhoneMode(int mode) {
        Log.d(TAG, "setPhoneMode " + mPhoneMode + " -> " + mode);
        mPhoneMode = mode;
    }
}
