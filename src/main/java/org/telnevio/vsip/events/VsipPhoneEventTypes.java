package org.telnevio.vsip.events;

/**
 * Events of the desk phone's own devices (handset hook, hands-free key, headset jack) and the screen the app should show for them.
 */
public enum VsipPhoneEventTypes {
	CHANGE_STATE_HANDSET,
	CHANGE_STATE_HANDFREE,
	CHANGE_STATE_HEADSETON,
	CHANGE_STATE_HEADSETOFF,
	LOAD_INCALL_APP,
	LOAD_HOME_APP,
	LOAD_DIALER_APP_BACK,
	LOAD_DIALER_APP_NOBACK_HANDSET,
	LOAD_DIALER_APP_NOBACK_HANDFREE
}
