/*
 * Bridges a native SIP stack to the Android app: one VsipSipService instance owns a MyJniCallback
 * whose handlers the stack calls for call state, incoming calls, media and SRTP changes, streams,
 * registration, messages and stack configuration. Handlers update VsipAVSession and
 * VsipRegistrationSession, drive tones and the voice/video engine, send phone-state broadcasts,
 * and forward events to SessionStatusMgr and to the single VsipCallback set by addCallback. Static
 * state shared across these paths includes that callback, IPCall_Id, the sRegServer access list
 * and the FXO flags. start() must run before any stream is created, and CallTimeOutHandler ends
 * outgoing calls still unanswered 60 seconds after early media.
 */
package org.telnevio.vsip.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipCallback;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.VsipStackState;
import org.telnevio.vsip.VsipStatusCode;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.events.VsipFxoEventArgs;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipInviteEventTypes;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;
import org.telnevio.vsip.events.VsipMessageStatusEventType;
import org.telnevio.vsip.events.VsipMessagingEventArgs;
import org.telnevio.vsip.events.VsipMessagingEventTypes;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventTypes;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.events.VsipSecureType;
import org.telnevio.vsip.events.VsipSubscriptionEventArgs;
import org.telnevio.vsip.events.VsipSubscriptionEventTypes;
import org.telnevio.vsip.events.VsipTransferEventArgs;
import org.telnevio.vsip.events.VsipTransferEventState;
import org.telnevio.vsip.events.VsipTransferEventTypes;
import org.telnevio.vsip.media.VoiceVideoEngine;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.service.IVsipSipService;
import org.telnevio.vsip.sip.SessionStatusMgr;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteState;
import org.telnevio.vsip.sip.VsipMediaStatus;
import org.telnevio.vsip.sip.VsipRegistrationSession;
import org.telnevio.vsip.sip.VsipSipSession;
import org.telnevio.vsip.sip.VsipSipSession.ConnectionState;
import org.telnevio.vsip.sip.VsipSipStack;
import org.telnevio.vsip.util.Compatibility;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipIpUtils;
import org.telnevio.vsip.util.VsipStringUtils;
import org.telnevio.vsip.util.VsipUriUtils;
import org.taltevik.vsua.incoming_param;
import org.taltevik.vsua.stream_param;
import org.taltevik.vsua.vapi;

/**
 * vsip signaling service.
 */
@SuppressLint("NewApi")
public class VsipSipService extends VsipBaseService implements IVsipSipService {
    private static final String TAG = VsipSipService.class.getCanonicalName();

    /**
     * Intent action and extra names for the broadcasts below. ACTION_PHONE_STATE_CHANGED holds the
     * same string as TelephonyManager.ACTION_PHONE_STATE_CHANGED, which is the one
     * broadCastAndroidCallState actually uses.
     */
    public static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";
    public static final String ACTION_PHONE_STATE_SET = "com.android.phonestate_set";
    public static final String ACTION_PHONE_NUMBER = "android.intent.extra.PHONE_NUMBER";
    /**
     * Extra keys set to true on the system-style phone-state intent and on the new-call intent, so
     * receivers can tell these broadcasts from ones the platform sends.
     */
    public static final String VSIP_SEND = "vsip_send";
    public static final String LOCAL_CALLSTATE = "local_callstate";
    public static final String ACTION_PHONE_NEW_CALL = "com.android.new_call";

    /**
     * Service references copied from VsipEngine in the constructor; they are static so the static
     * helpers and the static nested callback classes can reach them without an instance.
     */
    private static VsipTempConfigService mTempConfigService;
    private static VsipConfigurationService mConfigService;
    private static VsipSoundService mSoundService;
    private static VsipNetworkService mNetworkService;
    private static Context context;
    /**
     * Account id of the local account used for direct IP calls. It stays -1 until set_ipcall_id
     * creates that account in the native stack; on_incoming_call3 compares acc_id against it and
     * sendEventMessage sends from it.
     */
    public static int IPCall_Id = -1;
    /**
     * Last subnet pattern built by set_acl_foripcall; it is written while holding the sRegServer
     * lock.
     */
    private static String subnet_ip = "";
    /**
     * Per-account access list used when ACL is on. on_reg_state stores the registrar's
     * "raddr:rport" after each successful registration, and set_acl_foripcall stores a subnet
     * pattern ending in ".x" under IPCall_Id. Every read and write synchronizes on the map itself.
     */
    private static final HashMap<Integer, String> sRegServer = new HashMap<Integer, String>();
    /**
     * When false, on_incoming_call3 answers every new incoming call with AV_SC_BUSY_HERE.
     */
    public static Boolean LocalPhone_CallState = true;
    public static String Phone_CallState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * FXO flags read by handlePhoneAction and on_incoming_call3. While FxoInProcess is true,
     * incoming SIP calls are rejected as busy and hook or hands-free events go to callbackFxoEvent
     * instead of a SIP session; FxoIsComing chooses the boolean passed there.
     */
    public static boolean FxoInProcess = false;
    public static boolean FxoIsComing = false;

    /* static video-voice engine instance */
    public static VoiceVideoEngine mVoiceVideoEngine;

    /**
     * Set by start() and cleared by stop(); stop() uses it only to report whether there was
     * anything to stop.
     */
    private boolean mStarted;
    /**
     * The single app listener for all events. addCallback replaces it, and most dispatch sites
     * skip the call when it is null.
     */
    public static VsipCallback MyCallback;
    /**
     * Timer for unanswered outgoing calls, reached from MyJniCallback through mSipService.
     */
    private CallTimeOutHandler mCallTimeOutHandler;
    public MyJniCallback MyJniCallback;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on the
     * first getInstance call and only once.
     */
    private static final class VsipSipServiceHolder {
        private static final VsipSipService INSTANCE = new VsipSipService();
    }

    /**
     * Caches the engine's services, so VsipEngine must already supply them when getInstance is
     * first called. The no-argument Handler constructor binds CallTimeOutHandler to the Looper of
     * the calling thread and needs one to exist, so timeout messages are delivered on the thread
     * that first called getInstance.
     */
    private VsipSipService() {
        super();
        context = VsipApplication.getContext();
        MyJniCallback = new MyJniCallback(this);
        mConfigService = VsipEngine.getInstance().getConfigurationService();
        mTempConfigService = VsipEngine.getInstance().getTempConfigService();
        mSoundService = VsipEngine.getInstance().getSoundService();
        mNetworkService = VsipEngine.getInstance().getNetworkService();
        mCallTimeOutHandler = new CallTimeOutHandler();
    }

    public static VsipSipService getInstance() {
        return VsipSipServiceHolder.INSTANCE;
    }

    /**
     * Builds and initializes a new VoiceVideoEngine on every call. on_stream_create and
     * on_stream_destroy use this static instance, so start() has to precede any media stream.
     */
    @Override
    public boolean start() {
        Log.d(TAG, "Starting...");
        //initial engine after start signaling
        mVoiceVideoEngine = new VoiceVideoEngine(context);
        mVoiceVideoEngine.initVOE();
        mStarted = true;
        return true;
    }

    /**
     * Only flips mStarted; the voice/video engine built by start() is left as is. Returns false
     * when start() never ran or stop() already ran.
     */
    @Override
    public boolean stop() {
        Log.d(TAG, "Stopping...");
        if (!mStarted) {
            Log.w(TAG, "Not started...");
            return false;
        } else {
            mStarted = false;
            return true;
        }
    }

    /**
     * Replaces rather than adds: MyCallback holds one listener and is static, so the last call
     * wins.
     */
    public void addCallback(VsipCallback callback) {
        MyCallback = callback;
    }

    /**
     * Keeps the IP-call account's access entry in step with the config. When ACL is on, the
     * preferred local IP is cut to its first three dotted parts plus ".x" and stored under
     * IPCall_Id; when ACL is off, that entry is removed. on_incoming_call3 later compares a
     * caller's address against this pattern.
     */
    public static void set_acl_foripcall() {
        synchronized (sRegServer) {
            if (mConfigService.isOpenACL()) {
                String localip = mNetworkService.getPreferNetworkIp();
                // For a local address a.b.c.d, lastIndexOf(".") cuts off d, giving "a.b.c.x"; the
                // local IP must contain a dot for substring to succeed.
                subnet_ip = localip.substring(0, localip.lastIndexOf(".")) + ".x";
                Log.d(TAG, "subnet is " + subnet_ip + ",and sRegServer size is " + sRegServer.size()
                        + ",and IPCall_Id is " + IPCall_Id);
                sRegServer.put(IPCall_Id, subnet_ip);
            } else {
                if (sRegServer.containsKey(IPCall_Id)) {
                    sRegServer.remove(IPCall_Id);
                }
            }
        }
    }


