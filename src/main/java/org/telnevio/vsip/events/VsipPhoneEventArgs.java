/*
 * Carries one phone event: an event kind and an optional integer state, read back through getters
 * and printed by toString for logging.
 */
package org.telnevio.vsip.events;

public class VsipPhoneEventArgs {
	
	private VsipPhoneEventTypes phoneEventTypes;
	/**
	 * Stays -1 when the one-argument constructor is used, so -1 marks an event built without a
	 * state.
	 */
	private int state = -1;
	
	public VsipPhoneEventArgs(VsipPhoneEventTypes eventTypes) {
		phoneEventTypes = eventTypes;
	}
	
	public VsipPhoneEventArgs(VsipPhoneEventTypes eventTypes, int state) {
		phoneEventTypes = eventTypes;
		this.state = state;
	}
	
	public VsipPhoneEventTypes getEventType() {
		return phoneEventTypes;
	}
	
	public int getState() {
		return state;
	}
	
	@Override
	public String toString() {
		return "VsipPhoneEventArgs [VsipPhoneEventTypes=" + phoneEventTypes
				+ ", state=" + state + "]";
	}
}
