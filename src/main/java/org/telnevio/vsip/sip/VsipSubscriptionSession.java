package org.telnevio.vsip.sip;

/**
 * A SUBSCRIBE/NOTIFY dialog, carried in VsipSubscriptionEventArgs.
 */
public class VsipSubscriptionSession extends VsipSipSession {

	public VsipSubscriptionSession() {
		super();
	}
}
