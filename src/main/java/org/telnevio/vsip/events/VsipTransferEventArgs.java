/*
 * Carries one call transfer event: the invite session it belongs to, the transfer event kind and
 * its state. The constructor fixes all three, and getters read them back.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipInviteSession;

public class VsipTransferEventArgs {
	
	private VsipTransferEventTypes eventTypes;
	
	private VsipTransferEventState eventState;
	
	private String transferedUri;
	
	private VsipInviteSession inviteSession;
	
	/**
	 * The session comes first in the argument list, ahead of the event kind and state.
	 */
	public VsipTransferEventArgs(VsipInviteSession inviteSession,VsipTransferEventTypes eventTypes, VsipTransferEventState eventState) {
		this.eventTypes = eventTypes;
		this.eventState = eventState;
		this.inviteSession = inviteSession;
	}

	public VsipInviteSession getSession() {
		return inviteSession;
	}

	public VsipTransferEventTypes getEventType() {
		return eventTypes;
	}
	
	public VsipTransferEventState getEventState() {
		return eventState;
	}
	
	/**
	 * Accessor for the transfer target URI, named without the usual get prefix.
	 */
	public String transferedUri() {
		return transferedUri;
	}
}
