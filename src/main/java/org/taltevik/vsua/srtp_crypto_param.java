/*
 * Handle to a native record holding a profile number, a key string and integer options, accessed
 * through vapiJNI; stream_param exposes two of these records by address.
 */
package org.taltevik.vsua;

public class srtp_crypto_param {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected srtp_crypto_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to zero, which is what stream_param's setRx_srtp and setTx_srtp pass when they are
   * given null.
   */
  protected static long getCPtr(srtp_crypto_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * An instance returned by stream_param's getters is unowned, so this call only zeroes its
   * address and leaves the native record in place.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_srtp_crypto_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setProfile_type(int value) {
    vapiJNI.srtp_crypto_param_profile_type_set(swigCPtr, this, value);
  }

  public int getProfile_type() {
    return vapiJNI.srtp_crypto_param_profile_type_get(swigCPtr, this);
  }

  public void setKey(String value) {
    vapiJNI.srtp_crypto_param_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return vapiJNI.srtp_crypto_param_key_get(swigCPtr, this);
  }

  public void setLen(int value) {
    vapiJNI.srtp_crypto_param_len_set(swigCPtr, this, value);
  }

  public int getLen() {
    return vapiJNI.srtp_crypto_param_len_get(swigCPtr, this);
  }

  public void setHead(int value) {
    vapiJNI.srtp_crypto_param_head_set(swigCPtr, this, value);
  }

  public int getHead() {
    return vapiJNI.srtp_crypto_param_head_get(swigCPtr, this);
  }

  public void setDisablest(int value) {
    vapiJNI.srtp_crypto_param_disablest_set(swigCPtr, this, value);
  }

  public int getDisablest() {
    return vapiJNI.srtp_crypto_param_disablest_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a new native record; deleting the wrapper frees that memory.
   */
  public srtp_crypto_param() {
    this(vapiJNI.new_srtp_crypto_param(), true);
  }

}
