/*
 * Base for invite status listeners; the manager sets priority and addTime on add, and lower values
 * get notified first.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.events.VsipInviteEventArgs;

public abstract class SessionStatusObserver {
	
	protected int priority;//为00则按照添加时间顺序通知
	
	protected long addTime;
	
	public abstract void onStatusChange(VsipInviteEventArgs args);

	@Override
	public String toString() {
		return "SessionStatusObserver [priority=" + priority + ", addTime="
				+ addTime + "]";
	}
	
	

}
