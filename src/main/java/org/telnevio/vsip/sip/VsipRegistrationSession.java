/*
 * Registration session per account, kept in a static map keyed by account id so that getSession
 * can find it later.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.util.VsipObservableHashMap;

public class VsipRegistrationSession extends VsipSipSession{
	private static final VsipObservableHashMap<Integer, VsipRegistrationSession> sSessions = new VsipObservableHashMap<>(true);
	
	private VsipRegistrationSession mSession;
	private boolean isRegisterd = false;
	private int mSessionId = -1;
	
	public VsipRegistrationSession() {
		super();
	}
	
	public VsipRegistrationSession(VsipSipStack sipStack) {
		super(sipStack);
	}

	/**
	 * Maps acc_id to this session without touching mSessionId, replacing any existing entry.
	 */
	public void addRegSession(int acc_id) {
		synchronized (sSessions) {	
			sSessions.put(acc_id, this);
		}
	}
	public void register(Account account) {
		// Only the first call records the account id and publishes this session; later calls
		// change nothing, whatever account they pass.
		if (mSessionId == -1 ) {
			mSessionId = account.id;
			synchronized (sSessions) {	
				sSessions.put(account.id, this);
			}
		}
	}
	
	public void unregister(Account account) {
		if (mSessionId == -1 ) {
			mSessionId = account.id;					
		}		
	}
	
	/**
	 * Returns null for an id that was never registered.
	 */
	public static VsipRegistrationSession getSession(int id) {
		synchronized (sSessions) {
			return (sSessions.containsKey(id)) ? sSessions.get(id) : null;
		}
	}

	@Override
	public int compareTo(VsipSipSession another) {
		return 0;
	}
	
	public void setRegisterd(boolean registerd) {
		isRegisterd = registerd;
	}
	
	public boolean getRegisterd(){
		return isRegisterd;
	}

}
