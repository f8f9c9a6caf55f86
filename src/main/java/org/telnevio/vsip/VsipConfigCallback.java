package org.telnevio.vsip;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;

/**
 * Call-handling settings that the application decides and the engine asks for while calls come
 * and go. VsipConfigCallbackDefImp is the default; VsipEngine.setConfigCallback installs another.
 */
public interface VsipConfigCallback {

	/** Do not disturb: incoming calls are rejected. */
	boolean isOpenDisturb();

	/** A second incoming call may wait while one is connected. */
	boolean isOpenCallWait();

	/** Calls are answered with audio only. */
	boolean isOpenForcedVoice();

	boolean isDefaultVideoCall();

	String getPhoneNumPrefix();

	String getLocationCode();

	String getLongDistancePrefix();

	boolean isOpenKeyTone();

	boolean isOpenVisitor();

	boolean isForceUseCIFInMeeting();

	/** False blocks an outgoing call to callee with this media type. */
	boolean isCanNewCall(String callee, VsipMediaType type);

	/** False rejects an incoming call of this media type with 486. */
	boolean isCanNewIncoming(VsipMediaType type);

	/** False keeps the session from sending video. */
	boolean isSendVideo(VsipAVSession session);
}
