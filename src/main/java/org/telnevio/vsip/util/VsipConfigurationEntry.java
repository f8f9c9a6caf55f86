/*
 * Defines the string keys under which the VSIP settings are looked up, and for most keys a default
 * value to use when no other value is given. The keys are grouped by area: call-handling flags,
 * dialing behaviour, network choice, LDAP directory lookup, name servers, SIP and RTP transport,
 * audio processing, video, media encryption, access lists, meetings and VLAN. Codec lists are
 * handled differently from the other settings: CODE_CONFIG_MAP pairs AUDIO_CODE_KEY and
 * VIDEO_CODE_KEY with a CodeConfig that builds per-entry keys, turns an entry string into a Code
 * and supplies a built-in default list. Most defaults are compile-time constants, which Java
 * copies into the class files of their callers, so changing one needs those callers recompiled;
 * DEFAULT_VSIP_ENABLE_IPCALL is the exception and is computed when the class loads.
 */
package org.telnevio.vsip.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.Code;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;

public final class VsipConfigurationEntry {
    public static final String SHARED_PREF_NAME = "SHARED_PREF_TELNEVIO_VSIP";
    public static final String LOG_FILE = "/sdcard/logfile";
    /**
     * The class is final and its only constructor is private, so it is never instantiated or
     * subclassed and all members are used statically.
     */
    private VsipConfigurationEntry() {
    }
    
    /**
     * The defaults built from DEF_EMPTY are LONG_DISTANCE_MOBILE_PREFIX, HOT_NUMBER, LDAP_HOST,
     * LDAP_BIND_DN, LDAP_BASE, both password defaults and TLS_CA_FILE, and a change here changes
     * all of them. Defaults written with their own "" literal further down, such as the ACL,
     * prefix, PSTN and EAB ones, would not follow such a change.
     */
    public static final String DEF_EMPTY = "";
    
    /**
     * None of these flag keys has a DEFAULT_ constant beside it, unlike the groups below, so
     * whoever reads one of them chooses its own fallback.
     */
    public static final String PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE= "PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE";
    public static final String PSDK_NEED_START_MANUAL_RINGER= "PSDK_NEED_START_MANUAL_RINGER";
    public static final String PSDK_NEED_COMPLEX_ACE_LEVEL_CALC= "PSDK_NEED_COMPLEX_ACE_LEVEL_CALC";
    public static final String PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF = "PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF";
    public static final String PSDK_NEED_GET_CALLER_INFO = "PSDK_NEED_GET_CALLER_INFO";
    public static final String PSDK_NEED_START_CAMERA = "PSDK_NEED_START_CAMERA";//打开摄像头，进行视频预览
    public static final String PSDK_NEED_PLAY_DTMF_TONE = "PSDK_NEED_PLAY_DTMF_TONE"; //播放DTMF声音
    public static final String PSDK_NEED_CALLBACK_CALL_WAITING = "PSDK_NEED_CALLBACK_CALL_WAITING";
    public static final String PSDK_NEED_NOTIFY_PHONE_STATE = "PSDK_NEED_NOTIFY_PHONE_STATE";
    public static final String PSDK_NEED_SET_USER_AGENT = "PSDK_NEED_SET_USER_AGENT";
    public static final String PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3 = "PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3";
    public static final String PSDK_NEED_NOTIFY_CALL_STATE = "PSDK_NEED_NOTIFY_CALL_STATE";
    public static final String PSDK_INCOMMING_PLAY_RING_TONE = "PSDK_INCOMMING_PLAY_RING_TONE";
    
     // XOA
    public static final String XOA_ENABLE_PATTERN_CALL = "XOA_ENABLE_PATTERN_CALL";
    /**
     * Each of the six XOA_ENABLE flags in this group defaults to true, so every one of these
     * dialing features is on whenever no other value is supplied.
     */
    public static final boolean DEFAULT_XOA_ENABLE_PATTERN_CALL = true;
    
    public static final String XOA_ENABLE_TIMEOUT_CALL = "XOA_ENABLE_TIMEOUT_CALL";
    public static final boolean DEFAULT_XOA_ENABLE_TIMEOUT_CALL = true;
    
    public static final String XOA_ENABLE_POUND_CALL = "XOA_ENABLE_POUND_CALL";
    public static final boolean DEFAULT_XOA_ENABLE_POUND_CALL = true;
    
    public static final String XOA_ENABLE_CENTER_CALL = "XOA_ENABLE_CENTER_CALL";
    public static final boolean DEFAULT_XOA_ENABLE_CENTER_CALL = true;
    
    public static final String XOA_ENABLE_TIMEOUT_BACK = "XOA_ENABLE_TIMEOUT_BACK";
    public static final boolean DEFAULT_XOA_ENABLE_TIMEOUT_BACK = true;
    
    public static final String XOA_ENABLE_HANDSET_CALL = "XOA_ENABLE_HANDSET_CALL";
    public static final boolean DEFAULT_XOA_ENABLE_HANDSET_CALL = true;
    
