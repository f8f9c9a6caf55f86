/*
 * Tracks a SIP stack's lifecycle state, which starts at NONE and changes only when a caller
 * invokes setState.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.VsipCallback;

public class VsipSipStack {
	
	
	private String mCompId;
	private STACK_STATE mState = STACK_STATE.NONE;
	public enum STACK_STATE{
		NONE,
		STARTING,
		STARTED,
		STOPPING,
		STOPPED
	}
	
	public VsipSipStack(VsipCallback callback) {
		
	}
	
	public boolean start() {
		return false;
		
	}
	
	public boolean stop() {
		return false;
		
	}
	
	/**
	 * Stores any state, without checking the order of transitions.
	 */
	public void setState(STACK_STATE state) {
		mState = state;		
	}
	
	public STACK_STATE getState() {
		return mState;		
	}

}
