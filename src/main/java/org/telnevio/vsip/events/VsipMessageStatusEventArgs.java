/*
 * Holds the outcome of a sent message: event type, session id, status number, reason, content
 * type, content and recipient. All are fixed by the single constructor and exposed only through
 * getters, so an instance never changes after construction.
 */
package org.telnevio.vsip.events;

public class VsipMessageStatusEventArgs {

	private VsipMessageStatusEventType mEventType;
	
	private int mSessionId;
	
	private int mStatus;
	
	private String mReason;

	private String contentType;

	private String content;

	private String to;

	
	public VsipMessageStatusEventArgs(VsipMessageStatusEventType eventType, int sessionId,
			int status, String reason,String contentType, String content, String to) {
		mEventType = eventType;
		mSessionId = sessionId;
		mStatus = status;
		mReason = reason;
		this.contentType = contentType;
		this.content = content;
		this.to = to;
	}
	
	public VsipMessageStatusEventType getEventType(){
		return mEventType;
	}
	
	public int getSessionId(){
		return mSessionId;
	}
	
	public int getStatus(){
		return mStatus;
	}
	
	public String getReason(){
		return mReason;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}
	
	/**
	 * Returns the recipient stored from the constructor's to argument.
	 */
	public String receiver(){
		return this.to;
	}

	@Override
	public String toString() {
		return "VsipMessageStatusEventArgs [mEventType=" + mEventType + ", mSessionId=" + mSessionId
				+ ", mStatus=" + mStatus + ", mReason=" + mReason+", contentType="+contentType+", content="+content+", to="+to
				+ "]";
	}
}
