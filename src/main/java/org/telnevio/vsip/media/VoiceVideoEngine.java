/*
 * Sets up and tears down the audio and video media channels of each call through the av native
 * calls. It reads the negotiated stream_param for a session and stores the resulting channel ids
 * on its VsipAVSession. startVideoEngine creates the video channel from the session's current
 * voice channel, which is still -1 unless startVoiceEngine ran first. The camera is one shared
 * resource, tracked by cameraId, cameraBelongChannel and the allChannel set. Render SurfaceViews
 * are built on the UI thread by createSurfaceView while the calling thread waits. Native callbacks
 * arrive in MediaCallback and are turned into MediaCallBackHandler messages, which report to
 * VsipSipService.MyCallback.
 */
package org.telnevio.vsip.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.events.VsipMediaControlEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventTypes;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.CameraInfoMgr;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.SharedpreferencesUtil;
import org.taltevik.vsua.srtp_crypto_param;
import org.taltevik.vsua.stream_param;
import org.taltevik.vsua.vapi;
import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureAndroid;

@SuppressLint("NewApi")
public class VoiceVideoEngine {
	private static final String TAG = VoiceVideoEngine.class.getCanonicalName();
	/**
	 * Frame rate passed with every external or built-in encoder setup in startVideoEngine; the
	 * receive counterpart below is used the same way for decoders.
	 */
	private static final int SEND_CODEC_FRAMERATE = 15;
	private static final int RECEIVE_CODEC_FRAMERATE = 15;
	/**
	 * support_rfc2833: 是否支持rfc2833，0：不支持；1：支持
	 * rfc2833_payload：rfc2833 Payload Type，默认101
	 * */
	private static int support_rfc2833 =0;
	/**
	 * Static, so it is shared by all engines: each startVoiceEngine overwrites both rfc2833 values
	 * from its stream_param, and the getters report the values of the most recently started voice
	 * channel.
	 */
	private static int rfc2833_payload=101;

	public av vieAVAPI = null;
	private int enableTrace = 1;

	/**
	 * CIF size, used as the forced resolution in conference mode and as the fallback width and
	 * height when a size-change message lacks them.
	 */
	public static final int remoteViewDefaultWidth = 352;
	public static final int remoteViewDefaultHeight = 288;

	/**
	 * Remote render views keyed by session id (not by channel); filled in startVideoEngine, reused
	 * by showOnlyRemote and dropped in stopVideoEngine.
	 */
	private SparseArray<SurfaceView> mRemoteView = new SparseArray<>();

	/**
	 * These three bitrates are recomputed on every startVideoEngine from the stream_param and
	 * configuration, so the values here only matter before the first video start.
	 */
	private int INIT_BITRATE = 500;
	private int MAX_BITRATE = 2000;
	private int MIN_BITRATE = 500;
	private int codecType = 0;
	/**
	 * -1 means no camera has been started; otherwise it holds the last value returned by the
	 * camera start call, including negative failure codes.
	 */
	private int cameraId = -1;

	/**
	 * Pseudo channel used for local preview; in StopCamera it is passed through as the stop
	 * argument instead of 0.
	 */
	public static final int LocalPreChannel = 8888;
	/**
	 * 会议中代表与本地采集视频绑定的远端视频通道
	 * */
	public static final int ConfBelongChannel = 9000;
	/**
	 * ClearAllChannel and ForceStopChannel are not real channels but StopCamera selectors: both
	 * clear allChannel, and ForceStopChannel also releases the preview surface.
	 */
	public static final int ClearAllChannel = 9800;
	public static final int ForceStopChannel = 10000;
	
	/** 启动摄像头时绑定的远端通道 */
	public int cameraBelongChannel = -1;


	private VsipSipService mSipService;

	private VsipConfigurationService mConfigService;
	private VsipTempConfigService mTempConfigService;
	private CameraInfoMgr mCameraInfoMgr;
	private int vad = 0;	// 是否打开vad
	final Object waitOnMe = new Object();
	/**
	 * Maps video channel to session id; filled in startVideoEngine and read by the native
	 * callbacks, which only report a channel.
	 */
	private HashMap<Integer, Integer> sSessionsID = new HashMap<Integer, Integer>();
	/**
	 * Created in the constructor with the no-argument Handler constructor, so its messages run on
	 * the Looper of the thread that built this engine.
	 */
	private MediaCallBackHandler mHandler;
	private MediaCallback mCallback;
	/**
	 * Only searched to log the position of tx_pt; the result does not change any codec setting.
	 */
	private int[] ptype = new int[] { 103, 107, 108, 109, 111, 112, 113, 0, 8,
			110, 118, 102, 9, 119, 120, 13, 98, 99, 100, 106, 127 };
	private SurfaceHolder mLocalHolder=null;
	// 记录已启动本地视频采集的通道
	private HashSet<Integer> allChannel = new HashSet<>();
	private Context context;
	/**
	 * get support_rfc2833 result when  codec is rfc2833 
	 *
	 * @return between 0 and 1
	 */
	public static int getSupport_rfc2833() {
		return support_rfc2833;
	}

	/**
	 * get rfc2833_Payload value when  codec is rfc2833 
	 *
	 * @return payload type
	 */
	public static int getRfc2833_Payload() {
		return rfc2833_payload;
	}
	/**
	 * set support_rfc2833 result when parse codec is rfc2833 
	 */
	private void setSupport_rfc2833(int support) {
		support_rfc2833=support;
	}

	/**
	 * set rfc2833_Payload value when  codec is rfc2833 
	 */
	private void setRfc2833_Payload(int payload) {
		rfc2833_payload=payload;
	}
	