    // Network
    public static final String NETWORK_USE_WIFI = "NETWORK_USE_WIFI";
    /**
     * Both network choices default to true, so neither Wi-Fi nor 3G is excluded unless a stored
     * value says otherwise.
     */
    public static final boolean DEFAULT_NETWORK_USE_WIFI = true;
    
    public static final String NETWORK_USE_3G = "NETWORK_USE_3G";
    public static final boolean DEFAULT_NETWORK_USE_3G = true;

    //timer limit
    public static final String XOA_TIMEOUT_BACK_TIME= "XOA_TIMEOUT_BACK_TIME";
    public static final int DEFAULT_XOA_TIMEOUT_BACK_TIME = 25;
    
    public static final String XT_BLF_EXPIRES = "XT_BLF_EXPIRES";
    public static final int DEFAULT_XT_BLF_EXPIRES = 600;
    
    public static final String VSIP_SHOW_HMT_MARK = "VSIP_SHOW_HMT_MARK";
    public static final boolean DEFAULT_VSIP_SHOW_HMT_MARK = true;
    
    public static final String XOA_TIMEOUT_CALL_TIME = "XOA_TIMEOUT_CALL_TIME";
    public static final int DEFAULT_XOA_TIMEOUT_CALL_TIME = 5;

    public static final String DO_NOT_DISTURB = "DO_NOT_DISTURB";
    public static final boolean DEFAULT_DO_NOT_DISTURB = false;

    public static final String LONG_DISTANCE_MOBILE_PREFIX = "LONG_DISTANCE_MOBILE_PREFIX";
    public static final String DEFAULT_LONG_DISTANCE_MOBILE_PREFIX = DEF_EMPTY;
    public static final String HOT_NUMBER = "HOT_NUMBER";
    public static final String DEFAULT_HOT_NUMBER = DEF_EMPTY;
    
    // LDAP
    public static final String LDAP_HOST = "LDAP_HOST";
    public static final String DEFAULT_LDAP_HOST = DEF_EMPTY;

    public static final String LDAP_PORT = "LDAP_PORT";
    /**
     * 389 is the registered port for plain LDAP; the TLS-wrapped form conventionally uses 636, so
     * a server reached through LDAPS will not answer on this default.
     */
    public static final int DEFAULT_LDAP_PORT = 389;  //default to not use ssl

    public static final String LDAP_BIND_DN = "LDAP_BIND_DN";
    public static final String DEFAULT_LDAP_BIND_DN = DEF_EMPTY;

    public static final String LDAP_BASE = "LDAP_BASE";
    public static final String DEFAULT_LDAP_BASE = DEF_EMPTY;

    public static final String LDAP_PASSWD = "LDAP_PASSWD";
    public static final String DEFAULI_PASSWD = DEF_EMPTY;
    public static final String DEFAULT_LDAP_PASSWD = DEF_EMPTY;

    public static final String LDAP_NAME_ENTRY = "LDAP_NAME_ENTRY";          // dispName
    /**
     * This default names two attributes, sn and cn, in one space-separated string, whereas the
     * number entry default names only one attribute.
     */
    public static final String DEFAULT_LDAP_NAME_ENTRY = "sn cn";

    public static final String LDAP_NUM_ENTRY = "LDAP_NUM_ENTRY";            // Moblie
    public static final String DEFAULT_LDAP_NUM_ENTRY = "mobile";

    public static final String LDAP_TYPE = "LDAP_TYPE";                      //ldap type
    public static final int DEFAULT_LDAP_TYPE = 0;

    public static final String LDAP_INCALL_FILTER = "LDAP_INCALL_FILTER";
    /**
     * The incoming and outgoing filters start out identical, an OR of an equality test on cn and
     * one on mobile with the same % marker, but they are separate literals, so editing one default
     * leaves the other unchanged.
     */
    public static final String DEFAULT_LDAP_INCALL_FILTER ="(|(cn=%)(mobile=%))";

    public static final String LDAP_OUTCALL_FILTER = "LDAP_OUTCALL_FILTER";
    public static final String DEFAULT_LDAP_OUTCALL_FILTER = "(|(cn=%)(mobile=%))";

    public static final String LDAP_TIME_OUT = "LDAP_TIME_OUT";
    public static final int DEFAULT_LDAP_TIME_OUT = 10;

    public static final String LDAP_CONTACT_FILTER = "LDAP_CONTACT_FILTER";
    /**
     * LDAP filters use prefix notation, and each "|" here takes two operands. The nesting
     * therefore ORs four terms: cn, mobile, givenName and sn, each with the same "%".
     */
    public static final String DEFAULT_LDAP_CONTACT_FILTER = "(|(|(|(cn=%)(mobile=%))(givenName=%))(sn=%))";

    public static final String LDAP_NAME_FILTER = "LDAP_NAME_FILTER";
    /**
     * In LDAP filter syntax the * before % is a substring wildcard, so this filter, and the
     * matching one on mobile below, matches values that end with whatever stands at the % position
     * rather than only exact values.
     */
    public static final String DEFAULT_LDAP_NAME_FILTER = "(cn=*%)";

