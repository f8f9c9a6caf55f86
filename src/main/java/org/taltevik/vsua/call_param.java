/*
 * Handle to a native record whose fields are read and written through vapiJNI accessor pairs keyed
 * by swigCPtr. Most fields are int or String. options, the two port fields, hangup_timeval and
 * ka_interval are long, and user_data is an opaque address wrapped in SWIGTYPE_p_void. Ownership
 * and release follow the same once-only delete as the other handles: the public constructor owns
 * its record, and the protected one may borrow one.
 */
package org.taltevik.vsua;

public class call_param {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected call_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(call_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: an owned record is released at most once, and the address always
   * ends as 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_call_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * acc_id is a plain int; nothing in this class links it to an acc_param wrapper or checks that
   * it is valid.
   */
  public void setAcc_id(int value) {
    vapiJNI.call_param_acc_id_set(swigCPtr, this, value);
  }

  public int getAcc_id() {
    return vapiJNI.call_param_acc_id_get(swigCPtr, this);
  }

  public void setDest(String value) {
    vapiJNI.call_param_dest_set(swigCPtr, this, value);
  }

  public String getDest() {
    return vapiJNI.call_param_dest_get(swigCPtr, this);
  }

  /**
   * Carried as long, so callers can pass values that do not fit in an int.
   */
  public void setOptions(long value) {
    vapiJNI.call_param_options_set(swigCPtr, this, value);
  }

  public long getOptions() {
    return vapiJNI.call_param_options_get(swigCPtr, this);
  }

  public void setUse_srtp(int value) {
    vapiJNI.call_param_use_srtp_set(swigCPtr, this, value);
  }

  public int getUse_srtp() {
    return vapiJNI.call_param_use_srtp_get(swigCPtr, this);
  }

  public void setTo_param(String value) {
    vapiJNI.call_param_to_param_set(swigCPtr, this, value);
  }

  public String getTo_param() {
    return vapiJNI.call_param_to_param_get(swigCPtr, this);
  }

  public void setIdentity(String value) {
    vapiJNI.call_param_identity_set(swigCPtr, this, value);
  }

  public String getIdentity() {
    return vapiJNI.call_param_identity_get(swigCPtr, this);
  }

  public void setResid(String value) {
    vapiJNI.call_param_resid_set(swigCPtr, this, value);
  }

  public String getResid() {
    return vapiJNI.call_param_resid_get(swigCPtr, this);
  }

  public void setUser_name(String value) {
    vapiJNI.call_param_user_name_set(swigCPtr, this, value);
  }

  public String getUser_name() {
    return vapiJNI.call_param_user_name_get(swigCPtr, this);
  }

  public void setPasswd(String value) {
    vapiJNI.call_param_passwd_set(swigCPtr, this, value);
  }

  public String getPasswd() {
    return vapiJNI.call_param_passwd_get(swigCPtr, this);
  }

  public void setIn_order(int value) {
    vapiJNI.call_param_in_order_set(swigCPtr, this, value);
  }

  public int getIn_order() {
    return vapiJNI.call_param_in_order_get(swigCPtr, this);
  }

  /**
   * The port fields are long on the Java side, and values are forwarded without any range check.
   */
  public void setAud_port(long value) {
    vapiJNI.call_param_aud_port_set(swigCPtr, this, value);
  }

  public long getAud_port() {
    return vapiJNI.call_param_aud_port_get(swigCPtr, this);
  }

  public void setVid_port(long value) {
    vapiJNI.call_param_vid_port_set(swigCPtr, this, value);
  }

  public long getVid_port() {
    return vapiJNI.call_param_vid_port_get(swigCPtr, this);
  }

  public void setUse_bfcp(int value) {
    vapiJNI.call_param_use_bfcp_set(swigCPtr, this, value);
  }

  public int getUse_bfcp() {
    return vapiJNI.call_param_use_bfcp_get(swigCPtr, this);
  }

  public void setHangup_timeval(long value) {
    vapiJNI.call_param_hangup_timeval_set(swigCPtr, this, value);
  }

  public long getHangup_timeval() {
    return vapiJNI.call_param_hangup_timeval_get(swigCPtr, this);
  }

  /**
   * Only the address taken from the SWIGTYPE_p_void wrapper is stored; the wrapper object is not
   * kept, so getUser_data never returns the same instance that was passed in.
   */
  public void setUser_data(SWIGTYPE_p_void value) {
    vapiJNI.call_param_user_data_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getUser_data() {
    // The address is read fresh from the record on each call.
    long cPtr = vapiJNI.call_param_user_data_get(swigCPtr, this);
    // An address of 0 becomes null. Any other address gets a new wrapper built with false as its
    // second argument, so two calls return distinct objects for one address and == between them is
    // false.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Typed long here, while acc_param has an int field of the same name.
   */
  public void setKa_interval(long value) {
    vapiJNI.call_param_ka_interval_set(swigCPtr, this, value);
  }

  public long getKa_interval() {
    return vapiJNI.call_param_ka_interval_get(swigCPtr, this);
  }

  /**
   * Allocates through new_call_param and takes ownership, so delete or finalize passes the address
   * to delete_call_param.
   */
  public call_param() {
    this(vapiJNI.new_call_param(), true);
  }

}
