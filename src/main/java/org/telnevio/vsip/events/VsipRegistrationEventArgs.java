/*
 * Carries one registration event: an event kind, a SIP response code, an optional reason phrase
 * and the client account id. The account object is not stored here; getAccount looks it up through
 * VsipAccountService by that id.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.sip.VsipRegistrationSession;

public class VsipRegistrationEventArgs {
	
	private VsipRegistrationEventTypes registrationEventTypes;
	private VsipRegistrationSession registrationSession;
	
	/**
	 * Null until setPhrase is called, because the constructor does not set it.
	 */
	private String phrase;
	private short sipCode;
	
	//client account id
	private int accountID;
	
	public VsipRegistrationEventArgs(int accountID,VsipRegistrationEventTypes eventTypes, short sipCode) {
		this.registrationEventTypes = eventTypes;
		this.sipCode = sipCode;
		this.accountID=accountID;
	}

	public VsipRegistrationEventTypes getEventType() {
		return registrationEventTypes;
	}

	public String getPhrase() {
		return phrase;
	}
	
	public int getAccountID(){
		return accountID;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public short getSipCode() {
		return sipCode;
	}

	public void setSipCode(short code) {
		sipCode = code;
	}
	
	public void settAccountID(int id){
		this.accountID=id;
	}
	
	/**
	 * Looks the account up again on every call, so changing the id with settAccountID changes
	 * which account comes back.
	 */
	public Account getAccount(){
		return VsipAccountService.getAccountByClientID(accountID);
	}
}
