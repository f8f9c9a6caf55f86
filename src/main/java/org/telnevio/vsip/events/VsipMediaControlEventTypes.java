package org.telnevio.vsip.events;

/**
 * Media control events of the video engine: views to add or hide, camera start and stop, and a failed audio source.
 */
public enum VsipMediaControlEventTypes {
	addLocalView,
	addLocalPreView,
	addRemoteView,
	hiddenLocalView,
	startCamera,
	stopCamera,
	createAudioSourceFailed
}
