package org.telnevio.vsip.sip;

/**
 * A message session relay (MSRP) session, carried in VsipMsrpEventArgs.
 */
public class VsipMsrpSession extends VsipSipSession {

	public VsipMsrpSession() {
		super();
	}
}