    /**
     * Sends a SIP MESSAGE with the given MIME type and body. The host part of dst, meaning the
     * text before any ":", decides the route, so a port does not affect the IP test.
     */
    public void sendEventMessage(Account account, String dst, String mime_type, String body) {

        String remote;
        if (dst.contains(":")) {
            remote = dst.substring(0, dst.indexOf(":"));
        } else {
            remote = dst;
        }

        boolean isvalid = VsipIpUtils.isValidIpAddress(remote);

        // A raw IP with no account is sent from IPCall_Id to "sip:"+dst; a non-IP name with an
        // account is sent from that account to "sip:dst@reg_server". The other two combinations
        // send nothing. Example: dst "a.b.c.d:5060" with a null account goes to
        // "sip:a.b.c.d:5060".
        if (account == null && isvalid) {
            vapi.vsip_im_send(IPCall_Id, "sip:" + dst, mime_type, body);
        } else if (account != null && !isvalid) {
            vapi.vsip_im_send(account.id, "sip:" + dst + "@" + account.reg_server, mime_type, body);
        }

    }

    /**
     * The native call writes the new local account id into the one-element array, so IPCall_Id
     * stays -1 if nothing is written. The two leading arguments are passed as zeros.
     */
    public static void set_ipcall_id() {
        int[] acc_id = {-1};
        vapi.vsip_acc_add_local(0, 0, acc_id);
        IPCall_Id = acc_id[0];
    }

