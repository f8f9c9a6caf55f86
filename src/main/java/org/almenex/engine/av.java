/*
 * Exposes a native audio and video engine to Java as a flat set of static calls, each of which
 * passes its arguments straight to the same-named static method of avJNI and hands back that
 * method's result untouched. Methods prefixed ave_ViE_ cover video channels, cameras, codecs and
 * rendering, while ave_VoE_ methods cover voice channels, audio processing, tones and recording.
 * The class keeps no state of its own, so channels, cameras and files are known only by the int
 * handles the caller passes in, and the Java side checks no call order. Two methods,
 * ave_ViE_Vcodec_dec and setCallbackObject, also unwrap Java wrapper objects into native pointer
 * values before forwarding.
 */
package org.almenex.engine;

/**
 * Holds only static methods and no fields, so no instance is ever needed; nothing here
 * synchronizes, so whether concurrent calls are allowed is decided by avJNI and the native engine.
 */
public class av {
  /**
   * Each int result comes straight from native code and is not interpreted here, so callers must
   * check it themselves; this class never turns a failure code into an exception.
   */
  public static int ave_native_init() {
    return avJNI.ave_native_init();
  }

  /**
   * jvm and context are typed as Object, so the compiler accepts any reference at all, and what
   * they must actually be is decided by the native side.
   */
  public static int ave_ViE_Create(Object jvm, Object context) {
    return avJNI.ave_ViE_Create(jvm, context);
  }

  /**
   * enableTrace stays an int flag with no conversion to boolean here, so any nonzero or
   * out-of-range value reaches native code unchanged.
   */
  public static int ave_init(int enableTrace) {
    return avJNI.ave_init(enableTrace);
  }

  public static int ave_ViE_Terminate() {
    return avJNI.ave_ViE_Terminate();
  }

  /**
   * Start and stop for sending, receiving and rendering are separate calls on the same channel
   * int; nothing in Java records whether a channel is already started, so stopping without
   * starting, or starting twice, is passed through and its outcome is only the native return code.
   */
  public static int ave_ViE_StartSend(int channel) {
    return avJNI.ave_ViE_StartSend(channel);
  }

  public static int ave_ViE_StopRender(int channel) {
    return avJNI.ave_ViE_StopRender(channel);
  }

  public static int ave_ViE_StopSend(int channel) {
    return avJNI.ave_ViE_StopSend(channel);
  }

  public static int ave_ViE_StartReceive(int channel) {
    return avJNI.ave_ViE_StartReceive(channel);
  }

  public static int ave_ViE_StopReceive(int channel) {
    return avJNI.ave_ViE_StopReceive(channel);
  }

  /**
   * The value named voiceChannel is forwarded unchecked, and nothing here ties it to a handle from
   * ave_VoE_CreateChannel, so the caller must supply whatever the native side expects.
   */
  public static int ave_ViE_CreateChannel(int voiceChannel) {
    return avJNI.ave_ViE_CreateChannel(voiceChannel);
  }

  public static int ave_ViE_DeleteChannel(int channel) {
    return avJNI.ave_ViE_DeleteChannel(channel);
  }

  public static int ave_ViE_SetLocalReceiver(int channel, int port) {
    return avJNI.ave_ViE_SetLocalReceiver(channel, port);
  }

  /**
   * Neither ip nor port is parsed or range-checked here, so a malformed address or a port outside
   * 0 to 65535 is caught, if at all, only by native code.
   */
  public static int ave_ViE_SetSendDestination(int channel, int port, String ip) {
    return avJNI.ave_ViE_SetSendDestination(channel, port, ip);
  }

  /**
   * Parameter order differs from ave_ViE_SetSendCodec: here plType is second, while in the send
   * variant it comes last; because every argument is an int, swapping positions still compiles
   * without warning.
   */
  public static int ave_ViE_SetReceiveCodec(int channel, int codecNum, int plType, int intBitRate, int maxBitrate, int width, int height, int frameRate) {
    return avJNI.ave_ViE_SetReceiveCodec(channel, codecNum, plType, intBitRate, maxBitrate, width, height, frameRate);
  }

