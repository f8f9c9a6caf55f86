/*
 * Carries one network change notification. The constructor fixes a network type number, an Android
 * NetworkInfo state and an event kind, and the getters return them unchanged.
 */
package org.telnevio.vsip.events;

import android.net.NetworkInfo;

public class VsipNetworkEventArgs {
	
	/**
	 * Kept exactly as passed in; no range check is made.
	 */
	private int mNetType;
	private NetworkInfo.State mState;
	private VsipNetworkEventTypes mEventTypes;
	
	public VsipNetworkEventArgs(int netType, NetworkInfo.State state, VsipNetworkEventTypes eventTypes) {
		mNetType = netType;
		mState = state;
		mEventTypes = eventTypes;
	}

	public VsipNetworkEventTypes getEventType() {
		return mEventTypes;
	}
	
	public NetworkInfo.State getState() {
		return mState;
	}

	public int getNetType() {
		return mNetType;
	}	
	
	@Override
	public String toString() {
		return "VsipNetworkEventArgs [mNetType=" + mNetType + ", mState="
				+ mState + ", mEventTypes=" + mEventTypes + "]";
	}
}