    public static final String LDAP_NUMBER_FILTER = "LDAP_NUMBER_FILTER";
    public static final String DEFAULT_LDAP_NUMBER_FILTER = "(mobile=*%)";
    
    public static final String TLS_CA_FILE= "TLS_CA_FILE";
    public static final String DEFAULT_TLS_CA_FILE= DEF_EMPTY;
    
    //DNS
    public static final String RESET_SIP_NAMESERVER = "RESET_SIP_NAMESERVER";

    public static final String VSIP_SIP_NAME_SERVER = "VSIP_SIP_NAME_SERVER";
    /**
     * Both the primary and the backup name server are IPv4 literals, so neither needs a name
     * lookup before it can be used.
     */
    public static final String DEFAULT_VSIP_SIP_NAME_SERVER = "223.6.6.6";

    public static final String VSIP_SIP_BAK_NAME_SERVER = "VSIP_SIP_BAK_NAME_SERVER";
    public static final String DEFAULT_VSIP_SIP_BAK_NAME_SERVER = "8.8.8.8";

    public static final String VSIP_ENABLE_IPCALL = "VSIP_ENABLE_IPCALL";
    /**
     * Not a compile-time constant: the value comes from SystemProperties.getBoolean with
     * "sys.xoa.ipcall" as the key and true as the fallback argument, is read once when this class
     * is initialized and stays fixed for the rest of the process.
     */
    public static final boolean DEFAULT_VSIP_ENABLE_IPCALL = SystemProperties.getBoolean("sys.xoa.ipcall", true);

    public static final String VSIP_LOG_LEVEL = "VSIP_LOG_LEVEL";/* 默认日志等级 */

    public static final String VSIP_TCP_PORT = "VSIP_TCP_PORT"; /* 默认TCPiP协议*/
    /**
     * 5060 is the standard SIP port; TCP and UDP keep separate port spaces, so the TCP and UDP
     * defaults can share the same number without clashing.
     */
    public static final int DEFAULT_VSIP_TCP_PORT = 5060;

    public static final String VSIP_UDP_PORT = "VSIP_UDP_PORT"; /* 默认UDP协议 */
    public static final int DEFAULT_VSIP_UDP_PORT = 5060;

    public static final String VSIP_TELNET_PORT= "VSIP_TELNET_PORT"; /* telnet协议 */
    public static final int DEFAULT_VSIP_TELNET_PORT= 5088;

    public static final String VSIP_IS_OPEN_TELNET = "VSIP_IS_OPEN_TELNET";
    public static final boolean DEFAULT_VSIP_IS_OPEN_TELNET = true;
    public static final String VSIP_REMOTE_PREVIEW_NUMBER="VSIP_REMOTE_PREVIEW_NUMBER";//当前在远程预览的手机型号

    public static final String VSIP_RTP_PORT = "VSIP_RTP_PORT";                  /*默认RTP端口*/
    public static final int DEFAULT_VSIP_RTP_PORT = 50000;

    public static final String VSIP_RTP_DSCP_VAL = "VSIP_RTP_DSCP_VAL";         /*默认RTP DSCP值*/
    /**
     * DSCP is a six-bit field, so valid values run from 0 to 63; 26 is the AF31 code point.
     * VSIP_DSCP_VAL near CODE_CONFIG_MAP also defaults to 26, but the two are separate constants.
     */
    public static final int DEFAULT_VSIP_RTP_DSCP_VAL = 26;

    public static final String VSIP_USER_AGENT = "VSIP_USER_AGENT";              /*UserAgent 字符串*/
    public static final String DEFAULT_VSIP_USER_AGENT = "APP1.0";

    public static final String VSIP_STUN_SERVER = "VSIP_STUN_SERVER";             /*默认STUN服务器*/
    public static final String DEFAULT_VSIP_STUN_SERVER = "stun.counterpath.com";

    public static final String VSIP_IS_OPEN_SIP_INFO = "VSIP_IS_OPEN_SIP_INFO";  /*SIP协议INFO信息*/
    /**
     * Although named like a switch, this default is an int, unlike the boolean IS_OPEN defaults
     * around it, so it must be read with an int getter.
     */
    public static final int DEFAULT_VSIP_IS_OPEN_SIP_INFO = 0;

    public static final String VSIP_IS_OPEN_ICE = "VSIP_IS_OPEN_ICE";             /*当前是否启动ICE*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_ICE = false;

    public static final String VSIP_DIALING_MATCH_TYPE = "VSIP_DIALING_MATCH_TYPE";  /*默认拨号匹配方式*/
    public static final int DEFAULT_VSIP_DIALING_MATCH_TYPE = 1;

    public static final String VSIP_IPC_CAMERA_INFO = "VSIP_IPC_CAMERA_INFO";

    public static final String VSIP_ERROR_CONCEAL = "VSIP_ERROR_CONCEAL";       /*是否开启错误隐藏*/
    public static final boolean DEFAULT_VSIP_ERROR_CONCEAL = false;

