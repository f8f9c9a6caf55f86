package org.almenex.engine;

/**
 * Java peer of the media engine's native Callback. Subclasses override the methods below to
 * receive key-frame requests, statistics, video size changes and IPC camera status; they reach
 * Java through the director connection made in the public constructor.
 */
public class Callback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to 0, so native code receives a null pointer.
   */
  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing, since the pointer is zeroed after the first. Ownership is cleared
   * before the native free so it cannot happen twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        avJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    avJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    avJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  public int requestKeyFrame(int channel) {
    // An exact Callback calls the dispatching entry; a subclass calls the Explicit entry, which
    // runs the native base method instead of coming back to Java.
    return (getClass() == Callback.class) ? avJNI.Callback_requestKeyFrame(swigCPtr, this, channel) : avJNI.Callback_requestKeyFrameSwigExplicitCallback(swigCPtr, this, channel);
  }

  public int updateStats(int channel, int in_frameRateI, int in_bitRateI, int in_packetLoss, int in_frameRateO, int in_bitRateO) {
    return (getClass() == Callback.class) ? avJNI.Callback_updateStats(swigCPtr, this, channel, in_frameRateI, in_bitRateI, in_packetLoss, in_frameRateO, in_bitRateO) : avJNI.Callback_updateStatsSwigExplicitCallback(swigCPtr, this, channel, in_frameRateI, in_bitRateI, in_packetLoss, in_frameRateO, in_bitRateO);
  }

  public int videoChangeSize(int channel, int width, int height) {
    return (getClass() == Callback.class) ? avJNI.Callback_videoChangeSize(swigCPtr, this, channel, width, height) : avJNI.Callback_videoChangeSizeSwigExplicitCallback(swigCPtr, this, channel, width, height);
  }

  public int ipcCameraStatusCb(int cameraid, int status, String text) {
    return (getClass() == Callback.class) ? avJNI.Callback_ipcCameraStatusCb(swigCPtr, this, cameraid, status, text) : avJNI.Callback_ipcCameraStatusCbSwigExplicitCallback(swigCPtr, this, cameraid, status, text);
  }

  public Callback() {
    this(avJNI.new_Callback(), true);
    // Links the native object back to this Java object (weak global reference), so native calls
    // reach the overrides.
    avJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
