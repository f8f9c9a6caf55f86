/*
 * Carries a media-control event type with an optional session id, integer argument and
 * SurfaceView, and each constructor sets a different subset of these.
 */
package org.telnevio.vsip.events;

import android.view.SurfaceView;

public class VsipMediaControlEventArgs {
	/**
	 * The defaults of -1, null and -1 mark values the chosen constructor did not supply. For
	 * example, the type-and-view constructor leaves sessionId at -1 and arg0 at -1.
	 */
	private int sessionId = -1;
	private VsipMediaControlEventTypes myEventTypes;
	private SurfaceView myView = null;
	private int arg0 = -1;
	public VsipMediaControlEventArgs(int sessionId, VsipMediaControlEventTypes eventTypes, SurfaceView view) {
		this.sessionId = sessionId;
		this.myEventTypes = eventTypes;
		this.myView = view;
	}
	
	public VsipMediaControlEventArgs(VsipMediaControlEventTypes eventTypes){
		this.myEventTypes = eventTypes;
	}
	
	public VsipMediaControlEventArgs(VsipMediaControlEventTypes eventTypes, int arg0){
		this.myEventTypes = eventTypes;
		this.arg0 = arg0;
	}

	public VsipMediaControlEventArgs(VsipMediaControlEventTypes eventTypes, SurfaceView view) {
		this.myEventTypes = eventTypes;
		this.myView = view;
	}
	
	public int getSessionId() {
		return sessionId;
	}
	
	public int getArg0(){
		return this.arg0;
	}
	public VsipMediaControlEventTypes getEventType() {
		return myEventTypes;
	}

	public SurfaceView getSurfaceView() {
		return myView;
	}
	
	@Override
	public String toString() {
		return "VsipMediaControlEventArgs [sessionId=" + sessionId +","+"arg0="+arg0 + ", "
						+ "myEventTypes=" + myEventTypes + ", myView=" + myView + "]";
	}
}