    public static final String VSIP_IS_OPEN_AGC = "VSIP_IS_OPEN_AGC";           /*是否开启自动调节麦克风输出给AEC模块的音量*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_AGC = false;

    public static final String VSIP_IS_OPEN_AGC_RECV = "VSIP_IS_OPEN_AGC_RECV";
    public static final boolean DEFAULT_VSIP_IS_OPEN_AGC_RECV = false;

    public static final String VSIP_IS_OPEN_AGC_SEND = "VSIP_IS_OPEN_AGC_SEND";
    public static final boolean DEFAULT_VSIP_IS_OPEN_AGC_SEND = false;

    public static final String VSIP_AGC_TARGET = "VSIP_AGC_TARGET";
    public static final int DEFAULT_VSIP_AGC_TARGET = 3;

    public static final String VSIP_AEC_MODE = "VSIP_AEC_MODE";                 /*声音如何进行处理*/
    public static final int DEFAULT_VSIP_AEC_MODE = 1;

    public static final String VSIP_AEC_LEVEL = "VSIP_AEC_LEVEL";               /*消除回音的等级*/
    public static final int DEFAULT_VSIP_AEC_LEVEL = 4;

    public static final String VSIP_IS_OPEN_VAD = "VSIP_IS_OPEN_VAD";          /*是否开启静音检测*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_VAD = false;

    public static final String VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH = "VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH"; /*注册鉴权 packets With*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH = false;

    public static final String VSIP_IS_OPEN_CALL_PACKETS_WITH = "VSIP_IS_OPEN_CALL_PACKETS_WITH";  /*呼叫鉴权 packets With*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_CALL_PACKETS_WITH = false;

    public static final String VSIP_IS_OPEN_CNG = "VSIP_IS_OPEN_CNG";           /*是否开启舒适噪声生成*/
    public static final boolean DEFAULT_VSIP_IS_OPEN_CNG = false;

    public static final String VSIP_IS_OPEN_NS = "VSIP_IS_OPEN_NS";             /* 降噪 */
    public static final boolean DEFAULT_VSIP_IS_OPEN_NS = false;

    public static final String VSIP_IS_OPEN_FEC = "VSIP_IS_OPEN_FEC";           /* FEC-前向纠错 */
    public static final boolean DEFAULT_VSIP_IS_OPEN_FEC = false;

    public static final String VSIP_IS_OPEN_FORCED_VOICE = "VSIP_IS_OPEN_FORCED_VOICE";
    public static final boolean DEFAULT_VSIP_IS_OPEN_FORCED_VOICE = false;

    public static final String VSIP_IS_LOCAL_PREVIEW = "VSIP_IS_LOCAL_PREVIEW"; /*是否开启本地预览 */

    public static final String VSIP_IS_SHOW_VIDEO = "VSIP_IS_SHOW_VIDEO";

    public static final String VSIP_MANUAL_RINGMODE = "VSIP_MANUAL_RINGMODE";
    public static final boolean DEFAULT_VSIP_MANUAL_RINGMODE = false;

    public static final String VSIP_MANUAL_INCOMING_RING = "VSIP_MANUAL_INCOMING_RING";
    public static final boolean DEFAULT_VSIP_MANUAL_INCOMING_RING = false;

    public static final String VSIP_MANUAL_INCOMING_VIRABATE = "VSIP_MANUAL_INCOMING_VIRABATE";
    public static final boolean DEFAULT_VSIP_MANUAL_INCOMING_VIRABATE = false;

    public static final String VSIP_MISSEDCALL_TONE = "VSIP_MISSEDCALL_TONE";
    public static final boolean DEFAULT_VSIP_MISSEDCALL_TONE = false;

    public static final String VSIP_IS_OPEN_SESSION_TIMER = "VSIP_IS_OPEN_SESSION_TIMER";
    public static final boolean DEFAULT_VSIP_IS_OPEN_SESSION_TIMER = false;

    public static final String VSIP_IS_OPEN_KEEP_ALIVE = "VSIP_IS_OPEN_KEEP_ALIVE";
    public static final boolean DEFAULT_VSIP_IS_OPEN_KEEP_ALIVE = false;

    public static final String VSIP_KEEP_ALIVE_PARA="VSIP_KEEP_ALIVE_PARA";
    public static final int DEFAULT_VSIP_KEEP_ALIVE_PARA = 15;

