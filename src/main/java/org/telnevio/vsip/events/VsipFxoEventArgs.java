/*
 * Carries one flag, copied from the constructor's hangup argument.
 */
package org.telnevio.vsip.events;

public class VsipFxoEventArgs {
	public boolean ishangup;
	public VsipFxoEventArgs(boolean hangup){
		ishangup = hangup;
	}
}
