package org.telnevio.vsip.service.impl;

import org.almenex.engine.av;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.Log;

/**
 * Call tones and the ring tone, played by the media engine. Each session records what is playing
 * for it: tonetype holds the tone being played (-1 for none), ringbacktone is set while the
 * ringback tone (type 3) plays, and ringtone while the ring tone plays.
 */
public class VsipSoundService extends VsipBaseService {
    private static final String TAG = VsipSoundService.class.getCanonicalName();

    /**
     * Tone type of the ringback tone heard while the callee is alerted.
     */
    private static final int TONE_RINGBACK = 3;

    private static volatile VsipSoundService instance;

    private VsipSoundService() {
    }

    public static VsipSoundService getInstance() {
        if (instance == null) {
            synchronized (VsipSoundService.class) {
                if (instance == null) {
                    instance = new VsipSoundService();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Starts tone type (for example 3 ringback, 99 call waiting) for the session. The engine
     * plays one tone at a time, so a new tone replaces the one playing.
     */
    public synchronized void playTone(int type, VsipAVSession session) {
        Log.d(TAG, "playTone type=" + type + ";session=" + session);
        av.ave_VoE_ToneStart(type);
        session.tonetype = type;
        session.ringbacktone = (type == TONE_RINGBACK);
    }

    public synchronized void stopTone(VsipAVSession session) {
        Log.d(TAG, "stopTone session=" + session);
        av.ave_VoE_ToneStop();
        session.tonetype = -1;
        session.ringbacktone = false;
    }

    /**
     * Rings for an incoming call until stopRingTone; the ring repeats (not once).
     */
    public synchronized void startRingTone(CallerInfo callerInfo, VsipAVSession session) {
        Log.d(TAG, "startRingTone caller=" + callerInfo + ";session=" + session);
        av.ave_VoE_RingStart(0, 0);
        session.ringtone = true;
    }

    public synchronized void stopRingTone(VsipAVSession session) {
        Log.d(TAG, "stopRingTone session=" + session);
        av.ave_VoE_RingStop();
        session.ringtone = false;
    }
}
