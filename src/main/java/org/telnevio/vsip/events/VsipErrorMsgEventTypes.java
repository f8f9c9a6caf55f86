package org.telnevio.vsip.events;

/**
 * Where an error reported through callbackErrorMsg came from: an outgoing call, or the camera.
 */
public enum VsipErrorMsgEventTypes {
	OUTCALL_ERROR,
	CAMERA
}