  public static int ave_ViE_SetSendCodec(int channel, int codecNum, int intbitRate, int maxbitRate, int widht, int height, int frameRate, int plType) {
    return avJNI.ave_ViE_SetSendCodec(channel, codecNum, intbitRate, maxbitRate, widht, height, frameRate, plType);
  }

  /**
   * Returns the String array produced by avJNI directly, without copying or filtering it in Java.
   */
  public static String[] ave_ViE_GetCodecs() {
    return avJNI.ave_ViE_GetCodecs();
  }

  public static int ave_ViE_AddRemoteRenderer(int channel, Object glSurface) {
    return avJNI.ave_ViE_AddRemoteRenderer(channel, glSurface);
  }

  public static int ave_ViE_removeRemoteRenderer(int channel) {
    return avJNI.ave_ViE_removeRemoteRenderer(channel);
  }

  public static int ave_ViE_StartRender(int channel) {
    return avJNI.ave_ViE_StartRender(channel);
  }

  /**
   * mode, the String dischan and the int discnt are all forwarded unchanged.
   */
  public static int ave_ViE_ConnectCamera(int mode, String dischan, int discnt) {
    return avJNI.ave_ViE_ConnectCamera(mode, dischan, discnt);
  }

  public static int ave_ViE_DisconectCamera(int channel) {
    return avJNI.ave_ViE_DisconectCamera(channel);
  }

  /**
   * ipcno, ip, name and passwd are forwarded as ordinary Java values with no validation or
   * transformation here.
   */
  public static int ave_ViE_setIpc(int ipcno, String ip, String name, String passwd) {
    return avJNI.ave_ViE_setIpc(ipcno, ip, name, passwd);
  }

  public static int ave_ViE_closeDecode(int channel) {
    return avJNI.ave_ViE_closeDecode(channel);
  }

  public static int ave_ViE_openDecode(int channel) {
    return avJNI.ave_ViE_openDecode(channel);
  }

  /**
   * Each SWIGTYPE_p_unsigned_char wrapper is reduced by getCPtr to the raw pointer value avJNI
   * takes, so the caller must keep both wrappers and the memory behind them valid for the whole
   * call. size is forwarded without being compared with either buffer, so native code relies on
   * the caller to make it fit.
   */
  public static int ave_ViE_Vcodec_dec(int channel, SWIGTYPE_p_unsigned_char inBuffer, int size, SWIGTYPE_p_unsigned_char outBuffer) {
    return avJNI.ave_ViE_Vcodec_dec(channel, SWIGTYPE_p_unsigned_char.getCPtr(inBuffer), size, SWIGTYPE_p_unsigned_char.getCPtr(outBuffer));
  }

  /**
   * length is forwarded separately and is not derived from udpData here, so the caller keeps the
   * two consistent; rtcp is an int flag passed as-is.
   */
  public static int ave_ViE_SendUdpPacket(int channel, String udpData, int length, int rtcp) {
    return avJNI.ave_ViE_SendUdpPacket(channel, udpData, length, rtcp);
  }

  public static int ave_ViE_StartCamera_ipc(int channel, int cameraNum, int ipc) {
    return avJNI.ave_ViE_StartCamera_ipc(channel, cameraNum, ipc);
  }

  public static int ave_ViE_StartCamera(int channel, int cameraNum) {
    return avJNI.ave_ViE_StartCamera(channel, cameraNum);
  }

  /**
   * Takes a camera id rather than a channel, unlike ave_ViE_DisconectCamera, and force is an int
   * passed through without interpretation.
   */
  public static int ave_ViE_StopCamera(int cameraId, int force) {
    return avJNI.ave_ViE_StopCamera(cameraId, force);
  }

  public static int ave_ViE_GetCameraOrientation(int cameraNum) {
    return avJNI.ave_ViE_GetCameraOrientation(cameraNum);
  }

  /**
   * degrees is not reduced to any range here, so a value such as 450 reaches native code
   * unchanged.
   */
  public static int ave_ViE_SetRotation(int captureId, int degrees) {
    return avJNI.ave_ViE_SetRotation(captureId, degrees);
  }

