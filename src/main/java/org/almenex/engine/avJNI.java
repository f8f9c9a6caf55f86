/*
 * Declares every native entry point of the media engine as a static method, so callers use them
 * without an instance. The ave_ViE_ and ave_VoE_ groups pass channel ids and settings as ints,
 * strings and untyped objects, and most return an int status. The Callback_ group creates, frees
 * and re-owns native Callback objects and forwards their four virtual methods. Control also runs
 * the other way: native code calls the public static SwigDirector_ methods at the end, which
 * dispatch on the Java Callback object so that a subclass override runs.
 */
package org.almenex.engine;

/**
 * Native declarations of the media engine (library "mediaengine", loaded by VsipEngine) behind the
 * av facade and the Callback director. Names, parameter types and order must match the native
 * library exactly. Pointer arguments cross as a long address; the Callback calls also pass the
 * wrapper so it stays reachable during the call.
 */
public class avJNI {
  /**
   * Like most entries here, this takes and returns only primitives; the int results are status or
   * value codes defined natively, which this class does not interpret.
   */
  public final static native int ave_native_init();
  /**
   * Both parameters are typed Object, so the compiler accepts any reference; the classes the
   * native side expects are checked, if at all, only at run time.
   */
  public final static native int ave_ViE_Create(Object jarg1, Object jarg2);
  public final static native int ave_init(int jarg1);
  public final static native int ave_ViE_Terminate();
  public final static native int ave_ViE_StartSend(int jarg1);
  public final static native int ave_ViE_StopRender(int jarg1);
  public final static native int ave_ViE_StopSend(int jarg1);
  public final static native int ave_ViE_StartReceive(int jarg1);
  public final static native int ave_ViE_StopReceive(int jarg1);
  /**
   * Takes an id, whereas ave_VoE_CreateChannel takes none.
   */
  public final static native int ave_ViE_CreateChannel(int jarg1);
  public final static native int ave_ViE_DeleteChannel(int jarg1);
  public final static native int ave_ViE_SetLocalReceiver(int jarg1, int jarg2);
  public final static native int ave_ViE_SetSendDestination(int jarg1, int jarg2, String jarg3);
  /**
   * Eight unnamed int parameters, the same list as ave_ViE_SetSendCodec below; they must be passed
   * in the native order, and swapping two of them still compiles.
   */
  public final static native int ave_ViE_SetReceiveCodec(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native int ave_ViE_SetSendCodec(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  /**
   * The result is a String array built by native code, not an int status like the calls around it.
   */
  public final static native String[] ave_ViE_GetCodecs();
  /**
   * The renderer crosses as an untyped Object, like the arguments of ave_ViE_Create.
   */
  public final static native int ave_ViE_AddRemoteRenderer(int jarg1, Object jarg2);
  public final static native int ave_ViE_removeRemoteRenderer(int jarg1);
  public final static native int ave_ViE_StartRender(int jarg1);
  public final static native int ave_ViE_ConnectCamera(int jarg1, String jarg2, int jarg3);
  public final static native int ave_ViE_DisconectCamera(int jarg1);
  public final static native int ave_ViE_setIpc(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int ave_ViE_closeDecode(int jarg1);
  public final static native int ave_ViE_openDecode(int jarg1);
  /**
   * The two long parameters are raw native addresses, the form in which SWIGTYPE_p_unsigned_char
   * holds a buffer pointer; Java does not track the memory behind them.
   */
  public final static native int ave_ViE_Vcodec_dec(int jarg1, long jarg2, int jarg3, long jarg4);
  public final static native int ave_ViE_SendUdpPacket(int jarg1, String jarg2, int jarg3, int jarg4);
  public final static native int ave_ViE_StartCamera_ipc(int jarg1, int jarg2, int jarg3);
  public final static native int ave_ViE_StartCamera(int jarg1, int jarg2);
  public final static native int ave_ViE_StopCamera(int jarg1, int jarg2);
  public final static native int ave_ViE_GetCameraOrientation(int jarg1);
  public final static native int ave_ViE_SetRotation(int jarg1, int jarg2);
  public final static native int ave_VIE_SetCameraParam(int jarg1, String jarg2);
  public final static native String ave_ViE_GetCameraParam(int jarg1);
  /**
   * Returns void, so the caller gets no status from this call; the same holds for
   * ave_ViE_SetCaptureCapability.
   */
  public final static native void ave_ViE_SetVideoQuality(int jarg1);
  /**
   * Ten parameters with the String third; ave_ViE_SetExternalEncoder below has an identical
   * signature.
   */
  public final static native int ave_ViE_SetExternalDecoder(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
  public final static native int ave_ViE_SetExternalEncoder(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
  public final static native int ave_ViE_EnableNACK(int jarg1, int jarg2);
  public final static native int ave_ViE_EnablePLI(int jarg1, int jarg2);
  public final static native int ave_ViE_SetCallback(int jarg1);
  public final static native int ave_ViE_StartIncomingRTPDump(int jarg1, String jarg2);
  public final static native int ave_ViE_StopIncomingRTPDump(int jarg1);
  public final static native int ave_ViE_StartRecording(int jarg1, String jarg2, int jarg3);
  public final static native int ave_ViE_StopRecording(int jarg1, int jarg2);
  public final static native int ave_ViE_StartPlayFile(String jarg1, int jarg2);
  public final static native int ave_ViE_StopPlayFile(int jarg1);
  public final static native int ave_ViE_StartDebugRecording(int jarg1, String jarg2);
  public final static native int ave_ViE_StopDebugRecording(int jarg1);
  public final static native int ave_ViE_GetRenderSnapshot(int jarg1, String jarg2);
  public final static native int ave_ViE_GetCodecString(int jarg1, String jarg2);
  public final static native int ave_ViE_NumOfCodecs();
  public final static native int ave_ViE_SetRembStatus(int jarg1, int jarg2, int jarg3);
  public final static native int ave_ViE_SetTMMBRStatus(int jarg1, int jarg2);
  public final static native int ave_ViE_SettHybridNACKFECStatus(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int ave_ViE_EnableFEC(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int ave_ViE_SetFecCodec(int jarg1, int jarg2, int jarg3);
  public final static native int ave_ViE_SendIFrame(int jarg1);
  /**
   * The second parameter is the only float parameter in this class.
   */
  public final static native int ave_ViE_SetH264Param(int jarg1, float jarg2, int jarg3, int jarg4);
  public final static native int ave_ViE_SetRPSI(int jarg1);
  public final static native int ave_ViE_SetH264SPS(String jarg1, int jarg2);
  public final static native int ave_ViE_EnableColorEnhancement(int jarg1, int jarg2);
  public final static native int ave_ViE_SetErrorCancel(int jarg1);
  public final static native int ave_ViE_DynamicRateControl(int jarg1, int jarg2, int jarg3);
  public final static native int ave_ViE_Resolution(int jarg1);
  public final static native int ave_ViE_SetMtu(int jarg1, int jarg2);
  public final static native int ave_ViE_SetKeyFrameRequestMethod(int jarg1, int jarg2);
  public final static native int ave_ViE_H264PackageMode(int jarg1);
  /**
   * Three Object parameters, one more than ave_ViE_Create.
   */
  public final static native int ave_VoE_Create(Object jarg1, Object jarg2, Object jarg3);
  public final static native int ave_VoE_Delete();
  public final static native int ave_VoE_Init();
  public final static native int ave_VoE_Terminate();
  public final static native int ave_VoE_CreateChannel();
  public final static native int ave_VoE_DeleteChannel(int jarg1);
  public final static native int ave_VoE_SetLocalReceiver(int jarg1, int jarg2);
  public final static native int ave_VoE_SetSendDestination(int jarg1, int jarg2, String jarg3);
  public final static native int ave_VoE_StartListen(int jarg1);
  public final static native int ave_VoE_StartPlayout(int jarg1);
  /**
   * The only ave_ declaration with a Java boolean parameter; JNI passes it as a jboolean.
   */
  public final static native int ave_VoE_SetMultipartyCall(int jarg1, boolean jarg2);
  public final static native int ave_VoE_StartSend(int jarg1);
  public final static native int ave_VoE_StopListen(int jarg1);
  public final static native int ave_VoE_StopPlayout(int jarg1);
  public final static native int ave_VoE_StopSend(int jarg1);
  public final static native int ave_VoE_GetSpkeakerVolume();
  public final static native int ave_VoE_SetSpkeakerVolume(int jarg1);
  public final static native int ave_VoE_SetLoudspeakerStatus(int jarg1);
  public final static native int ave_VoE_StartPlayingFileLocally(int jarg1, String jarg2, int jarg3);
  public final static native int ave_VoE_StopPlayingFileLocally(int jarg1);
  public final static native int ave_VoE_StartPlayingFileAsMicrophone(int jarg1, String jarg2, int jarg3);
  public final static native int ave_VoE_StopPlayingFileAsMicrophone(int jarg1);
  public final static native int ave_VoE_NumOfCodecs();
  public final static native String[] ave_VoE_GetCodecs();
  public final static native int ave_VoE_SetSendCodec(int jarg1, int jarg2);
  public final static native int ave_VoE_SetECStatus(int jarg1, int jarg2);
  public final static native int ave_VoE_SetRxAGCStatus(int jarg1, int jarg2, int jarg3);
  public final static native int ave_VoE_SetAGCStatus(int jarg1);
  public final static native int ave_VoE_SetAGCStatusExt(int jarg1, int jarg2);
  public final static native int ave_VoE_SetNSStatus(int jarg1);
  public final static native int ave_VoE_StartDebugRecording(String jarg1);
  public final static native int ave_VoE_StopDebugRecording();
  public final static native int ave_VoE_StartIncomingRTPDump(int jarg1, String jarg2);
  public final static native int ave_VoE_SetSendTelephoneEventPayloadType(int jarg1, int jarg2);
  public final static native int ave_VoE_SendTelephoneEvent(int jarg1, int jarg2, int jarg3);
  public final static native int ave_VoE_StopIncomingRTPDump(int jarg1);
  public final static native int ave_VoE_SetAMREncFormat(int jarg1, int jarg2);
  public final static native int ave_VoE_SetAMRWbEncFormat(int jarg1, int jarg2);
  public final static native int ave_VoE_SetAMRDecFormat(int jarg1, int jarg2);
  public final static native int ave_VoE_SetAMRWbDecFormat(int jarg1, int jarg2);
  public final static native int ave_VoE_SetMute(int jarg1, int jarg2);
  public final static native int ave_VoE_SetMultipartyCallMute(int jarg1, int jarg2);
  public final static native int ave_VoE_GetMultipartyCallMute(int jarg1);
  public final static native int ave_VoE_GetCodecString(int jarg1, String jarg2);
  /**
   * ave_VoE_SetSrtpKeyRx and the two ave_ViE_SetSrtpKey entries share this exact signature, so the
   * compiler cannot catch a call to the wrong one.
   */
  public final static native int ave_VoE_SetSrtpKeyTx(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int ave_VoE_SetSrtpKeyRx(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int ave_ViE_SetSrtpKeyTx(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int ave_ViE_SetSrtpKeyRx(int jarg1, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int ave_VoE_SetSendCodecExt(int jarg1, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
  public final static native int ave_VoE_SetRecDynamicCodec(int jarg1, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int ave_VoE_SetSendTOS(int jarg1, int jarg2);
  public final static native int ave_VoE_SendDtmf(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int ave_VoE_SetDtmfPlayoutStatus(int jarg1, int jarg2);
  public final static native int ave_VoE_IsMute(int jarg1);
  public final static native int ave_VoE_ToneStop();
  public final static native int ave_VoE_ToneStart(int jarg1);
  public final static native int ave_VoE_RingStart(int jarg1, int jarg2);
  public final static native int ave_VoE_SetRingVolume(int jarg1);
  public final static native int ave_VoE_RingStop();
  public final static native int ave_VoE_EnableHighPassFilter(int jarg1);
  public final static native int ave_VoE_EnableStereoChannelSwapping(int jarg1);
  public final static native int ave_VoE_SetDelayOffset(int jarg1);
  public final static native int ave_VoE_SetTypingDetectionStatus(int jarg1);
  public final static native int ave_VoE_StartRecording(int jarg1, String jarg2);
  public final static native int ave_VoE_StartRecordingEx(int jarg1, String jarg2, int jarg3);
  public final static native int ave_VoE_StopRecordingEx(int jarg1, int jarg2);
  public final static native int ave_VoE_StopRecording(int jarg1);
  public final static native int ave_VoE_PlayDtmfTone(int jarg1);
  public final static native void ave_ViE_SetCaptureCapability(int jarg1, int jarg2, int jarg3);
  /**
   * Takes a native address and a Callback wrapper, the same pair that leads each Callback_ call
   * below.
   */
  public final static native void setCallbackObject(long jarg1, Callback jarg2);
  /**
   * Returns the address of a new native Callback, which the Callback constructor stores and marks
   * as owned.
   */
  public final static native long new_Callback();
  /**
   * Frees the native object; Callback.delete reaches this at most once per wrapper because it
   * clears ownership first and then zeroes the pointer.
   */
  public final static native void delete_Callback(long jarg1);
  /**
   * cptr and mem_own are the values the constructor has just stored; weak_global true means the
   * native link does not by itself keep the Java object from being collected.
   */
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release is true when Java takes ownership (swigTakeOwnership) and false when it gives
   * it up (swigReleaseOwnership); the Java swigCMemOwn flag is set before this call.
   */
  public final static native void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release);
  /**
   * jarg1 is the wrapper's swigCPtr, jarg2 the wrapper itself and jarg3 the channel, the order
   * Callback.requestKeyFrame uses.
   */
  public final static native int Callback_requestKeyFrame(long jarg1, Callback jarg2, int jarg3);
  /**
   * Takes the same arguments as the entry above; it differs only in the native method it runs.
   */
  public final static native int Callback_requestKeyFrameSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3);
  /**
   * jarg3 to jarg8 are channel, in_frameRateI, in_bitRateI, in_packetLoss, in_frameRateO and
   * in_bitRateO, in that order.
   */
  public final static native int Callback_updateStats(long jarg1, Callback jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native int Callback_updateStatsSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native int Callback_videoChangeSize(long jarg1, Callback jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int Callback_videoChangeSizeSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, int jarg4, int jarg5);
  /**
   * jarg5 is the status text; a Java null String reaches native code as a null jstring.
   */
  public final static native int Callback_ipcCameraStatusCb(long jarg1, Callback jarg2, int jarg3, int jarg4, String jarg5);
  public final static native int Callback_ipcCameraStatusCbSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, int jarg4, String jarg5);

  static {
    // Runs once, when the class is initialised. The native library must already be loaded; the
    // call also looks up the SwigDirector_ methods below by name and signature.
    swig_module_init();
  }

  /**
   * Private, so the static initialiser above is its only caller.
   */
  private final static native void swig_module_init();

  /**
   * Director entries: native code reaches the Java overrides of a Callback subclass through these.
   */
  public static int SwigDirector_Callback_requestKeyFrame(Callback self, int channel) {
    // Take a subclass that does not override requestKeyFrame: this call reaches
    // Callback.requestKeyFrame, whose getClass check picks the Explicit entry, so control goes to
    // the native base method and does not return here. A subclass override runs instead, and its
    // int result goes straight back to native code.
    return self.requestKeyFrame(channel);
  }

  /**
   * The name and parameter list are part of the native contract; if either changes,
   * swig_module_init no longer finds this method.
   */
  public static int SwigDirector_Callback_updateStats(Callback self, int channel, int in_frameRateI, int in_bitRateI, int in_packetLoss, int in_frameRateO, int in_bitRateO) {
    // The six ints pass through unchanged, in the order native code supplied them.
    return self.updateStats(channel, in_frameRateI, in_bitRateI, in_packetLoss, in_frameRateO, in_bitRateO);
  }

  public static int SwigDirector_Callback_videoChangeSize(Callback self, int channel, int width, int height) {
    // width and height pass through as given; Java makes no check of their range.
    return self.videoChangeSize(channel, width, height);
  }

  public static int SwigDirector_Callback_ipcCameraStatusCb(Callback self, int cameraid, int status, String text) {
    // text is passed on without a null check, so an override gets whatever the native side sends.
    return self.ipcCameraStatusCb(cameraid, status, text);
  }

}
