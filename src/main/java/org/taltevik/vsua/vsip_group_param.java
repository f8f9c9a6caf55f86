/*
 * Wraps one natively allocated struct whose address sits in swigCPtr; every getter and setter
 * hands that address, with this, to a matching vapiJNI accessor. Ownership is tracked in
 * swigCMemOwn, and delete frees the struct only when it is owned. Finalize calls delete, so an
 * owned struct is also freed when the wrapper is collected.
 */
package org.taltevik.vsua;

/**
 * Java handle on a native media-group struct (the SSRCs, FEC payload type and card ports that tie
 * a call's streams together). Every field lives natively and is reached through vapiJNI using
 * swigCPtr.
 */
public class vsip_group_param {
  /**
   * When true, delete frees the native struct; the public constructor sets it, while a wrapper
   * over a struct held elsewhere passes false.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected vsip_group_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0.
   */
  protected static long getCPtr(vsip_group_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before freeing and the method is synchronized, so an explicit call racing
   * finalize frees the struct at most once; the address is zeroed even when not owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_vsip_group_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Accessors read swigCPtr on every call, so after delete they pass 0 to the native side.
   */
  public void setAudio_ssrc(long value) {
    vapiJNI.vsip_group_param_audio_ssrc_set(swigCPtr, this, value);
  }

  public long getAudio_ssrc() {
    return vapiJNI.vsip_group_param_audio_ssrc_get(swigCPtr, this);
  }

  public void setVideo_ssrc(long value) {
    vapiJNI.vsip_group_param_video_ssrc_set(swigCPtr, this, value);
  }

  public long getVideo_ssrc() {
    return vapiJNI.vsip_group_param_video_ssrc_get(swigCPtr, this);
  }

  public void setFec_ssrc(long value) {
    vapiJNI.vsip_group_param_fec_ssrc_set(swigCPtr, this, value);
  }

  public long getFec_ssrc() {
    return vapiJNI.vsip_group_param_fec_ssrc_get(swigCPtr, this);
  }

  public void setFec_pt(int value) {
    vapiJNI.vsip_group_param_fec_pt_set(swigCPtr, this, value);
  }

  public int getFec_pt() {
    return vapiJNI.vsip_group_param_fec_pt_get(swigCPtr, this);
  }

  public void setCard_port1(int value) {
    vapiJNI.vsip_group_param_card_port1_set(swigCPtr, this, value);
  }

  public int getCard_port1() {
    return vapiJNI.vsip_group_param_card_port1_get(swigCPtr, this);
  }

  public void setCard_port2(int value) {
    vapiJNI.vsip_group_param_card_port2_set(swigCPtr, this, value);
  }

  public int getCard_port2() {
    return vapiJNI.vsip_group_param_card_port2_get(swigCPtr, this);
  }

  public void setCard_port3(int value) {
    vapiJNI.vsip_group_param_card_port3_set(swigCPtr, this, value);
  }

  public int getCard_port3() {
    return vapiJNI.vsip_group_param_card_port3_get(swigCPtr, this);
  }

  public void setCard_port4(int value) {
    vapiJNI.vsip_group_param_card_port4_set(swigCPtr, this, value);
  }

  public int getCard_port4() {
    return vapiJNI.vsip_group_param_card_port4_get(swigCPtr, this);
  }

  /**
   * Allocates natively and takes ownership, so delete or finalize frees it.
   */
  public vsip_group_param() {
    this(vapiJNI.new_vsip_group_param(), true);
  }

}
