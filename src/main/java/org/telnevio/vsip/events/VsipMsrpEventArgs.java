/*
 * Carries an MSRP session event. The constructor sets only the type and the session, and the byte
 * range, total, content, content type and response code are filled afterwards through setters.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipMsrpSession;

public class VsipMsrpEventArgs {
	
	private VsipMsrpEventTypes msrpEventTypes;
	/**
	 * These stay 0 until their setters run, so an unset range cannot be told apart from one
	 * starting at byte 0.
	 */
	private long byteStart;
	private long byteEnd;
	private long byteTotal;
	private String content;
	private String contentType;
	private short responseCode;
	private VsipMsrpSession msrpSession;
	
	public VsipMsrpEventArgs(VsipMsrpEventTypes eventTypes,VsipMsrpSession messagingSession) {
		this.msrpEventTypes = eventTypes;
		this.msrpSession = messagingSession;
	}
	
	public VsipMsrpSession getSession(){
		return msrpSession;
	}
	
	public String getContent(){
		return this.content;
	}
	
	/**
	 * Works as a setter for content and returns nothing.
	 */
	public void getContent(String content){
		this.content=content;
	}
	
	public long getByteStart(){
		return this.byteStart;
	}
	public void setByteStart(long byteStart){
		this.byteStart = byteStart;
	}
	public long getByteEnd(){
		return this.byteEnd;
	}
	public void setByteEnd(long byteEnd){
		this.byteEnd =byteEnd;
	}
	public long getByteTotal(){
		return this.byteTotal;
	}
	public void setByteTotal(long byteTotal){
		this.byteTotal =byteTotal;
	}
	public short getResponseCode(){
		return this.responseCode;
	}
	public void setResponseCode(short responseCode){
		this.responseCode =responseCode;
	}
	public String getContentType(){
		return this.contentType;
	}
	
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	public VsipMsrpEventTypes getEventType() {
		return msrpEventTypes;
	}
}
