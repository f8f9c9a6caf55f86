/*
 * Tracks SIP audio and video calls as session objects in one static map keyed by the native call
 * id, and wraps the native vapi call functions for placing, answering, holding, transferring,
 * re-inviting and hanging up calls. takeIncomingSession, addSession and the makeCall overloads put
 * sessions into the shared map. setStateAndRelease moves each session through SessionState as
 * numbered stream events arrive, and removes it through releaseSession, which resets the camera
 * and signals call finish once the map is empty. Static query helpers scan the map while holding
 * its lock, either in their own loops or through Filter predicates. Per-session hold, resume and
 * re-invite methods use two toggle flags to refuse a new change while one is pending.
 */
package org.telnevio.vsip.sip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.VsipStatusCode;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipInviteEventTypes;
import org.telnevio.vsip.events.VsipSecureType;
import org.telnevio.vsip.media.MutltiMediaProducer;
import org.telnevio.vsip.media.VoiceVideoEngine;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.model.VsipHistoryAVCallLog;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipSoundService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.util.CameraInfoMgr;
import org.telnevio.vsip.util.CmdManager;
import org.telnevio.vsip.util.LocationManager;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipIpUtils;
import org.telnevio.vsip.util.VsipObservableHashMap;
import org.taltevik.vsua.call_param;
import org.taltevik.vsua.vapi;

public class VsipAVSession extends VsipInviteSession {

	public static final String ACTION_FINISH_INCALL_ACTIVITY = "org.telnevio.vsip.finish_incall_activity";
	
	private static final String TAG = VsipAVSession.class.getCanonicalName();
	
	/**
	 * Receives the LOCAL_HOLDING, LOCAL_RESUMING and failure events that holdCall and resumeCall
	 * emit around the native hold request.
	 */
	private SessionStatusMgr statusMgr = SessionStatusMgr.getInstance();

	/**
	 * Registry of live sessions keyed by mSessionId; every static helper synchronizes on this map
	 * object, and helpers that act outside the lock work on a copied snapshot.
	 */
	private static VsipObservableHashMap<Integer, VsipAVSession> sSessions = new VsipObservableHashMap<Integer, VsipAVSession>(
			true);
	
	/**
	 * Lazily built by the deprecated getInstance; volatile so the double-checked lock publishes a
	 * fully constructed object. This object is not put into sSessions unless makeCall later
	 * registers it.
	 */
	private static volatile VsipAVSession sInstance = null;

	/**
	 * 音频通道
	 */
	public int voicechannel = -1;
	/**
	 * 视频通道
	 */
	public int videochannel = -1;
	/**
	 * sip to or from tones channel and alert ring tones channel
	 */
	public int tonetype = -1;

	/**
	 * Ring state flags; this class only declares them and leaves their updates to other code.
	 */
	public boolean ringtone = false;
	public boolean ringbacktone = false;

	/**
	 * Key of this session in sSessions and the id passed to every vapi call; -1 until setId runs.
	 * makeCall treats -1 as "not yet registered", and replaceSession is the way to change it while
	 * keeping the map key in step.
	 */
	private int mSessionId = -1;

	/**
	 * Kept apart from the inherited state returned by getState; in this class it is only copied by
	 * copyFromOther and logged there.
	 */
	private VsipInviteState mCallState;

	public long callStart = 0;
	private long connectStart = 0;
	/**
	 * Set through setElapsedRealtime; getPrioritaryCall2 prefers the call with the smaller value,
	 * so a call that connected earlier wins ties between otherwise equal calls.
	 */
	private long connectElapsedRealtime = 0;



	/**
	 * Lifecycle used by setStateAndRelease: IDLE at construction, CREATED once registered, STREAM
	 * after event 1, NOSTREAM when event 2 arrives with both channels unbound, WAIT_DESTORY when
	 * event 0 arrives during STREAM. Release happens from CREATED or NOSTREAM on event 0, or from
	 * WAIT_DESTORY on event 2 with no channels.
	 */
	public static enum SessionState {
		IDLE, CREATED, STREAM, WAIT_DESTORY, NOSTREAM
	}

	/**
	 * Set to true by hangUpCall(int) right after the native hangup request, whatever its result.
	 */
	public boolean isCallerHangup = false;
	public boolean isCallWaiting = false ;
	/**
	 * Set by callers and consumed by hasConnectedExcludeSession, which treats a flagged session as
	 * connected once and then clears the flag.
	 */
	private boolean mTransferRequest = false;
	public boolean bRecording = false;
	/**
	 * Set only by acceptCall when the answer code is AV_SC_OK; nothing in this class clears it.
	 */
	public boolean bOffHook = false;

	/**
	 * Read by isLocalHoldEnable and isLocalUnholdEnable to decide which of hold or unhold is
	 * offered.
	 */
	private VsipMediaStatus mMediaStatus;

	/**
	 * indicates if toggle call media or/and secure.
	 */
	private boolean toggleSecureState;

	/**
	 * indicates the secure type (srtp or none) of the call.
	 */
	private VsipSecureType secureType = VsipSecureType.none;

	/**
	 * 会议静音
	 */
	private int voiceOff = 0;

	/**
	 * Static, so all sessions share one value: the account last resolved by takeIncomingSession or
	 * by a successful account-based makeCall; getCurrentSelectedAccount returns it from any
	 * instance.
	 */
	private static Account sAccount = null;

	private VsipSoundService mSoundService = null;
	private VsipTempConfigService mTempConfigService = null;
	/**
	 * Built in each constructor; the protected constructor passes isVideo(), so mMediaType must be
	 * assigned before this field is created.
	 */
	private final VsipHistoryAVCallLog mHistoryLog;

	/**
	 * current AV session's state.
	 */
	private SessionState mSessionState;

	/** 获取视频窗口宽度 */
	private int remoteViewWidth = 352;

	/** 获取视频窗口高度 */
	private int remoteViewHeight = 288;

	public int getRemoteViewWidth() {
		return remoteViewWidth;
	}

	/**
	 * 设置视频窗口宽度
	 * 
	 * @param remoteViewWidth
	 *            视频窗口宽度
	 */
	public void setRemoteViewWidth(int remoteViewWidth) {
		this.remoteViewWidth = remoteViewWidth;
	}

	public int getRemoteViewHeight() {
		return remoteViewHeight;
	}

	/**
	 * 设置视频窗口高度
	 * 
	 * @param remoteViewHeight
	 *            视频窗口高度
	 */
	public void setRemoteViewHeight(int remoteViewHeight) {
		this.remoteViewHeight = remoteViewHeight;
	}

	/**
	 * Media type is stored before the history log is built because isVideo() reads it; the given
	 * call state goes to the inherited state rather than mCallState.
	 */
	protected VsipAVSession(VsipSipStack sipStack, VsipMediaType mediaType,
			VsipInviteState callState) {
		super(sipStack);
		this.mMediaType = mediaType;
		super.setState(callState);
		mSoundService = VsipEngine.getInstance().getSoundService();
		mTempConfigService = VsipTempConfigService.getInstance();
		mHistoryLog = new VsipHistoryAVCallLog(isVideo(), null);
		mSessionState = SessionState.IDLE;
	}
	
	/**
	 * Double-checked lazy singleton built with the public constructor, so it has id -1, state IDLE
	 * and no sip stack.
	 */
	@Deprecated
	public static VsipAVSession getInstance() {
		if (sInstance == null) {
			synchronized (VsipAVSession.class) {
				if (sInstance == null) {
					sInstance = new VsipAVSession();
				}
			}
		}

		return sInstance;
	}

	/**
	 * get session's secure type(srtp or none)
	 */
	public VsipSecureType getSecureType() {
		return secureType;
	}

	/**
	 * set session's secure type(srtp or none)
	 * 
	 * @param secureType
	 *            session's secure type
	 */
	public void setSecureType(VsipSecureType secureType) {
		this.secureType = secureType;
	}

	public boolean isToggleSecureState() {
		return toggleSecureState;
	}

	public void setToggleSecureState(boolean toggleSecureState) {
		this.toggleSecureState = toggleSecureState;
	}

	/**
	 * take a incoming call session
	 */
	public static VsipAVSession takeIncomingSession(int id, String remote,
			int acc_id, VsipMediaType media) {

		Log.e(TAG, "takeIncomingSession():id=" + id);

		VsipAVSession avSession = null;

		// A session with no media is rejected: null is returned and nothing is registered.
		if (media == VsipMediaType.none) {
			Log.e(TAG, "Invalid media type");

		} else {
			// Built with a null sip stack and placed in the map in CREATED state so
			// setStateAndRelease can later release it; an existing entry with the same id is
			// replaced. The shared sAccount is switched to the account that received the call.
			synchronized (sSessions) {
				avSession = new VsipAVSession(null, media,
						VsipInviteState.INCOMING);
				sAccount = VsipAccountService.getAccountByID(acc_id);
				avSession.setId(id);
				avSession.mSessionState = SessionState.CREATED;

				sSessions.put(id, avSession);
			}
		}

		return avSession;
	}

