package org.telnevio.vsip.events;

/**
 * Account events. LOAD_SIPACCOUNTS is raised once the engine has started, telling the listener to add its stored accounts.
 */
public enum VsipAccountEventTypes {
	LOAD_SIPACCOUNTS
}
