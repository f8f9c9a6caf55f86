/*
 * Stand-in for org.webrtc.videoengine.VideoCaptureAndroid, the camera capture side of the
 * WebRTC video engine inside the device's native media engine (no Maven registry serves it).
 * Only the static members VoiceVideoEngine calls: they hold what the caller hands over for the
 * capture thread, which the native engine asks for by name (setParameters, _auto_areas_focus,
 * _take_picture).
 */
package org.webrtc.videoengine;

import android.hardware.Camera;

import java.util.List;

public class VideoCaptureAndroid {

    private static Camera.Parameters sParameters;
    private static List<Camera.Area> sFocusAreas;
    private static Camera.PictureCallback sPictureCallback;

    public static synchronized Camera.Parameters getParameters() {
        return sParameters;
    }

    public static synchronized void setParameters(Camera.Parameters parameters) {
        sParameters = parameters;
    }

    public static synchronized void setsFoucAreas(List<Camera.Area> areas) {
        sFocusAreas = areas;
    }

    public static synchronized void setsPictureCallback(Camera.PictureCallback callback) {
        sPictureCallback = callback;
    }
}
