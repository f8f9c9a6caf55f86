/*
 * Stores SIP stack, media, network, directory and feature-flag settings in shared preferences,
 * reached through paired getters and setters on one lazily created instance. Some setters push the
 * new value straight to the native stack or the engine. Others only persist it. Many
 * transport-level setters also queue the commit handlers mapped to their key in commitSet, and
 * commit() later runs those handlers on the UI thread, so callers set a batch of values and then
 * call commit(). Audio and video codec lists are kept as indexed preference strings plus a size
 * entry, guarded by mCodeLock; the constructor reconciles them with the defaults, and the codec
 * helpers read, filter, rewrite or reorder them by name and priority.
 */
package org.telnevio.vsip.service.impl;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.VsipVersionType;
import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.Code;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.IVsipConfigurationService;
import org.telnevio.vsip.util.CmdManager;
import org.telnevio.vsip.util.ConfigCommitMap;
import org.telnevio.vsip.util.LastLinkedHashSet;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.SharedpreferencesUtil;
import org.telnevio.vsip.util.VsipConfigurationEntry;
import org.telnevio.vsip.util.VsipStringUtils;
import org.taltevik.vsua.vapi;

public final class VsipConfigurationService extends VsipBaseService implements IVsipConfigurationService {
    private static final String TAG = VsipConfigurationService.class.getCanonicalName();
    /**
     * Callback passed to filterCode. It edits the parsed code in place and returns true only when
     * it changed something. That true result is what lets filterCode persist the entry and queue
     * the key's commit handlers.
     */
    private interface ICodeUpdate<E extends Code> {
        boolean updateCode(E code);
    }
    /**
     * Returns the one shared instance. JVM class initialization guarantees the constructor runs
     * exactly once, even when several threads make the first call at the same time.
     */
    public static VsipConfigurationService getInstance() {
        return VsipConfigurationServiceHolder.INSTANCE;
    }

    /**
     * The holder is initialized on its first use, which is the first getInstance call, so no
     * configuration work happens when the outer class merely loads.
     */
    private static class VsipConfigurationServiceHolder {
        // initialized when static inner class be resolution at first time.
        static final VsipConfigurationService INSTANCE = new VsipConfigurationService();
    }

    /**
     * Runs during holder initialization, so the first getInstance call reconciles both stored
     * codec lists with their defaults. The mCodeLock field is declared further down, but instance
     * field initializers run before this body. That means the lock already exists when
     * resetCodeStrings synchronizes on it.
     */
    private VsipConfigurationService() {
        // check and init the code config.
        checkAndInitCodes(VsipConfigurationEntry.AUDIO_CODE_KEY);
        checkAndInitCodes(VsipConfigurationEntry.VIDEO_CODE_KEY);
    }

    /**
     * A version string containing zxfj does not store the string itself; it applies the zxfj
     * profile, which also writes that profile's feature flags. Any other value is stored under the
     * plain version key.
     */
    public void setVsipStackVersion(String ver) {
        if(ver != null && ver.contains("zxfj")) {
            setVsipStackVersionType(VsipVersionType.zxfj);
        }else {
            SharedpreferencesUtil.setStringValue("VSIP_STACK_VERSION",ver);
        }
    }
    /**
     * Mirrors setVsipStackVersion. It reports zxfj whenever the stored type is zxfj. Otherwise it
     * returns the stored string, or 1.0 when none was saved.
     */
    public String getVsipStackVersion(){
        return getVsipStackVersionType() == VsipVersionType.zxfj ? "zxfj" : SharedpreferencesUtil.getStringValue("VSIP_STACK_VERSION", "1.0");
    }

