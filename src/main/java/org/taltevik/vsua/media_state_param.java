/*
 * Handle over a native record of integer counters and status values, read and written through
 * vapiJNI, with the same ownership and delete rules as the other wrappers.
 */
package org.taltevik.vsua;

public class media_state_param {
  /**
   * Native address, zeroed by delete; the accessors still pass it afterwards.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected media_state_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media_state_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only if it is owned, clearing the flag first so that a repeated call,
   * including the later one from finalize, cannot free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_media_state_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall_id(int value) {
    vapiJNI.media_state_param_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return vapiJNI.media_state_param_call_id_get(swigCPtr, this);
  }

  public void setMedia_status(int value) {
    vapiJNI.media_state_param_media_status_set(swigCPtr, this, value);
  }

  public int getMedia_status() {
    return vapiJNI.media_state_param_media_status_get(swigCPtr, this);
  }

  public void setAud_cnt(int value) {
    vapiJNI.media_state_param_aud_cnt_set(swigCPtr, this, value);
  }

  public int getAud_cnt() {
    return vapiJNI.media_state_param_aud_cnt_get(swigCPtr, this);
  }

  public void setVid_cnt(int value) {
    vapiJNI.media_state_param_vid_cnt_set(swigCPtr, this, value);
  }

  public int getVid_cnt() {
    return vapiJNI.media_state_param_vid_cnt_get(swigCPtr, this);
  }

  public void setBfcp_cnt(int value) {
    vapiJNI.media_state_param_bfcp_cnt_set(swigCPtr, this, value);
  }

  public int getBfcp_cnt() {
    return vapiJNI.media_state_param_bfcp_cnt_get(swigCPtr, this);
  }

  public void setHas_rtsp(int value) {
    vapiJNI.media_state_param_has_rtsp_set(swigCPtr, this, value);
  }

  public int getHas_rtsp() {
    return vapiJNI.media_state_param_has_rtsp_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a new native record.
   */
  public media_state_param() {
    this(vapiJNI.new_media_state_param(), true);
  }

}