    /**
     * @param state      ring idle offhook
     * @param number     number
     * @param isIncoming true for an incoming call
     */
    private void broadCastAndroidCallState(String state, String number, boolean isIncoming) {
        // Runs only when the config asks for phone-state notification and
        // Compatibility.isCompatible(19) is false. It sends two broadcasts, each limited to
        // receivers holding READ_PHONE_STATE: a system-style phone-state intent with the raw
        // number and the VSIP_SEND/LOCAL_CALLSTATE markers, then an ACTION_PHONE_STATE_SET intent
        // with the parsed number. xoaSend is set on VsipNativeService before either is sent.
        if (mConfigService.isNeedNotifyPhoneState() && !Compatibility.isCompatible(19)) {
            VsipNativeService.xoaSend = true;
            Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intent.putExtra(TelephonyManager.EXTRA_STATE, state);
            if (null != number) {
                intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
            }
            intent.putExtra(VSIP_SEND, true);
            intent.putExtra(LOCAL_CALLSTATE, true);
            // The "isIncoming" extra is added only for the ringing state, as the string "yes" or
            // "no".
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                intent.putExtra("isIncoming", isIncoming ? "yes" : "no");
            }
            Log.d(TAG, "boradcast android call state:" + state + ",number:" + number + ",isIncoming:" + isIncoming);
            context.sendBroadcast(intent, "android.permission.READ_PHONE_STATE");
            Log.d(TAG, "Second intent:broadCastAndroidCallState");
            Intent intent2 = new Intent(ACTION_PHONE_STATE_SET);
            intent2.putExtra(TelephonyManager.EXTRA_STATE, state);
            // The second intent uses the parsed userName when it is non-empty and otherwise the
            // number as given.
            String number_copy = number;//number use in intent.putextra...;copy number for parse number to userName
            VsipUriUtils.ParsedSipContactInfos uriInfos = VsipUriUtils.parseSipContact2(number);
            if (!TextUtils.isEmpty(uriInfos.userName)) {
                number_copy = uriInfos.userName;
            }
            Log.d(TAG, "parse number is : " + number_copy);
            // Incoming calls put the number under EXTRA_INCOMING_NUMBER and outgoing ones under
            // ACTION_PHONE_NUMBER; with a null number neither extra is set.
            if (null != number) {
                if (isIncoming) {
                    intent2.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number_copy);
                } else {
                    intent2.putExtra(ACTION_PHONE_NUMBER, number_copy);
                }
            }
            context.sendBroadcast(intent2, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * Announces a new call on ACTION_PHONE_NEW_CALL. It is gated by the call-state notification
     * setting rather than the phone-state one, plus the same compatibility check, and it sends the
     * parsed user name when one exists.
     */
    private void broadCastAndroidCallState_NewCall(String number) {
        if (mConfigService.isNeedNotifyCallState() && !Compatibility.isCompatible(19)) {
            Intent intent = new Intent(ACTION_PHONE_NEW_CALL);
            intent.putExtra(VSIP_SEND, true);
            intent.putExtra(LOCAL_CALLSTATE, true);
            String number_copy = number;//number use in intent.putextra...;copy number for parse number to userName
            VsipUriUtils.ParsedSipContactInfos uriInfos = VsipUriUtils.parseSipContact2(number);
            if (!TextUtils.isEmpty(uriInfos.userName)) {
                number_copy = uriInfos.userName;
            }
            Log.d(TAG, "broadCastAndroidCallState_NewCall : number is " + number_copy);
            intent.putExtra(ACTION_PHONE_NUMBER, number_copy);
            context.sendBroadcast(intent, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * Maps device input to call actions and screen requests: action 0 is a hook change, 1 the
     * hands-free key, and 2 a headset plug event with state 0 meaning removed. Phone mode is kept
     * as 1 or 0 through setPhoneMode. Whether a SIP session or an FXO call is active decides
     * between answering, ending calls and only switching screens.
     */
    public void handlePhoneAction(int action, int state) {
        VsipPhoneDeviceService phoneDevice = VsipEngine.getInstance().getPhoneDeviceService();
        Log.e(TAG, "handlePhoneAction:" + action + "===session[" + VsipAVSession.hasActiveSession() + "]fxo[" + FxoInProcess + "]mode[" + phoneDevice.getPhoneMode() + "]");
        switch (action) {
            case 0:
                MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.CHANGE_STATE_HANDSET));
                // With isOffHook() true and a call present, the in-call screen is requested, then
                // either the session the phone button would answer is accepted (as audio when
                // forced voice is on) or, for an incoming FXO call, callbackFxoEvent(false) is
                // sent. Without a call the dialer is requested. Mode becomes 1 in both cases.
                if (phoneDevice.isOffHook()) {//back to hand
                    if (VsipAVSession.hasActiveSession() || FxoInProcess) {
                        if (MyCallback != null) {
                            MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_INCALL_APP));
                        }
                        if (FxoInProcess) {
                            if (FxoIsComing) {
                                MyCallback.callbackFxoEvent(new VsipFxoEventArgs(false));
                            }
                        } else {
                            VsipAVSession session = VsipAVSession.getCallInfoThatAnswerByPhoneButton();
                            if (session != null) {
                                boolean bAnsAudio = VsipEngine.sConfigCallback.isOpenForcedVoice();
                                session.acceptCall(bAnsAudio ? VsipMediaType.audio : session.getMediaType(), VsipStatusCode.AV_SC_OK.swigValue());
                            }
                        }
                    } else {
                        if (MyCallback != null) {
                            MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDSET));//return to dialer
                        }
                    }
                    phoneDevice.setPhoneMode(1);
                } else {
                    // Back on hook, calls end only if the mode was 1: all SIP calls through
                    // endAllCalls, or the FXO call through callbackFxoEvent(true). Without a call,
                    // mode 1 requests the home screen. In every case the mode becomes 0.
                    if (VsipAVSession.hasActiveSession() || FxoInProcess) {//pickup
                        if (phoneDevice.getPhoneMode() == 1) {
                            if (FxoInProcess) {
                                MyCallback.callbackFxoEvent(new VsipFxoEventArgs(true));
                            } else {
                                VsipAVSession.endAllCalls();
                            }
                        }
                    } else {
                        if (phoneDevice.getPhoneMode() == 1) {
                            if (MyCallback != null) {
                                MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_HOME_APP));
                            }
                        }
                    }
                    phoneDevice.setPhoneMode(0);
                }
                break;
            // Hands-free key with a call: mode 1 drops to 0; otherwise an off-hook handset sets
            // mode 1; otherwise the key answers the ringing SIP session, ends all SIP calls when
            // none is waiting to be answered, or reports to FXO with false when FxoIsComing is set
            // and true otherwise.
            case 1://hander
                if (VsipAVSession.hasActiveSession() || FxoInProcess) {//hangup&pickup
                    if (MyCallback != null) {
                        MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_INCALL_APP));
                        MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.CHANGE_STATE_HANDFREE));
                    }
                    if (phoneDevice.getPhoneMode() == 1) {
                        phoneDevice.setPhoneMode(0);
                    } else {
                        if (phoneDevice.isOffHook()) {
                            phoneDevice.setPhoneMode(1);
                        } else {
                            if (FxoInProcess) {
                                if (FxoIsComing) {
                                    MyCallback.callbackFxoEvent(new VsipFxoEventArgs(false));
                                } else {
                                    MyCallback.callbackFxoEvent(new VsipFxoEventArgs(true));
                                }
                            } else {
                                VsipAVSession session = VsipAVSession.getCallInfoThatAnswerByPhoneButton();
                                if (session != null) {
                                    boolean bAnsAudio = VsipEngine.sConfigCallback.isOpenForcedVoice();
                                    session.acceptCall(bAnsAudio ? VsipMediaType.audio : session.getMediaType(), VsipStatusCode.AV_SC_OK.swigValue());
                                } else {
                                    VsipAVSession.endAllCalls();
                                }
                            }
                        }

                    }
                } else {
                    // No call: mode 1 drops to 0 and shows the dialer; from mode 0 an off-hook
                    // handset moves to mode 1 with the dialer, otherwise LOAD_DIALER_APP_BACK is
                    // requested.
                    if (phoneDevice.getPhoneMode() == 1) {
                        phoneDevice.setPhoneMode(0);
                        if (MyCallback != null) {
                            MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDFREE));//return to dialer
                        }
                    } else {//go to app,no phone call
                        Log.e(TAG, "now hook is " + phoneDevice.isOffHook());
                        if (phoneDevice.isOffHook()) {
                            phoneDevice.setPhoneMode(1);
                            if (MyCallback != null) {
                                MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDFREE));
                            }
                        } else {
                            if (MyCallback != null) {
                                MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.LOAD_DIALER_APP_BACK));
                            }
                        }
                    }
                }
                break;
            // Only the headset state is reported; mode and sessions are not touched.
            case 2://headset plugin
                if (state == 0) {
                    MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.CHANGE_STATE_HEADSETOFF));
                } else {
                    MyCallback.callbackPhoneDevice(new VsipPhoneEventArgs(VsipPhoneEventTypes.CHANGE_STATE_HEADSETON));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null; this service exposes no VsipSipStack object.
     */
    @Override
    public VsipSipStack getSipStack() {
        return null;
    }

    /**
     * Forwards to the native stack and returns its result unchanged.
     */
    public static int ping(String ip, int port) {
        Log.d(TAG, "ping ip=" + ip + ";port=" + port);
        return vapi.vsip_p2p_ping(ip, port);
    }


    /**
     * Receives the native stack's callbacks. A handler typically looks up the VsipAVSession by
     * call id, updates it, and forwards an event; invite events go to SessionStatusMgr first and
     * then to MyCallback. The back reference to the owning service gives access to its timer and
     * broadcast helpers.
     */
    public static class MyJniCallback extends org.taltevik.vsua.Callback {

        private final VsipSipService mSipService;

        private MyJniCallback(VsipSipService mSipService) {
            this.mSipService = mSipService;
        }

        /**
         * Passed to requestAudioFocus on early media and to abandonAudioFocus on termination. It
         * only logs focus changes, so losing focus neither pauses nor ends a call.
         */
        private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Log.d(TAG, "requestAudioFocus  voice_call  LOSS");
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        Log.d(TAG, "requestAudioFocus  voice_call  GAIN");
                        break;
                }
            }
        };

        /**
         * Left empty; call state is handled by on_call_state2, which also receives the status
         * text.
         */
        @Override
        public void on_call_state(int call_id, int acc_id, int state, int status) {
        }

        /**
         * Drives the per-call state machine. The new state is stored on the session before the
         * switch; each case then handles timers, tones, audio focus and broadcasts, and the
         * closing event is dispatched for every path that does not return early.
         */
        @Override
        public void on_call_state2(int call_id, int acc_id, int state, int status, String status_text) {
            Log.d(TAG, String.format("on_call_state2() call_id=%d,acc_id=%d,state=%d,status=%d", call_id, acc_id, state, status) + ";curThread = "
                    + Thread.currentThread());
            AudioManager mAudioManager = (AudioManager) VsipApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            VsipAVSession session = VsipAVSession.getSession(call_id);
            VsipInviteState newState = VsipInviteState.swigToEnum(state);
            VsipInviteState oldState;
            // An unknown call id gets a session only for INPROGRESS or WAIT, with its remote URI
            // read back from the stack because later cases use getRemotePartyUri. Any other state
            // for an unknown id is dropped below, which covers a second TERMINATED after release.
            if (session == null) {
                switch (newState) {
                    case INPROGRESS:
                    case WAIT:
                        VsipAVSession.addSession(call_id);
                        String remote = vapi.vsip_call_get_remote_info(call_id);
                        session = VsipAVSession.getSession(call_id);
                        if (session != null) {
                            session.setRemotePartyUri(remote);
                        }
                        Log.d(TAG, String.format("on_call_state2: vsip send inprogess, we do add a session ,the session is %d", call_id));
                        break;
                    default:
                        break;
                }
            }
            if (session == null) {// session isn't exist
                Log.d(TAG, "on_call_state2: May be Terminate Twice, and  The session is null in this moment !!!");
                return;
            }
            // oldState is kept so the CONNECTING case can recognize a repeated report.
            oldState = session.getState();
            session.setState(newState);
            // A call reported INPROGRESS that breaks the call limits is hung up inside
            // isValidMultiCalls and no event is dispatched for it; its stored state stays
            // INPROGRESS until a later report.
            if (state == VsipInviteState.INPROGRESS.swigValue() && !isValidMultiCalls(session)) {
                return;
            }
            switch (newState) {
                // The answer timer is cancelled and audio focus dropped first, so both happen even
                // on the repeated-termination return below.
                case TERMINATED:
                    mSipService.mCallTimeOutHandler.removeTimeOutMsg(call_id);
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                    VsipAVSession.SessionState mState = session.getSessionState();
                    // A session already waiting for destruction was terminated before; returning
                    // here keeps tones, release and the idle broadcast from running twice and
                    // sends no event.
                    if (mState == VsipAVSession.SessionState.WAIT_DESTORY) {
                        Log.d(TAG, "on_call_state2: TERMINATED TWICE ??");
                        return;
                    }
                    if (session.ringtone) {
                        mSoundService.stopRingTone(session);
                    }
                    mSoundService.stopTone(session);
                    Log.i(TAG, "on_call_state2: remove callid : " + call_id);
                    // Release mode 0 is used on TERMINATED and NONE; on_stream_create passes 1 and
                    // on_stream_destroy passes 2.
                    VsipAVSession.setStateAndRelease(session, 0);
                    String remote = session.getRemotePartyUri();
                    mSipService.broadCastAndroidCallState(TelephonyManager.EXTRA_STATE_IDLE, remote, false);
                    session.setConnectionState(ConnectionState.TERMINATED);
                    // Only outgoing calls ending with a status above AV_SC_OK, other than
                    // AV_SC_GONE, are reported as OUTCALL_ERROR.
                    if (status > VsipStatusCode.AV_SC_OK.swigValue() && status != VsipStatusCode.AV_SC_GONE.swigValue() && !session.isIncoming()) {
                        Log.d(TAG, "on_call_state2: OUTCALL_ERROR! " + status);
                        // On a request timeout the account is re-registered and a MAKECALL_408
                        // registration event is sent before the error event.
                        if (status == VsipStatusCode.AV_SC_REQUEST_TIMEOUT.swigValue()) {
                            vapi.vsip_acc_set_registration(acc_id);
                            Log.d(TAG, "on_call_state2: OUTCALL TIMEOUT: Re-Register");
                            Account account = VsipAccountService.getAccountByID(acc_id);
                            if (account != null && MyCallback != null) {
                                MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid, VsipRegistrationEventTypes.MAKECALL_408, (short) status));
                            }
                        }
                        if (MyCallback != null) {
                            MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(VsipErrorMsgEventTypes.OUTCALL_ERROR, status, call_id, status_text));
                        }
                    }
                    break;

                // Early media takes voice-call audio focus. An outgoing call still in CREATED
                // state without its own ringback gets local tone 3, after any tone already playing
                // is stopped.
                case EARLY_MEDIA:
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                    if (session.getSessionState() == VsipAVSession.SessionState.CREATED) {
                        if (!session.isIncoming()) {
                            if (!session.ringbacktone) {
                                mSoundService.stopTone(session);
                                mSoundService.playTone(3, session);
                            }
                        }
                    }
                    //start CallTimeOutHandler
                    if (!session.isIncoming()) {
                        // The timer is cancelled on CONNECTED, CONNECTING and TERMINATED. Repeated
                        // EARLY_MEDIA reports do not extend it, because startTimeOutMsg keeps an
                        // existing pending message.
                        mSipService.mCallTimeOutHandler.startTimeOutMsg(call_id);
                    }
                    break;

                // Both wall-clock and SystemClock.elapsedRealtime start times are stored; the
                // latter is unaffected by changes to the wall clock. Only incoming calls broadcast
                // OFFHOOK here, since outgoing ones did so at INPROGRESS.
                case CONNECTED:
                    mSipService.mCallTimeOutHandler.removeTimeOutMsg(call_id);
                    session.setCurrentTime(System.currentTimeMillis());
                    session.setElapsedRealtime(SystemClock.elapsedRealtime());
                    session.setConnectionState(ConnectionState.CONNECTED);
                    if (session.isIncoming()) {
                        remote = session.getRemotePartyUri();
                        mSipService.broadCastAndroidCallState(TelephonyManager.EXTRA_STATE_OFFHOOK, remote, false);
                    }
                    break;
                // A repeated CONNECTING report returns without an event, so listeners see each
                // move into CONNECTING once; the timer is removed either way.
                case CONNECTING:
                    mSipService.mCallTimeOutHandler.removeTimeOutMsg(call_id);
                    if (oldState != newState)
                        session.setConnectionState(ConnectionState.CONNECTING);
                    else
                        return;
                    break;
                // A call that passed the limit check is announced twice: first as a new call with
                // the parsed number, then as OFFHOOK on the phone-state broadcasts.
                case INPROGRESS:
                    remote = session.getRemotePartyUri();
                    mSipService.broadCastAndroidCallState_NewCall(remote);
                    mSipService.broadCastAndroidCallState(TelephonyManager.EXTRA_STATE_OFFHOOK, remote, false);
                    break;
                // NONE releases the session like termination but sends no idle broadcast and stops
                // no tone other than the ring tone.
                case NONE:
                    if (session.ringtone) {
                        mSoundService.stopRingTone(session);
                    }
                    VsipAVSession.setStateAndRelease(session, 0);
                    break;
                default:
                    break;
            }
            // The event type is built directly from the native state number through
            // VsipInviteEventTypes.swigToEnum, so that enum's values must line up with
            // VsipInviteState's; the status is narrowed to short.
            VsipInviteEventArgs args = new VsipInviteEventArgs(call_id, VsipInviteEventTypes.swigToEnum(state), session.getMediaType(),
                    (short) status, status_text);
            //dispatch events to listener
            SessionStatusMgr.getInstance().onStatusChange(args);
            if (MyCallback != null) {
                MyCallback.callbackInvite(args);
            }
            Log.d(TAG, String.format("on_call_state2 end call_id=%d,acc_id=%d,state=%d,status=%d", call_id, acc_id, state, status));

        }

        @Override
        public void on_incoming_call(int acc_id, int call_id, String remote, String raddr, int rport) {
        }

        @Override
        public void on_incoming_call2(int acc_id, int call_id, String remote, String raddr, int rport, String dest, String resid) {
        }

        /**
         * Screens a new incoming call with a fixed order of checks, each hanging the session up
         * and returning: no session, the app refusing this media type, an IP call while IP calling
         * is off, local phone busy, FXO active, do-not-disturb, too many calls, a second call
         * without a connected one or without call waiting, and the access list. A call that passes
         * gets caller info, a blacklist check, a provisional response, a ring or waiting tone, the
         * RINGING broadcast and an INCOMING event.
         */
        @Override
        public void on_incoming_call3(incoming_param param) {
            int acc_id = param.getAcc_id();
            int call_id = param.getCall_id();
            String remote = param.getRemote();
            String raddr = param.getRaddr();
            int rport = param.getRport();
            String dest = param.getDest();
            String resid = param.getResid();
            int answer = param.getAnswer_after();
            Log.d(TAG, ("on_incoming_call3 call_id=" + call_id + ";acc_id=" + acc_id + ";remote=" + remote + ";raddr=" + raddr + ";rport=" + rport
                    + ";dest=" + dest + ";resid=" + resid + ";answer=" + answer + ";session= " + VsipAVSession.getSession(call_id) + ";curThread="
                    + Thread.currentThread()));
            // The result of vsip_call_has_video is used directly as the VsipMediaType value.
            int video = vapi.vsip_call_has_video(call_id);
            VsipMediaType media = VsipMediaType.swigToEnum(video);
            // takeIncomingSession registers the call; the first rejections run before remote URI,
            // state, resid and identity are set on it.
            VsipAVSession session = VsipAVSession.takeIncomingSession(call_id, remote, acc_id, media);
            Log.d(TAG, "on_incoming_call: session=" + session);
            if (session == null) {
                Log.e(TAG, "on_incoming_call session is null");
                return;
            }
            // The early rejections send AV_SC_BUSY_HERE or AV_SC_DECLINE explicitly; later ones
            // call hangUpCall() without a code, leaving the status to that method.
            if (!VsipEngine.sConfigCallback.isCanNewIncoming(media)) {
                Log.d(TAG, "on_incoming_call can't new incoming ,reject it !!");
                session.hangUpCall(VsipStatusCode.AV_SC_BUSY_HERE.swigValue());
                return;
            }
            if (acc_id == IPCall_Id && !mConfigService.isOpenIPCALL()) {
                Log.d(TAG, "on_incoming_call  reject it!");
                session.hangUpCall(VsipStatusCode.AV_SC_DECLINE.swigValue());
                return;
            }
            if (!LocalPhone_CallState) {
                Log.e(TAG, "on_incoming_call: LocalPhone_CallState is true ,Third party dial-up software in use");
                session.hangUpCall(VsipStatusCode.AV_SC_BUSY_HERE.swigValue());
                return;
            }
            if (FxoInProcess) {
                Log.e(TAG, "on_incoming_call: fxo dial-up software in use");
                session.hangUpCall(VsipStatusCode.AV_SC_BUSY_HERE.swigValue());
                return;
            }
            session.setRemotePartyUri(remote);
            session.setState(VsipInviteState.INCOMING);
            session.setResid(resid);
            session.setIdentity(dest);
            if (VsipEngine.sConfigCallback.isOpenDisturb()) {
                Log.e(TAG, "on_incoming_call: open dnd mode, reject it!  ");
                session.hangUpCall();
                return;
            }
            // Example: with a maximum of 4, a count of 5 is rejected here while a count of 4
            // passes.
            long currentCallCount = vapi.vsip_call_get_count();
            long MaxCallCount = vapi.vsip_call_get_max_count();
            Log.d(TAG, "on_incoming_call: the currentCallcount is " + currentCallCount + " MaxCallcount is " + MaxCallCount);
            if (currentCallCount > MaxCallCount) {
                session.hangUpCall();
                return;
            }
            // With two or more calls outside conference mode, the new call stays only if another
            // session is connected and call waiting is on; conference mode skips both checks.
            if (currentCallCount > 1 && !mTempConfigService.isConferenceMode()) {
                if (!VsipAVSession.hasConnectedExcludeSession(session)) {
                    Log.e(TAG, "on_incoming_call: the calls existed are not any in 'incall' status , reject it! ");
                    session.hangUpCall();
                    return;
                }
                if (!VsipEngine.sConfigCallback.isOpenCallWait()) {
                    Log.e(TAG, "on_incoming_call: callwaiting is disabled , reject it! ");
                    session.hangUpCall();
                    return;
                }
            }
            // With ACL on, the account must have an entry in sRegServer and the caller must match
            // it, either exactly "raddr:rport" or the ".x" subnet form built from raddr. Example:
            // a caller at a.b.c.d port p matches an entry "a.b.c.d:p" or "a.b.c.x"; an account
            // with no entry is rejected.
            if (mConfigService.isOpenACL()) {
                Log.d(TAG, "on_incoming_call: " + "INCOMING ACL ");
                synchronized (sRegServer) {
                    if (!sRegServer.containsKey(acc_id)) {
                        Log.e(TAG, "on_incoming_call: ACL: invalid reg server !");
                        session.hangUpCall();
                        return;
                    } else if (sRegServer.containsKey(acc_id)) {
                        String rSer = sRegServer.get(acc_id);
                        // A raddr without a dot is used whole before ".x" is appended.
                        String subip = (raddr.lastIndexOf(".") >= 0 ? raddr.substring(0, raddr.lastIndexOf(".")) : raddr) + ".x";
                        Log.d(TAG, "on_incoming_call: raddr is " + raddr + ",rport is " + rport
                                + ",sRegServer is " + rSer + ",subip is " + subip);
                        if (!rSer.equals(raddr + ":" + rport) && !rSer.equals(subip)) {
                            Log.e(TAG, "on_incoming_call: ACL: invalid reg server !");
                            session.hangUpCall();
                            return;
                        }
                    }
                }
            }
            // caller info of the remote party
            CallerInfo callerInfo;
            // When caller info is not wanted, an empty CallerInfo is used, and its phoneNumber is
            // what the blacklist callback receives.
            if (mConfigService.isNeedGetCallerInfo()) {
                callerInfo = CallerInfo.getCallerInfoFromSipUri(VsipApplication.getContext(), remote);
            } else {
                callerInfo = new CallerInfo();
            }
            if (MyCallback != null && MyCallback.callbackInBlacklist(callerInfo.phoneNumber)) {// reject blacklisted callers
                Log.e(TAG, "on_incoming_call: the account is in blacklist ! ");
                session.hangUpCall(VsipStatusCode.AV_SC_DECLINE.swigValue());
                return;
            }
            // a single call rings (180) or previews (183); further calls are queued (182)
            if (currentCallCount <= 1) {
                // callbackIsPreviewRemote chooses between AV_SC_PROGRESS and AV_SC_RINGING;
                // without a listener the call rings.
                boolean isPreviewRemote = false;
                if ((MyCallback != null && MyCallback.callbackIsPreviewRemote(session))) {
                    isPreviewRemote = true;
                }
                Log.d(TAG, "on_incoming_call: isPreviewRemote=" + isPreviewRemote);
                session.acceptCall(media, isPreviewRemote ? VsipStatusCode.AV_SC_PROGRESS.swigValue() : VsipStatusCode.AV_SC_RINGING.swigValue());
            } else {
                session.acceptCall(media, VsipStatusCode.AV_SC_QUEUED.swigValue());
            }

            session.setCallerInfo(callerInfo);
            session.setMediaType(media);
            Log.d(TAG, "on_incoming_call: bOffHook = " + session.bOffHook);
            // The ring tone plays only for the first call, and not when the session is already off
            // hook or incoming ring tones are disabled. Later calls play tone 99 and are flagged
            // as call waiting only when call waiting is on, with an optional callbackCallWaiting.
            if (mSoundService != null && currentCallCount <= 1) {
                if (!session.bOffHook && mConfigService.isInComingPlayRingTone()) {
                    mSoundService.startRingTone(callerInfo, session);
                }
            } else if (VsipEngine.sConfigCallback.isOpenCallWait()
                    && currentCallCount > 1 && mSoundService != null) {
                Log.d(TAG, "on_incoming_call: PLAY cw tone");
                session.isCallWaiting = true;
                mSoundService.playTone(99, session);
                if (mConfigService.isNeedCallbackCallWaiting() && MyCallback != null) {
                    VsipInviteEventArgs callWaitArgs = new VsipInviteEventArgs(call_id, VsipInviteEventTypes.INCOMING, media);
                    MyCallback.callbackCallWaiting(callWaitArgs);
                }
            }
            // The RINGING broadcast goes out for every call that reached this point, including
            // queued ones.
            mSipService.broadCastAndroidCallState(TelephonyManager.EXTRA_STATE_RINGING, remote, true);
            //dispatch events to listener
            VsipInviteEventArgs args = new VsipInviteEventArgs(call_id, VsipInviteEventTypes.INCOMING, media, answer, 0);
            // The INCOMING event carries the native answer-after value taken from the incoming
            // parameters.
            SessionStatusMgr.getInstance().onStatusChange(args);
            if (MyCallback != null) {
                MyCallback.callbackInvite(args);
            }
        }

        /**
         * Limit check for calls reported INPROGRESS; it hangs the session up before returning
         * false. Example: count 3 with maximum 2 fails; count 2 with maximum 4, outside conference
         * mode and no other connected session, fails; the same with a connected other session
         * passes, as does a count of 1 within the maximum.
         */
        private boolean isValidMultiCalls(VsipAVSession pSession) {
            boolean valid = false;
            long currentCallCount = vapi.vsip_call_get_count();
            long MaxCallCount = vapi.vsip_call_get_max_count();
            Log.d(TAG, "the currentCallcount is " + currentCallCount + " MaxCallcount is " + MaxCallCount);
            if (currentCallCount > MaxCallCount) {
                Log.e(TAG, "we reach the top of calls that it can have, reject it! ");
                pSession.hangUpCall();
            } else if (currentCallCount > 1 && !mTempConfigService.isConferenceMode()) {
                if (!VsipAVSession.hasConnectedExcludeSession(pSession)) {
                    Log.e(TAG, "the calls existed are not any in 'incall' status , reject it! ");
                    pSession.hangUpCall();
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
            return valid;
        }

        /**
         * Maps native media status to events: 1 compares the new media type with the session's
         * previous one, 2 and 3 mark local or remote hold, 0 hangs the call up with no event, and
         * other values only log. Hold and toggle flags are cleared first, so each report replaces
         * the previous hold state.
         */
        @Override
        public void on_call_media_state(int call_id, int mediastatus, int mediatype) {
            Log.d(TAG, String.format("on_call_media_state():callid : %d, mediastatus : %d, mediatype : %d ", call_id, mediastatus, mediatype));
            VsipInviteEventArgs args = null;
            VsipAVSession session = VsipAVSession.getSession(call_id);
            if (session == null) {
                Log.e(TAG, "on_call_media_state: session is null..");
                return;
            }
            // The session's media type is not changed here; on_stream_create sets it. Example:
            // stored 0 and new 1 gives MEDIA_UPDATED_A2V; stored 1 and new 1 gives
            // MEDIA_UPDATED_V2V.
            long oldMediaType = session.getMediaType().swigValue();
            VsipMediaStatus mMediaStatus = VsipMediaStatus.swigToEnum(mediastatus);
            session.setMediaStatus(mMediaStatus);
            session.setLocalHold(false);
            session.setRemoteHold(false);
            session.setToggleMediaState(false);
            session.setToggleSecureState(false);
            VsipInviteEventTypes type = null;
            switch (mediastatus) {
                case 1://active
                    Log.d(TAG, "on_call_media_state: oldMediaType:" + oldMediaType + ", newMediaType:" + mediatype);
                    if (oldMediaType != mediatype) {
                        if (oldMediaType == 0) {
                            type = VsipInviteEventTypes.MEDIA_UPDATED_A2V;
                        } else {
                            type = VsipInviteEventTypes.MEDIA_UPDATED_V2A;
                        }
                    } else {
                        if (oldMediaType == 0) {
                            type = VsipInviteEventTypes.MEDIA_UPDATED_A2A;
                        } else {
                            type = VsipInviteEventTypes.MEDIA_UPDATED_V2V;
                        }
                    }
                    break;
                case 0://none
                    Log.e(TAG, "on_call_media_state: media_status is 0, return .");
                    session.hangUpCall();
                    return;
                case 2://local hold
                    Log.d(TAG, "on_call_media_state: set local hold");
                    session.setLocalHold(true);
                    type = VsipInviteEventTypes.LOCAL_HOLD;
                    break;
                case 3: //remote hold
                    Log.d(TAG, "on_call_media_state: set remote hold");
                    session.setRemoteHold(true);
                    type = VsipInviteEventTypes.REMOTE_HOLD;
                    break;
                default:
                    Log.e(TAG, "on_call_media_state: Unknown type..");
                    break;
            }
            // The event carries the new native media type, not the one stored on the session.
            if (type != null) {
                args = new VsipInviteEventArgs(call_id, type, VsipMediaType.swigToEnum(mediatype));
                //dispatch event
                SessionStatusMgr.getInstance().onStatusChange(args);
                if (MyCallback != null) {
                    MyCallback.callbackInvite(args);
                }
            }

        }

        /**
         * Same pattern for SRTP: only status 1 produces an event, chosen by comparing the new
         * secure type with the stored one: N2P when the stored value is 0 and differs, P2N when it
         * is non-zero and differs, N2N or P2P when unchanged. Status 0 hangs up; other statuses
         * only log. The secure type itself is stored by on_stream_create.
         */
        @Override
        public void on_call_srtp_request(int call_id, int mediastatus, int secure_type) {
            Log.d(TAG, String.format("on_call_srtp_request():callid : %d, media_status : %d, secure_type : %d ", call_id, mediastatus, secure_type));
            VsipInviteEventArgs args = null;
            VsipAVSession session = VsipAVSession.getSession(call_id);
            if (session == null) {
                Log.e(TAG, "on_call_srtp_request: session is null..");
                return;
            }
            long oldSecureType = session.getSecureType().swigValue();
            session.setToggleSecureState(false);
            VsipInviteEventTypes type = null;
            switch (mediastatus) {
                case 1://active
                    Log.d(TAG, "on_call_srtp_request: oldSecureType:" + oldSecureType + ", newSecureType:" + secure_type);
                    if (oldSecureType != secure_type) {
                        if (oldSecureType == 0) {
                            type = VsipInviteEventTypes.SECURE_SRTP_N2P;
                        } else {
                            type = VsipInviteEventTypes.SECURE_SRTP_P2N;
                        }
                    } else {
                        if (oldSecureType == 0) {
                            type = VsipInviteEventTypes.SECURE_SRTP_N2N;
                        } else {
                            type = VsipInviteEventTypes.SECURE_SRTP_P2P;
                        }
                    }
                    break;
                case 0://none
                    Log.e(TAG, "on_call_srtp_request: media_status is 0, return.");
                    session.hangUpCall();
                    return;

                default:
                    Log.e(TAG, "on_call_srtp_request: Unknown type..");
                    break;
            }
            if (type != null) {
                args = new VsipInviteEventArgs(call_id, type, session.getMediaType());
                //dispatch event
                SessionStatusMgr.getInstance().onStatusChange(args);
                if (MyCallback != null) {
                    MyCallback.callbackInvite(args);
                }
            }

        }

        /**
         * Only the session's existence is checked; the digit is logged, and the event carries the
         * call id and media type.
         */
        @Override
        public void on_dtmf_digit(int call_id, int digit) {
            Log.d(TAG, "on_dtmf_digit call_id=" + call_id + ";digit=" + digit);
            VsipAVSession call = VsipAVSession.getSession(call_id);
            if (call != null && MyCallback != null) {
                MyCallback.callbackInvite(new VsipInviteEventArgs(call_id, VsipInviteEventTypes.NOTIRY_DTMF, call.getMediaType()));
            }
        }

        /**
         * Redirect, transfer-request and replace-request reports are only logged.
         */
        @Override
        public void on_call_redirected(int call_id, String target, int[] opt) {
            Log.d(TAG, "on_call_redirected call_id=" + call_id);
        }

        @Override
        public void on_call_transfer_request(int call_id, String dst, int dst_len, int[] status_code, int[] video) {
            Log.d(TAG, "on_call_transfer_request call_id=" + call_id + ";dst" + dst);
        }

        /**
         * Maps a transfer status to a state: 200 to 298 is OK, 1 to 199 is ongoing, AV_SC_GONE
         * returns with no event, and anything else, including 0 and negatives, is a failure.
         * Example: 202 gives XFER_TRANSFER_OK, 180 gives XFER_TRANSFER_ONGOING, 486 gives
         * XFER_TRANSFER_Fail. The session passed on can be null when the call id has no session.
         */
        @Override
        public void on_call_transfer_status(int call_id, int st_code, int final_) {
            Log.d(TAG, "on_call_transfer_status call_id" + call_id + ";st_code=" + st_code + ";final_=" + final_);
            VsipTransferEventState eventState;
            if (st_code >= 200 && st_code < 299) {
                eventState = VsipTransferEventState.XFER_TRANSFER_OK;
            } else if (st_code < 200 && st_code > 0) {
                eventState = VsipTransferEventState.XFER_TRANSFER_ONGOING;
            } else if (st_code == VsipStatusCode.AV_SC_GONE.swigValue()) {// the referer is Terminate
                return;
            } else {
                eventState = VsipTransferEventState.XFER_TRANSFER_Fail;
            }
            if (MyCallback != null) {
                VsipAVSession mSession = VsipAVSession.getSession(call_id);
                MyCallback.callbackTransfer(new VsipTransferEventArgs(mSession,
                        VsipTransferEventTypes.ATTENDED_TRANSFER, eventState));
            }
        }

        @Override
        public void on_call_replace_request(int call_id, int[] st_code, int[] video) {
            Log.d(TAG, "on_call_replace_request");
        }

        /**
         * Moves the session from the old call id to the new one, then reads the remote URI for the
         * new call from the stack so later events for new_call_id see it.
         */
        @Override
        public void on_call_replaced(int old_call_id, int new_call_id) {
            Log.d(TAG, "on_call_replaced old_call_id=" + old_call_id + ";new_call_id=" + new_call_id);
            VsipAVSession.replaceSession(old_call_id, new_call_id);
            String remote = vapi.vsip_call_get_remote_info(new_call_id);
            Log.d(TAG, "on_call_replaced remote=" + remote);
            VsipAVSession session = VsipAVSession.getSession(new_call_id);
            if (session != null) {
                session.setRemotePartyUri(remote);
            }
        }

        /**
         * The conference callbacks only delegate to the base class.
         */
        @Override
        public void on_conf_info_status(int acc_id, int status, String status_text) {
            super.on_conf_info_status(acc_id, status, status_text);
        }

        @Override
        public void on_conf_incoming_call(int acc_id, int call_id, String remote, String raddr, int rport, String dest, String resid) {
            super.on_conf_incoming_call(acc_id, call_id, remote, raddr, rport, dest, resid);
        }

        @Override
        public void on_conf_list_notify(int acc_id, String mime_type, String body, int body_len) {
            super.on_conf_list_notify(acc_id, mime_type, body, body_len);
        }

        @Override
        public void on_conf_list_notify_status(int acc_id, int status, String status_text) {
            super.on_conf_list_notify_status(acc_id, status, status_text);
        }

        @Override
        public void on_conf_call_notify(int call_id, String mime_type, String body, int body_len) {
            super.on_conf_call_notify(call_id, mime_type, body, body_len);
        }

        @Override
        public void on_conf_call_notify_status(int call_id, int status, String status_text) {
            super.on_conf_call_notify_status(call_id, status, status_text);
        }

        /**
         * Classifies a registration report and updates the registration session, the account and
         * the access list; the account is looked up by id, then by SIP URI.
         */
        @Override
        public void on_reg_state(int acc_id, int status, int expires, String sip_uri, String raddr, int rport, int reg_rtt) {
            Log.d(TAG, "on_reg_state acc_id=" + acc_id + ";status=" + status + ";expires=" + expires + ";sip_uri=" + sip_uri + ";raddr=" + raddr
                    + ";rport=" + rport + ";reg_rtt=" + reg_rtt);
            Account account = VsipAccountService.getAccountByID(acc_id);
            if (account == null) {
                account = VsipAccountService.getAccountByUri(sip_uri);
            }
            Log.d(TAG, "on_reg_state account=" + account);

            VsipRegistrationEventTypes type = null;
            // Makes sure a registration session exists for this id, then re-reads it through
            // getSession so the instance used is the registered one.
            VsipRegistrationSession mRegSession = VsipRegistrationSession.getSession(acc_id);
            if (mRegSession == null) {
                mRegSession = new VsipRegistrationSession();
                mRegSession.addRegSession(acc_id);
            }
            mRegSession = VsipRegistrationSession.getSession(acc_id);
            if (mRegSession == null) {
                Log.e(TAG, "on_reg_state mRegSession is null ");
                return;
            }

            // Rules: AV_SC_OK with expires 0 is UNREGISTRATION_OK; any other status with expires 0
            // is UNREGISTRATION_NOK; expires above 0 with AV_SC_OK is REGISTRATION_OK; expires -1
            // is REGISTRATION_NOK. Other combinations, such as expires 3600 with a failure status,
            // leave the type null, and callbackReg still receives it.
            if (status == VsipStatusCode.AV_SC_OK.swigValue() && expires == 0) {
                mRegSession.setConnectionState(ConnectionState.TERMINATED);
                type = VsipRegistrationEventTypes.UNREGISTRATION_OK;//unregister ok
                mRegSession.setRegisterd(false);
            } else if (expires == 0) {
                mRegSession.setConnectionState(ConnectionState.TERMINATING);
                type = VsipRegistrationEventTypes.UNREGISTRATION_NOK;//unregister fail
            } else if (expires > 0 && status == VsipStatusCode.AV_SC_OK.swigValue()) {
                mRegSession.setConnectionState(ConnectionState.CONNECTED);
                type = VsipRegistrationEventTypes.REGISTRATION_OK;
                mRegSession.setRegisterd(true);
                // The registrar's address and port are later compared with the caller's
                // raddr:rport in on_incoming_call3.
                synchronized (sRegServer) {
                    sRegServer.put(acc_id, raddr + ":" + rport);
                }
            } else if (expires == -1) {
                mRegSession.setConnectionState(ConnectionState.CONNECTING);
                type = VsipRegistrationEventTypes.REGISTRATION_NOK;
            }
            // setRegState receives 0 as its first argument. Without a matching account the app is
            // not told, though the registration session was still updated.
            if (account != null) {
                account.setRegState(0, status, expires);
                if (MyCallback != null) {
                    Log.e(TAG, "on_reg_state will callbackReg; eventTypes=" + type);
                    MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid, type, (short) status));
                }
            }
            Log.d(TAG, "on_reg_state end");
        }

        @Override
        public void on_buddy_state(int buddy_id, String status, int state, String sub_reason) {
        }

        /**
         * Every incoming page reaches the app as a MESSAGE event. A text/plain page is also
         * delivered through callbackEventMessage, preceded by an UNLOCK event when the body is
         * exactly "unlock=yes".
         */
        @Override
        public void on_pager(int call_id, String from, int from_len, String to, int to_len, String contact, int contact_len, String mime_type,
                             int mime_len, String body, int body_len) {
            Log.d(TAG, "on_pager():" + "call_id=" + call_id + ";from=" + from + ";from_len=" + from_len + ";to=" + to + ";to_len=" + to_len
                    + ";contact=" + contact + ";contact_len=" + contact_len + ";mime_type=" + mime_type + ";mime_len=" + mime_len + ";body=" + body
                    + ";body_len=" + body_len);
            if (MyCallback != null) {
                MyCallback.callbackMessaging(new VsipMessagingEventArgs(VsipMessagingEventTypes.MESSAGE, body, mime_type, call_id, from, to));
            }

            if ("text/plain".equals(mime_type)) {
                if (MyCallback != null) {
                    if (body.equals("unlock=yes")) {
                        MyCallback.callbackMessaging(new VsipMessagingEventArgs(VsipMessagingEventTypes.UNLOCK, body, call_id));
                    }
                    MyCallback.callbackEventMessage(new VsipMessagingEventArgs(body, mime_type, call_id, from, to));
                }
            }
        }

        /**
         * Reports the INFO request to the app, then returns whatever the base class returns, so
         * the value handed back to the stack is decided there.
         */
        @Override
        public int on_request_info(int call_id, String mime_type, int mime_len, String body, int body_len) {
            Log.d(TAG, "on_request_info():" + "call_id=" + call_id + ";mime_type=" + mime_type + ";mime_len=" + mime_len + ";body=" + body + ";body_len=" + body_len);
            if (MyCallback != null) {
                MyCallback.callbackMessaging(new VsipMessagingEventArgs(VsipMessagingEventTypes.INFO, body, mime_type, call_id));
            }
            return super.on_request_info(call_id, mime_type, mime_len, body, body_len);
        }

        /**
         * Status reports for sent MESSAGE and INFO requests, tagged MESSAGE_SEND and INFO_SEND.
         */
        @Override
        public void on_pager_status(int call_id, String to, int to_len, String mime_type, int mime_type_len, String body, int body_len, int status,
                                    String reason, int reason_len) {
            Log.d(TAG, "on_pager_status():" + "call_id=" + call_id + ";to=" + to + ";to_len=" + to_len + ";mime_type=" + mime_type + ";body=" + body
                    + ";body_len=" + body_len + ";status=" + status + ";reason=" + reason + ";reason_len=" + reason_len);
            if (MyCallback != null) {
                MyCallback.callbackMessageStatus(new VsipMessageStatusEventArgs(VsipMessageStatusEventType.MESSAGE_SEND,
                        call_id, status, reason, mime_type, body, to));
            }
        }

        @Override
        public void on_info_status(int call_id, String to, int to_len, String mime_type, int mime_type_len, String body, int body_len, int status,
                                   String reason, int reason_len) {
            Log.d(TAG, "on_info_status():" + "call_id=" + call_id + ";to=" + to + ";to_len=" + to_len + ";mime_type=" + mime_type + ";body=" + body
                    + ";body_len=" + body_len + ";status=" + status + ";reason=" + reason + ";reason_len=" + reason_len);
            if (MyCallback != null) {
                MyCallback.callbackMessageStatus(new VsipMessageStatusEventArgs(VsipMessageStatusEventType.INFO_SEND,
                        call_id, status, reason, mime_type, body, to));
            }
        }

        @Override
        public void on_typing(int call_id, String from, int from_len, String to, int to_len, String contact, int contact_len, int is_typing) {
        }

        @Override
        public void on_mwi_info(int acc_id, String mime_type, String body, int body_len) {
        }

        /**
         * Starts media for a new stream: a pending local tone is stopped, the session is released
         * with mode 1 and its media type set from the stream type. Type 0 starts the voice engine
         * and records the secure type, and type 1 starts video. Returns 0 even when no session is
         * found and no engine starts.
         */
        @Override
        public int on_stream_create(int call_id, int type, stream_param param) {
            Log.d(TAG, "on_stream_create() " + String.format("(%s:%d---%s:%d) call_id:%d,dir:%d,type:%d codec:(%s/%d) rx:%d tx:%d", param.getLaddr(),
                    param.getLport(), param.getRaddr(), param.getRport(), call_id, param.getDir(), type, param.getCodec_name(), param.getClock_rate(),
                    param.getRx_pt(), param.getRx_pt()) + ";curThread = " + Thread.currentThread());
            VsipAVSession session = VsipAVSession.getSession(call_id);
            Log.d(TAG, "on_stream_create: session=" + session);
            if (session != null) {
                if (session.tonetype != 0) {
                    mSoundService.stopTone(session);
                }
                VsipAVSession.setStateAndRelease(session, 1);
                session.setMediaType(VsipMediaType.swigToEnum(type));
                switch (type) {
                    case 0:
                        mVoiceVideoEngine.startVoiceEngine(param, call_id);
                        // Any non-zero param.getSecure() is stored as secure type 1, and 0 as 0;
                        // on_call_srtp_request compares against this value.
                        session.setSecureType(VsipSecureType.swigToEnum(param.getSecure() == 0 ? 0 : 1));
                        break;
                    case 1:
                        mVoiceVideoEngine.startAndstopVideoEngine(param, call_id, 1);
                        break;
                    default:
                        break;
                }
            }
            Log.d(TAG, "on_stream_create: end call_id=" + call_id + "; type=" + type);
            return 0;
        }

        /**
         * The engine for the stream type is stopped before the session is looked up, so media
         * stops even when the session is already gone; a session that exists is released with mode
         * 2.
         */
        @Override
        public int on_stream_destroy(int call_id, int type) {
            Log.d(TAG, "on_stream_destroy call_id=" + call_id + ";type=" + type + ";curThread = " + Thread.currentThread());
            switch (type) {
                case 0:// audio
                    mVoiceVideoEngine.stopVoiceEngine(call_id);
                    break;
                case 1:// video
                    mVoiceVideoEngine.startAndstopVideoEngine(null, call_id, 0);
                    break;
                default:
                    break;
            }
            VsipAVSession session = VsipAVSession.getSession(call_id);
            if (session != null) {
                VsipAVSession.setStateAndRelease(session, 2);
            }
            Log.d(TAG, "on_stream_destroy end call_id=" + call_id + "; type=" + type);
            return 0;
        }

        /**
         * Pushes the configuration into the native stack when it reports CONFIG; other states are
         * only logged. Order matters because later calls override earlier ones: secure-session
         * mode turns CLI back off, disables TCP and UDP, and raises SRTP from 0 to 2.
         */
        @Override
        public int on_stack_state(int state) {
            Log.d(TAG, "on_stack_state state=" + state);
            if (state == VsipStackState.CONFIG.swigValue()) {
                String nameServer = mConfigService.getSipNameServer();
                String[] srvlist;
                if (!VsipStringUtils.isNullOrEmpty(nameServer)) {
                    // A ";"-separated list is applied one server at a time; "a;b" gives calls for
                    // a and then b.
                    if (nameServer.contains(";")) {
                        srvlist = nameServer.split(";");
                        for (String s : srvlist) {
                            vapi.vsip_tp_set_nameserver(s);
                        }
                    } else {
                        vapi.vsip_tp_set_nameserver(nameServer);
                    }
                }
                // The backup name server is applied unconditionally, after the primary list.
                vapi.vsip_tp_set_nameserver(mConfigService.getSipBakNameServer());

                Log.setLogLevel(Log.getLogLevel());
                // The session-timer limits and refresher are passed only when session timers are
                // on.
                if (mConfigService.isOpenSessionTimer()) {
                    vapi.vsip_set_session_timer(1);
                } else {
                    vapi.vsip_set_session_timer(0);
                }
                if (mConfigService.isOpenSessionTimer()) {
                    vapi.vsip_set_timer_se(mConfigService.getMaxSessionTimer(), mConfigService.getMinSessionTimer());
                    vapi.vsip_set_timer_refresher(mConfigService.getSessionTimerRefresher());
                }
                if (mConfigService.isOpen100Rel()) {
                    vapi.vsip_set_100rel(1);
                } else {
                    vapi.vsip_set_100rel(0);
                }
                // SRTP starts off with secure level 0; the per-call SRTP setting and RTP port come
                // from config.
                vapi.vsip_set_srtp(0);
                vapi.vsip_set_srtp_secure(0);
                vapi.vsip_set_call_srtp(mConfigService.getCallSRTP());
                vapi.vsip_set_rtp_port(mConfigService.getRTPPort());
                // DSCP is set only when QoS is on.
                if (mConfigService.isOpenQos()) {
                    vapi.vsip_tp_set_qos(1);
                } else {
                    vapi.vsip_tp_set_qos(0);
                }
                if (mConfigService.isOpenQos()) {
                    vapi.vsip_tp_set_dscp(mConfigService.getDSCPValue());
                }
                vapi.vsip_tp_set_stun_srv(mConfigService.getStunServer());
                Log.d(TAG, mConfigService.getUDPPort() + "");
                vapi.vsip_tp_set_bound_port(mConfigService.getUDPPort());

                if (mConfigService.isOpenICE()) {
                    vapi.vsip_ice_enable(1);
                } else {
                    vapi.vsip_ice_enable(0);
                }

                // CLI is turned on here and the console off, with telnet following the config; the
                // secure-session branch below turns CLI off again.
                vapi.vsip_use_cli(1);
                vapi.vsip_set_telnet(mConfigService.isOpenTelnet() ? 1 : 0, mConfigService.getTelnetPort());
                vapi.vsip_set_console(0);
                // With TCP on, vsip_turn_use_tcp is called; with it off, the TCP transport is
                // disabled.
                if (mConfigService.isOpenTCP()) {
                    vapi.vsip_turn_use_tcp();
                } else {
                    vapi.vsip_tp_disable_tcp();
                }
                if (mConfigService.isNeedSetUserAgent()) {
                    VsipApplication myApp = VsipApplication.getInstance();
                    Log.d(TAG, "on_stack_state packname=" + myApp.getPackageName() + ";agent=" + mConfigService.getUserAgent());
                    vapi.vsip_set_user_agent(mConfigService.getUserAgent());
                }
                // TLS transport is always enabled; the branch below decides the remaining
                // transport and TLS options.
                vapi.vsip_tp_use_tls(1);
                // Secure-session mode: TLS only, verification of both sides and renegotiation on,
                // CA, certificate and key read from fixed files, SRTP mode 2 and two crypto
                // priorities set.
                if (mConfigService.isOpenSecureSession()) {
                    vapi.vsip_use_cli(0);
                    vapi.vsip_tp_disable_tcp();
                    vapi.vsip_tp_disable_udp();
                    vapi.vsip_tp_set_tls_verify_server(1);
                    vapi.vsip_tp_set_tls_verify_client(1);
                    vapi.vsip_tp_set_tls_renegotiate(1);
                    vapi.vsip_tp_set_tls_ca_file("/sdcard/root_ca.pem");
                    vapi.vsip_tp_set_tls_cert_file("/sdcard/client.pem");
                    vapi.vsip_tp_set_tls_privkey_file("/sdcard/client.pem");
                    vapi.vsip_set_srtp(2);
                    vapi.vsip_set_srtp_crypto_priority(1, 0);
                    vapi.vsip_set_srtp_crypto_priority(2, 0);
                } else {
                    // Otherwise the configured CA file is used, falling back to getPreferCaFile;
                    // server verification and the CA file are set only when a path was found.
                    String tlsCaFilePath = mConfigService.getTlsCaFile();
                    if (VsipStringUtils.isNullOrEmpty(tlsCaFilePath)) {
                        tlsCaFilePath = getPreferCaFile();
                    }
                    if (!VsipStringUtils.isNullOrEmpty(tlsCaFilePath)) {
                        vapi.vsip_tp_set_tls_verify_server(1);
                        vapi.vsip_tp_set_tls_ca_file(tlsCaFilePath);
                    }

                }
                // Async media follows the media-sync setting, as 1 or 0.
                vapi.vsip_set_async_media(mConfigService.isOpenMediaSync() ? 1 : 0);
            }
            Log.d(TAG, "on_stack_state end state=" + state);
            return 0;
        }

        /**
         * Returns the first path that exists, checked in the listed order, or an empty string when
         * none does.
         */
        private String getPreferCaFile() {
            String[] paths = new String[]{"/usb_storage/root_ca.pem", "/sdcard/root_ca.pem", "/system/root_ca.pem"};
            for (String s : paths) {
                File file = new File(s);
                if (file.exists()) {
                    return s;
                }
            }
            return "";
        }

        @Override
        public void on_cli_state(int state) {
            Log.d(TAG, "on_cli_state is" + state);
        }

        /**
         * The stack asks for a key frame; send one on the session's video channel.
         */
        @Override
        public int on_request_i_frame(int call_id) {
            // Acts only when isOpenSipInfo() returns 1 and the session is known; always returns 0.
            Log.d(TAG, "on_request_i_frame call_id=" + call_id);
            if (mConfigService.isOpenSipInfo() == 1) {
                VsipAVSession mySession = VsipAVSession.getSession(call_id);
                if (mySession != null) {
                    av.ave_ViE_SendIFrame(mySession.videochannel);
                }
            }
            return 0;
        }

        @Override
        public void on_loging(int level, String buffer, int len) {
            Log.d(TAG, "on_loging level=" + level + ";buffer=" + buffer + ";level=" + level);
        }

        /**
         * The reported values are forwarded unchanged, and only for a known account with a
         * listener.
         */
        @Override
        public void on_reg_subject_info(int acc_id, int dnd, int ms, int rc, int nm) {
            Log.d(TAG, "on_reg_subject_info acc_id=" + acc_id + ";dnd=" + dnd + ";ms=" + ms + ";rc=" + rc + ";nm=" + nm);
            Account account = VsipAccountService.getAccountByID(acc_id);
            if (account != null && MyCallback != null) {
                Log.e(TAG, "on_reg_subject_info callbackRegSubjectInfo ");
                MyCallback.callbackRegSubjectInfo(account, dnd, ms, rc, nm);
            }
        }

        /**
         * Passed to the app as callbackXferFinishCall with the raw status.
         */
        @Override
        public void on_notify_event_status(int status) {
            Log.e(TAG, "on_notify_event_status status=" + status);
            if (MyCallback != null) {
                MyCallback.callbackXferFinishCall(status);
            }
        }

        /**
         * Each notify body reaches the app as an INCOMING_NOTIFY subscription event.
         */
        @Override
        public void on_xtblf_notify(int acc_id, String mime_type, String body, int body_len) {
            Log.d(TAG, "on_xtblf_notify acc_id=" + acc_id + ";mime_type=" + mime_type + ";body=" + body + ";body_len=" + body_len);
            if (MyCallback != null) {
                MyCallback.callbackSubscription(new VsipSubscriptionEventArgs(VsipSubscriptionEventTypes.INCOMING_NOTIFY, acc_id, mime_type,
                        body, body_len));
            }
        }

        @Override
        public void on_xtblf_status(int acc_id, int status, String status_text) {
            Log.d(TAG, "on_xtblf_status acc_id=" + acc_id + ";status" + status + ";status_text=" + status_text);
            // Only status 5, named locally as terminated, produces UNSUBSCRIPTION_OK, with the
            // status text sent as the body; other statuses are only logged.
            int AV_SUBCRIBE_TERMINATED = 5;
            if (status == AV_SUBCRIBE_TERMINATED && MyCallback != null)
                MyCallback.callbackSubscription(new VsipSubscriptionEventArgs(VsipSubscriptionEventTypes.UNSUBSCRIPTION_OK, acc_id,
                        "application/text-plain", status_text, status_text.length()));
        }

        /**
         * Ping results are forwarded unchanged.
         */
        @Override
        public void on_ping_completed(String ip, int port, int send, int recv, float lost, int max_rtt, int status) {
            Log.d(TAG, String.format("on_ping_completed ip=%s;port=%d;send=%d;recv=%d;lost=%f;max_rtt=%d;status=%d", ip, port, send, recv, lost, max_rtt,
                    status));
            if (MyCallback != null) {
                MyCallback.callbackPingResult(ip, port, send, recv, lost, max_rtt, status);
            }
        }
    }

    /**
     * Times out unanswered outgoing calls. Each pending message uses the call id as its what code,
     * so a call's message can be found, checked and removed by id.
     */
    private static class CallTimeOutHandler extends Handler {

        private CallTimeOutHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "CallTimeOutHandler handle an msg :" + msg);
            VsipAVSession session = VsipAVSession.getSession(msg.what);

            // A session that still exists and whose caller has not hung up is reported as
            // OUTCALL_ERROR with AV_SC_TEMPORARILY_UNAVAILABLE and then hung up with code 0; a
            // missing session is ignored.
            if (session != null && !session.isCallerHangup) {
                Log.e(TAG, "handle tone " + session.tonetype + "," + session.ringbacktone);
                if (MyCallback != null) {
                    MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(VsipErrorMsgEventTypes.OUTCALL_ERROR, VsipStatusCode.AV_SC_TEMPORARILY_UNAVAILABLE.swigValue(), msg.what));
                }
                session.hangUpCall(0);
            }
        }


        public void startTimeOutMsg(int sessionId) {
            // hasMessages keeps a second timer from starting for the same call, so the deadline
            // counts from the first EARLY_MEDIA report.
            if (!hasMessages(sessionId)) {
                Message msg = obtainMessage(sessionId);
                // 60000 ms gives the 60-second answer window.
                sendMessageDelayed(msg, 60000);
                Log.d(TAG, "CallTimeOutHandler add an msg :" + msg);
            }
        }

        /**
         * removeMessages does nothing when no message is pending, so calling this on every
         * CONNECTED, CONNECTING or TERMINATED report is fine.
         */
        public void removeTimeOutMsg(int sessionId) {
            removeMessages(sessionId);
            Log.d(TAG, "CallTimeOutHandler remove an msg, sessionId=" + sessionId);
        }
    }


}