  /**
   * The param String is forwarded as given; any format it shares with the String returned by
   * ave_ViE_GetCameraParam is defined natively, not in this class.
   */
  public static int ave_VIE_SetCameraParam(int captureId, String param) {
    return avJNI.ave_VIE_SetCameraParam(captureId, param);
  }

  public static String ave_ViE_GetCameraParam(int captureId) {
    return avJNI.ave_ViE_GetCameraParam(captureId);
  }

  /**
   * Returns void, so callers of this and of ave_ViE_SetCaptureCapability get no status back and
   * cannot detect a rejected value from Java.
   */
  public static void ave_ViE_SetVideoQuality(int quality) {
    avJNI.ave_ViE_SetVideoQuality(quality);
  }

  /**
   * Decoder and encoder setup take identical parameter lists, with plName as a String and
   * hwAccelerate as an int flag; minbitRate and maxbitRate are forwarded without any check that
   * the minimum does not exceed the maximum.
   */
  public static int ave_ViE_SetExternalDecoder(int channel, int plType, String plName, int intbitRate, int maxbitRate, int minbitRate, int width, int height, int frameRate, int hwAccelerate) {
    return avJNI.ave_ViE_SetExternalDecoder(channel, plType, plName, intbitRate, maxbitRate, minbitRate, width, height, frameRate, hwAccelerate);
  }

  public static int ave_ViE_SetExternalEncoder(int channel, int plType, String plName, int intbitRate, int maxbitRate, int minbitRate, int width, int height, int frameRate, int hwAccelerate) {
    return avJNI.ave_ViE_SetExternalEncoder(channel, plType, plName, intbitRate, maxbitRate, minbitRate, width, height, frameRate, hwAccelerate);
  }

  public static int ave_ViE_EnableNACK(int channel, int enable) {
    return avJNI.ave_ViE_EnableNACK(channel, enable);
  }

  public static int ave_ViE_EnablePLI(int channel, int enable) {
    return avJNI.ave_ViE_EnablePLI(channel, enable);
  }

  public static int ave_ViE_SetCallback(int channel) {
    return avJNI.ave_ViE_SetCallback(channel);
  }

  public static int ave_ViE_StartIncomingRTPDump(int channel, String fileNameUTF8) {
    return avJNI.ave_ViE_StartIncomingRTPDump(channel, fileNameUTF8);
  }

  public static int ave_ViE_StopIncomingRTPDump(int channel) {
    return avJNI.ave_ViE_StopIncomingRTPDump(channel);
  }

  public static int ave_ViE_StartRecording(int channel, String fileNameUTF8, int outgoing) {
    return avJNI.ave_ViE_StartRecording(channel, fileNameUTF8, outgoing);
  }

  public static int ave_ViE_StopRecording(int channel, int outgoing) {
    return avJNI.ave_ViE_StopRecording(channel, outgoing);
  }

  public static int ave_ViE_StartPlayFile(String fileNameUTF8, int loop) {
    return avJNI.ave_ViE_StartPlayFile(fileNameUTF8, loop);
  }

  public static int ave_ViE_StopPlayFile(int fileId) {
    return avJNI.ave_ViE_StopPlayFile(fileId);
  }

  public static int ave_ViE_StartDebugRecording(int channel, String file) {
    return avJNI.ave_ViE_StartDebugRecording(channel, file);
  }

  public static int ave_ViE_StopDebugRecording(int channel) {
    return avJNI.ave_ViE_StopDebugRecording(channel);
  }

  public static int ave_ViE_GetRenderSnapshot(int channel, String file) {
    return avJNI.ave_ViE_GetRenderSnapshot(channel, file);
  }

  /**
   * Java strings are immutable, so info cannot be filled in for the caller; only the int return
   * value carries a result back, while ave_ViE_NumOfCodecs and ave_ViE_GetCodecs are the other
   * ways to query codecs.
   */
  public static int ave_ViE_GetCodecString(int index, String info) {
    return avJNI.ave_ViE_GetCodecString(index, info);
  }

  public static int ave_ViE_NumOfCodecs() {
    return avJNI.ave_ViE_NumOfCodecs();
  }