    public static final String VSIP_MEDIA_FEEDBACK = "VSIP_MEDIA_FEEDBACK";
    public static final int DEFAULT_VSIP_MEDIA_FEEDBACK = 0;
    public static final String VSIP_H246_IDR = "VSIP_H246_IDR";
    public static final int DEFAULT_VSIP_H246_IDR = 60;
    public static final String VSIP_MEDIA_VIDEO_PROTECTION = "VSIP_MEDIA_VIDEO_PROTECTION";
    public static final int DEFAULT_VSIP_MEDIA_VIDEO_PROTECTION = 0;
    public static final String VSIP_RESOLUTION_CONTROL = "VSIP_RESOLUTION_CONTROL";
    public static final boolean DEFAULT_VSIP_RESOLUTION_CONTROL = false;
    public static final String VSIP_IS_OPEN_QOS = "VSIP_IS_OPEN_QOS";
    public static final boolean DEFAULT_VSIP_IS_OPEN_QOS = false;
    public static final String VSIP_IS_OPEN_TMMBR = "VSIP_IS_OPEN_TMMBR";
    /**
     * TMMBR, NACK_PLI and FIR take int defaults (0, 1, 1) while VSIP_IS_OPEN_NACK below is a
     * boolean, so each key has to be read with the type of its own default.
     */
    public static final int DEFAULT_VSIP_IS_OPEN_TMMBR = 0;
    public static final String VSIP_IS_OPEN_NACK_PLI = "VSIP_IS_OPEN_NACK_PLI";
    public static final int DEFAULT_VSIP_IS_OPEN_NACK_PLI = 1;
    public static final String VSIP_IS_OPEN_FIR = "VSIP_IS_OPEN_FIR";
    public static final int DEFAULT_VSIP_IS_OPEN_FIR = 1;
    public static final String VSIP_IS_OPEN_I_FRAME_RETRANSMISSION = "VSIP_IS_OPEN_I_FRAME_RETRANSMISSION";
    public static final boolean DEFAULT_VSIP_IS_OPEN_I_FRAME_RETRANSMISSION = false;
    public static final String VSIP_IS_OPEN_NACK = "VSIP_IS_OPEN_NACK";
    public static final boolean DEFAULT_VSIP_IS_OPEN_NACK = true;
    public static final String VSIP_IS_OPEN_MEDIA_SYNC = "VSIP_IS_OPEN_MEDIA_SYNC";
    public static final String VSIP_RTP_MTU = "VSIP_RTP_MTU";
    public static final int DEFAULT_VSIP_RTP_MTU = 1300;

    public static final String VSIP_SESSION_TIMER_REFRESHER = "VSIP_SESSION_TIMER_REFRESHER";
    public static final int DEFAULT_VSIP_SESSION_TIMER_REFRESHER = 2;

    public static final String VSIP_TAIL_LENGTH = "VSIP_TAIL_LENGTH";
    public static final int DEFAULT_VSIP_TAIL_LENGTH = 0;

    public static final String VSIP_H263_PAYLOAD = "VSIP_H263_PAYLOAD";
    /**
     * 34 is the static RTP payload type for H.263. The H.264, VP8 and RFC 2833 defaults (104, 102,
     * 101) lie in the dynamic range 96 to 127, and dynamic types in one session need distinct
     * numbers, so a change to one must not collide with the others.
     */
    public static final int DEFAULT_VSIP_H263_PAYLOAD = 34;

    public static final String VSIP_H264_PAYLOAD = "VSIP_H264_PAYLOAD";
    public static final int DEFAULT_VSIP_H264_PAYLOAD = 104;

    public static final String VSIP_RFC2833_PAYLOAD = "VSIP_RFC2833_PAYLOAD";
    public static final int DEFAULT_VSIP_RFC2833_PAYLOAD = 101;

    public static final String VSIP_H264_LEVEL = "VSIP_H264_LEVEL";
    /**
     * The H.264 level is kept as the String "3.0" rather than as a number, so callers read it with
     * a String getter.
     */
    public static final String DEFAULT_VSIP_H264_LEVEL = "3.0";

    public static final String VSIP_OUTGOING_LINE = "VSIP_OUTGOING_LINE"; /*当前呼叫路由 */
    public static final int DEFAULT_VSIP_OUTGOING_LINE = 1;

    public static final String VSIP_100_REL = "VSIP_100_REL";
    public static final boolean DEFAULT_VSIP_100_REL = false;

    public static final String VSIP_H264_PACKAGE_MODE = "VSIP_H264_PACKAGE_MODE";
    public static final int DEFAULT_VSIP_H264_PACKAGE_MODE = 1;

    // 媒体加密相关参数

    public static final String VSIP_CALL_SRTP = "VSIP_CALL_SRTP";
    public static final int DEFAULT_VSIP_CALL_SRTP = 1;

    public static final String VSIP_IS_OPEN_SECURE_SESSION = "VSIP_IS_OPEN_SECURE_SESSION";
    public static final boolean DEFAULT_VSIP_IS_OPEN_SECURE_SESSION = false;

    public static final String VSIP_IS_OPEN_TRANSFORM = "VSIP_IS_OPEN_TRANSFORM";
    public static final boolean DEFAULT_VSIP_IS_OPEN_TRANSFORM = false;

    // 视频质量
    public static final String VSIP_VIDEO_IMAGE_QUALITY = "VSIP_VIDEO_IMAGE_QUALITY";
    public static final int DEFAULT_VSIP_VIDEO_IMAGE_QUALITY = 2;
    public static final String VSIP_REMOTE_VIEW_ORIENTATION="VSIP_REMOTE_VIEW_ORIENTATION";
    public static final String VSIP_CUSTOM_CAMERA_ORIENTATION = "VSIP_CUSTOM_CAMERA_ORIENTATION"; /* 用于自定义摄像头是否需要旋转 */
    public static final int DEFAULT_VSIP_CUSTOM_CAMERA_ORIENTATION = -1;

