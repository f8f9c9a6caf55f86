/*
 * Holds the one camera used for scanning. init creates a single manager bound to the application
 * context, and openDriver opens the default camera onto a preview surface. startPreview and
 * stopPreview record whether frames are flowing, and requestPreviewFrame hands one frame at a time
 * to a Handler. closeDriver stops the preview and releases the camera, after which openDriver can
 * open it again.
 */
package com.sn.framework.widgets.capture.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头（后置，竖屏预览）。进程内一个实例：先 init 再 get。
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * True between startPreview and stopPreview; frame requests are ignored while it is false.
     */
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Later init calls are ignored, so the first context's application context is kept.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    /** init 之前为 null */
    public static CameraManager get() {
        return cameraManager;
    }

    /** 未打开时为 null */
    public Camera getCamera() {
        return camera;
    }

    /** 打开摄像头并把预览输出到 holder；没有摄像头时抛出 IOException */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Calling this again while the camera is open keeps the current camera and ignores the new
        // holder.
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera, hence the
            // check below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
            camera.setPreviewDisplay(holder);
            // Only the on-screen preview turns by 90 degrees; the frame bytes passed to preview
            // callbacks keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback, so no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览画面，送到 handler：what 为 message，arg1/arg2 为宽高，obj 为 YUV 数据。
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback fires for a single frame, so every further frame needs a new
            // request.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    // The frame data goes in obj, with the width in arg1 and the height in arg2.
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
