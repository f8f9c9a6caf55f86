/*
 * Tracks one call's media type, hold flags, negotiated media flag and call state on top of the
 * base SIP session. setState is the hub: it records direction and whether the call connected, and
 * fills the history log from getHistoryLog. That method returns null in this class, so no log is
 * written there. A TERMINATED state finalises the log and passes it to the service callback.
 */
package org.telnevio.vsip.sip;

import java.util.Date;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipInviteEventTypes;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.util.Log;

public class VsipInviteSession extends VsipSipSession {
	private static final String TAG = VsipInviteSession.class.getCanonicalName();
	
	//Hold 
	protected boolean mLocalHold; 
	protected boolean mRemoteHold;
	
	protected VsipMediaType mMediaType;
	
	/**
	 * Starts at NONE, so isActive is false until setState moves it.
	 */
	protected VsipInviteState mState = VsipInviteState.NONE;
	protected boolean mEventIncoming = false;

	protected VsipConfigurationService mConfigService;

	protected VsipInviteSession() {
		super();
		mConfigService = VsipEngine.getInstance().getConfigurationService();
	}

	protected VsipInviteSession(VsipSipStack sipStack) {
		super(sipStack);
		mConfigService = VsipEngine.getInstance().getConfigurationService();
	}

	public boolean isVideo(){
		return mMediaType == VsipMediaType.video;
	}

	public VsipMediaType getMediaType(){
		return mMediaType;
	}

	public void setMediaType(VsipMediaType type){
		Log.d(TAG, "setMediaType():sId=" + getId() + ";type=" + type);

		mMediaType = type;
	}

	/**
	 * Every invite session compares equal, replacing the base ordering by id.
	 */
	@Override
	public int compareTo(VsipSipSession another) {
		return 0;
	}

	public VsipInviteState getState() {
		return mState;
	}

	protected VsipHistoryLog getHistoryLog() {
		return null;
	}

	private boolean mEventAdded;
	private boolean incall = false;
	/**
	 * INCOMING or INPROGRESS has to be set before CONNECTED or TERMINATED, since the
	 * mEventIncoming value set there decides the logged direction.
	 */
	public void setState(VsipInviteState state) {
		mState = state;
		VsipHistoryLog historyLog = getHistoryLog();
		switch(state) {
		case INCOMING:
			mEventIncoming = true;
			break;
			
		case INPROGRESS:
			mEventIncoming = false;
			
            break;
		case CONNECTED:

			if (historyLog != null) {
				incall = true;
				historyLog.setStartTime(new Date().getTime());
				historyLog.setEndTime(historyLog.getEndTime());
				historyLog.setStatus(mEventIncoming ? VsipHistoryLog.StatusType.Incoming :
						VsipHistoryLog.StatusType.Outgoing);
			}
            break;
		case TERMINATED:

			Log.d(TAG, "vsip insert calllog??");

			//**************** event insert into database ************************
			if (historyLog != null) {
				// mEventAdded lets the log be finalised and inserted only once, even if TERMINATED
				// is set again.
				if (!mEventAdded) {
					mEventAdded = true;
					// incall is true only if CONNECTED ran with a log present; an incoming call
					// that never connected is logged as Missed, and an outgoing one as Outgoing
					// with no end time set here.
					if (incall != true) {
						historyLog.setStatus(mEventIncoming ? VsipHistoryLog.StatusType.Missed : VsipHistoryLog.StatusType.Outgoing);
					}
					if (incall) {
						historyLog.setEndTime(new Date().getTime());
					}

					historyLog.setRemoteParty(getRemotePartyUri());

					// Logs of type 3 also raise a NOTIRY_MISSED invite event carrying the log's
					// display name.
					if (historyLog.getType() == 3) {
						//该方法用于通知Activity请求数据加载未接来电
						VsipSipService.MyCallback.callbackInvite(new VsipInviteEventArgs(historyLog.getDisplayName(),
								VsipInviteEventTypes.NOTIRY_MISSED));
					}
					VsipSipService.MyCallback.callbackInsertCallLog(historyLog);
				}
			}
			break;
		default:
			break;
		}
	}
	

	public boolean isLocalHeld() {
		return mLocalHold;
	}

	private boolean mSessionMediaNegotiation = false;//协商后再变


	/**
	 * Changing hold clears the negotiated flag, so it reads false until setToggleMediaState(true)
	 * records the new outcome.
	 */
	public void setLocalHold(boolean localHold) {
		mSessionMediaNegotiation = false;
		mLocalHold = localHold;
	}

	public void changeMediaState() {
		setToggleMediaState(false);
	}


	public void setRemoteHold(boolean remoteHold) {
		mRemoteHold = remoteHold;
	}

	public boolean isRemoteHeld() {
		return mRemoteHold;
	}

	/**
	 * True for every state except NONE and TERMINATED, including WAIT.
	 */
	public boolean isActive() {
		return mState != VsipInviteState.NONE && mState != VsipInviteState.TERMINATED;
	}

	public boolean getToggleMediaState() {
		return mSessionMediaNegotiation;
	}

	public void setToggleMediaState(boolean mToggleMediaState 	//即保存协商后的状态值
	)
	{
		mSessionMediaNegotiation = mToggleMediaState;
	}

}