	public Account getCurrentSelectedAccount() {
		return sAccount;
	}

	/**
	 * 释放session，全部释放后停止摄像头
	 * 
	 * @param session
	 */
	public static void releaseSession(VsipAVSession session) {

		Log.d(TAG, "releaseSession() session=" + session + ";thread name="+Thread.currentThread().getName());

		int sSize;
		// Removal and the size read happen under the lock, but the cleanup below runs outside it.
		// A null or unknown session removes nothing yet still triggers the cleanup if the map is
		// already empty.
		synchronized (sSessions) {
			if (null != session && sSessions.containsKey(session.mSessionId)) {
				sSessions.remove(session.mSessionId);
			}
			sSize = sSessions.size();
		}
		// Only when the last session is gone: camera selection is reset to none with index 0, the
		// finish-call callback fires, and then the camera is stopped with ForceStopChannel.
		if (0 >= sSize) {
			CameraInfoMgr cameraMgr = CameraInfoMgr.getInstance();
		    cameraMgr.setCurCameraType(CameraType.none);
	        cameraMgr.setCurCameraIndex(0);

			// 此时说明所有的通话都已经释放OK
			VsipSipService.MyCallback.callbackFinishCall();
			VsipSipService.mVoiceVideoEngine.StopCamera(VoiceVideoEngine.ForceStopChannel);
		}
		Log.d(TAG, "releaseSession end");
	}

	/**
	 * 释放所有的通话信息
	 */
	public static void releaseAllSession() {
		// Empties the map without the camera reset or finish callback that releaseSession
		// performs; makeCall uses it when the native layer reports no calls but the map still
		// holds entries.
		synchronized (sSessions) {
			sSessions.clear();
		}
	}

	/**
	 * 释放除了指定session外的其余所有session
	 * 
	 * @param mSession
	 */
	public static void releaseExcludeSession(VsipAVSession mSession) {
		synchronized (sSessions) {

			// Values are copied first so removing entries inside the loop does not disturb
			// iteration over the live map; mSession must be non-null because its id is read for
			// each entry.
			Collection<VsipAVSession> mysessions = new ArrayList<VsipAVSession>(sSessions.values());
			for (VsipAVSession session : mysessions) {
				if (null != session && session.mSessionId != mSession.mSessionId) {
					sSessions.remove(session.mSessionId);
				}
			}
		}
	}

	/**
	 * Synchronized on the class, not on sSessions, and resolves the registered session by id so a
	 * stale copy still updates the mapped object. The checks run in sequence, so a state set by
	 * one branch is seen by the next: event 1 on CREATED gives STREAM; event 0 then gives
	 * WAIT_DESTORY; event 2 with voicechannel and videochannel both -1 then releases it. Event 2
	 * during STREAM with no channels gives NOSTREAM, and a later event 0 releases it. A session
	 * whose id is not in the map is only logged.
	 */
	public static synchronized void setStateAndRelease(VsipAVSession session_op,int terminated) {
		if(session_op == null){
			Log.e(TAG, "setStateAndRelease, session_op is null " );
			return;
		}

		VsipAVSession session = VsipAVSession.getSession(session_op.mSessionId);

		if(session != null) {
			Log.d(TAG,"session:id is "+ session.mSessionId + ",state is "+ session.mSessionState + ",terminated is "+ terminated);
			if(terminated == 0) {
				if(session.mSessionState == SessionState.CREATED){
					VsipAVSession.releaseSession(session);
				}
				if(session.mSessionState == SessionState.STREAM){
					session.mSessionState = SessionState.WAIT_DESTORY;
				}
				if(session.mSessionState == SessionState.NOSTREAM){
					VsipAVSession.releaseSession(session);
				}
			}
			if(terminated == 1) {
				if (session.mSessionState == SessionState.CREATED) {
					session.mSessionState = SessionState.STREAM;
				}
				if (session.mSessionState == SessionState.NOSTREAM) {
					session.mSessionState = SessionState.STREAM;
				}
			}
			if(terminated == 2) {
				if (session.mSessionState == SessionState.WAIT_DESTORY
						&& session.videochannel == -1
						&& session.voicechannel == -1) {
					VsipAVSession.releaseSession(session);
				}

				if (session.mSessionState == SessionState.STREAM
						&& session.videochannel == -1
						&& session.voicechannel == -1) {
					session.mSessionState=SessionState.NOSTREAM;
				}

			}
		}
		else{
			Log.e(TAG, "setStateAndRelease, currentSession is  " + session );
		}
	}

	/**
	 * replace session with new session id and update internal map of sessions.
	 * 
	 * @param newSessionId
	 *            new session id
	 */
	public static void replaceSession(int oldSessionId, int newSessionId) {
		// Runs under the lock; getSession re-enters the same monitor, which Java allows. An
		// unknown old id changes nothing, and an existing entry under the new id is overwritten.
		Log.d(TAG, "replaceSession():oldSessionId=" + oldSessionId + "; newSessionId=" + newSessionId);
		synchronized (sSessions) {
			VsipAVSession session = VsipAVSession.getSession(oldSessionId);
			if (session != null) {
				sSessions.remove(oldSessionId);
				session.setId(newSessionId);
				sSessions.put(newSessionId, session);
			}
		}
	}

	/**
	 * Registers a placeholder session in CREATED state; when makeCall later receives the same
	 * native call id it finds this entry and fills in the remote URI and media type instead of
	 * registering itself.
	 */
	public static void addSession(int sessionId) {
		Log.d(TAG, "addSession():sessionId=" + sessionId);
		synchronized (sSessions) {
			VsipAVSession mSession = new VsipAVSession();
			mSession.mSessionState = SessionState.CREATED;
			sSessions.put(sessionId, mSession);
			mSession.setId(sessionId);
		}
	}

	/**
	 * 获取session的副本，跳过已终止且等待释放的session
	 */
	