	/**
	 * Fetches the shared service singletons and registers mCallback via av.setCallbackObject, so
	 * native events are delivered to this instance's MediaCallback.
	 */
	public VoiceVideoEngine(Context ctx) {
		context = ctx;
		mSipService=VsipEngine.getInstance().getSipService();
		mConfigService=VsipConfigurationService.getInstance();
		mTempConfigService=VsipTempConfigService.getInstance();
		mCameraInfoMgr = CameraInfoMgr.getInstance();
		this.mHandler = new MediaCallBackHandler();
		mCallback = new MediaCallback();
		av.setCallbackObject(mCallback);
	}
	
	
	/***
	 * 根据当前设置呼叫参数，处理视频通道停止和启动流程
	 * */
	public synchronized boolean startAndstopVideoEngine(stream_param param, int sessionid,int action) {
		// Synchronized, so a video start and stop for different sessions cannot interleave; action
		// 0 stops and 1 starts, and any other action returns false without doing anything.
		Log.d(TAG, "startAndstopVideoEngine() sid=" + sessionid +";action=" + action + "; currentThread= " + Thread.currentThread().getName());
		boolean re = false;
		switch (action) {
		case 0:
			re = stopVideoEngine(sessionid);
			break;
		case 1:
			re = startVideoEngine(param,sessionid);
			break;
		default:
			break;
		}
		return re;
	}

	
	/**
	 * Returns -1 when the session is missing, when send-only is refused, or when channel creation
	 * fails, and 0 otherwise, including when nothing was started.
	 */
	public int startVoiceEngine(stream_param param, int sessionid) {
		int VoiceChannel = -1;
		long lport = param.getLport();
		String raddr = param.getRaddr();
		long rport = param.getRport();
		int dir = param.getDir();
		int tx_pt = param.getTx_pt();
		int rx_pt = param.getRx_pt();
		String plname = param.getCodec_name();
		// Example: a 20 ms frame time gives a packet size of 160.
		int pacsize = param.getFrm_ptime() * 8;
		int freq = param.getClock_rate();
		int cn_pt = param.getTx_cn_pt();
		int audiochannel = param.getChannel();
		srtp_crypto_param pa_rx = param.getRx_srtp();
		srtp_crypto_param pa_tx = param.getTx_srtp();
		VsipAVSession mySession = VsipAVSession.getSession(sessionid);
		if (mySession == null) {
			return -1;
		} else {

			Log.e(TAG, "startVoiceEngine is " + dir);

			// Only a two-way stream (dir 3) starts audio unless the configuration asks for audio
			// on other directions too.
			if (dir != 3	// 不是双向
					&& !mConfigService.isNeedStartVoiceWhenDirIsNot3()
			) {
				return 0;
			}

			// Send-only is refused when the video direction setting is 0 or 2, and when it is 1
			// and more than one call exists.
			if (dir == 1 ) {// 仅发送
				switch (mConfigService.getVideoDir()) {
				case 0:
				case 2:
					return - 1;
				case 1:// 存在多路呼叫时不允许仅发送
					if (vapi.vsip_call_get_count() > 1) {
						return - 1;
					}
				}
			}
			
			// dir 0 skips the whole setup yet still returns 0, leaving voicechannel unchanged.
			if (dir != 0) {

				VoiceChannel = av.ave_VoE_CreateChannel();
				if (VoiceChannel < 0) {
					Log.d(TAG, "VoE create channel failed ");
					return -1;
				}
				
				// The channel id is stored on the session before any further setup, so
				// stopVoiceEngine can tear it down even if later steps fail.
				mySession.voicechannel = VoiceChannel;
				if (mTempConfigService.isConferenceMode()) {
					av.ave_VoE_SetMultipartyCall(VoiceChannel, true);
				}

				// Reapplies the session's current microphone mute state to the new channel.
				boolean isMute = mySession.isMicrophoneMute(false);
				mySession.setMicrophoneMute(isMute);
				Log.d(TAG, "voiceChanne=" + VoiceChannel +";sessionId=" + sessionid
						+";isMute=" + isMute);
				setSupport_rfc2833(param.getSupport_rfc2833());
				setRfc2833_Payload(param.getTx_telephone_pt());

				Log.d(TAG,	String.format("startVoiceEngine: the lport is %d, the rport is %d, the voiceChannel is %d",
								lport, rport, VoiceChannel));
				
				String codeName;
				// For the mpeg4-generic payload the receive codec name is taken from the AAC mode
				// string rather than the payload name; the send side repeats this with the tx AAC
				// parameters.
				if (plname.equals("mpeg4-generic")) {
					codeName = param.getRx_aac().getMode();
				} else {
					codeName = plname;
				}
				
				av.ave_VoE_SetRecDynamicCodec(VoiceChannel, codeName,	
						rx_pt, freq,pacsize, -1, audiochannel);

				
				// Failures of most setup calls below are only logged; setup continues with the
				// remaining steps.
				if (av.ave_VoE_SetLocalReceiver(VoiceChannel,
						(int) lport) != 0) {
					Log.d(TAG, "VoE set local receiver failed");
				}

				// Standard SRTP keys take precedence; the private crypto path applies the payload
				// map string as both receive and send key with a fixed type value, and is skipped
				// with a log if the map is empty.
				if (param.getSecure() > 0) {
					Log.d(TAG, "startVoiceEngine: getSecure > 0 ");
					av.ave_VoE_SetSrtpKeyRx(VoiceChannel,
							pa_rx.getProfile_type(), pa_rx.getKey(),
							pa_rx.getLen(), pa_rx.getHead(),
							pa_rx.getDisablest());
					av.ave_VoE_SetSrtpKeyTx(VoiceChannel,
							pa_tx.getProfile_type(), pa_tx.getKey(),
							pa_tx.getLen(), pa_tx.getHead(),
							pa_tx.getDisablest());
				}else if (param.getPrivate_crypto()>0){
					Log.d(TAG, "startVoiceEngine: getPrivate_crypto > 0 ");
					String payLoadMap = mTempConfigService.getPayLoadMap();
					if (!TextUtils.isEmpty(payLoadMap)) {
						av.ave_VoE_SetSrtpKeyRx(VoiceChannel,
								7, payLoadMap,
								payLoadMap.length(),0,0);
						av.ave_VoE_SetSrtpKeyTx(VoiceChannel,
								7, payLoadMap,
								payLoadMap.length(),0,0);
					}else {
						Log.e(TAG, "startVoiceEngine: payLoadMap is null");
					}
					
				}


				// Listening is started for receive (2) and two-way (3) streams only.
				if (dir == 2 || dir == 3) {
					// Start listening
					if (av.ave_VoE_StartListen(VoiceChannel) != 0) {
						Log.d(TAG, "VoE start listen failed");
					}
				}

				// Reapply the current speaker volume
				int rLevel = av.ave_VoE_GetSpkeakerVolume();
				Log.d(TAG, "the rLevel is " + rLevel);
				if (av.ave_VoE_SetSpkeakerVolume(rLevel) != 0) {
					Log.d(TAG, "VoE set speaker volume failed");
				}

				boolean beforerec =false;
				// On one device model playout is started before sending for answered incoming
				// calls, and the later playout start is skipped for that model.
				if(Build.MODEL.equals("HUAWEI G520-0000"))
					beforerec =true;
				
				// 特定机型在来电应答前先启动播放
				if(beforerec && mySession.isIncomingForAnswer()){
					Log.d(TAG, "playout before record");
					int re=av.ave_VoE_StartPlayout(VoiceChannel);
					Log.d(TAG, "VoE start playout result="+re);
				}
				
				// Set send destination

				if (av.ave_VoE_SetSendDestination(VoiceChannel,
						(int) rport, raddr) != 0) {
					Log.d(TAG, "VoE set send  destination failed");
				}

				// Lookup only used for the log line below.
				for (int i = 0; i < ptype.length; i++) {

					if (ptype[i] == tx_pt) {
						Log.d(TAG, "pltype = " + tx_pt + "and num =" + i);
						break;
					}
				}
				
				if (mConfigService.isOpenVAD()) {
					vad = 1;
				} else {
					vad = 0;
				}
				// The send codec is configured only for send (1) or two-way (3) streams, with the
				// VAD flag and comfort-noise payload from the stream.
				if (dir == 1 || dir == 3) {
					if (plname.equals("mpeg4-generic")) {
						codeName = param.getTx_aac().getMode();
					} else {
						codeName = plname;
					}
					Log.d(TAG,
							String.format(
									"codeName is %s,tx_pt is %d,freq is %d,pacsize is %d, cn_pt is %d,vad is %d",
									codeName, tx_pt, freq, pacsize, cn_pt, vad));
					
					av.ave_VoE_SetSendCodecExt(VoiceChannel, codeName, tx_pt, freq,
							pacsize, -1, audiochannel, cn_pt, vad);
				}

				// 开启QoS时设置语音发送的DSCP值
				if (mConfigService.isOpenQos()) {
					av.ave_VoE_SetSendTOS(VoiceChannel, mConfigService.getRTPDSCP());
				}
				
				// Example: in the complex mode aec_level 1 gives enable 2, mode 0, and aec_level 4
				// gives enable 3, mode 2; otherwise aecMode 3 gives enable 3, mode 3, and any
				// other aecMode is used as enable with mode 0.
				int aecMode=mConfigService.getAecMode();
				int aeclevel=mConfigService.getAecLevel();
				int enable=aecMode;
				int mode=0;
				if (mConfigService.isNeedComplexAceLevelCalc()) {// 复杂模式下由aec_level计算enable与mode
					if (aeclevel<3) {
						enable=aeclevel+1;
						mode=0;
					}else{
						enable=3;
						mode=aeclevel-2;
					}
				}else if(aecMode==3){
					enable=3;
					mode=3;
				}
				Log.d(TAG, "VoE set EC Status aecMode=" +aecMode+ ";aeclevel="+aeclevel+";;;enable="+enable+";mode="+mode);
				if (av.ave_VoE_SetECStatus(enable, mode) != 0) {
					Log.d(TAG, "VoE set EC Status failed");
				} else {
					Log.d(TAG, "VoE set  EC Status success");
				}

				// 设置是否需要开启Automatic gain control功能
				// 注此接口用于控制发送语音时的AGC
				if (av.ave_VoE_SetAGCStatus(mConfigService.isOpenAgcSend()?1:0) != 0) {
					Log.d(TAG, "VoE set Send AGC Status failed");
				}

				// 注此接口用于控制接收语音时的AGC
				if (av.ave_VoE_SetRxAGCStatus(VoiceChannel, mConfigService.isOpenAgcRecv()?1:0, mConfigService.getAgcTarget()) != 0) {
					Log.d(TAG, "VoE set AGC Status failed");
				}

				// 设置是否需要开启Noise suppression功能
				if (av.ave_VoE_SetNSStatus(mConfigService.isOpenNS()?1:0) != 0) {
					Log.d(TAG, "VoE set NS Status failed");
				}
				
				// For a call still waiting to be answered, send and playout are not started here;
				// the public startAudioSend and startAudioPlayout take a channel and start them
				// separately.
				if (!mySession.isIncomingForAnswer()) {
					if (dir == 1 || dir == 3) {
						if (av.ave_VoE_StartSend(VoiceChannel) != 0) {
							Log.d(TAG, "VoE start send failed");
							// A send start failure is reported to the application as
							// createAudioSourceFailed, but the channel stays open.
							if (VsipSipService.MyCallback != null)
								VsipSipService.MyCallback
										.callbackMediaControl(new VsipMediaControlEventArgs(
												VsipMediaControlEventTypes.createAudioSourceFailed));
						}
					}

					if(!beforerec){
						Log.d(TAG, "playout before record");
						int re=av.ave_VoE_StartPlayout(VoiceChannel);
						Log.d(TAG, "VoE start playout result="+re);
					}
				}
				
				if (mConfigService.isNeedSpeakerMuteWhenStartVoice()) {
					mySession.setSpeakerMute(true);
					Log.d(TAG, "ipc project,do noting with sending voice");
				}
				
			}
		}

		return 0;
	}
	
