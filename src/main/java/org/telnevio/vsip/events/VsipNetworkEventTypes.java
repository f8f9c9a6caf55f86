package org.telnevio.vsip.events;

/**
 * Network events: connected, disconnected, and a change of the local IP address.
 */
public enum VsipNetworkEventTypes {
	CONNECTED,
	DISCONNECTED,
	IP_CHANGED
}
