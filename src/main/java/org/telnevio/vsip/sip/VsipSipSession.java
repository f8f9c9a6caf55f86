/*
 * Base state shared by SIP sessions: the owning stack, a numeric id, a reference count, the
 * direction, the connection state and the party URIs. Both constructors start a session with one
 * reference, incoming direction and state NONE; they differ only in the stack. Subclasses add
 * state for their kind of session and may replace the ordering by id.
 */
package org.telnevio.vsip.sip;

public abstract class VsipSipSession implements Comparable<VsipSipSession>{
	private static final String TAG = VsipSipSession.class.getCanonicalName();

	public static enum ConnectionState {
		NONE,
		CONNECTING,
		CONNECTED,
		TERMINATING,
		TERMINATED
	}
		
	protected VsipSipStack mSipStack;
	/**
	 * Starts at -1 in both constructors; compareTo and getId read it.
	 */
	protected int mId;		
	protected int mRefCount;		
	protected boolean mOutgoing;
	protected ConnectionState mConnectionState;
	protected String mFromUri;
	protected String mToUri;
	protected String mCompId;
	protected String mLocalPartyUri;
	protected String mRemotePartyUri;
	protected String mRemotePartyDisplayName = null;

	/**
	 * Leaves the stack null, so getStack returns null for sessions built this way.
	 */
	protected VsipSipSession() {
		mId = -1;
		mRefCount = 1;
		mSipStack = null;
		mOutgoing = false;
		mConnectionState=ConnectionState.NONE;
	}

	protected VsipSipSession(VsipSipStack sipStack) {
		mId = -1;
		mRefCount = 1;
		mSipStack = sipStack;
		mOutgoing = false;
		mConnectionState=ConnectionState.NONE;
	}
	
	public int getId(){
		return mId;
	}
	
	public boolean isOutgoing(){
		return mOutgoing;
	}
	
	public VsipSipStack getStack(){
		return mSipStack;
	}
	
	/**
	 * True only in CONNECTED; CONNECTING and TERMINATING both count as not connected.
	 */
	public boolean isConnected(){
		return mConnectionState == ConnectionState.CONNECTED;
	}
	
	public void setConnectionState(ConnectionState state){
		mConnectionState = state;
	}
	
	public ConnectionState getConnectionState(){
		return mConnectionState;
	}
	
	public String getFromUri() {
		return mFromUri;
	}

	public void setFromUri(String uri) {
		this.mFromUri = uri;
	}
	
	public String getToUri() {
		return mToUri;
	}

	public void setToUri(String uri) {
		this.mToUri = uri;
	}
	
	public void setLocalPartyUri(String uri) {
		this.mLocalPartyUri = uri;
	}
	
	public void setRemotePartyUri(String uri) {
		this.mRemotePartyUri = uri;
	}
	
	public String getRemotePartyUri() {
		return mRemotePartyUri;
	}
	
	public String getLocaPartyUri() {
		return mLocalPartyUri;		
	}
	
	/**
	 * Orders sessions by ascending id through subtraction; for ids 3 and 7 the result is -4.
	 */
	@Override
	public int compareTo(VsipSipSession another) {
		return this.getId() - another.getId();
	}


}
