package org.telnevio.vsip.events;

/**
 * Incoming messaging events: a MESSAGE, an INFO within a call, and the door-unlock message (text/plain "unlock=yes").
 */
public enum VsipMessagingEventTypes {
	MESSAGE,
	INFO,
	UNLOCK
}
