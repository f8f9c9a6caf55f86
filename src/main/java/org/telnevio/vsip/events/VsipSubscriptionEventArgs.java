/*
 * Carries one subscription event: an event kind, an account id and a notification body with its
 * Content-Type and length. The constructor sets these values, and setters can replace each of them
 * later.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipSubscriptionSession;

public class VsipSubscriptionEventArgs {

	private VsipSubscriptionEventTypes eventTypes;
	
	private VsipSubscriptionSession subscriptionSession;

	private int accId;
	
	private String contentType;	//Content-Type
	
	private String content;	//body content
	
	/**
	 * Passed in separately from content; nothing here compares it with content.length(), so
	 * callers must keep the two in step.
	 */
	private int contentLen;
	
	public VsipSubscriptionEventArgs(VsipSubscriptionEventTypes eventTypes,int accId,String contentType,String content, int contentLen) {
		this.eventTypes = eventTypes;
		this.accId=accId;
		this.contentType = contentType;
		this.content=content;
		this.contentLen=contentLen;
	}
	
	public VsipSubscriptionSession getSession() {
		return subscriptionSession;
	}

	public VsipSubscriptionEventTypes getEventType() {
		return eventTypes;
	}
	
	public int getAccId() {
		return accId;
	}
	
	public void setAccid(int accid) {
		this.accId = accid;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContentType() {
		return contentType;
	}

	/**
	 * Despite the parameter name, this replaces the Content-Type value.
	 */
	public void setContentType(String displayName) {
		this.contentType = displayName;
	}
	
	public  int getContentLen() {
		return contentLen;
	}
	
	public  void setContentLen(int len) {
		this.contentLen= len;
	}
}