	public static VsipObservableHashMap<Integer, VsipAVSession> getSessions() {
		// Returns a new map sharing the same session objects. A session is skipped only when its
		// invite state is TERMINATED and its session state is WAIT_DESTORY, CREATED or NOSTREAM; a
		// TERMINATED session still in STREAM, or a CONNECTED one in WAIT_DESTORY, is kept.
		VsipObservableHashMap<Integer, VsipAVSession> sessionsCopy = new VsipObservableHashMap<Integer, VsipAVSession>(true);
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				SessionState mSessionMediaState = session.getSessionState();
				if ((mSessionMediaState != SessionState.WAIT_DESTORY &&
						mSessionMediaState != SessionState.CREATED &&
						mSessionMediaState != SessionState.NOSTREAM) ||
						session.getState() != VsipInviteState.TERMINATED) {
					sessionsCopy.put(session.mSessionId, session);
				}
			}
		}
		return sessionsCopy;
	}

	/**
	 * Returns null for an id that is not registered.
	 */
	public static VsipAVSession getSession(int id) {
		VsipAVSession session = null;
		synchronized (sSessions) {
			if (sSessions.containsKey(id)) {
				session = sSessions.get(id);
			}
		}
		return session;
	}

	/**
	 * @see VsipAVSession{@link #getSessionByVideoChannel(int)}
	 */
	public static VsipAVSession getSessionByChannel(int videoChannel) {
		return getSessionByVideoChannel(videoChannel);
	}
	
	/**
	 * Negative ids return null at once, since -1 marks an unbound channel; otherwise the first
	 * session found with that video channel is returned.
	 */
	public static VsipAVSession getSessionByVideoChannel(int videoChannel) {
		if (videoChannel >= 0) {

			synchronized (sSessions) {
				Collection<VsipAVSession> mysessions = sSessions.values();
				for (VsipAVSession session : mysessions) {
					if (session.videochannel == videoChannel) {
						return session;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as getSessionByVideoChannel but matched on the voice channel.
	 */
	public static VsipAVSession getSessionByVoiceChannel(int voiceChannel) {
		if (voiceChannel >= 0) {
			synchronized (sSessions) {
				Collection<VsipAVSession> mysessions = sSessions.values();
				for (VsipAVSession session : mysessions) {
					if (session.voicechannel == voiceChannel) {
						return session;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 检查是否存在正在使用视频通道的Session.
	 * @return 存在绑定视频通道的Session时返回true
	 */
	public static boolean hasSessionBindVideoChannel() {
		// True as soon as one registered session holds a video channel other than -1.
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (session.videochannel != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The filter is called while sSessions is locked, so it runs for every session before the
	 * count is returned.
	 */
	public static int getSpecialSessionCount(Filter filter) {
		synchronized (sSessions) {
			int count = 0;
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (filter.isMatch(session)) {
					count++;
				}
			}

			Log.d(TAG, "getSpecialSessionCount() end count =" + count);
			return count;
		}
	}

	/**
	 * Returns the first session the filter accepts during the scan, or null when none matches or
	 * the map is empty.
	 */
	public static VsipAVSession getAnSpecialSession(Filter filter) {
		synchronized (sSessions) {
			
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (filter.isMatch(session)) {
					return session;
				}
			}
			return null;
		}
	}

	public static List<VsipAVSession> getAllSpecialSessions(Filter filter) {
		// The returned list is a new ArrayList, so callers can change it without touching the
		// registry.
		List<VsipAVSession> list = new ArrayList<VsipAVSession>();

		synchronized (sSessions) {
			
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (filter.isMatch(session)) {
					list.add(session);
				}
			}
		}
		Log.d(TAG, "getAllSpecialSessions() end size =" + list.size());

		return list;
	}

	/**
	 * True if any registered session reports isActive.
	 */
	public static boolean hasActiveSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (null != session && session.isActive()) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * For every other session, one that is neither connected nor flagged for transfer makes the
	 * result false; a flagged one counts as connected and has its flag cleared, so a second call
	 * sees it as unconnected. The early return leaves flags on later sessions untouched.
	 */
	public static boolean hasConnectedExcludeSession(VsipAVSession mSession) {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (mSession.mSessionId != session.mSessionId) {
					if (!session.isConnected() && !session.isTransferRequest()) {
						return false;
					} else if ( session.isTransferRequest()) {//转接
						session.setTransferRequest(false);//统一转接后，转换状态
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * An empty map yields true, which is how makeCall skips its stale-session check when there are
	 * no calls at all.
	 */
	public static boolean hasConnectedSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (!session.isConnected()) {
					Log.d(TAG, "remind id:" + session.mSessionId);	
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * resumeCall itself refuses when the session is not connected or a toggle is pending, so some
	 * held sessions may stay held.
	 */
	public static void resumeBackgroundSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (null != session && session.isLocalHeld()) {
					session.resumeCall();

					Log.d(TAG, "resume an session, id=" + session.mSessionId);
				}
			}
		}
	}

	/**
	 * Matches active sessions that are video or have a media toggle pending, so an audio call in
	 * the middle of an audio/video re-invite is counted as video.
	 */
	private static final Filter sVideoFilter = new Filter() {

		@Override
		public boolean isMatch(VsipAVSession session) {
			return session.isActive()
					&& (session.isVideo() || session.getToggleMediaState());
		}

	};

	public static boolean hasVideoSession() {

		Log.d(TAG, "hasVideoSession()...");

		return null != getAnSpecialSession(sVideoFilter);
	}

	public static int getVideoSessionCount() {
		return getSpecialSessionCount(sVideoFilter);
	}

	/**
	 * Returns an outgoing call that has not been answered yet, as defined by isInCalling.
	 */
	public static VsipAVSession getCallingSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (null != session && session.isInCalling()) {
					return session;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a call still waiting for a local answer, as defined by isIncomingForAnswer.
	 */
	public static VsipAVSession getIncomingSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (null != session && session.isIncomingForAnswer()) {
					return session;
				}
			}
		}
		return null;
	}

	/**
	 * Shared predicate for getAnConnectedSession; relies on the inherited isConnected.
	 */
	private static final Filter sConnectedFilter = new Filter() {

		@Override
		public boolean isMatch(VsipAVSession session) {
			return session.isConnected();
		}

	};

	public static VsipAVSession getAnConnectedSession() {

		return getAnSpecialSession(sConnectedFilter);
	}

	/**
	 * Matches any connected video session held by neither side; the call direction is not checked.
	 */
	public static VsipAVSession getAnOutgoingVideoSession() {
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (null != session && session.isVideo()
						&& session.getState() == VsipInviteState.CONNECTED
						&& !session.isRemoteHeld() && !session.isLocalHeld()) {
					return session;
				}
			}
		}
		return null;
	}

	public boolean isIncoming() {
		return mEventIncoming;
	}

	/**
	 * INCOMING always waits for an answer; EARLY_MEDIA does only when the call came in. hangUpCall
	 * uses this to choose the busy code, and getPrioritaryCall2 ranks such calls last.
	 */
	public boolean isIncomingForAnswer() {
		boolean isIncomingForAnswer;
		switch (mState) {
		case INCOMING:
			isIncomingForAnswer = true;
			break;
		case EARLY_MEDIA:
			isIncomingForAnswer = mEventIncoming;
			break;
		default:
			isIncomingForAnswer = false;
		}
		return isIncomingForAnswer;
	}

	/**
	 * Mirror of isIncomingForAnswer for EARLY_MEDIA, so an early-media call is exactly one of
	 * in-calling or incoming-for-answer; INPROGRESS always counts as calling.
	 */
	public boolean isInCalling() {
		boolean isInCalling;
		switch (mState) {
		case EARLY_MEDIA:
			isInCalling = !mEventIncoming;
			break;
		case INPROGRESS:
			isInCalling = true;
			break;
		default:
			isInCalling = false;
		}
		return isInCalling;
	}

	/**
	 * Only a CONNECTED call held by neither side is ongoing.
	 */
	public boolean isOnGoing() {
		boolean isOnGoing;
		switch (mState) {
		case CONNECTED:
			isOnGoing = !mLocalHold && !mRemoteHold;
			break;
		default:
			isOnGoing = false;
		}
		return isOnGoing;
	}

	/**
	 * Predicate for the static scans; isMatch is invoked while sSessions is locked.
	 */
	public interface Filter {

		/**
		 * Check if the Session is acceptable
		 * 
		 * @param session
		 * @return
		 */
		boolean isMatch(VsipAVSession session);

	}

	/**
	 * Returns the top-priority session only if it still waits for an answer. Because
	 * getPrioritaryCall2 ranks unanswered incoming calls below active, unheld ones, an incoming
	 * call is returned only when no such other call outranks it.
	 */
	public static VsipAVSession getCallInfoThatAnswerByPhoneButton() {
		synchronized (sSessions) {
			if (sSessions.size() > 0) {
				VsipAVSession session = getCurrentSession();
				if (session != null && session.isIncomingForAnswer()) {
					return session;
				}
			}
		}
		return null;
	}

	/**
	 * Identity and resid are stored here only; makeCall takes its identity and resid as parameters
	 * instead of reading these fields.
	 */
	public void setIdentity(String dest) {
		mIdentity = dest;
	}

	public String getIdentity() {
		return mIdentity;
	}

	public void setResid(String resid) {
		mResid = resid;
	}

	public String getResid() {
		return mResid;
	}

	private String mIdentity = null;

	private String mResid = null;

	/**
	 * Ids are snapshotted under the lock and hangups are sent outside it; each id is looked up
	 * again so a session removed in the meantime is skipped, and TERMINATED sessions are not hung
	 * up twice.
	 */
	public static void endAllCalls() {
		int[] ids = null;
		int sessionSize;

		Collection<VsipAVSession> sessions;
		synchronized (sSessions) {
			sessions = new ArrayList<VsipAVSession>(sSessions.values());
			sessionSize = sessions.size();
		}

		if (sessionSize > 0) {
			ids = new int[sessionSize];
			Log.d(TAG, "endAllCalls,call count is  " + sessionSize);

			int i = 0;
			for (VsipAVSession session : sessions) {
				Log.d(TAG, "endAllCalls,session id is " + session.mSessionId);

				ids[i] = session.mSessionId;
				i++;
			}

			for (int j = 0; j < ids.length; j++) {
				
				VsipAVSession mySession = getSession(ids[j]);
				if (mySession!= null && mySession.getState() != VsipInviteState.TERMINATED) {
					mySession.hangUpCall();
				}
			}
		}
	}

	public static boolean hasSession(int id) {
		synchronized (sSessions) {

			return sSessions.containsKey(id);
		}
	}

	/**
	 * False when no registration session exists for the account id.
	 */
	private boolean isRegisterd(int acc_id) {
		boolean isreg = false;
		VsipRegistrationSession mRegSession = VsipRegistrationSession
				.getSession(acc_id);
		isreg = (null != mRegSession) ? mRegSession.getRegisterd() : false;
		return isreg;
	}

	/**
	 * 使用runtim运行相应的命令
	 * 
	 * @param command
	 *            要运行的命令
	 * @return
	 * 
	 */
	@Deprecated
	public static boolean runRootCommand(String command) {
		// Delegates to CmdManager.runRootCommand and returns its result.
		return CmdManager.runRootCommand(command);
	}

	/**
	 * 发起呼叫，可携带identity、resid及用户名密码
	 * 
	 * @param account
	 * @param callee
	 * @param mediaType
	 * @param identity
	 * @param resid
	 * @param username
	 * @param passwd
	 */
	
	public int makeCall(Account account, String callee,
			VsipMediaType mediaType, final String identity, final String resid,
			String username, String passwd) {

		// callid is a one-element out parameter filled by the native make_call. Results: -4 when
		// native calls exist but the map holds an unconnected one, -1 when the callee equals a
		// registered account id, -6 with no accounts, -7 with none registered, otherwise the
		// native id; native failure reports -5 at the call limit, else -3.
		int callid[] = new int[1];
		callid[0] = -1;
		int id = -3;
		String toParam = "";

		int isreg = 0;
		int isAcc = 0;
		
		// hasConnectedSession is false when some registered session is not connected. The native
		// count then decides: above zero the call is refused with -4, at zero the map is treated
		// as stale and cleared.
		boolean hasConnectedSession = VsipAVSession.hasConnectedSession();
		if (!hasConnectedSession) {
			// vapi查询通话是否真的已经结束
			long countCall = vapi.vsip_call_get_count();
			if (countCall > 0) {
				Log.e(TAG, "the calls existed are not any in 'incall' status , return ! ");
				return -4;
			} else
				releaseAllSession();// 保障计数一致
			Log.d(TAG, "call count did not match sSession count, manual release session ");
		}
		
		// 去掉末尾的#（以*或#开头的号码除外）
		if (callee.endsWith("#")
				&& !callee.startsWith("*") && !callee.startsWith("#")) {
			// Strips one trailing pound, e.g. "1234#" becomes "1234", while codes starting with
			// star or pound such as "*21#" are kept intact.
			callee = callee.substring(0, callee.length() - 1);
		}
		
	
		// Scans every configured account, not only the given one: a callee equal to any registered
		// account id fails with -1, and isreg becomes 1 when at least one other account is
		// registered. Example: two accounts, neither registered, gives isAcc 2 and isreg 0, so -7.
		if(account != null) {
			for (Account acc : VsipAccountService.accountMap.values()) {
				
				if(callee.equals(acc.accid) && isRegisterd(acc.id)) {
					// 呼叫号码和注册号码一样，提示呼叫错误
					VsipSipService.MyCallback
					.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR,
							-1));
					return -1;
				}
					
				if(!callee.equals(acc.accid) && isRegisterd(acc.id)){
					isreg = 1; 
				}
					
				isAcc++;
			}
			
			if(isAcc == 0) {
				// 当前没有账号
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-6));
				return -6;
			}

			if(isreg == 0) {
				// 当前没有可用账号，账号未注册或者都未成功
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-7));
				return -7;
			}		
			
		}

		// Example: with the phone-user option on, TCP enabled and account type 1, toParam is
		// ";user=phone;transport=tcp"; account type 2 always adds ";transport=tls" regardless of
		// the TCP option.
		if (mConfigService.isCallPacketsWith()) {
			toParam = ";user=phone";
		}


		if(null != account) {
			if(mConfigService.isOpenTCP() && account.type == 1) {
				toParam += ";transport=tcp";
			} else if (account.type == 2) {
				toParam += ";transport=tls";
			}
		}


		// newcallee receives the location prefixes and becomes the native dial target, while
		// callee keeps the number as entered and becomes the remote party URI.
		String newcallee = callee;
		
		if(account != null) {
			LocationManager locationManager = new LocationManager( VsipApplication.getContext());
			newcallee = locationManager.addPrefix(callee, VsipEngine.sConfigCallback.getLocationCode(),
					VsipEngine.sConfigCallback.getPhoneNumPrefix(),
					VsipEngine.sConfigCallback.getLongDistancePrefix());

			Log.d(TAG, "add prefix ok ! now callee is:" + newcallee);
		}
		
			
		

		// Both strings get the same "sip:" prefix unless callee already starts with sip: or sips:.
		if (!callee.startsWith("sip:") && !callee.startsWith("sips:")) {
			callee = "sip:" + callee;
			newcallee = "sip:" + newcallee;
		}

		Log.d(TAG, "call number " + callee);

		boolean enabled = mConfigService.isTransform();
		Log.d(TAG, "# convert to %23 :" + enabled);
		// Pound conversion is configured natively before dialing so it applies to this call.
		vapi.vsip_set_pound_switch(enabled ? 1 : 0);

		// make_call2 is used when neither credential is given and make_call3 when a username is
		// given; with only a password, no native call is made and id stays -3, leading to the
		// error branch. Logs mask the password.
		if (null == username && null == passwd) {
			if (null != account) {
				int accId = account.id;
				callee += "@" + account.reg_server;
				newcallee += "@" + account.reg_server;

				Log.d(TAG, String.format(
						"make_call2:acc_id=%d;dest=%s;options=%d;call_id=%s;to_param=%s;"
								+ "identity=%s;resid=%s", accId, newcallee,
						mediaType.swigValue(), Arrays.toString(callid),
						toParam, identity, resid));
				id = vapi.vsip_call_make_call2(accId, newcallee,
						mediaType.swigValue(), callid, toParam, identity,
								resid);
			} else {
				// Without an account the IP-call account id is used and no server part is appended
				// to the destination.
				Log.d(TAG, String.format(
						"make_call2:acc_id=%d;dest=%s;options=%d;call_id=%s;to_param=%s;"
								+ "identity=%s;resid=%s", VsipSipService.IPCall_Id,
								newcallee, mediaType.swigValue(), Arrays.toString(callid),
								toParam, identity, resid));
				id = vapi.vsip_call_make_call2(VsipSipService.IPCall_Id,
						newcallee, mediaType.swigValue(), callid,
						toParam, identity, resid);
			}
		} else {
			if (null != username) {
				// 带有用户名密码的呼叫方式
				if (null != account) {
					int accId = account.id;
					callee += "@" + account.reg_server;
					newcallee += "@" + account.reg_server;

					Log.d(TAG,
							String.format(
									"make_call3:acc_id=%d;dest=%s;options=%d;call_id=%s;to_param=%s;"
											+ "identity=%s;resid=%s;username=%s;passwd=%s",
											accId, newcallee, mediaType.swigValue(),
											Arrays.toString(callid), toParam, identity,
											resid, username, "******"));
					id = vapi.vsip_call_make_call3(accId, newcallee,
							mediaType.swigValue(), callid, toParam,
							identity, resid, username, passwd);
				} else {
					Log.d(TAG,
							String.format(
									"make_call3:acc_id=%d;dest=%s;options=%d;call_id=%s;to_param=%s;"
											+ "identity=%s;resid=%s;username=%s;passwd=%s", 
											VsipSipService.IPCall_Id, newcallee,
											mediaType.swigValue(), Arrays.toString(callid),
											toParam, identity, resid, username, "******"));
					id = vapi.vsip_call_make_call3(VsipSipService.IPCall_Id,
							newcallee, mediaType.swigValue(), callid,
							toParam, identity, resid, username, passwd);
				}
			}
		}

		// On success the to-URI is the account's accid@reg_server, or the callee for IP calls. If
		// this object has no id yet, an entry already created for the native id is filled in;
		// otherwise this object registers itself in CREATED state under that id.
		if (id >= 0) {
			String uri;
			if (null != account) {
				uri = account.accid + "@" + account.reg_server;
			} else {
				uri = callee;
			}
			super.setToUri(uri);

			VsipAVSession session;
			synchronized (sSessions) {
					if (mSessionId == -1 && callid[0] != mSessionId) {
					session = VsipAVSession.getSession(callid[0]);
					if (session != null) {
						Log.d(TAG, "after on_call_state");
						session.setId(callid[0]);
						session.setRemotePartyUri(callee);
						session.mMediaType = mediaType;
					} else {
						Log.d(TAG, "before on_call_state");
						mSessionState = VsipAVSession.SessionState.CREATED;
						setRemotePartyUri(callee);
						// 加入到对应的管理Map中
						sSessions.put(callid[0], this);
						setId(callid[0]);
						mMediaType = mediaType;
					}
				} else {
					if (mSessionId != -1) {
						Log.d(TAG, "We need create out sesseion before making call.");
					}
					
					if (callid[0] == mSessionId) {
						Log.d(TAG, "The session exitsed?");
					}
				}
			}

			// Refreshes the shared account from the registry by id rather than keeping the passed
			// object.
			if (null != account) {
				sAccount = VsipAccountService.getAccountByID(account.id);
			}
		} else {
			// -5 when the native call count has reached its maximum, otherwise -3; the code is
			// reported to the callback and id is returned unchanged.
			int errorCause = (vapi.vsip_call_get_max_count() <= vapi
					.vsip_call_get_count()) ? -5 : -3;
			VsipSipService.MyCallback
			.callbackErrorMsg(new VsipErrorMsgEventArgs(
					VsipErrorMsgEventTypes.OUTCALL_ERROR,
					errorCause));
		}
		return id;
	}

	public int makeCall(Account account, String callee,
			VsipMediaType mediaType, int voiceoff) {
		// Results: 0 for the two fixed dial strings handled locally, -20 when the config callback
		// refuses, -8 during FXO processing or with no IP account, -4, -1, -6 and -7 as in the
		// other overload, -5 when IP calls are disabled, otherwise the native id. voiceoff is
		// stored on the registered session.
		int callid[] = new int[1];
		callid[0] = -1;
		// The parameter block is filled with native defaults first, then only the needed fields
		// are overwritten.
		call_param call_param1 = new call_param();
		vapi.vsip_call_default_param(call_param1);
		int id = -3;
		String toParam = "";

		int isreg = 0;
		int isAcc = 0;

		// Handled locally without any SIP signaling: a root command runs through CmdManager and 0
		// is returned as the call id.
		if(callee.equals("*#3300#*")) {

			CmdManager.runRootCommand("oem_custom");
			id = 0;
			
		} else if (callee.equals("*28053888#")) {

			// Also handled locally: opens the system Settings activity by explicit component;
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
			// not an Activity.
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.Settings");
			intent.setComponent(comp);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			VsipNativeService.getContext().startActivity(intent);
			id = 0;
			
		} else if(!VsipEngine.sConfigCallback.isCanNewCall(callee,mediaType)) {
			
			Log.e(TAG, "can't new call  , return ! ");
			VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
					VsipErrorMsgEventTypes.OUTCALL_ERROR,
					-20));
			return -20;
		} else {//call and ip call
			boolean isvalid = VsipIpUtils.isValidIpAddress(callee.replace("*", ".").replace("#", ":"));
			if (isvalid) {
				callee = callee.replace("*", ".").replace("#", ":");
			}
			
			if(VsipSipService.FxoInProcess){
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-8));
				return -8;
			}
			
			// 需要判断是否是会议模式
			boolean hasConnectedSession = VsipAVSession.hasConnectedSession();
			// Outside conference mode, connected calls are put on hold before the new call; with
			// no unconnected sessions the stale check is skipped. In conference mode neither hold
			// nor stale check runs.
			boolean mConfmode = mTempConfigService.isConferenceMode();
			if (!mConfmode) {// 非会议
				if (hasConnectedSession) {
					holdConnectedSession();
				} else {
					// vapi查询通话是否真的已经结束
					long countCall = vapi.vsip_call_get_count();
					if (countCall > 0) {
						Log.e(TAG, "the calls existed are not any in 'incall' status , return ! ");
						return -4;
					} else
						releaseAllSession();// 重置session计数
					Log.d(TAG, "call count did not match sSession count, manual release session ");
				}
			}

			// 去掉末尾的#（以*或#开头的号码除外）
			if (callee.endsWith("#")
					&& !callee.startsWith("*") && !callee.startsWith("#")) {
				// An IP callee was already converted above, so its pound characters are no longer
				// present here.
				callee = callee.substring(0, callee.length() - 1);
			}

			// Non-IP calls go through the same account checks as the other overload; IP calls only
			// require the IP-call option, reporting -2 to the callback while returning -5.
			if(!isvalid) {

				for (Account acc : VsipAccountService.accountMap.values()) {

					if(callee.equals(acc.accid) && isRegisterd(acc.id)) {
						// 呼叫号码和注册号码一样，提示呼叫错误
						VsipSipService.MyCallback
						.callbackErrorMsg(new VsipErrorMsgEventArgs(
								VsipErrorMsgEventTypes.OUTCALL_ERROR,
								-1));
						return -1;
					}

					if(!callee.equals(acc.accid) && isRegisterd(acc.id)){
						isreg = 1; 
					}

					isAcc++;
				}

				if(isAcc == 0) {
					// 当前没有账号
					VsipSipService.MyCallback
					.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR,
							-6));
					return -6;
				}

				if(isreg == 0) {
					// 当前没有可用账号，账号未注册或者都未成功
					VsipSipService.MyCallback
					.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR,
							-7));
					return -7;
				}


			} else {
				// 根据自己的配置文件来判断是否支持IP点对点呼叫
				if (!mConfigService.isOpenIPCALL()) {// 不支持IP点对点呼叫
					VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
									VsipErrorMsgEventTypes.OUTCALL_ERROR,
									-2));
					return -5;
				}
			}


			if (mConfigService.isCallPacketsWith()) {
				toParam = ";user=phone";
			}


			if(null != account) {
				if(mConfigService.isOpenTCP() && account.type == 1) {
					toParam += ";transport=tcp";
				} else if (account.type == 2) {
					toParam += ";transport=tls";
				}
			}


			// Location prefixes apply only to non-IP numbers.
			String newcallee = callee;
			if(!isvalid) {
				LocationManager locationManager = new LocationManager( VsipApplication.getContext());
				newcallee = locationManager.addPrefix(callee, VsipEngine.sConfigCallback.getLocationCode(),
						VsipEngine.sConfigCallback.getPhoneNumPrefix(), 
						VsipEngine.sConfigCallback.getLongDistancePrefix());

				Log.d(TAG, "add prefix ok ! now callee is:" + newcallee);
			}

			if (!callee.startsWith("sip:") && !callee.startsWith("sips:")) {
				callee = "sip:" + callee;
				newcallee = "sip:" +  newcallee;

			}
			// For non-IP calls without an account, no native call is placed, so id stays -3 and
			// the error branch below reports it.
			if (!isvalid) {
				Log.d(TAG, "call number " + callee);

				if(null != account) {
					callee += "@" + account.reg_server;
					newcallee += "@" + account.reg_server;
				}

				boolean enabled = mConfigService.isTransform();
				Log.d(TAG, "# convert to %23 :" + enabled);
				vapi.vsip_set_pound_switch(enabled ? 1 : 0);

				if(null != account) {
					Log.d(TAG, "makeCall accid=" + account.id + ";dest="
							+ newcallee + ";toParam=" + toParam);
					call_param1.setAcc_id(account.id);
					call_param1.setDest(newcallee);
					call_param1.setOptions(mediaType.swigValue());
					call_param1.setTo_param(toParam);

					// Outside conference mode only in_order is set to 0; in conference mode,
					// meeting call type 1 sets in_order 1 with the configured hangup timeout, and
					// any other type sets both to 0.
					if (!mConfmode) {
						call_param1.setIn_order(0);
					} else {

						switch (mConfigService.getMeetingCallType()) {

						case 1:

							call_param1.setIn_order(1);
							call_param1.setHangup_timeval(mConfigService
									.getMeetingCallTimeoutTime());
							break;

						default:
							call_param1.setIn_order(0);
							call_param1.setHangup_timeval(0);
							break;
						}

					}
					
					id = vapi.vsip_call_make_call5(call_param1, callid);
					Log.d(TAG, "make_call5 result=" + id);

				}

			} else {
				// IP calls need a non-negative IP-call account id; otherwise -3 is reported and -8
				// returned.
				if(VsipSipService.IPCall_Id >= 0){
					call_param1.setAcc_id(VsipSipService.IPCall_Id);
				} else {
					// IPCall_id存在问题，未能启用该功能
					Log.e(TAG, " wrong IPCall_id, check local account");             
					VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR, -3));
					return -8;
				}
				call_param1.setDest(newcallee);
				call_param1.setOptions(mediaType.swigValue());
				call_param1.setTo_param(toParam);

				if (!mConfmode) {
					call_param1.setIn_order(0);
				} else {

					switch (mConfigService.getMeetingCallType()) {

					case 1:

						call_param1.setIn_order(1);
						call_param1.setHangup_timeval(mConfigService
								.getMeetingCallTimeoutTime());
						break;

					default:
						call_param1.setIn_order(0);
						call_param1.setHangup_timeval(0);
						break;
					}

				}

				Log.d(TAG, "call ip: callee=" + newcallee);
				id = vapi.vsip_call_make_call5(call_param1, callid);
			}


			// Registration follows the other overload, with voiceoff also stored; the shared
			// account is updated only for non-IP calls that had an account.
			if (id >= 0) {

				String uri;
				if (!isvalid) {
					
					if (null != account) {
						uri = account.accid + "@" + account.reg_server;
					} else {
						uri = callee;
					}
				} else {
					uri = callee;
				}	
				super.setToUri(uri);

				VsipAVSession session;
				synchronized (sSessions) {
						if (mSessionId == -1 && callid[0] != mSessionId) {
						session = VsipAVSession.getSession(callid[0]);
						if (session != null) {
							Log.d(TAG, "after on_call_state");
							session.setId(callid[0]);
							session.setRemotePartyUri(callee);
							session.voiceOff = voiceoff;
							session.mMediaType = mediaType;
						} else {
							Log.d(TAG, "before on_call_state");
							mSessionState = VsipAVSession.SessionState.CREATED;
							setRemotePartyUri(callee);
							this.voiceOff = voiceoff;
							// 加入到对应的管理Map中
							sSessions.put(callid[0], this);
							setId(callid[0]);
							mMediaType = mediaType;
						}
					} else {
						if (mSessionId != -1) {
							Log.d(TAG, "We need create out sesseion before making call.");
						}
						
						if (callid[0] == mSessionId) {
							Log.d(TAG, "The session exitsed?");
						}
					}
				}
				if(!isvalid && null != account) {  //非ip呼叫账号，ip呼叫的账号为空
					sAccount = VsipAccountService.getAccountByID(account.id);
				}
			} else {
				// 并发呼叫的上限控制
				int errorCause = (vapi.vsip_call_get_max_count() <= vapi
						.vsip_call_get_count()) ? -5 : -3;
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						errorCause));
			}

		}
		return id;
	}

	/**
	 * Media type none is resolved from the config callback: video when it prefers video calls,
	 * audio otherwise; voiceoff defaults to 0.
	 */
	public int makeCall(Account account, String callee, VsipMediaType mediaType) {
		
		if(mediaType.equals(VsipMediaType.none)) {
			if(VsipEngine.sConfigCallback.isDefaultVideoCall()) {
				mediaType = VsipMediaType.video;
			} else {
				mediaType = VsipMediaType.audio;
			}
		}
		
		return makeCall(account, callee, mediaType, 0);
	}

	/*
	 * 保持所有已接通且未被本地保持的呼叫
	 */
	public void holdConnectedSession() {
		// holdCall runs while sSessions is locked, so its native hold request and status events
		// happen under that lock; sessions with a pending toggle are skipped by holdCall itself.
		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (session.isConnected() && !session.isLocalHeld()) {
					session.holdCall();
					Log.d(TAG, "holdConnectedSession(): Hold an ConnectedSession ");
				}
			}
		}
	}

	public static boolean hasCallingSession() {
		Log.d(TAG, "hasCallingSession()...");

		synchronized (sSessions) {
			Collection<VsipAVSession> mysessions = sSessions.values();
			for (VsipAVSession session : mysessions) {
				if (session.isInCalling()) {
					return true;
				}
			}
		}
		return false;
	}

	public int makeReferCall(Account account, String callee,
			VsipMediaType mediaType, boolean cancel) {

		int id = -3;
		String toParam = "";

		int isreg = 0;
		int isAcc = 0;

		// 去掉末尾的#（以*或#开头的号码除外）
		if (callee.endsWith("#")
				&& !callee.startsWith("*") && !callee.startsWith("#")) {
			callee = callee.substring(0, callee.length() - 1);
		}
		
		String remote;
		if(callee.contains(":")){
			remote = callee.substring(0,callee.indexOf(":"));
		}else{
			remote = callee;
		}
		boolean isvalid = VsipIpUtils.isValidIpAddress(remote);
		if(!isvalid) {

			for (Account acc : VsipAccountService.accountMap.values()) {
				if(callee.equals(acc.accid) && isRegisterd(acc.id)) {
					// 呼叫号码和注册号码一样，提示呼叫错误
					VsipSipService.MyCallback
					.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR,
							-1));
					return -1;
				}

				if(!callee.equals(acc.accid) && isRegisterd(acc.id)){
					isreg = 1; 
				}

				isAcc++;
			}

			if(isAcc == 0) {
				// 当前没有账号
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-6));
				return -6;
			}

			if(isreg == 0) {
				// 当前没有可用账号，账号未注册或者都未成功
				VsipSipService.MyCallback
				.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-7));
				return -7;
			}


		} else {
			// 补充注意,非ip呼叫才用于加前缀，ip呼叫前缀无意义
			// 根据自己的配置文件来判断是否支持IP点对点呼叫

			if(!mConfigService.isOpenIPCALL()) {//不支持IP点对点呼叫
				VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
						VsipErrorMsgEventTypes.OUTCALL_ERROR,
						-2));
				return -5;
			}

		}

		if (mConfigService.isCallPacketsWith()) {
			toParam = ";user=phone";
		}

		if(mConfigService.isOpenTCP() && (null != account) && (account.type == 1)) {
			toParam += ";transport=tcp";
		}

		String newcallee = callee;
		if(!isvalid) {
			LocationManager locationManager = new LocationManager( VsipApplication.getContext());
			newcallee = locationManager.addPrefix(callee, VsipEngine.sConfigCallback.getLocationCode(),
					VsipEngine.sConfigCallback.getPhoneNumPrefix(),
					VsipEngine.sConfigCallback.getLongDistancePrefix());
			Log.d(TAG, "add prefix ok ! now callee is:" + newcallee);
		}

		if (!callee.startsWith("sip:") && !callee.startsWith("sips:")) {
			callee = "sip:" + callee;
			newcallee = "sip:" + newcallee;
		}

		if (!isvalid) {
			Log.d(TAG, "call number " + callee);
			if(null != account){
				if (!cancel) {// 非取消时添加注册服务器，取消时目标为"null"
					callee += "@" + account.reg_server;
					newcallee += "@" + account.reg_server;
				} else {
					callee = "null";
					newcallee = "null";
				}
			}
			boolean enabled = mConfigService.isTransform();
			Log.d(TAG, "# convert to %23 :" + enabled);
			vapi.vsip_set_pound_switch(enabled ? 1 : 0);

			if(null!= account) {
				id = vapi.vsip_call_make_refer(account.id, newcallee, toParam);
			}
		} else {
			Log.d(TAG, "call ip");
			id = vapi.vsip_call_make_refer(VsipSipService.IPCall_Id,
					newcallee, toParam);
		}

		if (id >= 0) {
			String uri;
			if (!isvalid) {
				if(null != account) {
					uri = account.accid + "@" + account.reg_server;
				} else {
					uri = callee;
				}
			} else {
				uri = callee;
			}	
			super.setToUri(uri);
		} else {
			int errorCause = (vapi.vsip_call_get_max_count() <= vapi
					.vsip_call_get_count()) ? -5 : -3;
			VsipSipService.MyCallback
			.callbackErrorMsg(new VsipErrorMsgEventArgs(
					VsipErrorMsgEventTypes.OUTCALL_ERROR,
					errorCause));
		}
		return id;
	}


	/**
	 * 获取当前激活中的通话信息
	 * 
	 */

	public static VsipAVSession getCurrentSession() {
		// Folds a fresh snapshot through getPrioritaryCall2 starting from null. With one session,
		// that session is returned even if inactive, since a null rival always loses. Example: two
		// connected unheld calls with elapsed values 100 and 50 yield the one with 50. Returns
		// null when the snapshot is empty.
		VsipAVSession currentCallInfo = null;
		if (getSessions() == null) {
			currentCallInfo = null;
		} else {
			Collection<VsipAVSession> mysessions = getSessions().values();
			for (VsipAVSession callInfo : mysessions) {
				currentCallInfo = getPrioritaryCall2(callInfo,
						currentCallInfo);
			}
		}
		return currentCallInfo;
	}

	/**
	 * Compare two calls and returns only the prior one. The order of calls is
	 * calculated according to its activity status and its connection time for
	 * same status.
	 * 
	 * @param call1
	 *            First call to compara
	 * @param call2
	 *            Seconf call to compare
	 * @return The call than has more priority over others. If both are the same
	 *         returns the first one.
	 */
	public static VsipAVSession getPrioritaryCall2(VsipAVSession call1,
			VsipAVSession call2) {

		// Ranking: non-null over null, active over inactive, not locally held over held, answered
		// over waiting-for-answer, then smaller elapsed realtime; on equal values call1 wins,
		// which in getCurrentSession is the newer candidate.
		if (call1 == null) {
			return call2;

		}

		if (call2 == null) {
			return call1;
		}

		if (!call1.isActive()) {
			return call2;
		}

		if (!call2.isActive()) {
			return call1;
		}

		if (call1.isLocalHeld()) {
			return call2;
		}

		if (call2.isLocalHeld()) {
			return call1;
		}

		if (call1.isIncomingForAnswer()) {
			return call2;
		}

		if (call2.isIncomingForAnswer()) {
			return call1;
		}

		if (call1.getElapsedRealtime() <= call2.getElapsedRealtime()) {
			return call1;
		} else {
			return call2;
		}
	}

	/**
	 * A FXO phone makes an outgoing call; currently does nothing.
	 * 
	 * @param callee
	 *            The destination party
	 */

	public void makeFxoCall(String callee) {

	}

	/**
	 * Only the OK code marks the phone off-hook and stops the ringtone; stopping runs
	 * asynchronously on the worker thread while the native answer is sent right away. Any other
	 * code is passed to the native answer unchanged.
	 */
	public void acceptCall(VsipMediaType type, final int code) {
		Log.d(TAG,
				"acceptCall():type=" + type + ";code=" + code);
		if (code == VsipStatusCode.AV_SC_OK.swigValue()) {
			bOffHook = true;
			VsipNativeService.runOnWorkerThread(new Runnable(){

				@Override
				public void run() {
					mSoundService.stopRingTone(VsipAVSession.this);
					
				}
				
			});
		}
		Log.d(TAG,
				"acceptCall() will call :" + "vsip_call_answer");
		vapi.vsip_call_answer(mSessionId, code,
				(int) type.swigValue(), "");
		Log.d(TAG,
				"acceptCall() end....");
	}

	/**
	 * hangup Session depending on the call state. If calls is in ringing
	 * state, session is rejected (486), otherwise it is hung up.
	 * 
	 */
	public void hangUpCall() {
		// Unanswered incoming calls, including incoming early media, are rejected with busy-here;
		// every other state is hung up with code 0.
		hangUpCall(isIncomingForAnswer() ? VsipStatusCode.AV_SC_BUSY_HERE.swigValue()
				: 0);
	}

	/**
	 * hangup Session.
	 * 
	 * @param code
	 *            Status code for hanging up
	 */
	public void hangUpCall(int code) {
		// isCallerHangup is set after the native request regardless of its result.
		Log.d(TAG, "hangUpCall():code=" + code);
		vapi.vsip_call_hangup(mSessionId, code, "");
		isCallerHangup = true;
		Log.d(TAG, "hangUpCall() end ......");
	}

	/**
	 * Maps digit, star and pound key codes to their character, e.g. KEYCODE_STAR gives "*"; any
	 * other key code gives null.
	 */
	public static String key2Digit(int keycode) {
		String digit = null;

		switch (keycode) {
		case KeyEvent.KEYCODE_0:
			digit = "0";
			break;
		case KeyEvent.KEYCODE_1:
			digit = "1";
			break;
		case KeyEvent.KEYCODE_2:
			digit = "2";
			break;
		case KeyEvent.KEYCODE_3:
			digit = "3";
			break;
		case KeyEvent.KEYCODE_4:
			digit = "4";
			break;
		case KeyEvent.KEYCODE_5:
			digit = "5";
			break;
		case KeyEvent.KEYCODE_6:
			digit = "6";
			break;
		case KeyEvent.KEYCODE_7:
			digit = "7";
			break;
		case KeyEvent.KEYCODE_8:
			digit = "8";
			break;
		case KeyEvent.KEYCODE_9:
			digit = "9";
			break;
		case KeyEvent.KEYCODE_STAR:
			digit = "*";
			break;
		case KeyEvent.KEYCODE_POUND:
			digit = "#";
			break;
		}
		return digit;

	}

	/**
	 * Private so the id changes only through registration paths in this class that also update
	 * sSessions.
	 */
	private void setId(int id) {
		mSessionId = id;
	}

	@Override
	public int getId() {
		return mSessionId;
	}

	@Override
	protected VsipHistoryLog getHistoryLog() {
		return mHistoryLog;
	}


	private MutltiMediaProducer mMutltiMediaProducer;

	private Context mContext;

	/**
	 * whether session uses bluetooth
	 */
	private boolean mBlueToothOn;

	/**
	 * 录音文件路径
	 */
	public String mRecordingfile = "";

	public String mcapRecordingfile = "";

	/**
	 * tongdui 录音文件路径
	 */

	public String mRecordingmixerfileString = "";

	/**
	 * No sip stack or media type is set here; used by getInstance and addSession, whose sessions
	 * get their media type later from makeCall.
	 */
	public VsipAVSession() {
		mSoundService = VsipEngine.getInstance().getSoundService();
		mTempConfigService = VsipTempConfigService.getInstance();
		mHistoryLog = new VsipHistoryAVCallLog();
		mSessionState = SessionState.IDLE;
	}

	public void newCall(int type) {

	}

	public void setCallerInfo(CallerInfo callerInfo) {

	}

	public Context getContext() {
		return this.mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}



	/**
	 * Returns null when no producer is set; otherwise the preview starts with the stored context,
	 * so setContext must be called first.
	 */
	public final View createAdViewPreview() {
		return null != mMutltiMediaProducer ? mMutltiMediaProducer
				.startPreview(this.mContext) : null;
	}

	public SessionState getSessionState() {
		return this.mSessionState;
	}

	@Override
	public String toString() {
		// Combines this session's own fields with inherited state and hold flags for logging.
		return "id=" + mSessionId + ";state=" + super.getState() + ";mEventIncoming=" + mEventIncoming + ";isLocalHeld=" + isLocalHeld() + ";isRemoteHeld=" + isRemoteHeld() + ";media=" + mMediaType + ";secure=" + secureType;
	}

	/**
	 * set the session's media status
	 * 
	 * @param mediastatus
	 *            session's media status
	 */

	public void setMediaStatus(VsipMediaStatus mediastatus) {
		this.mMediaStatus = mediastatus;
	}

	/**
	 * get session's media status
	 */
	public VsipMediaStatus getMediaStatus() {
		return this.mMediaStatus;
	}

	/**
	 * Refused unless connected with no toggle pending. Both toggle flags are set before the native
	 * hold (argument 0) so a second request is rejected meanwhile; a negative result rolls them
	 * back and emits LOCAL_HOLD_NOK. Only a result of 0 counts as success, while a positive result
	 * keeps the flags and returns false.
	 */
	public boolean holdCall() {

		boolean isSuccess = false;
		Log.d(TAG, "holdCall(): session id=" + mSessionId);
		if (isConnected() && !getToggleMediaState() && !isToggleSecureState()) {
			statusMgr.onStatusChange(new VsipInviteEventArgs(mSessionId, VsipInviteEventTypes.LOCAL_HOLDING));
			setToggleMediaState(true);
			setToggleSecureState(true);
			int re = vapi.vsip_call_set_hold(mSessionId, 0);
			if(re<0){
				setToggleMediaState(false);
				setToggleSecureState(false);
				statusMgr.onStatusChange(new VsipInviteEventArgs(mSessionId, VsipInviteEventTypes.LOCAL_HOLD_NOK));
			}
			isSuccess = re == 0;
			Log.d(TAG, "holdCall end. re=" + re);
		}
		return isSuccess;
	}

	/**
	 * Same guard and rollback as holdCall, with argument 1 to release the hold and
	 * LOCAL_RESUME_NOK on a negative result.
	 */
	public boolean resumeCall() {
		boolean isSuccess = false;
		Log.e(TAG, "resumeCall(): session id=" + mSessionId);
		if (isConnected() && !getToggleMediaState() && !isToggleSecureState()) {
			statusMgr.onStatusChange(new VsipInviteEventArgs(mSessionId, VsipInviteEventTypes.LOCAL_RESUMING));
			setToggleMediaState(true);
			setToggleSecureState(true);
			int re = vapi.vsip_call_set_hold(mSessionId, 1);
			if(re<0){
				setToggleMediaState(false);
				setToggleSecureState(false);
				statusMgr.onStatusChange(new VsipInviteEventArgs(mSessionId, VsipInviteEventTypes.LOCAL_RESUME_NOK));
			}
			isSuccess = re == 0;
			Log.e(TAG, "resumeCall end. re=" + re);
		}
		return isSuccess;
	}
	
	/**
	 * Hold is offered for a connected call with active media, or whenever the remote side holds
	 * the call.
	 */
	public boolean isLocalHoldEnable(){
		 return (isConnected() && mMediaStatus == VsipMediaStatus.MEDIA_ACTIVE) || isRemoteHeld();
	}

	/**
	 * Unhold is offered for a connected call with no media, or whenever this side holds it.
	 */
	public boolean isLocalUnholdEnable(){
		return (isConnected() && mMediaStatus == VsipMediaStatus.MEDIA_NONE) || isLocalHeld();
	}

	/**
	 * 类似呼叫的标识
	 * 
	 * @param transfer
	 */
	public void setTransferRequest(boolean transfer) {
		this.mTransferRequest = transfer;
	}

	public boolean isTransferRequest() {
		return this.mTransferRequest;
	}

	/**
	 * Blind transfer a call.
	 * 
	 * @param callee
	 *            The destination party
	 */
	public void blindTransferCall(String callee) {
		String remote;
		if(callee.contains(":")){
			remote = callee.substring(0,callee.indexOf(":"));
		}else{
			remote = callee;
		}
		Log.d(TAG, "the remote is "+remote);
		boolean isvalid = VsipIpUtils.isValidIpAddress(remote);
		String s;
		if(isvalid){
			s ="sip:"+callee;
		}else{
			s = callee;
		}
		vapi.vsip_call_xfer(mSessionId, s, "", 0);
	}

	/**
	 * Attended transfer current session to the given other session. This is
	 * only done if this session is active and the other one is connected.
	 * 
	 * @param heldSession
	 *            The other session
	 */
	public void attendTransferCall(VsipAVSession heldSession) {
		// The held session's id goes first and this session's id second, with the held session's
		// media type; nothing is sent and nothing reported when either condition fails.
		if (isActive() && heldSession.isConnected()) {
			vapi.vsip_call_xfer_replace(heldSession.mSessionId, mSessionId,
					0, heldSession.getMediaType().swigValue());
		}
	}

	/**
	 * Audio becomes video and video becomes audio; any other media type leaves 0 as the requested
	 * type. The secure type is sent unchanged, and the flags follow the same guard and rollback as
	 * holdCall.
	 */
	public boolean toggleCall() {
		boolean ret = false;
		Log.d(TAG, "togllecall(): session id=" + mSessionId);
		long myType = 0;
		switch(super.getMediaType())
		{
			case audio:
				myType = VsipMediaType.video.swigValue();
				break;
			case video:
				myType = VsipMediaType.audio.swigValue();
				break;
			default:
				break;
		}
		if (isConnected() && !getToggleMediaState() && !isToggleSecureState()) {
			setToggleMediaState(true);
			setToggleSecureState(true);

			Log.d(TAG, "togllecall() connected " + myType);

			int re = vapi.vsip_call_reinvite_with_srtp(mSessionId, myType, getSecureType().swigValue());
			if (re < 0) {
				setToggleMediaState(false);
				setToggleSecureState(false);
			}

			ret = re == 0;
			Log.e(TAG, "togllecall() end. re=" + re);
		}
		return ret;
	}

	/**
	 * Acts only in conference mode on a bound voice channel, where the cached voiceOff is also
	 * updated; the native result is only logged and true is returned in every case.
	 */
	public boolean setMicrophoneMute(boolean isMute) {
		int re = -1;
		
		if (voicechannel >= 0&& mTempConfigService.isConferenceMode()) {
			re = av.ave_VoE_SetMultipartyCallMute(voicechannel,isMute ? 1 : 0);
			voiceOff = isMute ? 1 : 0;
		}
		Log.d(TAG, "setMicrophoneMute() isMute=" + isMute + ";re=" + re);
		
		return true;
	}

	/**
	 * With refresh, the cache is reloaded from native state when in conference mode on a bound
	 * channel; otherwise the cached value, first set by makeCall's voiceoff, decides.
	 */
	public boolean isMicrophoneMute(boolean refreshTemp) {
		if (refreshTemp) {
			if (voicechannel >= 0 && mTempConfigService.isConferenceMode()) {
				voiceOff = av.ave_VoE_GetMultipartyCallMute(voicechannel);
			}
		}
		return voiceOff == 1;
	}

	public boolean isMicrophoneMute() {
		return isMicrophoneMute(true);
	}

	/**
	 * Acts only outside conference mode on a bound voice channel; the native result is only logged
	 * and true is always returned.
	 */
	public boolean setSpeakerMute(boolean isMute) {
		
		int re = -1;
		
		if (voicechannel >= 0 && !mTempConfigService.isConferenceMode()) {
			re = av.ave_VoE_SetMute(voicechannel, isMute ? 1 : 0);
		}
		Log.d(TAG, "setSpeakerMute() isMute=" + isMute + ";re=" + re);
		return true;
	}

	public boolean isSpeakerMute() {
		boolean re = false;
		if (voicechannel >= 0 && !mTempConfigService.isConferenceMode()) {
			re = av.ave_VoE_IsMute(voicechannel) == 1;
		}
		Log.d(TAG, "isSpeakerMute() re=" + re);
		return re ;
	}

	
	/**
	 * Channel -1 addresses all channels, and only in conference mode; true only when the native
	 * result equals 1.
	 */
	public static boolean setAllSpeakerMute(boolean isMute) {
		int re = -1;
		
		if (VsipTempConfigService.getInstance().isConferenceMode()) {
			re = av.ave_VoE_SetMute(-1, isMute ? 1 : 0);
		}
		
		Log.d(TAG, "setAllSpeakerMute() isMute=" + isMute + ";re=" + re);
		
		return re == 1;
	}

	public static boolean isAllSpeakerMute() {
		boolean re = false;
		if (VsipTempConfigService.getInstance().isConferenceMode()) {
			re = av.ave_VoE_IsMute(-1) == 1;
		}
		
		Log.d(TAG, "isAllSpeakerMute() re=" + re);
		return re;
	}

	/**
	 * It just calls isMicrophoneMute
	 * 
	 * @see {@link VsipAVSession#isMicrophoneMute()} and
	 *      {@link VsipAVSession#setMicrophoneMute(boolean)}
	 */
	public boolean isVoiceOff() {
		return isMicrophoneMute();
	}
	
	public boolean setVoiceOff(boolean voiceOff) {
		return setMicrophoneMute(voiceOff);
	}

	/**
	 * Switches none to srtp or srtp to none, keeping the current media type; guard and flag
	 * rollback match toggleCall.
	 */
	public boolean toggleSecure() {
		boolean ret = false;
		Log.d(TAG, "toggleSecure(): session id=" + mSessionId);
		long myType = 0;
		switch(getSecureType())
		{
			case none:
				myType = VsipSecureType.srtp.swigValue();
				break;
			case srtp:
				myType = VsipSecureType.none.swigValue();
				break;
			default:
				break;
		}
		if (isConnected() && !getToggleMediaState() && !isToggleSecureState()) {
			setToggleMediaState(true);
			setToggleSecureState(true);

			Log.d(TAG, "toggleSecure(): new type " + myType);

			int re = vapi.vsip_call_reinvite_with_srtp(mSessionId, getMediaType().swigValue(), myType);
			if (re < 0) {
				setToggleMediaState(false);
				setToggleSecureState(false);
			}

			ret = re == 0;
			Log.e(TAG, "toggleSecure() end. re=" + re);

		}
		return ret;
	}

	/**
	 * Sends the given media type with the session's current secure type.
	 */
	public void reAcceptCall(VsipMediaType type) {

		long mt = type.swigValue();
		long st = getSecureType().swigValue();

		Log.d(TAG, "reAcceptCall():st=" + st + ", mt=" + mt);

		vapi.vsip_call_reanswer_with_srtp(mSessionId, mt, st);
	}

	/**
	 * Sends the current media type with the given secure type.
	 */
	public void reAcceptSecure(VsipSecureType type) {
		long mt = getMediaType().swigValue();
		long st = type.swigValue();

		Log.d(TAG, "reAcceptSecure():st=" + st + ", mt=" + mt);

		vapi.vsip_call_reanswer_with_srtp(mSessionId, mt, st);
	}

	/**
	 * Start an audio conference with the given connected session.
	 * 
	 * @param heldSession
	 *            The other session
	 * @return -1 if the other session is a video session, 0 otherwise.
	 */
	public int startAudioConference(VsipAVSession heldSession) {
		// Only resumes whichever side is locally held when both calls are connected; 0 is returned
		// even when nothing was resumed or a resume failed.
		int returnValue = 0;
		if (heldSession.getMediaType() == VsipMediaType.video) {
			returnValue = -1;
			
		} else if (isConnected() && heldSession.isConnected()) {
			// Resume local 意思是说停止发送，而远端不发送, local party release hold on.
			if (isLocalHeld()) {
				resumeCall();

			}

			if (heldSession.isLocalHeld()) {
				heldSession.resumeCall();

			}
		}
		return returnValue;
	}

	public boolean isBluetoothOn() {
		return mBlueToothOn;
	}

	/**
	 * Stores the connect wall-clock time; only getCurrentTime and copyFromOther read it here.
	 */
	public void setCurrentTime(long currentTime) {

		this.connectStart = currentTime;

	}
	public void setElapsedRealtime(long elapsedRealtime) {

		this.connectElapsedRealtime = elapsedRealtime;

	}

	public long getCurrentTime() {
		return this.connectStart;

	}
	public long getElapsedRealtime() {
		return this.connectElapsedRealtime;

	}

	/**
	 * set whether session uses bluetooth
	 * 
	 * @param bluetoothOn
	 *            whether session use bluetooth
	 */

	public void setBluetoothOn(boolean bluetoothOn) {
		this.mBlueToothOn = bluetoothOn;
	}

	/**
	 * Copies identity, media, URIs, timing and caller display fields, but not session state,
	 * channels, toggle flags, secure type or recording fields, and it does not update sSessions
	 * for the copied id.
	 */
	public void copyFromOther(VsipAVSession in) {
		Log.d(TAG,
				"copyFromOther ...., in.mCallState is " + in.mCallState
						+ ", in.getstate is " + in.getState());
		mSessionId = in.mSessionId;
		mMediaStatus = in.mMediaStatus;
		mRemotePartyUri = in.mRemotePartyUri;
		mLocalPartyUri = in.mLocalPartyUri;
		mCallState = in.mCallState;
		mMediaType = in.mMediaType;
		callStart = in.callStart;
		connectStart = in.connectStart;
		connectElapsedRealtime = in.connectElapsedRealtime;

		name = in.name;
		numberType = in.numberType;
		numberLabel = in.numberLabel;
		photoId = in.photoId;
	}

	
	/**
	 * Caller display fields, carried between sessions by copyFromOther.
	 */
	public String name;
	public int numberType;
	public String numberLabel;
	public long photoId;
	
	/**
	 * Sends an instant message within this call and returns the native result.
	 */
	public int sendMessage(String contentType, String content) {
		Log.d(TAG,
				"sendMessage():contentType=" + contentType
						+ ";content=" + content);
		return vapi.vsip_call_send_im(mSessionId, contentType,
				content);
	}

	/**
	 * Sends a SIP INFO request in this call's dialog with the given body and returns the native
	 * result.
	 */
	public int sendInfo(String contentType, String content) {
		Log.d(TAG,
				"sendInfo():contentType=" + contentType
						+ ";content=" + content);

		return vapi.vsip_call_send_request(mSessionId,
				"INFO", contentType, content);

	}

}
