/*
 * Stand-in for the native SIP stack behind org.taltevik.vsua.vapiJNI (library "vsip", a device's,
 * not rebuilt here). Under Robolectric the vsip packages are instrumented, so loading the library
 * does nothing and every native returns its default; this shadow gives a body only to the natives
 * whose value a caller needs to go on: the account capacity read at engine start and the account
 * id handed back by the add-account call. It sends nothing anywhere. As the device would, it can
 * report an account registered (registered: on_reg_state 200) and raise an incoming call
 * (incomingCall: the stack's on_incoming_call3, a call with video), keeps
 * what the app tells the stack about each call (answer, hang-up, messages: calls) and reports an
 * answer as the call connected and a hang-up as its end (on_call_state2 CONNECTED, TERMINATED).
 */
package org.telnevio.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.taltevik.vsua.acc_param;
import org.taltevik.vsua.incoming_param;
import org.taltevik.vsua.vapiJNI;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.sip.VsipInviteState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(vapiJNI.class)
public class ShadowVapiJNI {

    /** Accounts the stand-in stack holds at most (the engine keeps one for IP calls). */
    public static final long MAX_ACCOUNTS = 8;

    private static int sNextAccId = 0;

    /** Native account ids start at 0 and go up by one per added account. */
    @Implementation
    protected static int vsip_acc_add(long cPtr, acc_param param, int[] accId) {
        accId[0] = sNextAccId++;
        return 0;
    }

    @Implementation
    protected static long vsip_acc_get_max_count() {
        return MAX_ACCOUNTS;
    }

    /** What the app told the stack per call id, in order: "answer 200", "im {cmd:unlock}", "hangup 0". */
    public static final Map<Integer, List<String>> calls = new ConcurrentHashMap<>();

    private static final long INCOMING = 0x1ca11L;
    private static int sInAcc;
    private static int sInCall;
    private static String sInRemote;

    /** A door station calls account accId: the stack reports the new call callId from remote. */
    public static void incomingCall(int accId, int callId, String remote) {
        sInAcc = accId;
        sInCall = callId;
        sInRemote = remote;
        vapiJNI.SwigDirector_Callback_on_incoming_call3(VsipEngine.getInstance().getSipService().MyJniCallback, INCOMING);
    }

    /** The registrar accepts account accId for an hour: the stack reports its registration. */
    public static void registered(int accId, String uri) {
        vapiJNI.SwigDirector_Callback_on_reg_state(VsipEngine.getInstance().getSipService().MyJniCallback, accId, 200, 3600,
                uri, "127.0.0.1", 5060, 12);
    }

    private static int kept(int callId, String what) {
        calls.computeIfAbsent(callId, k -> new CopyOnWriteArrayList<>()).add(what);
        return 0;
    }

    @Implementation
    protected static int incoming_param_acc_id_get(long cPtr, incoming_param self) {
        return sInAcc;
    }

    @Implementation
    protected static int incoming_param_call_id_get(long cPtr, incoming_param self) {
        return sInCall;
    }

    @Implementation
    protected static String incoming_param_remote_get(long cPtr, incoming_param self) {
        return sInRemote;
    }

    @Implementation
    protected static String incoming_param_raddr_get(long cPtr, incoming_param self) {
        return "127.0.0.1";
    }

    @Implementation
    protected static int incoming_param_rport_get(long cPtr, incoming_param self) {
        return 5060;
    }

    /** Door stations call with video. */
    @Implementation
    protected static int vsip_call_has_video(int callId) {
        return 1;
    }

    /** An answer with 200 connects the call, as the stack then reports. */
    @Implementation
    protected static int vsip_call_answer(int callId, int code, int media, String headers) {
        kept(callId, "answer " + code);
        if (code == 200)
            vapiJNI.SwigDirector_Callback_on_call_state2(VsipEngine.getInstance().getSipService().MyJniCallback, callId, sInAcc,
                    VsipInviteState.CONNECTED.swigValue(), 200, "OK");
        return 0;
    }

    @Implementation
    protected static int vsip_call_send_im(int callId, String contentType, String text) {
        return kept(callId, "im " + text);
    }

    /** The call ends: the stack reports it terminated. */
    @Implementation
    protected static int vsip_call_hangup(int callId, int code, String reason) {
        kept(callId, "hangup " + code);
        vapiJNI.SwigDirector_Callback_on_call_state2(VsipEngine.getInstance().getSipService().MyJniCallback, callId, sInAcc,
                VsipInviteState.TERMINATED.swigValue(), 200, "OK");
        return 0;
    }

    @Resetter
    public static void reset() {
        sNextAccId = 0;
        calls.clear();
    }
}
