package org.telnevio.vsip.events;

/**
 * Kinds of call transfer.
 */
public enum VsipTransferEventTypes {
	ATTENDED_TRANSFER
}
