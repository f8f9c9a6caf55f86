/*
 * Default VsipConfigCallback: every boolean feature switch answers false, the number prefixes and
 * location code are empty strings, and the outgoing call, incoming call and video-send checks
 * answer true, so every call is allowed with each on/off setting off.
 */
package org.telnevio.vsip;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;

public class VsipConfigCallbackDefImp implements VsipConfigCallback{

    private static final String TAG = VsipConfigCallbackDefImp.class.getCanonicalName();

    @Override
    public boolean isOpenDisturb() {
        return false;
    }

    @Override
    public boolean isOpenCallWait() {
        return false;
    }

    @Override
    public boolean isOpenForcedVoice() {
        return false;
    }

    @Override
    public boolean isDefaultVideoCall() {
        return false;
    }

    @Override
    public String getPhoneNumPrefix() {
        return "";
    }

    @Override
    public String getLocationCode() {
        return "";
    }

    @Override
    public String getLongDistancePrefix() {
        return "";
    }

    @Override
    public boolean isOpenKeyTone() {

        return false;
    }

    @Override
    public boolean isOpenVisitor() {
        return false;
    }

    @Override
    public String toString() {
        return "I am "+TAG;
    }

    @Override
    public boolean isForceUseCIFInMeeting() {
        return false;
    }

    /**
     * Ignores callee and type, so no outgoing call is refused here.
     */
    @Override
    public boolean isCanNewCall(String callee, VsipMediaType type) {
        return true;
    }

    @Override
    public boolean isCanNewIncoming(VsipMediaType type) {
        return true;
    }

    @Override
    public boolean isSendVideo(VsipAVSession session) {
        return true;
    }
}
