/*
 * Keeps a mute flag and switches call audio between earpiece and loudspeaker through the
 * application's AudioManager. Turning the speaker on saves the voice-call volume and raises it to
 * the maximum. Turning it off writes the saved volume back, so on and off calls are meant to come
 * in pairs.
 */
package org.telnevio.vsip.media;

import android.media.AudioManager;
import android.media.AudioRecord;

import java.nio.ByteBuffer;

import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.util.Log;

public class AudioProducer {
	private static final String TAG = AudioProducer.class.getCanonicalName();
	private static final int AUDIO_DEFAULT_BUFFER_SIZE = 6200;
	private static final int AUDIO_MIN_VALID_BUFFER_SIZE = 4096;
	private static final float AUDIO_BUFFER_FACTOR = 2.0f;
	
	private Thread mProducerThread;
	private ByteBuffer mAudioFrame;
	private int mPtime;
	private int mRate;
	private int mChannels;
	private AudioRecord mAudioRecord;
	private boolean mRoutingChanged;
	private boolean mHasBuiltInAEC;
	private boolean mOnMute;
	/**
	 * Voice-call volume saved when the speaker was turned on; null means no volume is saved.
	 */
	private Integer mSavedCallVolume;
	
	/**
	 * Only records the flag; no audio setting changes here.
	 */
	public void setOnMute(boolean bMute){
		mOnMute = bMute;
	}
	
	public boolean isOnMute(){
		return mOnMute;
	}
	
	public void setSpeakerphoneOn(boolean routeToSpeaker) {
		Log.d(TAG, "setSpeakerphoneOn(" + routeToSpeaker + ")");
		AudioManager audioManager = VsipApplication.getAudioManager();
		// Read before any change; the call stream volume held when the speaker is turned on is
		// written back when it is turned off.
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		if (routeToSpeaker) {
			// Only the first of repeated on calls saves a volume, so a second on call cannot
			// overwrite it with the maximum. Example: level 3 with maximum 5; on saves 3 and sets
			// 5, on again keeps 3, off sets 3.
			if (mSavedCallVolume == null) {
				mSavedCallVolume = currVolume;
			}
			audioManager.setSpeakerphoneOn(true);
			// Flags 0 change the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
					0);
		} else {
			audioManager.setSpeakerphoneOn(false);
			// With no saved volume, the current volume is written back unchanged.
			if (mSavedCallVolume != null) {
				currVolume = mSavedCallVolume;
				mSavedCallVolume = null;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					currVolume,
					0);
		}
	}

	/**
	 * Flips the speaker state that AudioManager reports, not a field held here.
	 */
	public void toggleSpeakerphone() {
		setSpeakerphoneOn(!VsipApplication.getAudioManager().isSpeakerphoneOn());
	}

	public boolean isSpeakerOn() {
		return VsipApplication.getAudioManager().isSpeakerphoneOn();
	}

	/**
	 * Returns true for either direction and changes nothing.
	 */
	public boolean onVolumeChanged(boolean bDown) {
		return true;
	}
}
