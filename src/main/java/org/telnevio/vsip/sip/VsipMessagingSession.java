/*
 * Keeps messaging sessions in a static observable map keyed by a long session id.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.util.VsipObservableHashMap;

public class VsipMessagingSession {
	private static final VsipObservableHashMap<Long, VsipMessagingSession> sSessions = new VsipObservableHashMap<>(true);

	public static void createOutgoingSession(VsipSipStack sipStack) {
		
	}
	
	/**
	 * Creates a new session on each call and stores it under id, replacing any session already
	 * mapped there; the map's lock keeps concurrent puts apart.
	 */
	public static VsipMessagingSession handleCbOutgoingSession(long id) {
		synchronized (sSessions) {	
			VsipMessagingSession session = new VsipMessagingSession();
			sSessions.put(id, session);
			return session;
		}
	}
	
	public void sendTextMsg(String message, Account sender, String receiver) {
		
	}
	
	public void sendMMSMsg(String message, Account sender, String receiver) {
		
	}
	
	public static void releaseSession (VsipMessagingSession session) {
		
	}
	
	public static VsipMessagingSession getSession (long sessionID) {
		return null;
		
	}

}