    // 视频协商方向
    public static final String VSIP_USER_VIDEO_DIR = "VSIP_USER_VIDEO_DIR";
    public static final int DEFAULT_VSIP_USER_VIDEO_DIR = 0;

    public static final String VSIP_H264_PROFILE = "VSIP_H264_PROFILE";
    public static final int DEFAULT_VSIP_H264_PROFILE = 0;

    // 是否开启混音
    public static final String VSIP_IS_OPEN_VOE_PLAYOUT = "VSIP_IS_OPEN_VOE_PLAYOUT";
    public static final boolean DEFAULT_VSIP_IS_OPEN_VOE_PLAYOUT = true;

    public static final String VSIP_IS_OPEN_VP8_RPSL = "VSIP_IS_OPEN_VP8_RPSL";
    public static final boolean DEFAULT_VSIP_IS_OPEN_VP8_RPSL = false;

    public static final String VSIP_IS_OPEN_VP8_DBC = "VSIP_IS_OPEN_VP8_DBC";
    public static final boolean DEFAULT_VSIP_IS_OPEN_VP8_DBC = true;

    // cpu的硬编或者软编
    public static final String VSIP_H264_HARDWARE_ENDEC_ACCELERATION = "VSIP_H264_HARDWARE_ENDEC_ACCELERATION";
    public static final boolean DEFAULT_VSIP_H264_HARDWARE_ENDEC_ACCELERATION = false;
    public static final String VSIP_H264_HARDWARE_DECODEC_ACCELERATION = "VSIP_H264_HARDWARE_DECODEC_ACCELERATION";
    public static final boolean DEFAULT_VSIP_H264_HARDWARE_DECODEC_ACCELERATION = false;

    public static final String VSIP_VP8_PAYLOAD = "VSIP_VP8_PAYLOAD";
    public static final int DEFAULT_VSIP_VP8_PAYLOAD = 102;

    public static final String VSIP_HOME_ZONE = "VSIP_HOME_ZONE";
    public static final int DEFAULT_VSIP_HOME_ZONE = 0;

    public static final String VSIP_IS_OPEN_DEFAULT_VIDEO_CALL = "VSIP_IS_OPEN_DEFAULT_VIDEO_CALL";
    public static final boolean DEFAULT_VSIP_IS_OPEN_DEFAULT_VIDEO_CALL = true;

    public static final String VSIP_IS_OPEN_KEY_TONE = "VSIP_IS_OPEN_KEY_TONE";
    public static final boolean DEFAULT_VSIP_IS_OPEN_KEY_TONE = true;

    /**
     * SparseArray maps plain int keys to values without boxing them; the static block below fills
     * it with exactly two entries, one under AUDIO_CODE_KEY and one under VIDEO_CODE_KEY.
     */
    public static final SparseArray<CodeConfig> CODE_CONFIG_MAP = new SparseArray<CodeConfig>();
    public static final int AUDIO_CODE_KEY = 0;
    public static final int VIDEO_CODE_KEY = 1;

    public static final String VSIP_DSCP_VAL = "VSIP_DSCP_VAL";/*DSCP值*/
    public static final int DEFAULT_VSIP_DSCP_VAL = 26;
    static {
        CODE_CONFIG_MAP.put(AUDIO_CODE_KEY, new CodeConfig() {

            // The index is appended with no separator, so 0 gives "audio_codes0" and 12 gives
            // "audio_codes12".
            public String getPrefKey(int i) {
                return AUDIO_CODES + i;
            }

            // The result is whatever AudioCode.getFromStr returns for the given string; this
            // method adds no checking of its own.
            public Code string2Code(String codeString) {
                return AudioCode.getFromStr(codeString);
            }

            public List<String> getDefCodeStrings() {
                // The shared default list itself is returned rather than a copy, so a change a
                // caller makes to it is seen by every later caller.
                return DEF_AUDIO_CODES;
            }

            @Override
            public String getPrefKey(String key) {
                // The suffix is appended as given, so KEY_SIZE yields "audio_codes_size". A suffix
                // made only of digits, such as "3", yields the same key as getPrefKey(3).
                return AUDIO_CODES + key;
            }

        });
        CODE_CONFIG_MAP.put(VIDEO_CODE_KEY, new CodeConfig() {

            // Builds the video key for one list position; for example 0 gives "video_codes0".
            public String getPrefKey(int i) {
                return VIDEO_CODES + i;
            }

            public Code string2Code(String codeString) {
                // Delegates parsing to VideoCode.getFromStr, so the Code type and any handling of
                // unknown strings come from that method.
                return VideoCode.getFromStr(codeString);
            }

            @Override
            public List<String> getDefCodeStrings() {
                // As with the audio case, the returned list is the shared static instance, not a
                // copy.
                return DEF_VIDEO_CODES;
            }

            @Override
            public String getPrefKey(String key) {
                // With KEY_SIZE as the suffix this gives "video_codes_size"; as with audio, a
                // digit-only suffix would match one of the index keys.
                return VIDEO_CODES + key;
            }
        });
    }