  public static int ave_ViE_SetRembStatus(int channel, int enableReceiver, int enableSender) {
    return avJNI.ave_ViE_SetRembStatus(channel, enableReceiver, enableSender);
  }

  public static int ave_ViE_SetTMMBRStatus(int channel, int enable) {
    return avJNI.ave_ViE_SetTMMBRStatus(channel, enable);
  }

  /**
   * Shares the exact parameter list of ave_ViE_EnableFEC, so calling one in place of the other
   * compiles without warning; pt_red and pt_fec are forwarded as given.
   */
  public static int ave_ViE_SettHybridNACKFECStatus(int channel, int enable, int pt_red, int pt_fec) {
    return avJNI.ave_ViE_SettHybridNACKFECStatus(channel, enable, pt_red, pt_fec);
  }

  public static int ave_ViE_EnableFEC(int channel, int enable, int pt_red, int pt_fec) {
    return avJNI.ave_ViE_EnableFEC(channel, enable, pt_red, pt_fec);
  }

  public static int ave_ViE_SetFecCodec(int channel, int red, int ultfec) {
    return avJNI.ave_ViE_SetFecCodec(channel, red, ultfec);
  }

  public static int ave_ViE_SendIFrame(int channel) {
    return avJNI.ave_ViE_SendIFrame(channel);
  }

  /**
   * level is the one float parameter in the class and is forwarded as a float without rounding,
   * alongside three int settings.
   */
  public static int ave_ViE_SetH264Param(int idrinternal, float level, int profile, int ratecontrol) {
    return avJNI.ave_ViE_SetH264Param(idrinternal, level, profile, ratecontrol);
  }

  public static int ave_ViE_SetRPSI(int rpsi) {
    return avJNI.ave_ViE_SetRPSI(rpsi);
  }

  /**
   * len is passed as given rather than computed from sps, so the caller is responsible for keeping
   * them in step.
   */
  public static int ave_ViE_SetH264SPS(String sps, int len) {
    return avJNI.ave_ViE_SetH264SPS(sps, len);
  }

  public static int ave_ViE_EnableColorEnhancement(int channel, int enable) {
    return avJNI.ave_ViE_EnableColorEnhancement(channel, enable);
  }

  public static int ave_ViE_SetErrorCancel(int enable) {
    return avJNI.ave_ViE_SetErrorCancel(enable);
  }

  /**
   * maxbr and minbr are forwarded alongside the enable flag with no ordering or range check
   * between them.
   */
  public static int ave_ViE_DynamicRateControl(int enable, int maxbr, int minbr) {
    return avJNI.ave_ViE_DynamicRateControl(enable, maxbr, minbr);
  }

  public static int ave_ViE_Resolution(int enable) {
    return avJNI.ave_ViE_Resolution(enable);
  }

  public static int ave_ViE_SetMtu(int channel, int mtuSize) {
    return avJNI.ave_ViE_SetMtu(channel, mtuSize);
  }

  public static int ave_ViE_SetKeyFrameRequestMethod(int channel, int method) {
    return avJNI.ave_ViE_SetKeyFrameRequestMethod(channel, method);
  }

  public static int ave_ViE_H264PackageMode(int packageMode) {
    return avJNI.ave_ViE_H264PackageMode(packageMode);
  }

  /**
   * Unlike ave_ViE_Create, this takes an env object in addition to jvm and context, all typed
   * Object and so unchecked at compile time.
   */
  public static int ave_VoE_Create(Object jvm, Object env, Object context) {
    return avJNI.ave_VoE_Create(jvm, env, context);
  }

  public static int ave_VoE_Delete() {
    return avJNI.ave_VoE_Delete();
  }

  public static int ave_VoE_Init() {
    return avJNI.ave_VoE_Init();
  }

  public static int ave_VoE_Terminate() {
    return avJNI.ave_VoE_Terminate();
  }

  /**
   * Takes no arguments; the int it returns is forwarded unchanged, and the other ave_VoE_ channel
   * methods each take an int channel.
   */
  public static int ave_VoE_CreateChannel() {
    return avJNI.ave_VoE_CreateChannel();
  }

  public static int ave_VoE_DeleteChannel(int channel) {
    return avJNI.ave_VoE_DeleteChannel(channel);
  }

