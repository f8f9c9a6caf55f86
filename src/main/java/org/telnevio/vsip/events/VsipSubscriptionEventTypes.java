package org.telnevio.vsip.events;

/**
 * Subscription events: a NOTIFY arrived, or the subscription ended.
 */
public enum VsipSubscriptionEventTypes {
	INCOMING_NOTIFY,
	UNSUBSCRIPTION_OK
}
