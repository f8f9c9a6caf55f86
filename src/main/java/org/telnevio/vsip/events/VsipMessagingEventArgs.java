/*
 * Carries a messaging event with content, content type, session id, sender and recipient, or with
 * a messaging session object. Constructors fill different subsets, so a listener must know which
 * one built the event. Fields that were not given stay null or 0.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipMessagingSession;

public class VsipMessagingEventArgs {

	private VsipMessagingEventTypes messagingEventTypes;
	private int sessionId;
	private String content;
	private String contentType;
	private VsipMessagingSession messagingSession;
	private String from;
	private String to;
	
	/**
	 * The only constructor that stores a session object. sessionId stays 0, so getSession is the
	 * way to reach the session.
	 */
	public VsipMessagingEventArgs(VsipMessagingEventTypes eventTypes,VsipMessagingSession messagingSession) {
		this.messagingEventTypes = eventTypes;
		this.messagingSession = messagingSession;
	}
	
	public VsipMessagingEventArgs(VsipMessagingEventTypes eventTypes,String content,int sessionId) {
		this.messagingEventTypes = eventTypes;
		this.content=content;
		this.sessionId =sessionId;
	}

	/**
	 * Leaves the event type null, unlike every other constructor here.
	 */
	public VsipMessagingEventArgs(String content, String contentType, int sessionId, String from, String to){
		this.content = content;
		this.sessionId = sessionId;
		this.contentType = contentType;
		this.from =from;
		this.to =to;
	}
	public VsipMessagingEventArgs(VsipMessagingEventTypes eventTypes,String content,String contentType,int sessionId) {
		this.messagingEventTypes = eventTypes;
		this.content=content;
		this.sessionId =sessionId;
		this.contentType =contentType;
	}
	
	public VsipMessagingEventArgs(VsipMessagingEventTypes eventTypes,String content,String contentType,int sessionId, String from, String to) {
		this.messagingEventTypes = eventTypes;
		this.content=content;
		this.sessionId =sessionId;
		this.contentType =contentType;
		this.from =from;
		this.to =to;
	}
	public String getContent(){
		return this.content;
	}
	
	public int getSessionId(){
		return this.sessionId;
	}
	/**
	 * Works as a setter: it replaces the stored content with its argument and returns nothing.
	 */
	public void getContent(String content){
		this.content=content;
	}
	
	public String getContentType(){
		return this.contentType;
	}
	
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	
	public VsipMessagingSession getSession(){
		return messagingSession;
	}
	
	public VsipMessagingEventTypes getEventType(){
		return messagingEventTypes;
	}
	
	/**
	 * sender and receiver return the from and to values. Only the two constructors that take them
	 * set them, and they are null otherwise.
	 */
	public String sender() {
		return from;
	}
	
	public String receiver() {
		return to;
	}

	@Override
	public String toString() {
		return "VsipMessagingEventArgs [messagingEventTypes=" + messagingEventTypes + ", sessionId=" + sessionId + ", content="
				+ content + ", contentType=" + contentType + ", from=" + from+", to="+to+", messagingSession=" + messagingSession
				+ "]";
	}
}
