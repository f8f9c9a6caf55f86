/*
 * Stand-in for the native audio/video engine behind org.almenex.engine.avJNI (library "mediaengine",
 * a device's, not rebuilt here). Under Robolectric the engine package is instrumented, so every
 * native returns its default; this shadow gives a body only to the speaker mute, whose result the
 * intercom's caller reads: it keeps the mute per voice channel (-1: all of them) and answers 1, the
 * engine's success.
 */
package org.almenex.host;

import org.almenex.engine.avJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(avJNI.class)
public class ShadowAvJNI {

    /** voice channel -> muted (1) or not (0), as last set. */
    public static final Map<Integer, Integer> mute = new ConcurrentHashMap<>();

    @Implementation
    protected static int ave_VoE_SetMute(int channel, int enable) {
        mute.put(channel, enable);
        return 1;
    }

    @Implementation
    protected static int ave_VoE_IsMute(int channel) {
        return mute.getOrDefault(channel, 0);
    }

    @Resetter
    public static void reset() {
        mute.clear();
    }
}