    /**
     * Each subclass ties one media kind to a key prefix, a parser and a default list, which lets
     * other code handle audio and video lists the same way once it has picked an entry out of
     * CODE_CONFIG_MAP.
     */
    public static abstract class CodeConfig {
        /**
         * Suffix meant for the String overload of getPrefKey; appended to the audio prefix it
         * gives "audio_codes_size".
         */
        public static final String KEY_SIZE = "_size";
        public static final String KEY_COMMIT = "";

        /**
         * Returns the key for the entry at position i in the list; both implementations append i
         * directly to their prefix.
         */
        public abstract String getPrefKey(int i);

        public abstract String getPrefKey(String endString);

        /**
         * Turns one stored entry string into a Code of the matching kind, audio or video.
         */
        public abstract Code string2Code(String codeString);

        /**
         * Returns the built-in entry strings for this media kind, in list order.
         */
        public abstract List<String> getDefCodeStrings();
    }

    /**
     * AUDIO_CODES and VIDEO_CODES are compile-time constants, so the anonymous classes above can
     * use them even though they are declared later, with no dependence on initialization order.
     */
    public static final String AUDIO_CODES = "audio_codes";

    public static final String VIDEO_CODES = "video_codes";

    /**
     * The RESET and RESTART keys in this class have no DEFAULT_ constant, so any fallback for them
     * is chosen by the code that reads them.
     */
    public static final String RESET_AUDIO_CODECS = "RESET_AUDIO_CODECS";

    public static final String RESET_VIDEO_CODECS = "RESET_VIDEO_CODECS";

    /**
     * Built as an anonymous ArrayList subclass whose instance initializer adds the entries, giving
     * eleven slash-separated strings of eight fields each, kept in insertion order.
     */
    private static final ArrayList<String> DEF_AUDIO_CODES =
        new ArrayList<String>() {
            // ArrayList is Serializable, so each anonymous subclass is a new serializable class
            // and gets its own serialVersionUID.
            private static final long serialVersionUID = 1L;
            {
                add("PCMA/8000/20/130/8/1/64000/64000");
                add("PCMU/8000/20/129/0/1/64000/64000");
                add("G722/16000/20/0/9/1/8000/8000");
                add("G723/8000/30/0/4/1/6300/6300");
                add("G729/8000/20/0/18/1/8000/8000");
                add("AMR-NB/8000/20/0/124/1/4750/12200");
                add("AMR-WB/16000/20/0/125/1/4750/12200");
                add("OPUS/48000/20/0/126/1/6000/510000");
                add("iLBC/8000/20/0/122/1/15200/15200");
                add("aac-lc/16000/20/0/97/1/16000/32000");
                add("aac-eld/48000/10/0/107/1/48000/48000");
            }
        };

    /**
     * Same construction as the audio list, with two slash-separated entries of four fields each.
     */
    private static final ArrayList<String> DEF_VIDEO_CODES =
        new ArrayList<String>() {
            private static final long serialVersionUID = 1L;
            {
                add("H264/512/720x480/130");
                add("H263/320/352x288/129");
    }
        };

    public static final String VSIP_ACL_ADDRESS = "VSIP_ACL_ADDRESS";
    /**
     * The ACL address defaults to its own "" literal rather than DEF_EMPTY, and the ACL itself
     * defaults to off.
     */
    public static final String DEFAULT_VSIP_ACL_ADDRESS = "";
    public static final String VSIP_ENABLE_ACL = "VSIP_ENABLE_ACL";
    public static final boolean DEFAULT_VSIP_ENABLE_ACL = false;

    public static final String VSIP_PHONENUM_PREFIX = "VSIP_PHONENUM_PREFIX";
    public static final String DEFAULT_VSIP_PHONENUM_PREFIX = "";

    /**
     * The two stack version keys, like the other keys without a DEFAULT_ constant, leave the
     * fallback to whoever reads them.
     */
    public static final String VSIP_STACK_VERSION = "VSIP_STACK_VERSION";

    public static final String VSIP_STACK_VERSION_CODE = "VSIP_STACK_VERSION_CODE";

    // pstn

    public static final String VSIP_PSTN_PHONENUM = "VSIP_PSTN_PHONENUM";
    public static final String DEFAULT_VSIP_PSTN_PHONENUM = "";

    public static final String EAB_SERVER = "EAB_SERVER";
    public static final String DEFAULT_EAB_SERVER = "";

    public static final String EAB_USERNAME = "EAB_USERNAME";
    public static final String DEFAULT_EAB_USERNAME = "";

    public static final String EAB_PASSWD = "EAB_PASSWD";
    public static final String DEFAULT_EAB_PASSWD = "";

    public static final String EAB_PORT = "EAB_PORT";
    public static final int DEFAULT_EAB_PORT = 8081;

    public static final String VSIP_CALLER_LOCATION = "VSIP_CALLER_LOCATION";
    public static final String DEFAULT_VSIP_CALLER_LOCATION = "";

    // 呼叫音黑匣子，方便调试
    public static final String VSIP_AUTO_RECORDING = "VSIP_AUTO_RECORDING";
    public static final boolean DEFAULT_VSIP_AUTO_RECORDING = false;