  public static int ave_VoE_SetLocalReceiver(int channel, int port) {
    return avJNI.ave_VoE_SetLocalReceiver(channel, port);
  }

  public static int ave_VoE_SetSendDestination(int channel, int port, String ipaddr) {
    return avJNI.ave_VoE_SetSendDestination(channel, port, ipaddr);
  }

  public static int ave_VoE_StartListen(int channel) {
    return avJNI.ave_VoE_StartListen(channel);
  }

  public static int ave_VoE_StartPlayout(int channel) {
    return avJNI.ave_VoE_StartPlayout(channel);
  }

  /**
   * The only method in the class whose flag is a boolean; every other enable switch here is an
   * int.
   */
  public static int ave_VoE_SetMultipartyCall(int channel, boolean enable) {
    return avJNI.ave_VoE_SetMultipartyCall(channel, enable);
  }

  public static int ave_VoE_StartSend(int channel) {
    return avJNI.ave_VoE_StartSend(channel);
  }

  public static int ave_VoE_StopListen(int channel) {
    return avJNI.ave_VoE_StopListen(channel);
  }

  public static int ave_VoE_StopPlayout(int channel) {
    return avJNI.ave_VoE_StopPlayout(channel);
  }

  public static int ave_VoE_StopSend(int channel) {
    return avJNI.ave_VoE_StopSend(channel);
  }

  public static int ave_VoE_GetSpkeakerVolume() {
    return avJNI.ave_VoE_GetSpkeakerVolume();
  }

  public static int ave_VoE_SetSpkeakerVolume(int level) {
    return avJNI.ave_VoE_SetSpkeakerVolume(level);
  }

  public static int ave_VoE_SetLoudspeakerStatus(int enable) {
    return avJNI.ave_VoE_SetLoudspeakerStatus(enable);
  }

  /**
   * loop is an int flag forwarded unchanged, and ave_VoE_StartPlayingFileAsMicrophone takes the
   * same channel, fileName and loop arguments.
   */
  public static int ave_VoE_StartPlayingFileLocally(int channel, String fileName, int loop) {
    return avJNI.ave_VoE_StartPlayingFileLocally(channel, fileName, loop);
  }

  public static int ave_VoE_StopPlayingFileLocally(int channel) {
    return avJNI.ave_VoE_StopPlayingFileLocally(channel);
  }

  public static int ave_VoE_StartPlayingFileAsMicrophone(int channel, String fileName, int loop) {
    return avJNI.ave_VoE_StartPlayingFileAsMicrophone(channel, fileName, loop);
  }

  public static int ave_VoE_StopPlayingFileAsMicrophone(int channel) {
    return avJNI.ave_VoE_StopPlayingFileAsMicrophone(channel);
  }

  public static int ave_VoE_NumOfCodecs() {
    return avJNI.ave_VoE_NumOfCodecs();
  }

  public static String[] ave_VoE_GetCodecs() {
    return avJNI.ave_VoE_GetCodecs();
  }

  /**
   * index is forwarded without a bounds check against ave_VoE_NumOfCodecs, so an out-of-range
   * index is handled only by native code.
   */
  public static int ave_VoE_SetSendCodec(int channel, int index) {
    return avJNI.ave_VoE_SetSendCodec(channel, index);
  }

  public static int ave_VoE_SetECStatus(int enable, int aecmode) {
    return avJNI.ave_VoE_SetECStatus(enable, aecmode);
  }

  public static int ave_VoE_SetRxAGCStatus(int channel, int enable, int db) {
    return avJNI.ave_VoE_SetRxAGCStatus(channel, enable, db);
  }

  public static int ave_VoE_SetAGCStatus(int enable) {
    return avJNI.ave_VoE_SetAGCStatus(enable);
  }

  public static int ave_VoE_SetAGCStatusExt(int enable, int db) {
    return avJNI.ave_VoE_SetAGCStatusExt(enable, db);
  }

  public static int ave_VoE_SetNSStatus(int enable) {
    return avJNI.ave_VoE_SetNSStatus(enable);
  }

