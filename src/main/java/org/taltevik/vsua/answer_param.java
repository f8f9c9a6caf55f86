/*
 * Handle to a native record holding call_id, code, two counts, two int flags and a reason string,
 * each read or written through a matching vapiJNI accessor pair. The public constructor allocates
 * and owns the record, and delete releases an owned one once before zeroing the address.
 */
package org.taltevik.vsua;

public class answer_param {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected answer_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(answer_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Once-only release under the object lock: ownership is cleared first and the address is zeroed
   * last, so a second call or the finalizer finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_answer_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall_id(int value) {
    vapiJNI.answer_param_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return vapiJNI.answer_param_call_id_get(swigCPtr, this);
  }

  /**
   * Any int is accepted; no value is checked here before vapiJNI receives it.
   */
  public void setCode(int value) {
    vapiJNI.answer_param_code_set(swigCPtr, this, value);
  }

  public int getCode() {
    return vapiJNI.answer_param_code_get(swigCPtr, this);
  }

  public void setAud_cnt(int value) {
    vapiJNI.answer_param_aud_cnt_set(swigCPtr, this, value);
  }

  public int getAud_cnt() {
    return vapiJNI.answer_param_aud_cnt_get(swigCPtr, this);
  }

  public void setVid_cnt(int value) {
    vapiJNI.answer_param_vid_cnt_set(swigCPtr, this, value);
  }

  public int getVid_cnt() {
    return vapiJNI.answer_param_vid_cnt_get(swigCPtr, this);
  }

  public void setUse_srtp(int value) {
    vapiJNI.answer_param_use_srtp_set(swigCPtr, this, value);
  }

  public int getUse_srtp() {
    return vapiJNI.answer_param_use_srtp_get(swigCPtr, this);
  }

  public void setUse_bfcp(int value) {
    vapiJNI.answer_param_use_bfcp_set(swigCPtr, this, value);
  }

  public int getUse_bfcp() {
    return vapiJNI.answer_param_use_bfcp_get(swigCPtr, this);
  }

  /**
   * A null reason is passed on unchanged; nothing in Java substitutes a default.
   */
  public void setReason(String value) {
    vapiJNI.answer_param_reason_set(swigCPtr, this, value);
  }

  public String getReason() {
    return vapiJNI.answer_param_reason_get(swigCPtr, this);
  }

  /**
   * Allocates through new_answer_param and marks the record as owned, so finalize releases it if
   * delete is never called.
   */
  public answer_param() {
    this(vapiJNI.new_answer_param(), true);
  }

}
