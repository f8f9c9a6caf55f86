/*
 * Declares the events the engine reports to the app. Most methods take one event-args object per
 * category, a few take plain values, and three return a boolean decision the engine acts on.
 */
package org.telnevio.vsip;

import android.os.Bundle;

import org.telnevio.vsip.events.VsipAccountEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipFxoEventArgs;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventArgs;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;
import org.telnevio.vsip.events.VsipMessagingEventArgs;
import org.telnevio.vsip.events.VsipMsrpEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipSubscriptionEventArgs;
import org.telnevio.vsip.events.VsipTransferEventArgs;
import org.telnevio.vsip.media.VideoShowArgs;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.sip.VsipAVSession;

/**
 * The application's listener for everything the engine reports. It is set with
 * VsipSipService.addCallback and called from the stack's and the media engine's threads.
 */
public interface VsipCallback {

	void callbackAccount(VsipAccountEventArgs eventArgs);

	void callbackReg(VsipRegistrationEventArgs eventArgs);

	void callbackInvite(VsipInviteEventArgs eventArgs);

	/**
	 * Takes the same VsipInviteEventArgs type as callbackInvite.
	 */
	void callbackCallWaiting(VsipInviteEventArgs eventArgs);

	/**
	 * Takes no arguments, unlike callbackXferFinishCall, which receives an int result.
	 */
	void callbackFinishCall();

	void callbackXferFinishCall(int result);

	void callbackTransfer(VsipTransferEventArgs eventArgs);

	void callbackMediaControl(VsipMediaControlEventArgs eventArgs);

	void callbackShowVideoArgs(VideoShowArgs args);

	/**
	 * Size details arrive in an android.os.Bundle rather than a typed event-args object.
	 */
	void callbackVideoChangeSize(Bundle bundle);

	void callbackStopRecord(int result);

	void callbackMessaging(VsipMessagingEventArgs eventArgs);

	void callbackEventMessage(VsipMessagingEventArgs eventArgs);

	void callbackMessageStatus(VsipMessageStatusEventArgs eventArgs);

	void callbackMsrp(VsipMsrpEventArgs eventArgs);

	void callbackSubscription(VsipSubscriptionEventArgs eventArgs);

	void callbackNetwork(VsipNetworkEventArgs eventArgs);

	void callbackPhoneDevice(VsipPhoneEventArgs eventArgs);

	void callbackFxoEvent(VsipFxoEventArgs eventArgs);

	void callbackErrorMsg(VsipErrorMsgEventArgs eventArgs);

	/**
	 * Return true to reject a call from this number.
	 */
	boolean callbackInBlacklist(String number);

	/**
	 * Like callbackInBlacklist, this returns a decision made by the app; this interface does not
	 * define the values of loginType and loginFlags.
	 */
	boolean callbackInLogin(int loginType, int loginFlags);

	/**
	 * Return true to answer an incoming call with 183 (early media, so the remote video can be
	 * previewed) instead of 180.
	 */
	boolean callbackIsPreviewRemote(VsipAVSession session);

	/**
	 * dnd, ms, rc and nm arrive as ints alongside the Account.
	 */
	void callbackRegSubjectInfo(Account account, int dnd, int ms, int rc, int nm);

	/**
	 * Every result is an int except lost, which is a float.
	 */
	void callbackPingResult(String ip, int port, int send, int recv, float lost, int maxRtt, int status);

	/**
	 * Hands the app a VsipHistoryLog record rather than an event-args object.
	 */
	void callbackInsertCallLog(VsipHistoryLog log);
}