	public SurfaceHolder getLocalViewHolder(){
		return mLocalHolder;
	}
	
	/**
	 * Checks membership in allChannel only; it does not look at cameraId.
	 */
	public boolean isStartCamera(int channel){
		Log.d(TAG, "isStartCamera():channel="+channel+";allChannel="+Arrays.toString(allChannel.toArray(new Integer[0])));
		return allChannel.contains(channel);
	}
	
	/**
	 * Synchronized on the engine, and it waits inside createSurfaceView for the UI thread;
	 * checkThread keeps UI-thread callers of the camera-parameter methods from blocking on this
	 * monitor meanwhile.
	 */
	public synchronized void startCamera(int channel, CameraType type,
			int index) {
		Log.d(TAG, "startCamera() channel=" + channel + ";type=" + type
				+ ";index=" + index);
		// The startCamera event is sent before the start is attempted, so it fires even when no
		// camera is available.
		allChannel.add(channel);
		VsipSipService.MyCallback
				.callbackMediaControl(new VsipMediaControlEventArgs(
						VsipMediaControlEventTypes.startCamera, channel));
		SurfaceView mLocal = createSurfaceView(mLocalViewFactory);
		mLocalHolder=mLocal.getHolder();	
		Log.d(TAG, "startCamera: mLocal=" + mLocal);
		int result = -1;
		int cameraNum = 0;
		switch (type) {
		case ipc:// ipc
			cameraNum = mCameraInfoMgr.getIpcCameraInfosSize();
			break;
		case inner:
		default:
			cameraNum = Camera.getNumberOfCameras();
			break;
		}
		boolean canStart = false;
		// An out-of-range index falls back to the first camera; example: index 5 with 2 cameras
		// starts camera 0, while 0 cameras yields result -3 and no start.
		if (index >= 0 && index < cameraNum) {
			canStart = true;
		} else if (cameraNum > 0) {
			index = 0;
			canStart = true;
		} else {
			result = -3;
		}

		if (canStart) {
			switch (type) {
			case ipc:// ipc
                    // For IPC cameras the local view is attached as renderer of the preview pseudo
                    // channel and the camera index is passed one-based.
                    mCameraInfoMgr.initIPCInfoToVie();
                    av.ave_ViE_AddRemoteRenderer(LocalPreChannel, mLocal);
                    result = av.ave_ViE_StartCamera_ipc(channel, 0, index + 1);
				break;
			case inner:
			default:
				result = av.ave_ViE_StartCamera(channel, index);
				// Rotation is applied only when the start returned a positive id.
				if (result > 0) {
					int ori = av.ave_ViE_GetCameraOrientation(index);
                        int rotation = getCameraOrientation(ori);
					av.ave_ViE_SetRotation(result, rotation);
                    }
				break;
			}

			// Stored even when negative, so a failed start leaves cameraId as the failure code and
			// checkCamera then reports no camera.
			cameraId = result;

			mCameraInfoMgr.setCurCameraType(type);
			mCameraInfoMgr.setCurCameraIndex(index);
		}

		// Results -1 and -3 are posted to the handler, which reports a CAMERA error with that
		// code; every other value is silent.
		switch (result) {
		case -1:
		case -3:
			mHandler.startCameraFail(result);
			break;
		case -2:
		case 0:
			break;
		default:
			break;
		}

		VsipMediaControlEventTypes eventType;
		VsipAVSession session;
		// The preview channel is tied to the calling session; any other channel is matched to the
		// session owning that video channel, with -1 sent as id when none matches.
		if (channel == LocalPreChannel) {
			eventType = VsipMediaControlEventTypes.addLocalPreView;
			session = VsipAVSession.getCallingSession();
		} else {
			eventType = VsipMediaControlEventTypes.addLocalView;
			session = VsipAVSession.getSessionByVideoChannel(channel);
		}
		int id;
		if (session == null) {
			id = -1;
		} else {
			id = session.getId();
		}
		VsipSipService.MyCallback
				.callbackMediaControl(new VsipMediaControlEventArgs(id,
						eventType, mLocal));

		Log.d(TAG, "startCamera end,"+Thread.currentThread().getName()+",channel=" + channel
				+ ",retult=" + result + ",cameraId=" + cameraId
				+ ";allChannel="
				+ Arrays.toString(allChannel.toArray(new Integer[0])));
	}
	
	/**
	 * A negative displayRotation means use the configured or current display rotation; otherwise
	 * the given rotation is converted directly. Nothing happens unless cameraId is above 0.
	 */
	public void changeCameraOrientation(int displatyRotation) {
		if (cameraId > 0) {
			int ori = av.ave_ViE_GetCameraOrientation(mCameraInfoMgr.getCurCameraIndex());
            int rotation;
            if (displatyRotation < 0) {
                rotation = getCameraOrientation(ori);
            } else {
                rotation = conversionOrientation(ori, displatyRotation);
            }
			av.ave_ViE_SetRotation(cameraId, rotation);
		}
	}

