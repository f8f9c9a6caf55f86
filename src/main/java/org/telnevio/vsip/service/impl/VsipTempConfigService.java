/*
 * Holds process-wide runtime settings in one lazily created instance: conference mode, a payload
 * map string, SIP and RTP private encryption flags, and the current camera index and type.
 * Changing conference mode or either encryption flag also pushes the change into the media engine
 * or the native stack. The payload map and camera values are only stored for callers to read back.
 * start and stop do nothing and report success.
 */
package org.telnevio.vsip.service.impl;

import java.util.Collection;

import org.almenex.engine.av;
import org.telnevio.vsip.media.VoiceVideoEngine;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.service.IVsipTempConfigService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.Log;
import org.taltevik.vsua.vapi;

public class VsipTempConfigService extends VsipBaseService implements IVsipTempConfigService
{
	/**
	 * Volatile so that the double-checked lookup in getInstance never sees a partly built object.
	 */
	private static volatile VsipTempConfigService instance;
	private static final String TAG = VsipTempConfigService.class.getCanonicalName();
	
	private String payLoadMap;						// payLoad映射
	private boolean isConferenceMode = false;		// 是否是会议模式
	private boolean sipPrivateEncrypt = false;		// SIP私有加密
	private boolean rtpPrivateEncrypt = false;		// RTP私有加密
	private int curCameraIndex = 0;					// 当前正在用的摄像头索引
	private CameraType curCameraType = CameraType.none;		// 当前正在用的摄像头类型
	
	/**
	 * The unlocked null check skips the lock once the instance exists; the second check inside the
	 * lock stops two threads that both saw null from each building an instance.
	 */
	public static VsipTempConfigService getInstance() {
		if (instance == null) {
			synchronized (VsipTempConfigService.class) {
				if (instance == null) {
					instance = new VsipTempConfigService();
				}
			}
		}
		return instance;
	}
	
	private VsipTempConfigService()	{

	}
	

	@Override
	public boolean start() 
	{
		return true;
	}

	@Override
	public boolean stop() 
	{
		return true;
	}
	
	public void setConferenceMode(boolean mode) 
	{
		Log.d(TAG, "setConferenceMode() : mode = "+mode);
		isConferenceMode = mode;
		// Turning the mode on binds the camera to the conference channel before the sessions are
		// flagged.
		if (mode) {
			VsipSipService.mVoiceVideoEngine.setCameraBelongChannel(VoiceVideoEngine.ConfBelongChannel);
			
			// 把所有通话设置成会议模式，因为在音频混音时，avengine会将会议通话中的语音不处理，
			// 以免放大对方的回声
			Collection<VsipAVSession> allSession = VsipAVSession.getSessions().values();
	        // A voicechannel below 0 means the session has no voice channel, so only sessions at 0
	        // or above are marked as multiparty calls.
	        for (VsipAVSession s : allSession) {
	        	if (s.voicechannel >= 0) {
	        		 av.ave_VoE_SetMultipartyCall(s.voicechannel, true);
	        	}
	        }
	        // With exactly one session, the camera is started on an outgoing video session only if
	        // it has a video channel and its camera is not already running; with zero or several
	        // sessions nothing is started here.
	        if (allSession.size() == 1) {
	        	VsipAVSession s = VsipAVSession.getAnOutgoingVideoSession();
				if (s != null && s.videochannel != -1
						&& !VsipSipService.mVoiceVideoEngine.isStartCamera(s.videochannel)) {
					VsipSipService.mVoiceVideoEngine.StartCamera(s.videochannel);
				}
	        }
		} else {
			// Turning the mode off detaches the camera from any channel and calls ConnectCamera
			// with -1 and null; sessions already marked multiparty are not unmarked here.
			VsipSipService.mVoiceVideoEngine.setCameraBelongChannel(-1);
			av.ave_ViE_ConnectCamera(-1, null, 0);
		}
	}

	public boolean isConferenceMode() {
		return isConferenceMode;
	}

	public void setPayLoadMap(String payLoadMap) {
		this.payLoadMap = payLoadMap;
	}

	public String getPayLoadMap() {
		return payLoadMap;
	}

	public void setSipPrivateEncrypt(boolean enabled) {
		this.sipPrivateEncrypt = enabled;
		// The flag is mirrored into the native stack as 1 or 0; the getter returns only the stored
		// field, not a value read back from the stack.
		vapi.vsip_tp_set_udp_enc_seed(enabled ? 1 : 0);
	}

	public boolean isSipPrivateEncrypt() {
		return this.sipPrivateEncrypt;
	}

	public void setRtpPrivateEncrypt(boolean enabled) {
		this.rtpPrivateEncrypt = enabled;
		vapi.vsip_set_private_crypto(enabled ? 1 : 0);
	}

	public boolean isRtpPrivateEncrypt() {
		return this.rtpPrivateEncrypt;
	}

	public int getCurCameraIndex() {
		return curCameraIndex;
	}

	public void setCurCameraIndex(int index) {
		curCameraIndex = index;
	}
	
	public CameraType getCurCameraType() {
		return curCameraType;
	}

	public void setCurCameraType(CameraType type) {
		curCameraType = type;
	}
}