  public static int ave_VoE_StartDebugRecording(String path) {
    return avJNI.ave_VoE_StartDebugRecording(path);
  }

  public static int ave_VoE_StopDebugRecording() {
    return avJNI.ave_VoE_StopDebugRecording();
  }

  public static int ave_VoE_StartIncomingRTPDump(int channel, String path) {
    return avJNI.ave_VoE_StartIncomingRTPDump(channel, path);
  }

  public static int ave_VoE_SetSendTelephoneEventPayloadType(int channel, int type) {
    return avJNI.ave_VoE_SetSendTelephoneEventPayloadType(channel, type);
  }

  public static int ave_VoE_SendTelephoneEvent(int channel, int codec, int outband) {
    return avJNI.ave_VoE_SendTelephoneEvent(channel, codec, outband);
  }

  public static int ave_VoE_StopIncomingRTPDump(int channel) {
    return avJNI.ave_VoE_StopIncomingRTPDump(channel);
  }

  public static int ave_VoE_SetAMREncFormat(int channel, int amrMode) {
    return avJNI.ave_VoE_SetAMREncFormat(channel, amrMode);
  }

  public static int ave_VoE_SetAMRWbEncFormat(int channel, int amrMode) {
    return avJNI.ave_VoE_SetAMRWbEncFormat(channel, amrMode);
  }

  public static int ave_VoE_SetAMRDecFormat(int channel, int amrMode) {
    return avJNI.ave_VoE_SetAMRDecFormat(channel, amrMode);
  }

  public static int ave_VoE_SetAMRWbDecFormat(int channel, int amrMode) {
    return avJNI.ave_VoE_SetAMRWbDecFormat(channel, amrMode);
  }

  public static int ave_VoE_SetMute(int channel, int enable) {
    return avJNI.ave_VoE_SetMute(channel, enable);
  }

  public static int ave_VoE_SetMultipartyCallMute(int channel, int mute) {
    return avJNI.ave_VoE_SetMultipartyCallMute(channel, mute);
  }

  public static int ave_VoE_GetMultipartyCallMute(int channel) {
    return avJNI.ave_VoE_GetMultipartyCallMute(channel);
  }

  /**
   * As with ave_ViE_GetCodecString, info is an immutable String, so the result reaches the caller
   * only through the int return value.
   */
  public static int ave_VoE_GetCodecString(int index, String info) {
    return avJNI.ave_VoE_GetCodecString(index, info);
  }

  /**
   * key and len are forwarded separately, and this method and the next three share one
   * six-parameter shape, so the Tx and Rx variants for voice and video differ only in which native
   * entry point they reach.
   */
  public static int ave_VoE_SetSrtpKeyTx(int channel, int profile, String key, int len, int head, int disablest) {
    return avJNI.ave_VoE_SetSrtpKeyTx(channel, profile, key, len, head, disablest);
  }

  public static int ave_VoE_SetSrtpKeyRx(int channel, int profile, String key, int len, int head, int disablest) {
    return avJNI.ave_VoE_SetSrtpKeyRx(channel, profile, key, len, head, disablest);
  }

  public static int ave_ViE_SetSrtpKeyTx(int channel, int profile, String key, int len, int head, int disablest) {
    return avJNI.ave_ViE_SetSrtpKeyTx(channel, profile, key, len, head, disablest);
  }

  public static int ave_ViE_SetSrtpKeyRx(int channel, int profile, String key, int len, int head, int disablest) {
    return avJNI.ave_ViE_SetSrtpKeyRx(channel, profile, key, len, head, disablest);
  }

  /**
   * comfortNoisePayloadType and vad are the only extras over ave_VoE_SetRecDynamicCodec, whose
   * other parameters come in the same order.
   */
  public static int ave_VoE_SetSendCodecExt(int channel, String plname, int pltype, int plfreq, int pacsize, int rate, int audiochannel, int comfortNoisePayloadType, int vad) {
    return avJNI.ave_VoE_SetSendCodecExt(channel, plname, pltype, plfreq, pacsize, rate, audiochannel, comfortNoisePayloadType, vad);
  }

