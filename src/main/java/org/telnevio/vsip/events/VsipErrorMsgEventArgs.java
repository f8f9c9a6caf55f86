/*
 * Bundles an error event type with a numeric error code, an optional session id and optional text.
 * getSession resolves the id through VsipAVSession on each call.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteSession;

public class VsipErrorMsgEventArgs {
	private VsipErrorMsgEventTypes vsipErrorMsgEventTypes;
	/**
	 * Stays -2 when the two-argument constructor is used, since only the three- and four-argument
	 * constructors set it.
	 */
	private int sessionId = -2;
	private int ErrorNum;
	private String ErrorText;
	
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes types,int num) {
		this.vsipErrorMsgEventTypes = types;
		this.ErrorNum = num;
	}
	
	/**
	 * 获取异常事件参数
	 * @param types-参考{@link VsipErrorMsgEventTypes}
	 * @param code-错误码，
	 * @param mSessionId-对话ID
	 */
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes types,int code,int mSessionId) {		
		this.vsipErrorMsgEventTypes = types;
		this.ErrorNum = code;
		this.sessionId = mSessionId;
	}
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes types,int code,int mSessionId,String mErrorText) {		
		this.vsipErrorMsgEventTypes = types;
		this.ErrorNum = code;
		this.sessionId = mSessionId;
		this.ErrorText = mErrorText;
	}
	/**
	 * Returns the numeric code, not a message string. Text comes from getErrorText and is null
	 * unless the four-argument constructor supplied it.
	 */
	public int getErrorMsg() {
		return ErrorNum;
	}
	
	public int getSessionId() {
		return sessionId;
	}
	public VsipInviteSession getSession() {
		return VsipAVSession.getSession(sessionId);
	}
	
	public VsipErrorMsgEventTypes getEventType() {
		return vsipErrorMsgEventTypes;
	}
	
	public String getErrorText(){
		return ErrorText;
	}
	@Override
	public String toString() {
		return "VsipErrorMsgEventArgs [sessionId=" + sessionId + ", ErrorNum=" + ErrorNum + ", vsipErrorMsgEventTypes="
				+ vsipErrorMsgEventTypes + ", ErrorText=" + ErrorText + "]";
	}

	
}