	/**
	 * Returns null when called on the UI thread while a view is being created, or when no camera
	 * is running; the native parameter string is only logged and the returned object comes from
	 * VideoCaptureAndroid.
	 */
	public Camera.Parameters getCameraParams() {
		Camera.Parameters parameters = null;
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					String result = av.ave_ViE_GetCameraParam(cameraId);
					Log.d(TAG, "getCameraParams :param = " + result);
					parameters = VideoCaptureAndroid.getParameters();
				}
			}
		}
		return parameters;
	}

	/**
	 * Stores the parameters in VideoCaptureAndroid, then sends the "setParameters" command for the
	 * current camera; returns 0 on that path and -1 otherwise.
	 */
	public int setCameraParams(Camera.Parameters params) {
		int result = -1;
		Log.d(TAG, "setCameraParams(): params=" + params);
		if (checkThread()) {
			synchronized (this) {
				if (params == null || !checkCamera())
					return result;
				VideoCaptureAndroid.setParameters(params);
				av.ave_VIE_SetCameraParam(cameraId, "setParameters");
				result = 0;
			}
		}
		return result;
	}

	public int autoFocus() {
		int result = -1;
		Log.d(TAG, "autoFocus():  ");
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					av.ave_VIE_SetCameraParam(cameraId, "_auto_focus");
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Camera.Area needs API level 14, so older devices always get -1.
	 */
	public int autoAreasFocus(List<Camera.Area> areas) {
		int result = -1;
		Log.d(TAG, "autoAreasFocus():  ");
		if (Build.VERSION.SDK_INT >= 14 && checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					VideoCaptureAndroid.setsFoucAreas(areas);
					av.ave_VIE_SetCameraParam(cameraId,
							"_auto_areas_focus");
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Registers the picture callback before sending the "_take_picture" command for the current
	 * camera.
	 */
	public int takePicture(Camera.PictureCallback callback) {
		int result = -1;
		Log.d(TAG, "takePicture():  ");
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					VideoCaptureAndroid.setsPictureCallback(callback);
					av.ave_VIE_SetCameraParam(cameraId,
							"_take_picture");
					result = 0;
				}
			}
		}
		return result;
	}
	
	/**
	 * True only when a camera id of 0 or more is recorded and at least one channel has started
	 * capture.
	 */
	public boolean checkCamera() {
		boolean re = false;

		if (cameraId >= 0 && allChannel.size() > 0) {
			re = true;
		} else {
			Log.e(TAG, "checkCamera: cameraId=" + cameraId + ";allChannel="
					+ Arrays.toString(allChannel.toArray(new Integer[0])));
		}
		return re;
	}

	/**
	 * Returns false only on the UI thread while another thread waits in createSurfaceView, so
	 * camera calls from the UI thread give up instead of waiting for this engine's monitor.
	 */
	private boolean checkThread(){
		boolean re = true;
		
		if (isInCreateSurfaceView && VsipNativeService.getMainThreadId() == Thread.currentThread().getId() ) {
			re = false;
			Log.e(TAG, "checkThread error ...current thread is main thread , but main thread in ceaate surface view....");
		}
		
		return re;
	}
	
	/**
	 * Cycles to the next inner camera; example: 2 cameras with index 1 restart on camera 0. A
	 * single camera at index 0 is left alone, and nothing happens without a session video channel.
	 */
	public void changeCamera(int sessionid) {
		int number = Camera.getNumberOfCameras();
		if (number > 0) {
			int index = mCameraInfoMgr.getCurCameraIndex();
			// 仅有一个摄像头时无需切换
			if (!(number == 1 && index == 0)) {
				index = (index + 1) % number;
				VsipAVSession mSession = VsipAVSession.getSession(sessionid);
				if (mSession != null && mSession.videochannel != -1) {
					restartCamera(mSession.videochannel, CameraType.inner, index);
				}
			}
		}
	}

	@Deprecated
	public void refreshOrientation(int sessionid) {
		// Any current type other than ipc or inner is replaced by the configured camera type
		// before restarting at the current index.
		CameraType type = mCameraInfoMgr.getCurCameraType();
		switch (type) {
		case ipc:
		case inner:
			break;
		default:
			type = mCameraInfoMgr.getCameraType();
		}
		changeCamera(sessionid, type, mCameraInfoMgr.getCurCameraIndex());
	}

	@Deprecated
	public void changeCamera(int sessionid, CameraType type, int index) {
		VsipAVSession mSession = VsipAVSession.getSession(sessionid);
		
		if (mSession != null && mSession.videochannel != -1) {
			restartCamera(mSession.videochannel, type, index);
		}else {
			Log.e(TAG, "restartCamera: return session="+mSession);
		}
	}

	/**
	 * Restarts with the remembered camera type and index, falling back to the configured type as
	 * refreshOrientation does.
	 */
	public void StartCamera(int channel) {
		CameraType type = mCameraInfoMgr.getCurCameraType();
		switch (type) {
		case ipc:
		case inner:
			break;
		default:
			type = mCameraInfoMgr.getCameraType();
		}
		startCamera(channel, type, mCameraInfoMgr.getCurCameraIndex());
	}

	/**
	 * Does nothing, not even the stopCamera event, when checkThread fails; the stop argument sent
	 * is 0 for ordinary channels and ClearAllChannel, 1 for ForceStopChannel and the channel
	 * itself for LocalPreChannel.
	 */
	public void StopCamera(int channel) {
		Log.d(TAG, "StopCamera() channel=" + channel +" ;cameraId=" + cameraId );
		int result = -1;
		if (checkThread()) {
			synchronized(this){
				switch (channel) {
				case ClearAllChannel:
					result = av.ave_ViE_StopCamera(cameraId, 0);
					allChannel.clear();
					break;
				case ForceStopChannel:
					result = av.ave_ViE_StopCamera(cameraId, 1);
					allChannel.clear();
					//重置预览界面对象,置空
					if (mLocalHolder !=null) {
						mLocalHolder.getSurface().release();
						mLocalHolder=null;
					}
					
					break;
				case LocalPreChannel:
					result = av.ave_ViE_StopCamera(cameraId, LocalPreChannel);
					allChannel.remove(channel);
					break;
				default:
					result = av.ave_ViE_StopCamera(cameraId, 0);
					allChannel.remove(channel);
					break;
				}
				
				VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(VsipMediaControlEventTypes.stopCamera,channel));
				
				Log.d(TAG, "StopCamera end result=" + result + ";allChannel="
						+ Arrays.toString(allChannel.toArray(new Integer[0])));
			}
		}
	}

	/**
	 * Stop and start are separate synchronized calls, so another thread may act on the camera
	 * between them.
	 */
	public void restartCamera(int channel) {
		Log.d(TAG, "restartCamera():channel="+channel);
		StopCamera(channel);
		StartCamera(channel);
	}

	public void restartCamera(int channel, CameraType type, int index) {
		Log.d(TAG, "restartCamera():channel="+channel+";type="+type+";index="+index);
		StopCamera(channel);
		startCamera(channel, type, index);
	}
	
	/**
	 * Tears the voice engine down and rebuilds it; unlike initVOE it does not create the video
	 * engine again, and it stops silently at the first failing step.
	 */
	public void reset() {
		av.ave_VoE_SetLoudspeakerStatus(0);
		av.ave_VoE_Terminate();
		av.ave_VoE_Delete();
		if (setupVoE() < 0)
			return;

		if (av.ave_init(enableTrace) < 0) {
			return;
		}
	}

	/**
	 * Order matters: native init, voice engine, video engine, then ave_init; each step runs only
	 * if the previous one did not fail.
	 */
	public void initVOE() {
		av.ave_native_init();
		if (setupVoE() < 0)
			return;
		if (av.ave_ViE_Create(null, context) < 0)
			return;
		if (av.ave_init(enableTrace) < 0) {
			return;
		}
	}


	private int setupVoE() {
		av.ave_VoE_Create(null, null, context);
		if (av.ave_VoE_Init() != 0) {
			Log.d(TAG, "VoE init failed");
			return -1;
		}
		return 0;
	}


	/**
	 * Safe to repeat: the channel is set to -1 at the end, so a second call only logs.
	 */
	public void stopVoiceEngine(int sessionid) {
		Log.d(TAG, "stopVoiceEngine():sessionId="+sessionid);
		VsipAVSession mSession = VsipAVSession.getSession(sessionid);
		if(mSession == null){
			Log.d(TAG, "stopVoiceEngine mSession is null..");
		}
		else{
			if(mSession.voicechannel == -1){
				Log.d(TAG, "stopVoiceEngine voicechannel is -1");
			}else{
				Log.d(TAG, "stopVoiceEngine voicechannel = " + mSession.voicechannel);

				// An active recording is reported as stopped to the application before the channel
				// is torn down.
				if (mSession.bRecording) {
					if (VsipSipService.MyCallback != null)
						VsipSipService.MyCallback.callbackStopRecord(sessionid);

					mSession.bRecording = false;
				}

				Log.d(TAG, "stopVoiceEngine -------1");
				// Send, listen and playout are stopped before the channel is deleted; failures are
				// logged and the teardown goes on.
				if(av.ave_VoE_StopSend(mSession.voicechannel) != 0){
					Log.d(TAG, "VoE stop send failed");
				}
				Log.d(TAG, "stopVoiceEngine -------2");
				if(av.ave_VoE_StopListen(mSession.voicechannel) != 0){
					Log.d(TAG, "VoE stop listen failed");
				}
				Log.d(TAG, "stopVoiceEngine -------3");
				if(av.ave_VoE_StopPlayout(mSession.voicechannel) != 0){
					Log.d(TAG, "VoE stop playout failed");
				}
				Log.d(TAG, "stopVoiceEngine -------4");
				if(av.ave_VoE_DeleteChannel(mSession.voicechannel) != 0){
					Log.d(TAG, "VoE delete channel failed");
				}
				Log.d(TAG, "stopVoiceEngine -------5 end");
				mSession.voicechannel = -1;
			}
		}

	}

	/**
	 *@return true:stop video engine,else false
	 * */
	public boolean stopVideoEngine(int sessionid) {
		boolean re = false;
		Log.d(TAG, "stopVideoEngine():sessionId="+sessionid);
		VsipAVSession mSession = VsipAVSession.getSession(sessionid);
		if (mSession == null) {
			Log.d(TAG, "stopVideoEngine mSession is null..");
		} else if (mSession.videochannel == -1) {
			Log.d(TAG, "stopVideoEngine videochannel is -1");
		} else {
			Log.d(TAG, "stopVideoEngine  videochannel = " + mSession.videochannel
					+ ",cameraBelongChannel =" + cameraBelongChannel);
			// Render, receive and send are stopped and the renderer removed before the channel is
			// deleted.
			av.ave_ViE_StopRender(mSession.videochannel);
			Log.d(TAG, "stopVideoEngine =======1");
			av.ave_ViE_StopReceive(mSession.videochannel);
			Log.d(TAG, "stopVideoEngine =======2");
			av.ave_ViE_StopSend(mSession.videochannel);
			Log.d(TAG, "stopVideoEngine =======3");
			av.ave_ViE_removeRemoteRenderer(mSession.videochannel);
			Log.d(TAG, "stopVideoEngine =======4");
			av.ave_ViE_DeleteChannel(mSession.videochannel);
			Log.d(TAG, "stopVideoEngine =======5");
			// In conference mode the camera is stopped through ConfBelongChannel; otherwise it is
			// stopped only if this channel owned it, and ownership is then cleared.
			if (cameraBelongChannel == ConfBelongChannel){
				StopCamera(ConfBelongChannel);
			}else
				if (cameraId != -1 && cameraBelongChannel == mSession.videochannel) {
					Log.d(TAG, "stopVideoEngine will stop camera");
					StopCamera(mSession.videochannel);
					cameraBelongChannel = -1;
				}

			Log.d(TAG, "stopVideoEngine =======6 end");
			mSession.videochannel = -1;
			// Keyed by session id, matching how startVideoEngine stored it.
			mRemoteView.remove(sessionid);
			re = true;
		}
		return re;
	}

	public void setCameraBelongChannel(int channel) {
		cameraBelongChannel = channel;
	}

	/**
	 * A negative configured orientation means follow the current display rotation.
	 */
	public int getCameraOrientation(int cameraOrientation) {
        int displatyRotation = mConfigService.getCustomCameraOrientation();
        if (displatyRotation < 0) {
            Display display = VsipApplication.getDefaultDisplay();
            displatyRotation = display.getRotation();
        }
		Log.d(TAG, "getCameraOrientation():displatyRotation="+displatyRotation);
        return conversionOrientation(cameraOrientation, displatyRotation);
    }

    /**
     * Example: camera 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0, while camera 270 with
     * ROTATION_90 gives (270 + 90) % 360 = 0; an unknown rotation counts as 0 degrees.
     */
    public int conversionOrientation(int cameraOrientation, int displatyRotation) {
        int degrees = 0;
		switch (displatyRotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

        int result  ;
        if (cameraOrientation > 180) {
        	result = (cameraOrientation + degrees) % 360;
        } else {
        	result = (cameraOrientation - degrees + 360) % 360;
        }
 
        return result;
    }
    
    /**
     * Returns 0 on success and -1 otherwise; a negative channel applies the speaker mute to all
     * sessions instead of one.
     */
    @Deprecated
	public static int setMuteOn(int mute, int channel) {
		int re = 0;
		if (channel>= 0) {
			boolean t=false;
			VsipAVSession s = VsipAVSession.getSessionByVoiceChannel(channel);
			if (s != null) {
				t = s.setSpeakerMute(mute == 1 ? true : false);
			}
			re = !t?-1:0;
		} else {
			boolean t = VsipAVSession.setAllSpeakerMute(mute == 1 ? true : false);
			re = !t?-1:0;
		}

		return re;
	}
	

	public void startAudioPlayout(int channel) {
		if (av.ave_VoE_StartPlayout(channel) != 0) {
			Log.d(TAG, "playing,VoE start playout failed");
		}
	}

	public void stopAudioPlayout(int channel) {
		if (av.ave_VoE_StopPlayout(channel) != 0) {
			Log.d(TAG, "playing, stop playout failed");
		}
	}

	public void startAudioSend(int channel) {
		if (av.ave_VoE_StartSend(channel) != 0) {
			Log.d(TAG, "playing, VoE start send failed");
		}
	}

	public void stopAudioSend(int channel) {
		if (av.ave_VoE_StopSend(channel) != 0) {
			Log.d(TAG, "playing, VoE stop send failed");
		}
	}

	/**
	 * The recording helpers act on the session's stored video or voice channel and only log the
	 * native result.
	 */
	public void startRecording(String file, VsipAVSession mSession) {
		int ret = av.ave_ViE_StartRecording(mSession.videochannel,
				file, 0);
		Log.d(TAG, "startRecording,channel = "  + mSession.videochannel + ", ret = " + ret);
	}

	public void startAudioRecording(String file, VsipAVSession mSession,
			int play) {
		int ret = av.ave_VoE_StartRecordingEx(mSession.voicechannel, file, play);
		Log.d(TAG, "startAudioRecording,channel = " + mSession.voicechannel
				+ ", ret = " + ret);
	}

	public void stopRecording(VsipAVSession mSession) {
		int ret = av.ave_ViE_StopRecording(mSession.videochannel, 0);
		Log.d(TAG, "stopRecording,channel = " + mSession.videochannel + ", ret = "+ ret);
	}

	public void stopAudioRecording(VsipAVSession mSession, int play) {

		int ret = av.ave_VoE_StopRecordingEx(mSession.voicechannel, play);
		Log.d(TAG, "stopRecording,channel = " + mSession.voicechannel + ", ret = " + ret);

	}

	public void setSpeakerOn(int enable) {
		av.ave_VoE_SetLoudspeakerStatus(enable);
	}
	
	public void isSpeaker() {		
		
	}

	
	@Deprecated
	public static boolean isMute(int channel){
		boolean re = false;
		if (channel >= 0) {
			VsipAVSession s = VsipAVSession.getSessionByVoiceChannel(channel);
			if (s != null) {
				re = s.isSpeakerMute();
			}
		} else {
			re = VsipAVSession.isAllSpeakerMute();
		}
		
		return re;
	}

	public int setSnapShot(String file, VsipAVSession mSession) {
		return av.ave_ViE_GetRenderSnapshot(mSession.videochannel,
				file);
	}

	/**
	 * Re-attaches the view stored for this session as the remote renderer and restarts rendering.
	 */
	public void showOnlyRemote(int sessionid) {

		VsipAVSession mSession = VsipAVSession.getSession(sessionid);
		if (mSession != null) {
			av.ave_ViE_StopRender(mSession.videochannel);
			av.ave_ViE_removeRemoteRenderer(mSession.videochannel);
			av.ave_ViE_AddRemoteRenderer(mSession.videochannel,
					mRemoteView.get(sessionid));
			av.ave_ViE_StartRender(mSession.videochannel);
		}
	}
	

	@Deprecated
	public static int setMultipartyCallMute(int channel,boolean mute){
		int re = -1;
		if (channel >= 0) {
			VsipAVSession s = VsipAVSession.getSessionByVoiceChannel(channel);
			if (s != null) {					
				if ( s.setMicrophoneMute(mute) ) {
					re= 0;
				}else {
					re = -1;
				}
			}
		} else {
			if (VsipAVSession.setAllSpeakerMute(mute)) {
				re= 0;
			}else {
				re = -1;
			}
		}
		
		return re;
	}
	
	@Deprecated
	public static boolean isMultipartyCallMute(int channel){
		boolean re = false;
		if (channel >= 0) {
			VsipAVSession s = VsipAVSession.getSessionByVoiceChannel(channel);
			if (s != null) {
				re = s.isMicrophoneMute();
			}
		} else {
			re = VsipAVSession.isAllSpeakerMute();
		}
		
		return re;
	}

	/**
	 * Only cycles the camera through changeCamera.
	 */
	public void showLocalRemote(int sessionid) {
		changeCamera(sessionid);

	}

	/**
	 * Restarts capture on the session's video channel with the remembered camera type and index.
	 */
	public void showOnlyLocal(int sessionid) {

		VsipAVSession mSession = VsipAVSession.getSession(sessionid);
		if (mSession != null) {
			Log.d(TAG, "showOnlyLocal()------->");
			StopCamera(mSession.videochannel);
			StartCamera(mSession.videochannel);
		}

	}

	/**
	 *@return true:started else false
	 * */
	public boolean startVideoEngine(stream_param param, int sessionid) {
		Log.d(TAG, "startVideoEngine() sessionId=" + sessionid);
		int width = 0;
		int height = 0;
		long lport = param.getLport();
		String raddr = param.getRaddr();
		long rport = param.getRport();
		int dir = param.getDir();
		int tx_pt = param.getTx_pt();
		int rx_pt = param.getRx_pt();
		String plname = param.getCodec_name();
		int max_bps = param.getEnc_max_bps();
		int videoBit = mConfigService.getVideoBitrate(plname);
		int avg_bps = param.getEnc_avg_bps();
		// Example: max_bps 0 and avg_bps 600 with a configured rate of 800 give MAX 800, INIT 600
		// and MIN 600; MIN always equals INIT.
		MAX_BITRATE = max_bps > 0 ? max_bps : videoBit;
		INIT_BITRATE = avg_bps > 0 ? avg_bps : videoBit;
		MIN_BITRATE = INIT_BITRATE;
		Log.d(TAG, String
				.format("codec name:%s; max_bps:%d; MAX_BITRATE:%d; arg_bps:%d; INIT_BITRATE:%d",
						plname, max_bps, MAX_BITRATE, avg_bps, INIT_BITRATE));
		int rtcpnack = param.getRtcp_fb_type_nack();
		int rtcpfir = param.getRtcp_fb_type_fir();
		int rtcptmmbr = param.getRtcp_fb_type_tmmbr();
		int fec = param.getHas_fec();
		int pt_red = param.getTx_red_pt();
		int pt_ulpfec = param.getTx_ulpfec_pt();
		int videoDir = mConfigService.getVideoDir();
		Log.d(TAG, String
				.format("startVideoEngine: lport = %d; rport = %d; dir = %d; videoDir = %d",
						lport, rport, dir, videoDir));

		// Same send-only rules as in startVoiceEngine.
		if (dir == 1) {// 仅发送
			switch (videoDir) {
			case 0:
			case 2:
				return false;
			case 1:// 存在多路呼叫时不允许仅发送
				if (vapi.vsip_call_get_count() > 1) {
					Log.e(TAG, "startVideoEngine: vsip_call_get_count() > 1");
					return false;
				}
			}
		}

		VsipAVSession mySession = VsipAVSession.getSession(sessionid);
		if (mySession == null) {

			Log.e(TAG, "startVideoEngine: mySession is null.");
			return false;
		}

		// A session that is still in calling state gets video only when the visitor option is on.
		if (mySession.isInCalling()
				&& !VsipEngine.sConfigCallback.isOpenVisitor()) {

			Log.e(TAG, "startVideoEngine: in calling and not open visitor .");
			return false;
		}

		// Set resolution
		width = param.getEnc_width();
		height = param.getEnc_height();
		// Conference mode can force CIF, but a stored H264 resolution below still overrides it.
		if (mTempConfigService.isConferenceMode() // 会议
				&& VsipEngine.sConfigCallback.isForceUseCIFInMeeting()
				) {
			// 如果是会议，就强制分辨按CIF的分辨率协商
			width = remoteViewDefaultWidth;
			height = remoteViewDefaultHeight;
		}
		// 若配置了H264的分辨率，则按配置进行编码
		for (int i = 0; i < 2; i++) {
			String codeString = SharedpreferencesUtil
					.getStringValue("video_codes" + i, null);
			if (codeString != null) {
				VideoCode videoCode = VideoCode.getFromStr(codeString);
				if (videoCode != null && "H264".equals(videoCode.name)
						&& videoCode.resolution != null) {
					String[] strs = videoCode.resolution.split("x");
					if (strs.length == 2) {
						width = Integer.valueOf(strs[0]);
						height = Integer.valueOf(strs[1]);
						Log.d(TAG, "startVideoEngine: H264 width=" + width
								+ "; height=" + height);
					}
					break;
				}
			}
		}
		// 记录远端视频尺寸
		mySession.setRemoteViewWidth(width);
		mySession.setRemoteViewHeight(height);

		Log.d(TAG, "startVideoEngine: width=" + width + "; height=" + height);

		if (dir != 0) {
			if ((dir == 1) || (dir == 3)) {
				// Outside conference mode a running camera is taken back before sending: the
				// owning session's whole video engine is stopped, or, if no session owns it,
				// StopCamera(0) takes the default branch.
				if ((cameraId != -1) && (!mTempConfigService.isConferenceMode()))
				{ // not only receive

					VsipAVSession s;
					if ((s = VsipAVSession
							.getSessionByChannel(cameraBelongChannel)) != null) {
						stopVideoEngine(s.getId());
					} else {
						Log.d(TAG, "startVideoEngine: will stop camera");
						StopCamera(0);
					}
				}
			}

			Log.d(TAG, "startVideoEngine: will create channel");
			int channel = av
					.ave_ViE_CreateChannel(mySession.voicechannel);
			if (channel == -1) {
				Log.e(TAG, "startVideoEngine: channel create failed");
				return false;
			}
			Log.d(TAG, "startVideoEngine: channel is " + channel);

			mySession.videochannel = channel;
			// Lets the callbacks translate this channel back to the session id.
			sSessionsID.put(channel, sessionid);

			av.ave_ViE_SetLocalReceiver(channel, (int) lport);
			av.ave_ViE_SetSendDestination(channel,
					(int) rport, raddr);
			if (param.getSecure() > 0) {
				Log.d(TAG, "startVideoEngine: getSecure > 0 ");
			}else if (param.getPrivate_crypto()>0){
				Log.d(TAG, "startVideoEngine: getPrivate_crypto > 0 ");
				String payLoadMap = mTempConfigService.getPayLoadMap();
				if (!TextUtils.isEmpty(payLoadMap)) {
					av.ave_ViE_SetSrtpKeyRx(channel,
							7, payLoadMap,
							payLoadMap.length(),0,0);
					av.ave_ViE_SetSrtpKeyTx(channel,
							7, payLoadMap,
							payLoadMap.length(),0,0);
				}else {
					Log.e(TAG, "startVideoEngine: getPayLoadMap is null");
				}
			}

			// Receive (2) and two-way (3) streams get a remote view, a decoder and started render
			// and receive; the application then gets the view through addRemoteView.
			if ((dir == 2) || (dir == 3)) {

				SurfaceView mRemote = createSurfaceView(mRemoteViewFactory);
				mRemoteView.put(sessionid, mRemote);

				Log.d(TAG, "startVideoEngine: will AddRemoteRenderer : channel= " + channel + ";mRemote= "
						+ mRemote);
				int re = av.ave_ViE_AddRemoteRenderer(channel,	mRemote);
				Log.d(TAG, "startVideoEngine: AddRemoteRenderer ret= " + re);

				// H264 and H263 use the external decoder with the acceleration flag; any other
				// name uses the built-in receive codec with codecType.
				if (plname.equals("H264") || plname.equals("H263")) {
					// H264/H263使用外部解码器
					re = av.ave_ViE_SetExternalDecoder(channel,
							rx_pt, plname, INIT_BITRATE, MAX_BITRATE,
							MIN_BITRATE, width, height, RECEIVE_CODEC_FRAMERATE,
							mConfigService.isOpenDecodecAcceleration()?1:0);
				} else {
					re = av.ave_ViE_SetReceiveCodec(channel,
							codecType, rx_pt, INIT_BITRATE, MAX_BITRATE,
							width, height, RECEIVE_CODEC_FRAMERATE);
				}
				Log.e(TAG, "startVideoEngine: Set Decoder Render: ret=" + re);

				av.ave_ViE_StartRender(channel);

				av.ave_ViE_StartReceive(channel);

				Log.d(TAG, "startVideoEngine: will callbackMediaControl :session="+mySession+";mRemote ="+mRemote);
				VsipSipService.MyCallback
						.callbackMediaControl(new VsipMediaControlEventArgs(
								sessionid,
								VsipMediaControlEventTypes.addRemoteView,
								mRemote));

			}

			// The encoder is set up for send or two-way streams, and always in conference mode
			// even for receive-only.
			if ((dir == 1) || (dir == 3)
					|| (mTempConfigService.isConferenceMode())) { // not
																	// only
																	// receive
				// Set encode parameter
				if (plname.equals("H264") || plname.equals("H263")) {
					av.ave_ViE_SetExternalEncoder(channel,
							tx_pt, plname, INIT_BITRATE, MAX_BITRATE,
							MIN_BITRATE, width, height, SEND_CODEC_FRAMERATE,
							mConfigService.isOpenEndecAcceleration()?1:0);
				} else {
					av.ave_ViE_SetSendCodec(channel,
							codecType, INIT_BITRATE, MAX_BITRATE, width,
							height, SEND_CODEC_FRAMERATE, tx_pt);
				}

				if (mConfigService.isNeedStartCamera()) {
					Log.e(TAG, "startVideoEngine: Before StartCamera, cameraId:"
							+ cameraId);
					StartCamera(channel);
					// 如果摄像头启动成功，更新摄像头“占用者”的通道号
					if (cameraId >= 0) {
						// 记录摄像头开启绑定的远端通道，本地采集数据给这里绑定的远端会话的视频通道发送视频
						if (!mTempConfigService.isConferenceMode()) {
							cameraBelongChannel = channel;
						}
					}
				}

				Log.d(TAG, "startVideoEngine: sConfigCallback="+VsipEngine.sConfigCallback);
				// Sending can still be switched off by the application per session, even when the
				// encoder is set up.
				if (VsipEngine.sConfigCallback.isSendVideo(mySession)){
					av.ave_ViE_StartSend(channel);
				} else {
					av.ave_ViE_StopSend(channel);
				}
			}

			boolean	isPLIEnable = false;
			Log.d(TAG, "startVideoEngine: param fec is " + fec
					+ ",and rtcpnack is " + rtcpnack);
			// NACK with FEC uses the hybrid mode; NACK alone enables NACK and PLI; FEC alone
			// enables FEC; with neither, all three are turned off. PLI is on only when NACK is
			// negotiated.
			if (rtcpnack == 1 && fec == 1) {
				av.ave_ViE_SettHybridNACKFECStatus(channel,
						1, pt_red, pt_ulpfec);
				av.ave_ViE_SetFecCodec(channel, pt_red,
						pt_ulpfec);
				av.ave_ViE_EnablePLI(channel, 1);
				isPLIEnable = true;
			} else if (rtcpnack == 1 && fec == 0) {
				av.ave_ViE_EnableNACK(channel, 1);
				av.ave_ViE_EnablePLI(channel, 1);
				isPLIEnable = true;
			} else if (fec == 1) {
				av.ave_ViE_EnableFEC(channel, 1, pt_red,
						pt_ulpfec);
				av.ave_ViE_SetFecCodec(channel, pt_red,
						pt_ulpfec);
			} else {
				av.ave_ViE_EnableNACK(channel, 0);
				av.ave_ViE_EnablePLI(channel, 0);
				av.ave_ViE_EnableFEC(channel, 0, pt_red,
						pt_ulpfec);
			}

			// FIR selects key-frame method 3; without FIR and without PLI method 0 is set; with
			// PLI only, the method is left as it was.
			if (rtcpfir == 1) {
				av.ave_ViE_SetKeyFrameRequestMethod(channel,
						3);
			} else if (!isPLIEnable ){// 不支持nack，且不支持rtcpfir
				av.ave_ViE_SetKeyFrameRequestMethod(channel,
						0);
			}

			if (rtcptmmbr == 1) {
				av.ave_ViE_SetTMMBRStatus(channel, 1);
			} else {
				av.ave_ViE_SetTMMBRStatus(channel, 0);
			}
			// 开启REMB与transmission-BP码率自适应
			av.ave_ViE_SetRembStatus(channel, 1, 1);

			if (mConfigService.isOpenColorEnhancement()) {
				av.ave_ViE_EnableColorEnhancement(channel, 1);
			}

			// 按配置设置MTU
			av.ave_ViE_SetMtu(channel, mConfigService.getRtpMTU());

			av.ave_ViE_SetCallback(channel);

			if ((dir == 2) || (dir == 3)) {

				// Only for a video direction setting of 2 and a receive-only stream is the local
				// view hidden.
				if (videoDir == 2) {

					if (dir == 2)// recv only,just one remote video is used
						VsipSipService.MyCallback
								.callbackMediaControl(new VsipMediaControlEventArgs(
										VsipMediaControlEventTypes.hiddenLocalView,
										null));
				}
			}

			return true;
		}
		
		// dir 0 ends here with no channel, after the remote size was already stored.
		return false;
	}


	/**
	 * Builds a string of two-digit channel numbers, with -1 written as 88 and values below -1
	 * skipped; example: {-1, 3, 12} gives "880312". Nothing is sent when the string ends up empty.
	 */
	public static void setVideoType(int mode, int count, Integer[] channels) {
		String str = "";
		for (int i : channels) {
			if (i >= -1) {
				if (i == -1)
					str += "88";
				else {
					str += String.format("%02d", i);
				}
			}
		}
		Log.d(TAG, "setVideoType mode=" +mode+"; count=" +count+ "; channels="+ Arrays.toString(channels)+"; str= " + str);
		if (!TextUtils.isEmpty(str)) {
			av.ave_ViE_ConnectCamera(mode, str, count);
		}
		
	}
	
	public class MediaCallback extends org.almenex.engine.Callback {

		private MediaCallback() {
		};

		@Override
		public int requestKeyFrame(int channel) {
			Log.d(TAG, "requestKeyFrame: channel is " + channel);
			if (mConfigService.isOpenSipInfo() == 1) {
				if (sSessionsID.containsKey(channel)) {
					mHandler.requestKeyFrame(sSessionsID.get(channel));
				}
			}
			return 0;
		}

		@Override
		public int updateStats(int channel, int in_frameRateI,
							   int in_bitRateI, int in_packetLoss, int in_frameRateO,
							   int in_bitRateO) {
			if (!mTempConfigService.isConferenceMode()) {
				VideoShowArgs.frameRateI = in_frameRateI;
				VideoShowArgs.bitRateI = in_bitRateI;
				VideoShowArgs.packetLoss = in_packetLoss;
				VideoShowArgs.frameRateO = in_frameRateO;
				VideoShowArgs.bitRateO = in_bitRateO;
				VideoShowArgs.showchannel = channel;

				mHandler.updateVideoShowArgs();
			}
			return 0;
		}
		
		@Override
		public int videoChangeSize(int channel, int width, int height) {
			Log.d(TAG, "videoChangeSize():channel="+channel+";width="+width+";height="+height);
			int sessionId = -1;
			if (sSessionsID.containsKey(channel)) {
				sessionId = sSessionsID.get(channel);
			}
			mHandler.updateVideoSize(sessionId,channel,width,height);
			
			return 0;
		}
		

		@Override
		public int ipcCameraStatusCb(int cameraid, int status, String text) {
			Log.d(TAG, "ipcCameraStatusCb cameraId="+cameraid+";status="+status+";text="+text);
			mHandler.onStartIPCResult(cameraid, status, text);
			return 0;
		}
		
	}

	/**
	 * Message codes: 1 key-frame request, 2 statistics, 3 video size, 4 IPC camera status, 5
	 * camera start failure; each code is built by the matching method and handled in
	 * handleMessage.
	 */
	public static class MediaCallBackHandler extends Handler {

		public MediaCallBackHandler() {
		}

		public void requestKeyFrame(int sessionid) {
			obtainMessage(1, sessionid, 0).sendToTarget();
		}

		public void updateVideoShowArgs() {
			obtainMessage(2, new VideoShowArgs()).sendToTarget();
		}

		public void updateVideoSize(int sessionId, int channel,int width,int height) {
			Bundle data = new Bundle();
			data.putInt("sessionId", sessionId);
			data.putInt("channel", channel);
			data.putInt("width", width);
			data.putInt("height", height);
			Message msg = obtainMessage(3);
			msg.setData(data);
			sendMessage(msg);
		}

		public void onStartIPCResult(int cameraid, int status,String text) {
			Bundle data = new Bundle();
			data.putInt("camera_id", cameraid);
			data.putInt("status", status);
			data.putString("text", text);
			Message msg = obtainMessage(4);
			msg.setData(data);
			sendMessage(msg);
		}

		public void startCameraFail(int result) {
			obtainMessage(5, result, 0).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				vapi.vsip_call_request_i_frame(msg.arg1);
				break;
			case 2:
				if (VsipSipService.MyCallback != null)
					VsipSipService.MyCallback
							.callbackShowVideoArgs((VideoShowArgs) msg.obj);
				break;
			case 3:
				Bundle obj = msg.getData();
				if (obj != null) {
					int sId = obj.getInt("sessionId", -1);
					int w = obj.getInt("width", remoteViewDefaultWidth);
					int h = obj.getInt("height", remoteViewDefaultHeight);
					Log.d(TAG, "video size change: sId=" +sId+"; w="+w+"; h="+h);
					// Sizes of 10 pixels or less are not stored on the session, but the bundle is
					// forwarded to the application either way.
					if (sId >= 0 && w >10 && h >10) {
						VsipAVSession session = VsipAVSession.getSession(sId);
						if (session != null) {
							session.setRemoteViewWidth(w);
							session.setRemoteViewHeight(h);
						}
					}
				}
				if (VsipSipService.MyCallback != null)
					VsipSipService.MyCallback.callbackVideoChangeSize(obj);
				break;
				case 4: {

					Bundle data = msg.getData();
					int camera_id;
					int status;
					String text;
					if (data != null) {
						// Forwards the status and text as a CAMERA error; camera_id is read but
						// not passed on.
						camera_id = data.getInt("camera_id", -1);
						status = data.getInt("status", 0);
						text = data.getString("text", "");
						if (VsipSipService.MyCallback != null)
							VsipSipService.MyCallback
									.callbackErrorMsg(new VsipErrorMsgEventArgs(
											VsipErrorMsgEventTypes.CAMERA, status, -1, text));
					}

					break;
				}
				case 5: {
					if (VsipSipService.MyCallback != null)
						VsipSipService.MyCallback
								.callbackErrorMsg(new VsipErrorMsgEventArgs(
										VsipErrorMsgEventTypes.CAMERA, msg.arg1, -1,
										"start fail."));
					break;
				}
			default:
				break;
			}
		}
	}

	/**
	 * The local view is built with the application context, the remote view with the engine's
	 * context.
	 */
	private SurfaceViewFactory mLocalViewFactory = new SurfaceViewFactory() {
		@Override
		public SurfaceView createSurfaceView() {
			return ViERenderer.CreateLocalRenderer(VsipApplication.getContext());
		}
	};


	private SurfaceViewFactory mRemoteViewFactory = new SurfaceViewFactory() {
		@Override
		public SurfaceView createSurfaceView() {
			return ViERenderer.CreateRenderer(context, true);
		}
	};

	interface SurfaceViewFactory {
		SurfaceView createSurfaceView();
	}

	/**
	 * Set by a non-UI thread while it waits in createSurfaceView; read by checkThread on the UI
	 * thread.
	 */
	private boolean isInCreateSurfaceView = false;
	static class ViewLock {
		SurfaceView view;
		/**
		 * Starts true so a waiter can tell whether the UI thread already finished before it began
		 * to wait.
		 */
		boolean isNeedWait = true;
	}

	/**
	 * Runs the factory on the UI thread and blocks the caller until the view exists; the
	 * isNeedWait check under the lock prevents waiting forever when the notify came before wait.
	 */
	private SurfaceView createSurfaceView(final SurfaceViewFactory factory) {

		final ViewLock lock = new ViewLock();

		Log.d(TAG, "createSurfaceView: will run on main thread ");
		// 标记非主线程正在等待主线程创建视图，checkThread据此避免主线程与摄像头线程相互等待

		if (VsipNativeService.getMainThreadId() != Thread.currentThread()
				.getId()) {
			isInCreateSurfaceView = true;
		}
		VsipNativeService.runOnUIThread(new Runnable(){
			@Override
			public void run() {
				lock.view = factory.createSurfaceView();
				synchronized (lock) {
					lock.isNeedWait = false;
					lock.notify();
				}
				Log.d(TAG, "createSurfaceView: main thread run end ");
			}
			
		});

        synchronized (lock) {
        	if (lock.isNeedWait) {
                try {		
                    // On interruption the wait ends and lock.view may still be null.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
			}          
        }
		
		isInCreateSurfaceView  = false;
		return lock.view;
	}
	

}
