package org.telnevio.vsip.sip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.util.Log;

/**
 *
 * The observers manager
 * <p>Used to manage all status observer
 * 
 *
 */
public final class SessionStatusMgr extends SessionStatusObserver {
	
	private static final String TAG = SessionStatusMgr.class.getCanonicalName();
	
	public static final int DEF_PRIORITY = 0;
	
	private final Object mObsetversLock = new Object();
	
	private ArrayList<SessionStatusObserver> mObservers;
	
	/**
	 * Ascending priority, so a lower value is notified first; equal priorities fall back to the
	 * time they were added.
	 */
	private Comparator<SessionStatusObserver> mPriorityComp = new Comparator<SessionStatusObserver>() {

		@Override
		public int compare(SessionStatusObserver lhs,
				SessionStatusObserver rhs) {
			int dp  = lhs.priority - rhs.priority;
			if ( dp == 0 ) {
				dp = (int) (lhs.addTime - rhs.addTime);
			}
			return dp;
		}
		
	};
	
	/**
	 * The holder class creates the single instance lazily on the first getInstance call, and JVM
	 * class initialization makes that creation thread-safe.
	 */
	private static final class SessionStatusMgrHolder {
		private static final SessionStatusMgr INSTANCE = new SessionStatusMgr();
	};
	
	public static SessionStatusMgr getInstance() {
		return SessionStatusMgrHolder.INSTANCE;
	}
	
	private SessionStatusMgr() {
		
	}
	
	/**
	 * Adds the specified listener to the list of listeners shall be notified for status changes
	 * 
	 * @param observer The status observer to add
	 */
	public void addObserver(SessionStatusObserver observer) {
		addObserver(observer, DEF_PRIORITY);
	}
	
	/**
	 * Add the spcified listener to the list of listeners shall be notified for status changes
	 * 
	 * @param observer  The status observer to add
	 * @param priority  The priority of notification
	 */
	public void addObserver(SessionStatusObserver observer, int priority) {
		synchronized (mObsetversLock) {
			// The list exists only after the first add; until then remove returns false and
			// notifications reach no one.
			if(mObservers == null) {
				mObservers = new ArrayList<SessionStatusObserver>();
			}
			// An observer already in the list keeps its original priority and add time, even if
			// this call passes another priority.
			int index = mObservers.indexOf(observer);
			if( index < 0 ) {
				mObservers.add(observer);
				observer.priority = priority;
				observer.addTime = System.currentTimeMillis();
				// Sort only after priority and addTime are stamped, or the new observer would be
				// placed by stale values.
				Collections.sort(mObservers, mPriorityComp);
			}
			
			Log.d(TAG , allObserversToString());
		}
	}
	
	public boolean removeObserver(SessionStatusObserver observer) {
		synchronized (mObsetversLock) {
			boolean removed = false;
			if(mObservers != null) {
				int index = mObservers.indexOf(observer);
				if(index >= 0 ) {
					removed = mObservers.remove(observer);
				}
			}
			return removed;
		}
	}
	
	private String allObserversToString() {
		StringBuffer sb = new StringBuffer("==========All Observers=========\n");
		for(SessionStatusObserver o : mObservers ) {
			sb.append(o + "\n");
		}
		return sb.toString();
	}

	@Override
	public void onStatusChange(VsipInviteEventArgs args) {
		// Observers run under the lock, so adds and removes from other threads wait until every
		// observer has returned.
		synchronized(mObsetversLock) {
			if(mObservers != null ) {
				for(SessionStatusObserver o : new ArrayList<SessionStatusObserver>(mObservers)) {
					o.onStatusChange(args);
				}
			}
		}
	}

}