    /**
     * The ring and vibrate flags from here to getIncomingVirabate are only persisted. Nothing in
     * this class sends them to native, so they take effect wherever other code reads them.
     */
    public void setManualRingMode(Boolean manual) {
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_RINGMODE",manual);
    }
    public boolean getManualRingMode() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_RINGMODE",false);
    }

    public void setIncomingRing(Boolean inring) {
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_INCOMING_RING",inring);
    }

    public Boolean getIncomingRing() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_INCOMING_RING", false);
    }

    public void setIncomingVirabate(Boolean invib) {
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_INCOMING_VIRABATE",invib);
    }

    public Boolean getIncomingVirabate() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_INCOMING_VIRABATE", false);
    }

    /**
     * Telnet counts as enabled when nothing has been saved; the port falls back to the configured
     * default.
     */
    public boolean isOpenTelnet(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_TELNET",true);
    }
    public void setOpenTelnet(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TELNET",isOpen);
    }
    public int getTelnetPort(){
        return SharedpreferencesUtil.getIntValue("VSIP_TELNET_PORT",VsipConfigurationEntry.DEFAULT_VSIP_TELNET_PORT);
    }
    public void setTelnetPort(int port){
        SharedpreferencesUtil.setIntValue("VSIP_TELNET_PORT",port);
    }
    public boolean isOpenMediaSync(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_MEDIA_SYNC",false);

    }
    /**
     * Unlike most flags here, this one takes effect at once: the stored value is also passed to
     * native as 1 or 0.
     */
    public void setOpenMediaSync(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_MEDIA_SYNC",isOpen);
        vapi.vsip_set_async_media(isOpen ? 1 : 0);
    }
    public int getUDPPort(){
        return SharedpreferencesUtil.getIntValue("VSIP_UDP_PORT",VsipConfigurationEntry.DEFAULT_VSIP_UDP_PORT);
    }
    /**
     * Does nothing when the port is unchanged. On a change it queues this key's commit handlers,
     * stores the port and has native bind it right away. The queued handlers only run on the next
     * commit().
     */
    public void setUDPPort(int port){
        if (getUDPPort() != port) {
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_UDP_PORT");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_UDP_PORT",port);
            org.taltevik.vsua.vapi.vsip_tp_set_bound_port(port);
        }
    }
    public int getTCPPort(){
        return SharedpreferencesUtil.getIntValue("VSIP_TCP_PORT",VsipConfigurationEntry.DEFAULT_VSIP_TCP_PORT);
    }
    /**
     * Only persisted. There is no native call and no commit handler is queued, so the new value
     * matters only where other code reads it.
     */
    public void setTCPPort(int port){
        SharedpreferencesUtil.setIntValue("VSIP_TCP_PORT",port);
    }
    public int getRTPPort(){
        return SharedpreferencesUtil.getIntValue("VSIP_RTP_PORT",VsipConfigurationEntry.DEFAULT_VSIP_RTP_PORT);
    }

    /**
     * Commit handlers are queued only on an actual change, but the port is written and the native
     * RTP port is set on every call. The native call is posted to the UI thread, so it may run
     * after this method returns; port can be captured because the parameter is never reassigned.
     */
    public void setRTPPort(int port){
        if(getRTPPort() != port){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_RTP_PORT");
            commitSet.addAll(icc);
        }
        SharedpreferencesUtil.setIntValue("VSIP_RTP_PORT",port);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                org.taltevik.vsua.vapi.vsip_set_rtp_port(port);
            }
        });
    }
    public boolean isOpenQos(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_QOS",false);
    }
    /**
     * A change of the flag queues its commit handlers, and then the flag is stored and sent to
     * native as 1 or 0. Re-applying the stored DSCP through setDSCPValue makes the native DSCP
     * follow the new flag. The value passed equals the stored one, so no extra handlers are
     * queued.
     */
    public void setQos(boolean isOpen){
        if(isOpen != isOpenQos()){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_QOS");
            commitSet.addAll(icc);
        }
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_QOS",isOpen);
        org.taltevik.vsua.vapi.vsip_tp_set_qos(isOpen ? 1 : 0);
        setDSCPValue(getDSCPValue());
    }

    public int getDSCPValue(){
        return SharedpreferencesUtil.getIntValue("VSIP_DSCP_VAL",VsipConfigurationEntry.DEFAULT_VSIP_DSCP_VAL);
    }
    /**
     * The given value is stored even while QoS is off; only the value sent to native is forced to
     * 0 then. Example: QoS off, set 10, so 10 is stored and native gets 0. A later setQos(true)
     * re-reads 10 and native gets 10.
     */
    public void setDSCPValue(int dscp_val){
        if(dscp_val != getDSCPValue()){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_DSCP_VAL");
            commitSet.addAll(icc);
        }
        SharedpreferencesUtil.setIntValue("VSIP_DSCP_VAL",dscp_val);
        if(isOpenQos()){
            org.taltevik.vsua.vapi.vsip_tp_set_dscp(dscp_val);
        }else{
            org.taltevik.vsua.vapi.vsip_tp_set_dscp(0);
        }
    }

    public int getRTPDSCP(){
        return SharedpreferencesUtil.getIntValue("VSIP_RTP_DSCP_VAL",VsipConfigurationEntry.DEFAULT_VSIP_RTP_DSCP_VAL);

    }
    /**
     * Change-gated and queued like the other transport settings, but there is no native call here,
     * so the queued commit handlers are what apply it.
     */
    public void setRTPDSCP(int dscp_val){
        if(getRTPDSCP() != dscp_val){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_RTP_DSCP_VAL");
            commitSet.addAll(icc);
        }
        SharedpreferencesUtil.setIntValue("VSIP_RTP_DSCP_VAL",dscp_val);
    }

    /**
     * Reports TCP as always on and does not read the stored flag.
     */
    public boolean isOpenTCP(){
        return true;
    }

    /**
     * Because isOpenTCP always returns true, only a false argument passes the change check. Only
     * that case queues the handlers and stores the flag.
     */
    public void setOpenTCP(boolean isOpen){
        if(isOpen != isOpenTCP()){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_TCP");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TCP",isOpen);
        }
    }

    public boolean isOpenICE(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_ICE",false);
    }

    /**
     * This is the change-gated pattern shared by most transport settings below. Only a differing
     * value queues the key's commit handlers and is written; an equal value leaves both the
     * preferences and the commit queue untouched.
     */
    public void setOpenICE(boolean isOpen){
        if(isOpenICE() != isOpen){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_ICE");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_ICE",isOpen);
        }
    }

    /**
     * Falls back to a built-in STUN host when nothing is stored.
     */
    public String getStunServer(){
        return SharedpreferencesUtil.getStringValue("VSIP_STUN_SERVER","stun.counterpath.com");
    }
    /**
     * The comparison calls equals on the argument, so a null argument throws NullPointerException
     * before anything is stored or queued.
     */
    public void setStunServer(String stun_server){
        if(!stun_server.equals(getStunServer())){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_STUN_SERVER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setStringValue("VSIP_STUN_SERVER",stun_server);
        }
    }

    public boolean isTransform(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_TRANSFORM",false);
    }
    public void setTransform(boolean isTransform){
        if(isTransform() != isTransform){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_TRANSFORM");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TRANSFORM",isTransform);
        }
    }
    public boolean isRegistrationPacketsWith(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH",false);
    }
    public void setRegistrationPacketsWith(boolean isWith){
        if(isRegistrationPacketsWith() != isWith){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH",isWith);
        }
    }

    public boolean isCallPacketsWith(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_CALL_PACKETS_WITH",false);
    }
    public void setCallPacketsWith(boolean isWith){
        if(isCallPacketsWith() != isWith){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_CALL_PACKETS_WITH");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_CALL_PACKETS_WITH",isWith);
        }
    }

    public boolean isIFrameRetransmission(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_I_FRAME_RETRANSMISSION",false);
    }
    /**
     * Only persisted, with no change check and no commit handler, unlike its neighbours.
     */
    public void setIFrameRetransmission(boolean isRetransmission){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_I_FRAME_RETRANSMISSION",isRetransmission);
    }
    public boolean isKeepAlive(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_KEEP_ALIVE",false);
    }
    public void setKeepAlive(boolean isKeep){
        if(isKeepAlive() != isKeep){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_KEEP_ALIVE");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_KEEP_ALIVE",isKeep);
        }
    }

    /**
     * The keep-alive parameter follows the same rule: it is written and queued only when it
     * differs from the stored value.
     */
    public void setKeepAlivePara(int para){
        if(getKeepAlivePara() != para){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_KEEP_ALIVE_PARA");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_KEEP_ALIVE_PARA",para);
        }
    }
    public int getKeepAlivePara(){
        return SharedpreferencesUtil.getIntValue("VSIP_KEEP_ALIVE_PARA",VsipConfigurationEntry.DEFAULT_VSIP_KEEP_ALIVE_PARA);
    }

    public boolean isOpenSessionTimer(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_SESSION_TIMER",false);
    }
    public  void setOpenSessionTimer(boolean isOpen){
        if(isOpenSessionTimer() != isOpen){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_SESSION_TIMER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_SESSION_TIMER",isOpen);
        }
    }

    public int getMaxSessionTimer(){
        return SharedpreferencesUtil.getIntValue("VSIP_MAX_SESSION_TIMER",VsipConfigurationEntry.DEFAULT_VSIP_MAX_SESSION_TIMER);
    }
    /**
     * The session-timer values are change-gated and queued like the transport settings.
     * resetSessionTimmer and restartTransport read them back to hand them to native and the
     * engine.
     */
    public void setMaxSessionTimer(int timer){
        if(getMaxSessionTimer() != timer){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_MAX_SESSION_TIMER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_MAX_SESSION_TIMER",timer);
        }
    }

    public int getSessionTimerRefresher(){
        return SharedpreferencesUtil.getIntValue("VSIP_SESSION_TIMER_REFRESHER",VsipConfigurationEntry.DEFAULT_VSIP_SESSION_TIMER_REFRESHER);
    }
    public void setSessionTimerRefresher(int refresher){
        if(getSessionTimerRefresher() != refresher){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_SESSION_TIMER_REFRESHER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_SESSION_TIMER_REFRESHER",refresher);
        }
    }

    public int getMinSessionTimer(){
        return SharedpreferencesUtil.getIntValue("VSIP_MIN_SESSION_TIMER",VsipConfigurationEntry.DEFAULT_VSIP_MIN_SESSION_TIMER);
    }
    public void setMinSessionTimer(int timer){
        if(getMinSessionTimer() != timer){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_MIN_SESSION_TIMER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_MIN_SESSION_TIMER",timer);
        }
    }

    /**
     * The echo, gain, noise and voice-activity settings from here down to setOpenVAD are only
     * persisted. This class sends none of them to native, so each applies wherever other code
     * reads it.
     */
    public void setAecMode(int mode){
        SharedpreferencesUtil.setIntValue("VSIP_AEC_MODE",mode);
    }
    public int getAecMode(){
        return SharedpreferencesUtil.getIntValue("VSIP_AEC_MODE",VsipConfigurationEntry.DEFAULT_VSIP_AEC_MODE);
    }
    public void setAecLevel(int level){
        SharedpreferencesUtil.setIntValue("VSIP_AEC_LEVEL",level);
    }
    /**
     * A saved level always wins. Without one, a single device model, matched case-insensitively
     * against Build.MODEL, gets 2, and every other device gets the configured default.
     */
    public int getAecLevel(){
        int level = Build.MODEL.equalsIgnoreCase("Lenovo S968t") ?
                SharedpreferencesUtil.getIntValue("VSIP_AEC_LEVEL",2) :
                SharedpreferencesUtil.getIntValue("VSIP_AEC_LEVEL",VsipConfigurationEntry.DEFAULT_VSIP_AEC_LEVEL);
        return level;
    }
    public int getTailLength(){
        return SharedpreferencesUtil.getIntValue("VSIP_TAIL_LENGTH",VsipConfigurationEntry.DEFAULT_VSIP_TAIL_LENGTH);
    }
    public void setTailLength(int length){
        SharedpreferencesUtil.setIntValue("VSIP_TAIL_LENGTH",length);
    }
    public boolean isOpenAGC(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC",false);
    }
    public void setOpenAGC(boolean isAGC){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC",isAGC);
    }
    public boolean isOpenAgcSend(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC_SEND",false);
    }
    public void setOpenAgcSend(boolean isAGC){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC_SEND",isAGC);
    }
    public boolean isOpenAgcRecv(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC_RECV",false);
    }
    public void setOpenAgcRecv(boolean isAGC){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC_RECV",isAGC);
    }
    public void setAgcTarget(int target){
        SharedpreferencesUtil.setIntValue("VSIP_AGC_TARGET",target);
    }
    public int getAgcTarget(){
        return SharedpreferencesUtil.getIntValue("VSIP_AGC_TARGET",VsipConfigurationEntry.DEFAULT_VSIP_AGC_TARGET);
    }
    public boolean isOpenNS(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_NS",false);
    }
    public void setOpenNS(boolean isNS){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_NS",isNS);
    }
    public boolean isOpenVAD(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VAD",false);
    }
    public void setOpenVAD(boolean isVad){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VAD",isVad);
    }
    
    public boolean isOpenCNG(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_CNG",false);
    }
    /**
     * The flag is written before the native call is posted to the UI thread, so anything reading
     * the preference during that call already sees the new value.
     */
    public void setOpenCNG(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_CNG",isOpen);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                org.taltevik.vsua.vapi.vsip_cn_enable(isOpen ? 1 : 0);
            }
        });
    }
    
    public boolean isOpenFEC(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_FEC",false);
    }
    /**
     * Stores the flag and then has the engine re-apply video protection on the UI thread; the
     * preference write comes first.
     */
    public void setOpenFEC(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_FEC",isOpen);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                VsipEngine.set_video_protection();
            }
        });
    }
    
    /**
     * NACK counts as enabled when nothing has been saved.
     */
    public boolean isOpenNACK(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_NACK",true);
    }

    /**
     * Unlike the FEC setter, the engine is called synchronously on the caller's thread right after
     * the write.
     */
    public void setOpenNACK(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_NACK",isOpen);
        VsipEngine.set_media_feedback();
    }

    /**
     * Returns a stored int despite the boolean-style name; the native layer receives this same int
     * in setOpenNackPli.
     */
    public int isOpenNackPli(){
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_NACK_PLI",VsipConfigurationEntry.DEFAULT_VSIP_IS_OPEN_NACK_PLI);
    }

    /**
     * The native call is made directly on the caller's thread, not posted to the UI thread.
     */
    public void setOpenNackPli(int value){
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_NACK_PLI", value);
        org.taltevik.vsua.vapi.vsip_media_feedback_set_nack(value);
    }

    public int isOpenTmmbr(){
        int value = SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_TMMBR",VsipConfigurationEntry.DEFAULT_VSIP_IS_OPEN_TMMBR);
        return  value;
    }

    /**
     * Stores the value and posts the native TMMBR setting to the UI thread; isOpen is an int
     * passed through unchanged.
     */
    public void setOpenTmmbr(int isOpen){
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_TMMBR", isOpen);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                org.taltevik.vsua.vapi.vsip_media_feedback_set_tmmbr(isOpen);
            }
        });
    }
    
    public int isOpenFir(){
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_FIR",VsipConfigurationEntry.DEFAULT_VSIP_IS_OPEN_FIR);
    }

    /**
     * Same shape as setOpenTmmbr: stored first, and the native FIR call is posted to the UI
     * thread.
     */
    public void setOpenFir(int value){
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_FIR", value);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                org.taltevik.vsua.vapi.vsip_media_feedback_set_fir(value);
            }
        });
    }

    public int isOpenSipInfo(){
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_SIP_INFO",VsipConfigurationEntry.DEFAULT_VSIP_IS_OPEN_SIP_INFO);
    }

    /**
     * Only persisted; no native or engine call follows.
     */
    public void setOpenSipInfo(int value){
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_SIP_INFO", value);
    }

    public boolean isOpenVP8RPSI(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VP8_RPSL",false);
    }

    /**
     * Stores the flag and then calls the engine synchronously on the caller's thread.
     */
    public void setOpenVP8RPSI(boolean b){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VP8_RPSL",b);
        VsipEngine.set_vp8_rpsi();
    }

    public boolean isOpenDBC(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VP8_DBC",true);
    }

    /**
     * The enable flag and the max and min rates below are each stored first and then followed by
     * the same engine call. Changing any one of the three therefore re-runs rate control setup.
     */
    public void setOpenDBC(boolean b){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VP8_DBC",b);
        VsipEngine.set_dynamicrate_control();
    }

    public int getDBCMaxBr(){
        return SharedpreferencesUtil.getIntValue("VSIP_DBC_MAX_BR",VsipConfigurationEntry.DEFAULT_VSIP_DBC_MAX_BR);
    }

    public void setDBCMaxBr(int rate){
        SharedpreferencesUtil.setIntValue("VSIP_DBC_MAX_BR",rate);
        VsipEngine.set_dynamicrate_control();
    }

    public int getDBCMinBr(){
        return SharedpreferencesUtil.getIntValue("VSIP_DBC_MIN_BR",VsipConfigurationEntry.DEFAULT_VSIP_DBC_MIN_BR);
    }

    public void setDBCMinBr(int rate){
        SharedpreferencesUtil.setIntValue("VSIP_DBC_MIN_BR",rate);
        VsipEngine.set_dynamicrate_control();
    }

    public boolean isOpenColorEnhancement(){
        boolean enable = SharedpreferencesUtil.getBooleanValue("VSIP_COLOR_ENHANCEMENT",false);
        return  enable;
    }

    /**
     * Only persisted; no engine call, unlike the error-conceal and resolution-control setters
     * below.
     */
    public void setOpenColorEnhancement(boolean b){
        SharedpreferencesUtil.setBooleanValue("VSIP_COLOR_ENHANCEMENT",b);
    }
    
    public boolean isOpenErrorConceal(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_ERROR_CONCEAL", false);
    }
    /**
     * Stored, then the engine is called synchronously.
     */
    public void setOpenErrorConceal(boolean b){
        SharedpreferencesUtil.setBooleanValue("VSIP_ERROR_CONCEAL", b);
        VsipEngine.set_errorconceal();
    }

    public boolean isOpenResolutionControl(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_RESOLUTION_CONTROL", false);
    }
    public void setOpenResolutionControl(boolean b){
        SharedpreferencesUtil.setBooleanValue("VSIP_RESOLUTION_CONTROL", b);
        VsipEngine.set_resolution_control();
    }
    
    /**
     * Only persisted, with no engine or native call.
     */
    public void setRtpMTU(int mtu){
    	SharedpreferencesUtil.setIntValue("VSIP_RTP_MTU", mtu);
    }
    public int getRtpMTU(){
    	return SharedpreferencesUtil.getIntValue("VSIP_RTP_MTU", VsipConfigurationEntry.DEFAULT_VSIP_RTP_MTU);
    }

    /**
     * Stored, then the engine is called synchronously.
     */
    public void setH264PackageMode(int mode){
        SharedpreferencesUtil.setIntValue("VSIP_H264_PACKAGE_MODE", mode);
        VsipEngine.set_h264_packagemod();
    }
    public int getH264PackageMode(){
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PACKAGE_MODE",VsipConfigurationEntry.DEFAULT_VSIP_H264_PACKAGE_MODE);
    }
    
    /**
     * The two hardware acceleration flags are only persisted and default to off.
     */
    public boolean isOpenEndecAcceleration(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_H264_HARDWARE_ENDEC_ACCELERATION",false);
    }
    public void setOpenEndecAcceleration(boolean open){
        SharedpreferencesUtil.setBooleanValue("VSIP_H264_HARDWARE_ENDEC_ACCELERATION", open);
    }
    
    public boolean isOpenDecodecAcceleration(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_H264_HARDWARE_DECODEC_ACCELERATION",false);
    }
    public void setOpenDecodecAcceleration(boolean open){
        SharedpreferencesUtil.setBooleanValue("VSIP_H264_HARDWARE_DECODEC_ACCELERATION", open);
    }
    
    /**
     * Stored, then the engine is told to re-apply video quality.
     */
    public void setImageQuality(int mode){
    	SharedpreferencesUtil.setIntValue("VSIP_VIDEO_IMAGE_QUALITY", mode);
        VsipEngine.set_video_quality();
    }
    
    public int getImageQuality(){
    	return SharedpreferencesUtil.getIntValue("VSIP_VIDEO_IMAGE_QUALITY", VsipConfigurationEntry.DEFAULT_VSIP_VIDEO_IMAGE_QUALITY);
    }
    
    public int getDTMFMode(){
        return SharedpreferencesUtil.getIntValue("VSIP_DTMF_MODE",VsipConfigurationEntry.DEFAULT_VSIP_DTMF_MODE);
    }

    /**
     * Stored, then the engine is told to re-apply the DTMF mode.
     */
    public void setDTMFMode(int mode){
        SharedpreferencesUtil.setIntValue("VSIP_DTMF_MODE",mode);
        VsipEngine.set_dtmfmode();
    }

    /**
     * Both getters report the single level held by Log; there is no separate console level.
     */
    public int getLogLevel(){
        return Log.getLogLevel();
    }
    public int getConsoleLogLevel(){
        return Log.getLogLevel();
    }
    /**
     * Posts the change to the UI thread, so getLogLevel called right afterwards may still return
     * the old level. setConsoleLogLevel sets that same level immediately on the calling thread.
     */
    public void setLogLevel(final int level){
        VsipNativeService.runOnUIThread(new Runnable() {
            public void run() {
                Log.setLogLevel(level);
            }
        });
    }

    public void setConsoleLogLevel(int level){
        Log.setLogLevel(level);
    }

    /**
     * Only persisted.
     */
    public int getOutgoingLine(){
        return SharedpreferencesUtil.getIntValue("VSIP_OUTGOING_LINE",VsipConfigurationEntry.DEFAULT_VSIP_OUTGOING_LINE);
    }
    public void setOutgoingLine(int line){
        SharedpreferencesUtil.setIntValue("VSIP_OUTGOING_LINE",line);
    }

    /**
     * Returns the elements of list2 that have no match in list1, keeping list2's order and any
     * duplicates. Only a compare result of zero counts as a match, so the comparator need not
     * define an ordering. The cost is one pass over list1 per list2 element. Example: list1 [A, B]
     * and list2 [B, C, C] give [C, C].
     */
    private static final <T> List<T> diffList(List<T> list1, List<T> list2, Comparator<T> comparator) {
        List<T> result = new ArrayList<T>();
        for(T l2 : list2) {
            boolean isInList1 = false;
            for(T l1 : list1) {
                if(comparator.compare(l1, l2) == 0) {
                    isInList1 = true;
                    break;
                }
            }
            if(!isInList1) {result.add(l2);}
        }
        return result;
    }

    /**
     * Reconciles the stored codec list for one key with the built-in defaults, by name. It returns
     * 0 when nothing changed, -1 when no stored entry parsed and the defaults were written, and -2
     * when codes were added or removed and the merged list was written back.
     */
    private int checkAndInitCodes(int codeConfigKey) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(codeConfigKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();
        // When no size entry exists, the number of defaults is used as the count. Entries that
        // string2Code does not turn into a code are skipped rather than kept.
        int codeSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());

        List<Code> saveCodes = new ArrayList<Code>();
        for(int i=0; i < codeSize; i++) {
            String codeString = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
            Code code = codeConfig.string2Code(codeString);
            if(code != null) {
                saveCodes.add(code);
            }
        }
        int result = 0;
        // An empty result, whether from a stored size of 0 or from entries that all failed to
        // parse, is replaced wholesale by the defaults.
        if(saveCodes.size() <= 0) {
            Log.e(TAG, "checkAndInitCodes save codes is null, will init code with default codes");
            resetCodeStrings(codeConfigKey, defCodeStrings);
            result = -1;
        }else {
            List<Code> defCodes = new ArrayList<Code>();
            for(String codeString : defCodeStrings) {
                Code code = codeConfig.string2Code(codeString);
                if(code != null) {
                    defCodes.add(code);
                }
            }

            // Matches codes by name only and never orders them, which is all diffList needs.
            Comparator<Code> codeComparator = new Comparator<Code>() {
                @Override
                public int compare(Code lhs, Code rhs) {
                    return lhs.name.equals(rhs.name) ? 0 : -1;
                }
            };
            // addCodes are defaults whose name is not stored yet; delCodes are stored codes whose
            // name is no longer a default. Example: stored [A, B] and defaults [A, C] give
            // addCodes [C] and delCodes [B]. The store then becomes [A, C], and A keeps its saved
            // fields.
            List<Code> addCodes = diffList(saveCodes, defCodes, codeComparator);
            List<Code> delCodes = diffList(defCodes, saveCodes, codeComparator);
            if(addCodes.size()  >  0 || delCodes.size()  >  0) {
                Log.e(TAG, new StringBuilder()
                        .append("checkAndInitCodes the default code is change ,will save change codes...")
                        .append("\n").append("addCodes: ").append(Arrays.toString(addCodes.toArray()))
                        .append("\n").append("delCodes: ").append(Arrays.toString(delCodes.toArray()))
                        .toString());

                // New defaults are appended after the saved ones, so the saved order is kept.
                // delCodes holds the very objects taken from saveCodes, so removeAll finds each of
                // them.
                saveCodes.addAll(addCodes);
                saveCodes.removeAll(delCodes);

                List<String> saveCodeStrings = new ArrayList<String>();
                for(Code code : saveCodes) {
                    saveCodeStrings.add(code.formatToStr());
                }
                resetCodeStrings(codeConfigKey, saveCodeStrings);
                result = -2;
            }
        }
        Log.e(TAG, new StringBuilder()
                .append("checkAndInitCodes key=")
                .append(codeConfigKey)
                .append(";result=")
                .append(result)
                .toString());
        return result;
    }

    /**
     * Finds the first stored code whose name equals the argument, under mCodeLock. With a
     * callback, the code is rewritten at its own index only when the callback reports a change and
     * check() accepts the result; that also queues the handlers registered under the key's base
     * name. It returns the parsed code whether or not it was written, or null when no name
     * matches. A null callback makes it a plain lookup.
     */
    private Code filterCode(int codeConfigKey, String name, ICodeUpdate codeUpdate) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(codeConfigKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();
        Code code;
        synchronized (mCodeLock) {
            int codeSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());
            for(int i=0; i < codeSize; i++) {
                String codeString = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
                code = codeConfig.string2Code(codeString);
                if(code != null && code.name.equals(name)) {
                    if(codeUpdate != null && codeUpdate.updateCode(code) && code.check()) {
                        SharedpreferencesUtil.setStringValue(codeConfig.getPrefKey(i), code.formatToStr());
                        HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get(codeConfig.getPrefKey(""));
                        commitSet.addAll(icc);
                    }else {
                        // Also reached for a null callback, so plain lookups log this line too.
                        Log.e(TAG, "filterCode no need update or check fail...");
                    }
                    return code;
                }
            }
            Log.e(TAG, "filterCode the code no exist ...name=" + name);
            return null;
        }
    }

    /**
     * Reads every stored entry under mCodeLock and returns the parsed codes in stored order.
     * Unparsable entries are dropped, so the list can be shorter than the size entry. Callers such
     * as sortCode change these objects and persist them only through setCodes.
     */
    private List<Code> getCodes(int codeConfigKey) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(codeConfigKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();
        synchronized (mCodeLock) {
            int codeSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());

            List<Code> saveCodes = new ArrayList<Code>();
            for(int i=0; i < codeSize; i++) {
                String codeString = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
                Code code = codeConfig.string2Code(codeString);
                if(code != null) {
                    saveCodes.add(code);
                }
            }
            return saveCodes;
        }
    }

    /**
     * Overwrites indices 0 to size-1, removes any leftover higher indices from a longer old list,
     * then writes the new size, all under mCodeLock. Example: old size 5 and three strings give
     * indices 0 to 2 written, 3 and 4 removed, and size 3. A missing size entry counts as 0, so
     * nothing is removed.
     */
    private void resetCodeStrings(int codeConfigKey, List<String> codeStringList) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(codeConfigKey);
        int size = codeStringList.size();
        synchronized (mCodeLock) {
            int oldSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), 0);
            int i = 0;
            for(; i < size;i++) {
                SharedpreferencesUtil.setStringValue(codeConfig.getPrefKey(i), codeStringList.get(i));
            }
            for(; i < oldSize; i++) {
                SharedpreferencesUtil.remove(codeConfig.getPrefKey(i));
            }
            SharedpreferencesUtil.setIntValue(codeConfig.getPrefKey("_size"), size);
        }
    }

    /**
     * Replaces a whole codec list, but only when the number of valid codes equals the stored size,
     * so callers can reorder or edit entries but not add or drop them. Null codes and codes
     * failing check() are left out before counting. Example: stored size 4, with four codes passed
     * and one failing check, gives 3 against 4, so nothing is written and the result is -1. On
     * success the result is 0 and the key's commit handlers are queued.
     */
    private int setCodes(int codeConfigKey,List<Code> codeList) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(codeConfigKey);
        int oldSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), 0);
        List<String> codeStrings = new ArrayList<String>();
        for(Code code : codeList) {
            if(code != null && code.check()) {
                codeStrings.add(code.formatToStr());
            }else {
                Log.e(TAG, "setCodes get an invalid code. " +code);
            }
        }
        int result = 0;
        if(codeStrings.size() != oldSize) {
            Log.e(TAG, new StringBuilder()
                    .append("setCodes invalid size,set codes fail! new size = ")
                    .append(codeStrings.size())
                    .append(";old size = ")
                    .append(oldSize)
                    .append("!!!")
                    .toString());
            result = -1;
        }else {
            resetCodeStrings(codeConfigKey, codeStrings);
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get(codeConfig.getPrefKey(""));
            commitSet.addAll(icc);
        }
        return result;
    }

    /**
     * Each parsed entry under the audio key is cast to AudioCode, so this relies on that key's
     * config producing AudioCode instances.
     */
    public ArrayList<AudioCode> getAudioCodes() {
        List<Code> codes = getCodes(VsipConfigurationEntry.AUDIO_CODE_KEY);
        ArrayList<AudioCode> audioCodes = new ArrayList<AudioCode>();
        for(Code code : codes) {
            audioCodes.add((AudioCode)code);
        }
        return audioCodes;
    }

    /**
     * Copies the collection into a plain list and goes through setCodes, so the size rule applies:
     * the result is -1 and nothing changes when the valid count differs from the stored size.
     */
    public int setAudioCodes(Collection<AudioCode> codes) {
        return setCodes(VsipConfigurationEntry.AUDIO_CODE_KEY, new ArrayList<Code>(codes));
    }

    /**
     * Same as getAudioCodes for the video key, casting each entry to VideoCode.
     */
    public ArrayList<VideoCode> getVideoCodes() {
        List<Code> codes = getCodes(VsipConfigurationEntry.VIDEO_CODE_KEY);
        ArrayList<VideoCode> videoCodes = new ArrayList<VideoCode>();
        for(Code code : codes) {
            videoCodes.add((VideoCode)code);
        }
        return videoCodes;
    }

    public int setVideoCodes(Collection<VideoCode> codes) {
        return setCodes(VsipConfigurationEntry.VIDEO_CODE_KEY, new ArrayList<Code>(codes));
    }

    /**
     * Picks the code with the highest priority, not the first in stored order. Ties keep the
     * earlier entry because the test is strictly greater. Example: priorities [2, 5, 5] select the
     * second entry. An empty list yields null.
     */
    private Code getFirstCode(int codeConfigKey) {
        List<Code> codes = getCodes(codeConfigKey);
        Code maxCode = null;
        for(Code code : codes) {
            if(maxCode == null || (code!=null && code.priority > maxCode.priority)) {
                maxCode = code;
            }
        }
        return maxCode;
    }

    /**
     * Returns the name of the highest-priority audio codec, or null when no codec is stored.
     */
    public String getFirstAudioCodec() {
        Code firstCode = getFirstCode(VsipConfigurationEntry.AUDIO_CODE_KEY);
        return firstCode == null ? null : firstCode.name;
    }

    public String getFirstVideoCodec() {
        Code firstCode = getFirstCode(VsipConfigurationEntry.VIDEO_CODE_KEY);
        return firstCode == null ? null : firstCode.name;
    }

    /**
     * Formats the parsed codes back into their stored string form; entries that failed to parse
     * are absent from the result.
     */
    private List<String> getCodeStrings(int codeConfigKey) {
        List<Code> codes = getCodes(codeConfigKey);
        List<String> codeStrings = new ArrayList<String>();
        for(Code code : codes) {
            if(code != null) {
            	codeStrings.add(code.formatToStr());
            }
        }
        return codeStrings;
    }

    public List<String> getAudioCodecs() {
        return getCodeStrings(VsipConfigurationEntry.AUDIO_CODE_KEY);
    }

    public List<String> getVideoCodecs() {
        return getCodeStrings(VsipConfigurationEntry.VIDEO_CODE_KEY);
    }

    /**
     * A priority above 0 means enabled. Enabling a disabled code sets its priority to 1, and
     * disabling sets it to 0. When the state already matches, the callback returns false and
     * filterCode writes nothing. Example: priority 3 with enable true stays 3, while priority 3
     * with enable false becomes 0. An unknown name is only logged.
     */
    public void enableCode(int codeConfigKey, String codeName, final boolean enable) {
        Log.d(TAG, new StringBuilder()
                .append("enableCode : codeConfigKey=")
                .append(codeConfigKey)
                .append(";codeName=")
                .append(codeName)
                .append(";enable=")
                .append(enable)
                .toString());
        filterCode(codeConfigKey, codeName, new ICodeUpdate() {
            @Override
            public boolean updateCode(Code code) {
                boolean changed = true;
                int defaultPriority = 0;
                if(((code.priority > defaultPriority) != enable)) {
                    code.priority = enable ? 1 : defaultPriority;
                }else {
                    changed = false;
                }
                return changed;
            }
        });
    }

    public void enableAudioCoding(String codeName, boolean enable) {
        enableCode(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName, enable);
    }

    public void enableVideoCoding(String codeName, boolean enable) {
        enableCode(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName, enable);
    }
	
    /**
     * Moves one code to newPriority and shifts the codes between the old and new values by one, so
     * distinct priorities stay distinct, then writes the list through setCodes. Example with old 4
     * and new 2: codes at 2 and 3 become 3 and 4. With old 2 and new 4: codes at 3 and 4 become 2
     * and 3. Equal priorities change only the named code. A null or empty name returns at once.
     */
    private void sortCode(int codeConfigKey, String codeName, int oldPriority, int newPriority) {
        if(codeName == null || codeName.equals("")) {
            return;
        }
        List<Code> codes = getCodes(codeConfigKey);
        for(int i=0,size=codes.size(); i<size; i++) {
            Code code = codes.get(i);
            if(code == null) {
                continue;
            }
            if(code.name.equals(codeName)) {
                code.priority = newPriority;
            }else {
                if(oldPriority > newPriority) {
                    if(code.priority >= newPriority &&
                            code.priority < oldPriority) {
                        code.priority++;
                    }
                }else if(oldPriority < newPriority) {
                    if(code.priority>oldPriority &&
                            code.priority<=newPriority) {
                        code.priority--;
                    }
                }
            }
        }//end for
        // The setCodes result is not checked. If getCodes dropped an unparsable entry, the counts
        // differ and the new order is not saved.
        setCodes(codeConfigKey, codes);
    }

    public void sortAudioCode(String codeName, int oldPriority, int newPriority) {
        sortCode(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName, oldPriority, newPriority);
    }
    public void sortVideoCode(String codeName, int oldPriority, int newPriority) {
        sortCode(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName, oldPriority, newPriority);
    }

    /**
     * Sets bitrate and resolution together. The callback always reports a change, so the entry is
     * written whenever check() accepts it.
     */
    public void updateVideoCodec(String codeName, final int bitrate, final String framesize){
        filterCode(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName, new ICodeUpdate<VideoCode>() {
            @Override
            public boolean updateCode(VideoCode code) {
                code.bitRate = bitrate;
                code.resolution = framesize;
                return true;
            }
        });
    }
    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric bitrate before any lookup
     * takes place.
     */
    public void updateVideoCodec(String codeName, String bitrate, String framesize){
        updateVideoCodec(codeName, Integer.parseInt(bitrate), framesize);
    }

    /**
     * All six numbers are parsed before the lookup, so one bad field aborts the whole update with
     * NumberFormatException and nothing is written.
     */
    public void updateAudioCodec(String codeName, String rate, String ptime,String pt,String channel,String avbps,String maxbps){
        updateAudioCode(codeName, Integer.parseInt(rate), Integer.parseInt(ptime), Integer.parseInt(pt), Integer.parseInt(channel), Integer.parseInt(avbps), Integer.parseInt(maxbps));
    }

    /**
     * rate is stored in the bitRate field, and the other values map one to one. The callback
     * always returns true, so check() alone decides whether the edited code is saved.
     */
    public void updateAudioCode(String codeName, final int rate, final int ptime, final int pt, final int channel, final int avbps, final int maxbps){
        filterCode(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName, new ICodeUpdate<AudioCode>() {
            @Override
            public boolean updateCode(AudioCode code) {
                code.bitRate = rate;
                code.ptime = ptime;
                code.pt = pt;
                code.channel = channel;
                code.avbps = avbps;
                code.maxbps = maxbps;
                return true;
            }
        });
    }

    /**
     * Parses the string and delegates; a non-numeric ptime throws before any lookup.
     */
    public void setAudioPtime(String codeName, String ptime){
        setAudioCodePtime(codeName, Integer.parseInt(ptime));
    }
    /**
     * Changes only ptime and leaves every other field of the stored code as it was.
     */
    public void setAudioCodePtime(String codeName, final int ptime){
        filterCode(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName, new ICodeUpdate<AudioCode>() {
            @Override
            public boolean updateCode(AudioCode code) {
                code.ptime = ptime;
                return true;
            }
        });
    }
    /**
     * Changes only the resolution and leaves bitrate and the other fields alone.
     */
    public void setVideoFramesize(String codeName, final String resolution){
        filterCode(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName, new ICodeUpdate<VideoCode>() {
            @Override
            public boolean updateCode(VideoCode code) {
                code.resolution = resolution;
                return true;
            }
        });
    }

    /**
     * Shared by the audio and video bitrate setters. It uses the raw callback type so it accepts
     * any Code from either key.
     */
    private void setBitrate(int codeConfigKey,String codeName, final int bitrate){
        filterCode(codeConfigKey, codeName, new ICodeUpdate() {
            @Override
            public boolean updateCode(Code code) {
                code.bitRate = bitrate;
                return true;
            }
        });
    }

    /**
     * Returns 0 when no code of that name is stored, so a missing codec looks the same as a stored
     * bitrate of 0.
     */
    private int getBitrate(int codeConfigKey,String codeName){
        Code code = filterCode(codeConfigKey, codeName, null);
        return code == null ? 0 : code.bitRate;
    }

    public int getAudioBitrate(String codeName){
        return getBitrate(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName);
    }

    public void setAudioBitrate(String codeName, String bitrate) {
        setBitrate(VsipConfigurationEntry.AUDIO_CODE_KEY, codeName,Integer.parseInt(bitrate));
    }

    public int getVideoBitrate(String codeName){
        return getBitrate(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName);
    }

    public void setVideoBitrate(String codeName, String bitrate) {
        setBitrate(VsipConfigurationEntry.VIDEO_CODE_KEY, codeName, Integer.parseInt(bitrate));
    }

    /**
     * Both network flags count as allowed when nothing has been saved; this class only reads them.
     */
    public boolean isUseWifi(){
        return SharedpreferencesUtil.getBooleanValue("NETWORK_USE_WIFI",true);
    }
    public boolean isUse3G(){
        return SharedpreferencesUtil.getBooleanValue("NETWORK_USE_3G",true);
    }

    /**
     * start and stop have no work to do, because every setting is read from preferences on demand.
     */
    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    public boolean isOpenACL(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_ENABLE_ACL",false);
    }
    public boolean isOpenIPCALL(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_ENABLE_IPCALL",VsipConfigurationEntry.DEFAULT_VSIP_ENABLE_IPCALL);
    }
    /**
     * Change-gated like the transport settings. Calling equals on the argument means a null
     * address throws before anything is stored.
     */
    public void setACLAddress(String s){
        if(!s.equals(getACLAddress())){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_ACL_ADDRESS");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setStringValue("VSIP_ACL_ADDRESS",s);
        }
    }
    public String getACLAddress(){
        return SharedpreferencesUtil.getStringValue("VSIP_ACL_ADDRESS","");
    }
    /**
     * Splits the stored ACL string on slashes; for example a/b/c gives three entries.
     */
    public String[] getAclAddressList() {
        return getACLAddress().split("/");
    }

    /**
     * Commit handlers are queued only on a change, but the flag is written and
     * VsipSipService.set_acl_foripcall is called on every call.
     */
    public  void setACL(boolean isOpen){
        if(isOpenACL() != isOpen){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_ENABLE_ACL");
            commitSet.addAll(icc);
        }
        SharedpreferencesUtil.setBooleanValue("VSIP_ENABLE_ACL",isOpen);
        VsipSipService.set_acl_foripcall();
    }
    public void setIPCALL(boolean isOpen){
        if(isOpenIPCALL() != isOpen) {
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_ENABLE_IPCALL");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setBooleanValue("VSIP_ENABLE_IPCALL",isOpen);
        }
    }
    /**
     * Change-gated: only a new profile is stored, queues its handlers and triggers the engine's
     * H.264 parameter call.
     */
    public void setProfile(int profile){
        if(getProfile() != profile) {
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_H264_PROFILE");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setIntValue("VSIP_H264_PROFILE", profile);
            VsipEngine.set_h264param();
        }
    }

    public int getProfile(){
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PROFILE",VsipConfigurationEntry.DEFAULT_VSIP_H264_PROFILE);
    }

    /**
     * Unlike setProfile, the level and IDR setters store and call the engine on every call and
     * queue no commit handlers.
     */
    public void setLevel(String level){
        SharedpreferencesUtil.setStringValue("VSIP_H264_LEVEL",level);
        VsipEngine.set_h264param();
    }

    public String getLevel(){
        return SharedpreferencesUtil.getStringValue("VSIP_H264_LEVEL","3.0");
    }

    public void setIDR(int idr){
        SharedpreferencesUtil.setIntValue("VSIP_H246_IDR", idr);
        VsipEngine.set_h264param();
    }

    public int getIDR(){
        return SharedpreferencesUtil.getIntValue("VSIP_H246_IDR",VsipConfigurationEntry.DEFAULT_VSIP_H246_IDR);
    }

    /**
     * Stores the payload type and posts the engine's video payload update to the UI thread.
     */
    public void setH264PAYLOAD(final int payload){
        SharedpreferencesUtil.setIntValue("VSIP_H264_PAYLOAD",payload);
        VsipNativeService.runOnUIThread( new Runnable() {
            public void run() {
                VsipEngine.set_video_pt();
            }
        });
    }
    /**
     * The H.263 and VP8 payload types are only read here; this class has no setters for them.
     */
    public int getH263PAYLOAD(){
        return SharedpreferencesUtil.getIntValue("VSIP_H263_PAYLOAD",VsipConfigurationEntry.DEFAULT_VSIP_H263_PAYLOAD);
    }
    public int getH264PAYLOAD(){
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PAYLOAD",VsipConfigurationEntry.DEFAULT_VSIP_H264_PAYLOAD);
    }
    public int getVP8PAYLOAD(){
        int payload  = SharedpreferencesUtil.getIntValue("VSIP_VP8_PAYLOAD",VsipConfigurationEntry.DEFAULT_VSIP_VP8_PAYLOAD);
        return  payload;
    }
    /**
     * A feedback value of 0 is stored but skips the engine call, so switching feedback off is not
     * pushed to the engine here.
     */
    public void setMediaFeedback(int feedback){
        SharedpreferencesUtil.setIntValue("VSIP_MEDIA_FEEDBACK",feedback);
        if(feedback != 0){
            VsipEngine.set_media_feedback();
        }
    }
    public int getMediaFeedback(){
        return SharedpreferencesUtil.getIntValue("VSIP_MEDIA_FEEDBACK",VsipConfigurationEntry.DEFAULT_VSIP_MEDIA_FEEDBACK);
    }
    /**
     * Only persisted; setOpenFEC is what asks the engine to re-apply video protection.
     */
    public void setVideoProtection(int protection){
        SharedpreferencesUtil.setIntValue("VSIP_MEDIA_VIDEO_PROTECTION",protection);
    }
    public  int getVideoProtection(){
        int protection = SharedpreferencesUtil.getIntValue("VSIP_MEDIA_VIDEO_PROTECTION",VsipConfigurationEntry.DEFAULT_VSIP_MEDIA_VIDEO_PROTECTION);
        return  protection;
    }
    public int getRFC2833(){
        return SharedpreferencesUtil.getIntValue("VSIP_RFC2833_PAYLOAD",VsipConfigurationEntry.DEFAULT_VSIP_RFC2833_PAYLOAD);
    }
    /**
     * Stored, then the engine is told to re-apply the DTMF payload type.
     */
    public void setRFC2833(int payload){
        SharedpreferencesUtil.setIntValue("VSIP_RFC2833_PAYLOAD",payload);
        VsipEngine.set_rfc2833payload();
    }


    /**
     * Change-gated: only a differing server is stored and queues its handlers, and a null argument
     * throws on equals.
     */
    public void setSipNameServer(String s){
        if(!s.equals(getSipNameServer())){
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_SIP_NAME_SERVER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setStringValue("VSIP_SIP_NAME_SERVER",s);
        }
    }
    /**
     * Falls back to a built-in resolver address when none is stored; the backup server has its own
     * built-in fallback.
     */
    public String getSipNameServer(){
        String server = SharedpreferencesUtil.getStringValue("VSIP_SIP_NAME_SERVER","223.6.6.6");
        return  server;
    }
    public void setSipBakNameServer(String s) {
        if (!s.equals(getSipBakNameServer())) {
            HashSet<ConfigCommitMap.IConfigCommit> icc = ConfigCommitMap.CI_MAP.get("VSIP_SIP_BAK_NAME_SERVER");
            commitSet.addAll(icc);
            SharedpreferencesUtil.setStringValue("VSIP_SIP_BAK_NAME_SERVER", s);
        }
    }
    public String getSipBakNameServer(){
        return  SharedpreferencesUtil.getStringValue("VSIP_SIP_BAK_NAME_SERVER","8.8.8.8");
    }
    /**
     * Joins the primary and backup servers with a semicolon and hands both the string and that
     * separator to native. Example: primary p and backup b give p;b. A backup that isNullOrEmpty
     * accepts leaves the primary alone.
     */
    public void resetSipNameServer(){
        String bakserver = getSipBakNameServer();
        String server = getSipNameServer();
        if(!VsipStringUtils.isNullOrEmpty(bakserver)){
            server += ";";
            server += bakserver;
        }
        vapi.vsip_tp_reset_nameserver(server, ";");
    }
    /**
     * Logs the value, stores it, then has the engine re-apply the video direction.
     */
    public void setVideoDir(int dir){
        Log.d("VsipConfigurationService","set video dir= " + dir );
        SharedpreferencesUtil.setIntValue("VSIP_USER_VIDEO_DIR",dir);
        VsipEngine.set_vid_dir();
    }
    public int getVideoDir(){
        return SharedpreferencesUtil.getIntValue("VSIP_USER_VIDEO_DIR",VsipConfigurationEntry.DEFAULT_VSIP_USER_VIDEO_DIR);
    }

    /**
     * Only persisted; nothing here sends it to native.
     */
    public void setOpenSecureSession(boolean isOpen){
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_SECURE_SESSION",isOpen);
    }
    public boolean isOpenSecureSession(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_SECURE_SESSION",false);
    }

    public void setXtBlfExpires(int expires){
        SharedpreferencesUtil.setIntValue("XT_BLF_EXPIRES",expires);
    }

    public int getXtBlfExpires(){
        return  SharedpreferencesUtil.getIntValue("XT_BLF_EXPIRES", VsipConfigurationEntry.DEFAULT_XT_BLF_EXPIRES);
    }

    /**
     * The VLAN fields from here to getVlanLanPortID are only stored; nothing reaches the device
     * until setVlan runs.
     */
    public void setVlanPcPortEnable(boolean b) {
        SharedpreferencesUtil.setBooleanValue("VLAN_PC_PORT_ENABLE", b);
    }

    public boolean getVlanPcPortEnable() {
        return SharedpreferencesUtil.getBooleanValue("VLAN_PC_PORT_ENABLE",false);
    }

    public void setVlanLanPortEnable(boolean b) {
        SharedpreferencesUtil.setBooleanValue("VLAN_LAN_PORT_ENABLE", b);
    }

    public boolean getVlanLanPortEnable() {
        return SharedpreferencesUtil.getBooleanValue("VLAN_LAN_PORT_ENABLE",false);
    }

    public void setVlanPcPortPriority(int priority) {
        SharedpreferencesUtil.setIntValue("VLAN_PC_PORT_PRIORITY", priority);
    }

    public int getVlanPcPortPriority() {
        return SharedpreferencesUtil.getIntValue("VLAN_PC_PORT_PRIORITY",VsipConfigurationEntry.DEFAULT_VLAN_PC_PORT_PRIORITY);
    }

    public void setVlanLanPortPriority(int priority) {
        SharedpreferencesUtil.setIntValue("VLAN_LAN_PORT_PRIORITY", priority);
    }

    public int getVlanLanPortPriority() {
        return SharedpreferencesUtil.getIntValue("VLAN_LAN_PORT_PRIORITY",VsipConfigurationEntry.DEFAULT_VLAN_LAN_PORT_PRIORITY);
    }

    public void setVlanPcPortID(String s) {
        SharedpreferencesUtil.setStringValue("VLAN_PC_PORT_ID", s);
    }

    /**
     * Port IDs are kept as strings, default to 1, and are only parsed to int inside setVlan.
     */
    public String getVlanPcPortID() {
        return SharedpreferencesUtil.getStringValue("VLAN_PC_PORT_ID","1");
    }

    public void setVlanLanPortID(String s) {
        SharedpreferencesUtil.setStringValue("VLAN_LAN_PORT_ID", s);
    }

    public String getVlanLanPortID() {
        return SharedpreferencesUtil.getStringValue("VLAN_LAN_PORT_ID", "1");
    }

    /**
     * Builds one root command from the stored VLAN fields, where entry 1 is the LAN port and entry
     * 2 the PC port, each written as id,priority. A disabled port sends id 0 but keeps its stored
     * priority. Example: LAN enabled with id 10 and priority 3, PC disabled with priority 5, gives
     * vlan 1:10,3 2:0,5. A non-numeric stored id throws NumberFormatException before any command
     * runs.
     */
    public void setVlan() {
        boolean lanporten = this.getVlanLanPortEnable();
        boolean pcporten = this.getVlanPcPortEnable();
        int lanpri = this.getVlanLanPortPriority();
        int pcpri = this.getVlanPcPortPriority();

        int lanportid = 0;
        int pcportid = 0;
        if(lanporten){
            lanportid = Integer.valueOf(this.getVlanLanPortID());
        }
        if(pcporten){
            pcportid = Integer.valueOf(this.getVlanPcPortID());
        }
        String cmd = String.format("vlan 1:%d,%d 2:%d,%d", lanportid, lanpri, pcportid, pcpri);

        Log.d(TAG, "setVlan " + cmd);
        CmdManager.runRootCommand(cmd);
    }
    
    /**
     * Most LDAP setters store the value and then hand it to the native directory client at once.
     * The name filter, number filter and type setters further down only store.
     */
    public void setLdapHost(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_HOST", s);
    	org.melvitix.oapi.melvitix_set_host(s);
    }
    public String getLdapHost(){
    	return SharedpreferencesUtil.getStringValue("LDAP_HOST", "");
    }
    public void setLdapPort(int port){
    	SharedpreferencesUtil.setIntValue("LDAP_PORT", port);
    	org.melvitix.oapi.melvitix_set_port(port);
    }
    public int getLdapPort(){
    	return SharedpreferencesUtil.getIntValue("LDAP_PORT", VsipConfigurationEntry.DEFAULT_LDAP_PORT);
    }
    public void setLdapPasswd(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_PASSWD", s);
    	org.melvitix.oapi.melvitix_set_passwd(s);
    }
    public String getLdapPasswd(){
    	return SharedpreferencesUtil.getStringValue("LDAP_PASSWD", "");
    }
    public void setLdapBindDn(String dn){
    	SharedpreferencesUtil.setStringValue("LDAP_BIND_DN", dn);
    	org.melvitix.oapi.melvitix_set_bind_dn(dn);
    }
    public String getLdapBindDn(){
    	return SharedpreferencesUtil.getStringValue("LDAP_BIND_DN", "");
    }
    public void setLdapBase(String base){
    	SharedpreferencesUtil.setStringValue("LDAP_BASE", base);
    	org.melvitix.oapi.melvitix_set_base(base);
    }
    public String getLdapBase(){
    	return SharedpreferencesUtil.getStringValue("LDAP_BASE", "");
    }
    public void setLdapNameEntry(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_NAME_ENTRY", s);
    	org.melvitix.oapi.melvitix_set_name_entries(s);
    }
    public String getLdapNameEntry(){
    	return SharedpreferencesUtil.getStringValue("LDAP_NAME_ENTRY", "sn cn");
    }
    public void setLdapNumEntry(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_NUM_ENTRY", s);
    	org.melvitix.oapi.melvitix_set_phone_entries(s);
    }
    public String getLdapNumEntry(){
    	return SharedpreferencesUtil.getStringValue("LDAP_NUM_ENTRY", "mobile");
    }
    /**
     * Only stored; unlike the contact, incall and outcall filters, this one is not sent to the
     * native client here.
     */
    public void setLdapNameFilter(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_NAME_FILTER", s);
    }
    public String getLdapNameFilter(){
    	return SharedpreferencesUtil.getStringValue("LDAP_NAME_FILTER", "(cn=*%)");
    }
    public void setLdapNumberFilter(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_NUMBER_FILTER", s);
    }
    public String getLdapNumberFilter(){
    	return SharedpreferencesUtil.getStringValue("LDAP_NUMBER_FILTER", "(mobile=*%)");
    }
    public void setLdapContactFilter(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_CONTACT_FILTER", s);
    	org.melvitix.oapi.melvitix_set_contact_filters(s);
    }
    public String getLdapContactFilter(){
    	return SharedpreferencesUtil.getStringValue("LDAP_CONTACT_FILTER", VsipConfigurationEntry.DEFAULT_LDAP_CONTACT_FILTER);
    }
    public void setLdapIncallFilter(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_INCALL_FILTER", s);
    	org.melvitix.oapi.melvitix_set_incall_filter(s);
    }
    public String getLdapIncallFilter(){
    	return SharedpreferencesUtil.getStringValue("LDAP_INCALL_FILTER", "(|(cn=%)(mobile=%))");
    }
    
    public void setLdapOutcallFilter(String s){
    	SharedpreferencesUtil.setStringValue("LDAP_OUTCALL_FILTER", s);
    	org.melvitix.oapi.melvitix_set_outcall_filter(s);
    }
    public String getLdapOutcallFilter(){
    	return SharedpreferencesUtil.getStringValue("LDAP_OUTCALL_FILTER", "(|(cn=%)(mobile=%))");
    }
    
    /**
     * Stored, then passed to the native client as its time limit.
     */
    public void setLdapTimeOut(int timeOut) {
    	SharedpreferencesUtil.setIntValue("LDAP_TIME_OUT", timeOut);
    	org.melvitix.oapi.melvitix_set_time_limit(timeOut);
    }
    public int getLdapTimeOut() {
    	return SharedpreferencesUtil.getIntValue("LDAP_TIME_OUT", VsipConfigurationEntry.DEFAULT_LDAP_TIME_OUT);
    }
    
    /**
     * Only stored; nothing is sent to the native client.
     */
    public void setLdapType(int type) {
    	SharedpreferencesUtil.setIntValue("LDAP_TYPE", type);
    }
    public int getLdapType() {
    	return SharedpreferencesUtil.getIntValue("LDAP_TYPE", VsipConfigurationEntry.DEFAULT_LDAP_TYPE);
    }
    
    /**
     * The EAB settings are only persisted; this class makes no native or engine call for them.
     */
    public void setEabServer(String s){
    	SharedpreferencesUtil.setStringValue("EAB_SERVER", s);
    }
    public String getEabServer(){
    	return SharedpreferencesUtil.getStringValue("EAB_SERVER","");
    }
    public void setEabPort(int port){
    	SharedpreferencesUtil.setIntValue("EAB_PORT", port);
    }
    public int getEabPort(){
    	return SharedpreferencesUtil.getIntValue("EAB_PORT",VsipConfigurationEntry.DEFAULT_EAB_PORT);
    }
    public void setEabUserName(String s){
    	SharedpreferencesUtil.setStringValue("EAB_USERNAME", s);
    }
    public String getEabUserName(){
    	return SharedpreferencesUtil.getStringValue("EAB_USERNAME","");
    }
    public void setEabPasswd(String s){
    	SharedpreferencesUtil.setStringValue("EAB_PASSWD", s);
    }
    public String getEabPasswd(){
    	return SharedpreferencesUtil.getStringValue("EAB_PASSWD","");
    }
    
    /**
     * Stores the flag and then pushes it to the engine instance directly, on the caller's thread.
     */
    public void setPnpEnable(boolean b){
        Log.e(TAG, "setPnpEnable " + b);
        SharedpreferencesUtil.setBooleanValue("PNP_ENABLE", b);
        VsipEngine.getInstance().setInPnpEnable(b);
    }
    public boolean isPnpEnable(){
        return SharedpreferencesUtil.getBooleanValue("PNP_ENABLE", false);
    }

    /**
     * Only persisted; the playout flag counts as on when nothing has been saved.
     */
    public void setOpenVoePlayout(boolean isOpen) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VOE_PLAYOUT",isOpen);
    }

    public boolean isOpenVoePlayout(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VOE_PLAYOUT",true);
    }
    /**
     * Only persisted; the default is APP1.0 when nothing has been stored.
     */
    public void setUserAgent(String agent) {
        SharedpreferencesUtil.setStringValue("VSIP_USER_AGENT",agent);
    }
    public String getUserAgent() {
        return SharedpreferencesUtil.getStringValue("VSIP_USER_AGENT","APP1.0");
    }
    /**
     * Restarts the transport through the engine, passing b together with the stored session-timer
     * enable flag and its max, min and refresher values.
     */
    public void restartTransport(boolean b) {
       VsipEngine.getInstance().restartTransport(b, isOpenSessionTimer(), getMaxSessionTimer(), getMinSessionTimer(), getSessionTimerRefresher());
    }

   
    /**
     * Only read here; no setter for the CA file path exists in this class.
     */
    public String getTlsCaFile() {
    	return SharedpreferencesUtil.getStringValue("TLS_CA_FILE","");
    }

    /**
     * Stored, then passed straight to native on the caller's thread.
     */
    public void setCallSRTP(int use){
        SharedpreferencesUtil.setIntValue("VSIP_CALL_SRTP",use);
        vapi.vsip_set_call_srtp(use);
    }

    public int getCallSRTP(){
        return SharedpreferencesUtil.getIntValue("VSIP_CALL_SRTP",VsipConfigurationEntry.DEFAULT_VSIP_CALL_SRTP);
    }

    /**
     * Only persisted, like the meeting settings below.
     */
    public void setOpen100Rel(boolean enable){
        SharedpreferencesUtil.setBooleanValue("VSIP_100_REL",enable);
    }

    public boolean isOpen100Rel(){
        return SharedpreferencesUtil.getBooleanValue("VSIP_100_REL",false);
    }

    public void setMeetingCallType(int type){
        SharedpreferencesUtil.setIntValue("VSIP_MEETING_CALL_TYPE", type);
    }

    public int getMeetingCallType(){
        return SharedpreferencesUtil.getIntValue("VSIP_MEETING_CALL_TYPE",VsipConfigurationEntry.DEFAULT_VSIP_MEETING_CALL_TYPE);
    }

    public void setMeetingCallTimeoutTime(int time){
        SharedpreferencesUtil.setIntValue("VSIP_MEETING_CALL_TIMEOUT_TIME",time);
    }

    public int getMeetingCallTimeoutTime(){
        return SharedpreferencesUtil.getIntValue("VSIP_MEETING_CALL_TIMEOUT_TIME",VsipConfigurationEntry.DEFAULT_VSIP_MEETING_CALL_TIMEOUT_TIME);
    }

    /**
     * Applies a version profile by writing its feature flags, then stores the type's numeric
     * value. zxfj sets the log level to 5 and switches call, ringer, voice and DTMF flags. vHome
     * turns off camera start and state notifications and turns on speaker mute and user-agent
     * setting. Other types only re-set the current log level. Flags that a profile does not touch
     * keep their stored values.
     */
    public void setVsipStackVersionType(VsipVersionType type) {
        switch (type){
                case zxfj:
                    Log.setLogLevel(5);
                    setNeedNotifyCallState(false);
                    setNeedNotifyPhoneState(false);
                    setNeedCallbackCallWaiting(true);
                    setNeedStartManualRinger(true);
                    setNeedStartVoiceWhenDirIsNot3(false);
                    setNeedComplexAceLevelCalc(true);
                    setSupportInbandWhenSendDtmf(true);
                    setNeedPlayDtmfTone(false);
                    break;
                case vHome:
                    Log.setLogLevel(Log.getLogLevel());
                    setNeedNotifyCallState(false);
                    setNeedNotifyPhoneState(false);
                    setNeedStartCamera(false);
                    setNeedComplexAceLevelCalc(true);
                    setNeedSpeakerMuteWhenStartVoice(true);
                    setNeedSetUserAgent(true);
                    break;
                default:
                    Log.setLogLevel(Log.getLogLevel());
                    break;
        }
        // The type is stored after the flags, so getVsipStackVersionType still returns the
        // previous type while the switch runs.
        SharedpreferencesUtil.setIntValue("VSIP_STACK_VERSION_CODE",type.swigValue());
    }
    /**
     * Maps the stored number back to the enum. When nothing is stored, 0 is passed to swigToEnum.
     */
    public VsipVersionType getVsipStackVersionType(){
        return VsipVersionType.swigToEnum(SharedpreferencesUtil.getIntValue("VSIP_STACK_VERSION_CODE",0));
    }

    /**
     * The PSDK_ flags below are plain stored switches. setVsipStackVersionType writes several of
     * them at once, and each getter's fallback applies only when neither a caller nor a profile
     * has written the key.
     */
    public boolean isNeedNotifyCallState(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_NOTIFY_CALL_STATE",true);
    }
    public void setNeedNotifyCallState(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_NOTIFY_CALL_STATE",isNeed);
    }

    public boolean isNeedNotifyPhoneState(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_NOTIFY_PHONE_STATE",true);
    }
    public void setNeedNotifyPhoneState(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_NOTIFY_PHONE_STATE",isNeed);
    }

    public boolean isNeedCallbackCallWaiting(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_CALLBACK_CALL_WAITING",false);
    }
    public void setNeedCallbackCallWaiting(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_CALLBACK_CALL_WAITING",isNeed);
    }

    public boolean isNeedStartManualRinger(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_MANUAL_RINGER",false);
    }
    public void setNeedStartManualRinger(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_MANUAL_RINGER",isNeed);
    }
    public boolean isNeedStartCamera(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_CAMERA",true);
    }
    public void setNeedStartCamera(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_CAMERA",isNeed);
    }

    public boolean isNeedStartVoiceWhenDirIsNot3(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3",true);
    }
    public void setNeedStartVoiceWhenDirIsNot3(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3", isNeed);
    }

    public boolean isNeedComplexAceLevelCalc(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_COMPLEX_ACE_LEVEL_CALC",false);
    }
    public void setNeedComplexAceLevelCalc(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_COMPLEX_ACE_LEVEL_CALC",isNeed);
    }

    public boolean isNeedSpeakerMuteWhenStartVoice(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE",false);
    }
    public void setNeedSpeakerMuteWhenStartVoice(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE",isNeed);
    }

    public boolean isSupportInbandWhenSendDtmf(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF",false);
    }
    public void setSupportInbandWhenSendDtmf(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF",isNeed);
    }

    public boolean isNeedPlayDtmfTone(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_PLAY_DTMF_TONE",true);
    }
    public void setNeedPlayDtmfTone(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_PLAY_DTMF_TONE",isNeed);
    }

    public boolean isNeedSetUserAgent(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_SET_USER_AGENT",false);
    }
    public void setNeedSetUserAgent(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_SET_USER_AGENT",isNeed);
    }

    public boolean isNeedGetCallerInfo(){
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_GET_CALLER_INFO",true);
    }
    public void setNeedGetCallerInfo(boolean isNeed){
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_GET_CALLER_INFO",isNeed);
    }
    /**
     * Serializes reads and rewrites of the codec preference entries, so getCodes and filterCode
     * never see a resetCodeStrings rewrite half done.
     */
    private final Object mCodeLock = new Object();

    /**
     * Only persisted; the default orientation comes from the configuration entries.
     */
    public void setCustomCameraOrientation(int orientation){
        SharedpreferencesUtil.setIntValue("VSIP_CUSTOM_CAMERA_ORIENTATION",orientation);
    }
    public int getCustomCameraOrientation(){
        return  SharedpreferencesUtil.getIntValue("VSIP_CUSTOM_CAMERA_ORIENTATION",VsipConfigurationEntry.DEFAULT_VSIP_CUSTOM_CAMERA_ORIENTATION);
    }

    public void resetSessionTimmer() {
        Log.d(TAG," reset sessionTimmer");// 用来更新Session-Timer计时器的值
        org.taltevik.vsua.vapi.vsip_set_session_timer(isOpenSessionTimer()?1:0);//是否开启Session-Timer功能
        if(isOpenSessionTimer()){//是否开启Session-Timer计时器功能
            org.taltevik.vsua.vapi.vsip_set_timer_se(getMaxSessionTimer(), getMinSessionTimer());//设置Session-Timer定时器的值
            org.taltevik.vsua.vapi.vsip_set_timer_refresher(getSessionTimerRefresher());
        }
        vapi.vsip_acc_mod_session_timer_all();//更新所有账号的Session-Timer配置
    }

    /**
     * The three setters below pass their value straight to native and store nothing in
     * preferences, so this class cannot read them back.
     */
    public void setSdpSessName(String name) {
        vapi.vsip_set_sdp_sess_name(name);
    }

    public  void setNatTypeInSdp(int type) {
        vapi.vsip_set_nat_type_in_sdp(type);//设置sdp中是否带有Nat类型信息
    }

    public void setUseCompactForm(boolean enable) {
        vapi.vsip_use_compact_form(enable ? 1 : 0);//是否使用紧凑模式
    }

    /**
     * Runs the queued handlers on the UI thread in the set's iteration order, skipping null
     * entries. The queue is cleared only when its size is unchanged after the loop. If the size
     * changed during the run, the whole set, including the handlers just run, is kept for the next
     * commit and the change is logged.
     */
    @Override
    public void commit(){
        Log.d(TAG, "commit():currentThread=" + Thread.currentThread());
        VsipNativeService.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int oldSize = commitSet.size();
                for(ConfigCommitMap.IConfigCommit icc : commitSet){
                    if(icc != null){
                        icc.configCommit();
                    }
                }
                if(oldSize != commitSet.size()){
                    Log.e(TAG, "commit: commitSet size is change.");
                }else{
                    commitSet.clear();
                    Log.d(TAG, "commit end...");
                }
            }
        });


    }

    /**
     * Holds the commit handlers queued by change-gated setters until commit() runs them; it is
     * shared by every setter in this instance and by commit().
     */
    private LastLinkedHashSet<ConfigCommitMap.IConfigCommit> commitSet = new LastLinkedHashSet<ConfigCommitMap.IConfigCommit>();

    /**
     * Only persisted; incoming ring tone playback counts as on when nothing has been saved.
     */
    public void setInComingPlayRingTone(boolean enable) {
        SharedpreferencesUtil.setBooleanValue("PSDK_INCOMMING_PLAY_RING_TONE",enable);
    }

    public boolean isInComingPlayRingTone() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_INCOMMING_PLAY_RING_TONE",true);
    }


}
