/*
 * Wraps one native record reached through vapiJNI, so every getter and setter reads or writes that
 * native memory directly instead of holding Java copies. The handle pairs a native address with an
 * ownership flag. The public constructor allocates a fresh record and owns it, while the protected
 * one adopts an existing address with whatever ownership the caller passes. delete, called
 * directly or from finalize, frees the record only when it is owned and then zeroes the address,
 * so all accessor calls must come before delete.
 */
package org.taltevik.vsua;

public class incoming_param {
  /**
   * Native address of the record; zero means there is none, either from the start or after delete.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native record; delete clears it before freeing, so
   * the record is released at most once.
   */
  protected boolean swigCMemOwn;

  protected incoming_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this record to native calls; a null wrapper maps to address zero
   * rather than throwing.
   */
  protected static long getCPtr(incoming_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims the wrapper, so an owned record that was never deleted
   * explicitly is still freed, but at an unpredictable time.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees an owned record and zeroes the address, and
   * later calls see zero and do nothing. An unowned wrapper only zeroes its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_incoming_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each accessor forwards the current address unchanged, so after delete it passes zero to the
   * native side.
   */
  public void setAcc_id(int value) {
    vapiJNI.incoming_param_acc_id_set(swigCPtr, this, value);
  }

  public int getAcc_id() {
    return vapiJNI.incoming_param_acc_id_get(swigCPtr, this);
  }

  public void setCall_id(int value) {
    vapiJNI.incoming_param_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return vapiJNI.incoming_param_call_id_get(swigCPtr, this);
  }

  public void setRemote(String value) {
    vapiJNI.incoming_param_remote_set(swigCPtr, this, value);
  }

  public String getRemote() {
    return vapiJNI.incoming_param_remote_get(swigCPtr, this);
  }

  public void setRaddr(String value) {
    vapiJNI.incoming_param_raddr_set(swigCPtr, this, value);
  }

  public String getRaddr() {
    return vapiJNI.incoming_param_raddr_get(swigCPtr, this);
  }

  public void setRport(int value) {
    vapiJNI.incoming_param_rport_set(swigCPtr, this, value);
  }

  public int getRport() {
    return vapiJNI.incoming_param_rport_get(swigCPtr, this);
  }

  public void setDest(String value) {
    vapiJNI.incoming_param_dest_set(swigCPtr, this, value);
  }

  public String getDest() {
    return vapiJNI.incoming_param_dest_get(swigCPtr, this);
  }

  public void setResid(String value) {
    vapiJNI.incoming_param_resid_set(swigCPtr, this, value);
  }

  public String getResid() {
    return vapiJNI.incoming_param_resid_get(swigCPtr, this);
  }

  public void setAnswer_after(int value) {
    vapiJNI.incoming_param_answer_after_set(swigCPtr, this, value);
  }

  public int getAnswer_after() {
    return vapiJNI.incoming_param_answer_after_get(swigCPtr, this);
  }

  public void setIsfocus(int value) {
    vapiJNI.incoming_param_isfocus_set(swigCPtr, this, value);
  }

  public int getIsfocus() {
    return vapiJNI.incoming_param_isfocus_get(swigCPtr, this);
  }

  public void setConf_info(String value) {
    vapiJNI.incoming_param_conf_info_set(swigCPtr, this, value);
  }

  public String getConf_info() {
    return vapiJNI.incoming_param_conf_info_get(swigCPtr, this);
  }

  public void setFrom_displayname(String value) {
    vapiJNI.incoming_param_from_displayname_set(swigCPtr, this, value);
  }

  public String getFrom_displayname() {
    return vapiJNI.incoming_param_from_displayname_get(swigCPtr, this);
  }

  public void setFrom_user(String value) {
    vapiJNI.incoming_param_from_user_set(swigCPtr, this, value);
  }

  public String getFrom_user() {
    return vapiJNI.incoming_param_from_user_get(swigCPtr, this);
  }

  public void setTo_displayname(String value) {
    vapiJNI.incoming_param_to_displayname_set(swigCPtr, this, value);
  }

  public String getTo_displayname() {
    return vapiJNI.incoming_param_to_displayname_get(swigCPtr, this);
  }

  public void setTo_user(String value) {
    vapiJNI.incoming_param_to_user_set(swigCPtr, this, value);
  }

  public String getTo_user() {
    return vapiJNI.incoming_param_to_user_get(swigCPtr, this);
  }

  public void setUser_agent(String value) {
    vapiJNI.incoming_param_user_agent_set(swigCPtr, this, value);
  }

  public String getUser_agent() {
    return vapiJNI.incoming_param_user_agent_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership of it, so this wrapper must be deleted or
   * finalized to release it.
   */
  public incoming_param() {
    this(vapiJNI.new_incoming_param(), true);
  }

}
