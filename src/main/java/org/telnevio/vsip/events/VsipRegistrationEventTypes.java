package org.telnevio.vsip.events;

/**
 * Registration events of an account.
 */
public enum VsipRegistrationEventTypes {
	REGISTRATION_INPROGRESS,
	REGISTRATION_OK,
	REGISTRATION_NOK,
	UNREGISTRATION_OK,
	UNREGISTRATION_NOK,
	MAKECALL_408
}