    public static final String VSIP_AUTO_ANSWER = "VSIP_AUTO_ANSWER";
    public static final boolean DEFAULT_VSIP_AUTO_ANSWER = false;

    public static final String VSIP_AUTO_ANSWER_NUMBER = "VSIP_AUTO_ANSWER_NUMBER";

    public static final String VSIP_IS_OPEN_CALL_WAIT = "VSIP_IS_OPEN_CALL_WAIT";
    public static final boolean DEFAULT_VSIP_IS_OPEN_CALL_WAIT = true;

    public static final String VSIP_IS_OPEN_CHOOSE_OUTGOING_LINE = "VSIP_IS_OPEN_CHOOSE_OUTGOING_LINE";
    public static final boolean DEFAULT_VSIP_IS_OPEN_CHOOSE_OUTGOING_LINE = false;

    public static final String VSIP_IS_OPEN_TCP = "VSIP_IS_OPEN_TCP";
    public static final boolean DEFAULT_VSIP_IS_OPEN_TCP = true;

    public static final String RESTART_TRANSPORT = "RESTART_TRANSPORT";
    
    public static final String VSIP_DTMF_MODE = "VSIP_DTMF_MODE";
    public static final int DEFAULT_VSIP_DTMF_MODE = 4;
    // Dbc参数

    public static final String VSIP_DBC_MAX_BR = "VSIP_DBC_MAX_BR";
    public static final int DEFAULT_VSIP_DBC_MAX_BR = 30;

    public static final String VSIP_DBC_MIN_BR = "VSIP_DBC_MIN_BR";
    /**
     * The maximum and minimum both default to 30, so the two bounds start out equal.
     */
    public static final int DEFAULT_VSIP_DBC_MIN_BR = 30;

    
    public static final String VSIP_CAMERA_TYPE = "VSIP_CAMERA_TYPE";
    public static final String VSIP_CAMERA_TYPE_FIRST = "VSIP_CAMERA_TYPE_FIRST";
    
    public static final String VSIP_COLOR_ENHANCEMENT = "VSIP_COLOR_ENHANCEMENT";//色彩增强
    public static final boolean DEFAULT_VSIP_COLOR_ENHANCEMENT = false;//色彩增强
    
    //会议相关参数
    public static final String VSIP_MEETING_CALL_TYPE = "VSIP_MEETING_CALL_TYPE";
    public static final int DEFAULT_VSIP_MEETING_CALL_TYPE =0;
    
    public static final String VSIP_MEETING_CALL_TIMEOUT_TIME = "VSIP_MEETING_CALL_TIMEOUT_TIME";//会议超时时间
    public static final int DEFAULT_VSIP_MEETING_CALL_TIMEOUT_TIME =30;
    
    
    public static final String VSIP_MAX_SESSION_TIMER = "VSIP_MAX_SESSION_TIMER";
    /**
     * The maximum default of 100 sits above the minimum default of 90, so the two defaults are
     * consistent with each other.
     */
    public static final int DEFAULT_VSIP_MAX_SESSION_TIMER = 100;

    public static final String VSIP_MIN_SESSION_TIMER = "VSIP_MIN_SESSION_TIMER";
    public static final int DEFAULT_VSIP_MIN_SESSION_TIMER = 90;

    public static final String RESET_SESSION_TIMMER = "RESET_SESSION_TIMMER";

    /**
     * SETTING_PASSWD has no default here; IS_PASSWD_VERIFIED below defaults to false.
     */
    public static final String SETTING_PASSWD = "SETTING_PASSWD";

    public static final String IS_PASSWD_VERIFIED = "IS_PASSWD_VERIFIED";
    public static final boolean DEFAULT_IS_PASSWD_VERIFIED = false;

    public static final String PNP_ENABLE = "PNP_ENABLE";
    public static final boolean DEFAULT_PNP_ENABLE = false;

    // VLAN
    public static final String VLAN_LAN_PORT_ENABLE = "VLAN_LAN_PORT_ENABLE";
    public static final boolean DEFAULT_VLAN_LAN_PORT_ENABLE = false;

    public static final String VLAN_LAN_PORT_ID = "VLAN_LAN_PORT_ID";
    /**
     * VLAN IDs default to the String "1" while VLAN priorities are int, so the IDs and the
     * priorities must be read with different getters.
     */
    public static final String DEFAULT_VLAN_LAN_PORT_ID = "1";

    public static final String VLAN_LAN_PORT_PRIORITY = "VLAN_LAN_PORT_PRIORITY";
    public static final int DEFAULT_VLAN_LAN_PORT_PRIORITY = 0;

    public static final String VLAN_PC_PORT_ENABLE = "VLAN_PC_PORT_ENABLE";
    public static final boolean DEFAULT_VLAN_PC_PORT_ENABLE = false;

    public static final String VLAN_PC_PORT_ID = "VLAN_PC_PORT_ID";
    public static final String DEFAULT_VLAN_PC_PORT_ID = "1";

    public static final String VLAN_PC_PORT_PRIORITY = "VLAN_PC_PORT_PRIORITY";
    public static final int DEFAULT_VLAN_PC_PORT_PRIORITY = 0;
}
