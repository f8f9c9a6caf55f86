/*
 * Stand-in for org.webrtc.videoengine.ViERenderer, the renderer factory of the WebRTC video
 * engine that ships inside the device's native media engine (no Maven registry serves it).
 * Only the members VoiceVideoEngine calls: each returns a plain SurfaceView for the native
 * engine to draw into.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    /** The local preview surface. */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    /** A remote video surface; the GL ES 2 variant is the device engine's and is not drawn here. */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
