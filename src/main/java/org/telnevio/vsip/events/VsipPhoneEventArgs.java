package org.telnevio.vsip.events;

public class VsipPhoneEventArgs {
	
	private VsipPhoneEventTypes VsipPhoneEventTypes;
	/**
	 * Stays -1 when the one-argument constructor is used, so -1 means no state was supplied.
	 */
	private int state = -1;
	
	public VsipPhoneEventArgs(VsipPhoneEventTypes eventTypes) {
		VsipPhoneEventTypes = eventTypes;
	}
	
	public VsipPhoneEventArgs(VsipPhoneEventTypes eventTypes, int state) {
		VsipPhoneEventTypes = eventTypes;
		this.state = state;
	}
	
	public VsipPhoneEventTypes getEventType() {
		return VsipPhoneEventTypes;
	}
	
	public int getState() {
		return state;
	}
	
	@Override
	public String toString() {
		return "VsipPhoneEventArgs [VsipPhoneEventTypes=" + VsipPhoneEventTypes
				+ ", state=" + state + "]";
	}
}
