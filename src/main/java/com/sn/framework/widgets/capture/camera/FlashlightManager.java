/*
 * Toggles the torch on a given camera. It reads the camera parameters, flips the flash mode
 * between torch and off, and writes the parameters back.
 */
package com.sn.framework.widgets.capture.camera;

import android.hardware.Camera;

/**
 * 闪光灯（补光）开关
 */
public class FlashlightManager {

    /** 闪光灯开着就关掉，关着就打开；camera 为 null 或不支持补光时不做任何事 */
    public static void requestFlashLightChange(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFlashModes() == null
                || !parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        // Any mode other than torch, including null, counts as off, so the torch is turned on.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }
}