  public static int ave_VoE_SetRecDynamicCodec(int channel, String plname, int pltype, int plfreq, int pacsize, int rate, int audiochannel) {
    return avJNI.ave_VoE_SetRecDynamicCodec(channel, plname, pltype, plfreq, pacsize, rate, audiochannel);
  }

  /**
   * dscp is passed through as a full int with no masking to any bit width.
   */
  public static int ave_VoE_SetSendTOS(int channel, int dscp) {
    return avJNI.ave_VoE_SetSendTOS(channel, dscp);
  }

  /**
   * dtmf, rfc2833Payload and outband are ints forwarded unchanged; ave_VoE_SendTelephoneEvent
   * takes a channel, an int code and an outband flag but no payload argument.
   */
  public static int ave_VoE_SendDtmf(int channel, int dtmf, int rfc2833Payload, int outband) {
    return avJNI.ave_VoE_SendDtmf(channel, dtmf, rfc2833Payload, outband);
  }

  public static int ave_VoE_SetDtmfPlayoutStatus(int channel, int enable) {
    return avJNI.ave_VoE_SetDtmfPlayoutStatus(channel, enable);
  }

  public static int ave_VoE_IsMute(int channel) {
    return avJNI.ave_VoE_IsMute(channel);
  }

  public static int ave_VoE_ToneStop() {
    return avJNI.ave_VoE_ToneStop();
  }

  public static int ave_VoE_ToneStart(int type) {
    return avJNI.ave_VoE_ToneStart(type);
  }

  /**
   * mode and once are int values forwarded unchanged, and no ring state is kept in Java between
   * this call and ave_VoE_RingStop.
   */
  public static int ave_VoE_RingStart(int mode, int once) {
    return avJNI.ave_VoE_RingStart(mode, once);
  }

  public static int ave_VoE_SetRingVolume(int volume) {
    return avJNI.ave_VoE_SetRingVolume(volume);
  }

  public static int ave_VoE_RingStop() {
    return avJNI.ave_VoE_RingStop();
  }

  public static int ave_VoE_EnableHighPassFilter(int enable) {
    return avJNI.ave_VoE_EnableHighPassFilter(enable);
  }

  public static int ave_VoE_EnableStereoChannelSwapping(int enable) {
    return avJNI.ave_VoE_EnableStereoChannelSwapping(enable);
  }

  public static int ave_VoE_SetDelayOffset(int offset) {
    return avJNI.ave_VoE_SetDelayOffset(offset);
  }

  public static int ave_VoE_SetTypingDetectionStatus(int enable) {
    return avJNI.ave_VoE_SetTypingDetectionStatus(enable);
  }

  public static int ave_VoE_StartRecording(int channel, String path) {
    return avJNI.ave_VoE_StartRecording(channel, path);
  }

  /**
   * ave_VoE_StartRecordingEx and ave_VoE_StopRecordingEx both take a play int, while
   * ave_VoE_StartRecording and ave_VoE_StopRecording do not; Java does not remember the value, so
   * the caller supplies it again when stopping.
   */
  public static int ave_VoE_StartRecordingEx(int channel, String path, int play) {
    return avJNI.ave_VoE_StartRecordingEx(channel, path, play);
  }

  public static int ave_VoE_StopRecordingEx(int channel, int play) {
    return avJNI.ave_VoE_StopRecordingEx(channel, play);
  }

  public static int ave_VoE_StopRecording(int channel) {
    return avJNI.ave_VoE_StopRecording(channel);
  }

  public static int ave_VoE_PlayDtmfTone(int dtmf) {
    return avJNI.ave_VoE_PlayDtmfTone(dtmf);
  }

  /**
   * width, height and fps are forwarded unchanged and no status is returned.
   */
  public static void ave_ViE_SetCaptureCapability(int width, int height, int fps) {
    avJNI.ave_ViE_SetCaptureCapability(width, height, fps);
  }

  /**
   * Hands native code two things for one callback: the pointer value from Callback.getCPtr(cb) and
   * the Java reference cb itself. This class stores no reference to cb, so keeping it reachable is
   * left to the caller or to avJNI.
   */
  public static void setCallbackObject(Callback cb) {
    avJNI.setCallbackObject(Callback.getCPtr(cb), cb);
  }

}
