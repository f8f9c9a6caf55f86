package org.telnevio.vsip.events;

/**
 * Which sent request a status report answers: a MESSAGE or an INFO.
 */
public enum VsipMessageStatusEventType {
	MESSAGE_SEND,
	INFO_SEND
}
