/*
 * Wraps a native callback object so that native events can reach Java code, and so that Java code
 * can call the native handlers directly. A Callback holds the native address and an ownership
 * flag. delete, finalize and the ownership methods together decide whether that native object is
 * freed, and make sure it is freed at most once. Each event method picks one of two native entry
 * points by checking whether the runtime class is exactly Callback, so a subclass overrides only
 * the events it cares about. The public constructor creates the native object and then connects it
 * to this Java instance.
 */
package org.taltevik.vsua;

public class Callback {
  /**
   * Address of the native peer, or zero after delete; every event method passes this value to
   * native unchanged.
   */
  private long swigCPtr;
  /**
   * True when this wrapper is responsible for freeing the native object; delete reads the flag and
   * clears it.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps a native object that already exists; with cMemoryOwn false, delete only forgets the
   * address and never frees the object.
   */
  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand a Callback to native calls; a null Callback becomes address 0.
   */
  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Garbage-collection route into delete; it does nothing after an explicit delete, because the
   * address is already zero.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both free the native object.
   * Ownership is cleared before the native free, and the address is zeroed whether or not this
   * wrapper owned the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so the delete that follows zeroes the address without freeing anything.
   * For example, an owned wrapper ends with swigCPtr 0 and its native object left in place.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call, delete and finalize no longer free the native object; the native side is told
   * of the change with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    vapiJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  /**
   * Marks this wrapper as the owner again, so a later delete frees the native object, and reports
   * true to the native side.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vapiJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  /**
   * Every event method follows this shape. When the runtime class is exactly Callback, the plain
   * native entry is used. For a subclass, the SwigExplicit entry is used, so an override that
   * calls super reaches the native base behaviour instead of dispatching back into itself.
   */
  public void on_call_state(int call_id, int acc_id, int state, int status) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_state(swigCPtr, this, call_id, acc_id, state, status); else vapiJNI.Callback_on_call_stateSwigExplicitCallback(swigCPtr, this, call_id, acc_id, state, status);
  }

  /**
   * Takes the same arguments as on_call_state plus status_text, and follows the same dispatch
   * rule.
   */
  public void on_call_state2(int call_id, int acc_id, int state, int status, String status_text) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_state2(swigCPtr, this, call_id, acc_id, state, status, status_text); else vapiJNI.Callback_on_call_state2SwigExplicitCallback(swigCPtr, this, call_id, acc_id, state, status, status_text);
  }

  public void on_incoming_call(int acc_id, int call_id, String remote, String raddr, int rport) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_incoming_call(swigCPtr, this, acc_id, call_id, remote, raddr, rport); else vapiJNI.Callback_on_incoming_callSwigExplicitCallback(swigCPtr, this, acc_id, call_id, remote, raddr, rport);
  }

  public void on_incoming_call2(int acc_id, int call_id, String remote, String raddr, int rport, String dest, String resid) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_incoming_call2(swigCPtr, this, acc_id, call_id, remote, raddr, rport, dest, resid); else vapiJNI.Callback_on_incoming_call2SwigExplicitCallback(swigCPtr, this, acc_id, call_id, remote, raddr, rport, dest, resid);
  }

  /**
   * The parameter object crosses as both its native address and the Java reference; a null param
   * becomes address 0 through getCPtr.
   */
  public void on_incoming_call3(incoming_param param) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_incoming_call3(swigCPtr, this, incoming_param.getCPtr(param), param); else vapiJNI.Callback_on_incoming_call3SwigExplicitCallback(swigCPtr, this, incoming_param.getCPtr(param), param);
  }

  public void on_call_media_state(int call_id, int media_status, int media_type) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_media_state(swigCPtr, this, call_id, media_status, media_type); else vapiJNI.Callback_on_call_media_stateSwigExplicitCallback(swigCPtr, this, call_id, media_status, media_type);
  }

  /**
   * media_state_param is converted the same way as incoming_param, so a null param also gives
   * address 0.
   */
  public void on_call_media_state2(int call_id, media_state_param param) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_media_state2(swigCPtr, this, call_id, media_state_param.getCPtr(param), param); else vapiJNI.Callback_on_call_media_state2SwigExplicitCallback(swigCPtr, this, call_id, media_state_param.getCPtr(param), param);
  }

  public void on_call_srtp_request(int call_id, int media_status, int srtp_type) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_srtp_request(swigCPtr, this, call_id, media_status, srtp_type); else vapiJNI.Callback_on_call_srtp_requestSwigExplicitCallback(swigCPtr, this, call_id, media_status, srtp_type);
  }

  public void on_dtmf_digit(int call_id, int digit) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_dtmf_digit(swigCPtr, this, call_id, digit); else vapiJNI.Callback_on_dtmf_digitSwigExplicitCallback(swigCPtr, this, call_id, digit);
  }

  /**
   * opt is passed as the caller's own array object, not a copy made here.
   */
  public void on_call_redirected(int call_id, String target, int[] opt) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_redirected(swigCPtr, this, call_id, target, opt); else vapiJNI.Callback_on_call_redirectedSwigExplicitCallback(swigCPtr, this, call_id, target, opt);
  }

  /**
   * status_code and video are the caller's arrays, passed through as they are, alongside dst and
   * its separate length dst_len.
   */
  public void on_call_transfer_request(int call_id, String dst, int dst_len, int[] status_code, int[] video) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_transfer_request(swigCPtr, this, call_id, dst, dst_len, status_code, video); else vapiJNI.Callback_on_call_transfer_requestSwigExplicitCallback(swigCPtr, this, call_id, dst, dst_len, status_code, video);
  }

  public void on_call_transfer_status(int call_id, int st_code, int final_) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_transfer_status(swigCPtr, this, call_id, st_code, final_); else vapiJNI.Callback_on_call_transfer_statusSwigExplicitCallback(swigCPtr, this, call_id, st_code, final_);
  }

  /**
   * st_code and video are handed on as the caller's own arrays, as in on_call_transfer_request.
   */
  public void on_call_replace_request(int call_id, int[] st_code, int[] video) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_replace_request(swigCPtr, this, call_id, st_code, video); else vapiJNI.Callback_on_call_replace_requestSwigExplicitCallback(swigCPtr, this, call_id, st_code, video);
  }

  public void on_call_replaced(int old_call_id, int new_call_id) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_call_replaced(swigCPtr, this, old_call_id, new_call_id); else vapiJNI.Callback_on_call_replacedSwigExplicitCallback(swigCPtr, this, old_call_id, new_call_id);
  }

  public void on_reg_state(int acc_id, int status, int expires, String sip_uri, String raddr, int rport, int reg_rtt) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_reg_state(swigCPtr, this, acc_id, status, expires, sip_uri, raddr, rport, reg_rtt); else vapiJNI.Callback_on_reg_stateSwigExplicitCallback(swigCPtr, this, acc_id, status, expires, sip_uri, raddr, rport, reg_rtt);
  }

  public void on_buddy_state(int buddy_id, String status, int state, String sub_reason) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_buddy_state(swigCPtr, this, buddy_id, status, state, sub_reason); else vapiJNI.Callback_on_buddy_stateSwigExplicitCallback(swigCPtr, this, buddy_id, status, state, sub_reason);
  }

  /**
   * Each text argument is paired with its own length argument, and both are forwarded unchanged in
   * the same order.
   */
  public void on_pager(int call_id, String from, int from_len, String to, int to_len, String contact, int contact_len, String mime_type, int mime_len, String body, int body_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_pager(swigCPtr, this, call_id, from, from_len, to, to_len, contact, contact_len, mime_type, mime_len, body, body_len); else vapiJNI.Callback_on_pagerSwigExplicitCallback(swigCPtr, this, call_id, from, from_len, to, to_len, contact, contact_len, mime_type, mime_len, body, body_len);
  }

  public void on_pager_status(int call_id, String to, int to_len, String mime_type, int mime_type_len, String body, int body_len, int status, String reason, int reason_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_pager_status(swigCPtr, this, call_id, to, to_len, mime_type, mime_type_len, body, body_len, status, reason, reason_len); else vapiJNI.Callback_on_pager_statusSwigExplicitCallback(swigCPtr, this, call_id, to, to_len, mime_type, mime_type_len, body, body_len, status, reason, reason_len);
  }

  public void on_typing(int call_id, String from, int from_len, String to, int to_len, String contact, int contact_len, int is_typing) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_typing(swigCPtr, this, call_id, from, from_len, to, to_len, contact, contact_len, is_typing); else vapiJNI.Callback_on_typingSwigExplicitCallback(swigCPtr, this, call_id, from, from_len, to, to_len, contact, contact_len, is_typing);
  }

  public void on_mwi_info(int acc_id, String mime_type, String body, int body_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_mwi_info(swigCPtr, this, acc_id, mime_type, body, body_len); else vapiJNI.Callback_on_mwi_infoSwigExplicitCallback(swigCPtr, this, acc_id, mime_type, body, body_len);
  }

  /**
   * Unlike most handlers, this returns the int produced by whichever native entry is chosen; param
   * follows the same null-to-0 rule as the other parameter objects.
   */
  public int on_stream_create(int call_id, int type, stream_param param) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_create(swigCPtr, this, call_id, type, stream_param.getCPtr(param), param) : vapiJNI.Callback_on_stream_createSwigExplicitCallback(swigCPtr, this, call_id, type, stream_param.getCPtr(param), param);
  }

  public int on_stream_destroy(int call_id, int type) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_destroy(swigCPtr, this, call_id, type) : vapiJNI.Callback_on_stream_destroySwigExplicitCallback(swigCPtr, this, call_id, type);
  }

  /**
   * Same as on_stream_destroy with an extra label_id; both return the native int result.
   */
  public int on_stream_destroy2(int call_id, int type, int label_id) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_destroy2(swigCPtr, this, call_id, type, label_id) : vapiJNI.Callback_on_stream_destroy2SwigExplicitCallback(swigCPtr, this, call_id, type, label_id);
  }

  public int on_stack_state(int state) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stack_state(swigCPtr, this, state) : vapiJNI.Callback_on_stack_stateSwigExplicitCallback(swigCPtr, this, state);
  }

  /**
   * Takes the same single int as on_stack_state but returns nothing.
   */
  public void on_cli_state(int state) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_cli_state(swigCPtr, this, state); else vapiJNI.Callback_on_cli_stateSwigExplicitCallback(swigCPtr, this, state);
  }

  public int on_request_i_frame(int call_id) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_request_i_frame(swigCPtr, this, call_id) : vapiJNI.Callback_on_request_i_frameSwigExplicitCallback(swigCPtr, this, call_id);
  }

  /**
   * buffer and len are forwarded together as a pair, with level unchanged.
   */
  public void on_loging(int level, String buffer, int len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_loging(swigCPtr, this, level, buffer, len); else vapiJNI.Callback_on_logingSwigExplicitCallback(swigCPtr, this, level, buffer, len);
  }

  public void on_reg_subject_info(int acc_id, int dnd, int ms, int rc, int nm) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_reg_subject_info(swigCPtr, this, acc_id, dnd, ms, rc, nm); else vapiJNI.Callback_on_reg_subject_infoSwigExplicitCallback(swigCPtr, this, acc_id, dnd, ms, rc, nm);
  }

  public void on_notify_event_status(int status) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_notify_event_status(swigCPtr, this, status); else vapiJNI.Callback_on_notify_event_statusSwigExplicitCallback(swigCPtr, this, status);
  }

  /**
   * Same argument list as on_incoming_call2, sent to its own pair of native entries.
   */
  public void on_conf_incoming_call(int acc_id, int call_id, String remote, String raddr, int rport, String dest, String resid) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_incoming_call(swigCPtr, this, acc_id, call_id, remote, raddr, rport, dest, resid); else vapiJNI.Callback_on_conf_incoming_callSwigExplicitCallback(swigCPtr, this, acc_id, call_id, remote, raddr, rport, dest, resid);
  }

  public void on_conf_list_notify(int acc_id, String mime_type, String body, int body_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_list_notify(swigCPtr, this, acc_id, mime_type, body, body_len); else vapiJNI.Callback_on_conf_list_notifySwigExplicitCallback(swigCPtr, this, acc_id, mime_type, body, body_len);
  }

  public void on_conf_list_notify_status(int acc_id, int status, String status_text) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_list_notify_status(swigCPtr, this, acc_id, status, status_text); else vapiJNI.Callback_on_conf_list_notify_statusSwigExplicitCallback(swigCPtr, this, acc_id, status, status_text);
  }

  public void on_conf_call_notify(int call_id, String mime_type, String body, int body_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_call_notify(swigCPtr, this, call_id, mime_type, body, body_len); else vapiJNI.Callback_on_conf_call_notifySwigExplicitCallback(swigCPtr, this, call_id, mime_type, body, body_len);
  }

  public void on_conf_call_notify_status(int call_id, int status, String status_text) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_call_notify_status(swigCPtr, this, call_id, status, status_text); else vapiJNI.Callback_on_conf_call_notify_statusSwigExplicitCallback(swigCPtr, this, call_id, status, status_text);
  }

  public void on_conf_info_status(int acc_id, int status, String status_text) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_conf_info_status(swigCPtr, this, acc_id, status, status_text); else vapiJNI.Callback_on_conf_info_statusSwigExplicitCallback(swigCPtr, this, acc_id, status, status_text);
  }

  public void on_xtblf_notify(int acc_id, String mime_type, String body, int body_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_xtblf_notify(swigCPtr, this, acc_id, mime_type, body, body_len); else vapiJNI.Callback_on_xtblf_notifySwigExplicitCallback(swigCPtr, this, acc_id, mime_type, body, body_len);
  }

  public void on_xtblf_status(int acc_id, int status, String status_text) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_xtblf_status(swigCPtr, this, acc_id, status, status_text); else vapiJNI.Callback_on_xtblf_statusSwigExplicitCallback(swigCPtr, this, acc_id, status, status_text);
  }

  /**
   * lost is the only float argument; it is forwarded unchanged together with the send and recv
   * counts.
   */
  public void on_ping_completed(String ip, int port, int send, int recv, float lost, int max_rtt, int status) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_ping_completed(swigCPtr, this, ip, port, send, recv, lost, max_rtt, status); else vapiJNI.Callback_on_ping_completedSwigExplicitCallback(swigCPtr, this, ip, port, send, recv, lost, max_rtt, status);
  }

  public void on_bfcp_floor_status(int call_id, int status, int label_id, int dir) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_bfcp_floor_status(swigCPtr, this, call_id, status, label_id, dir); else vapiJNI.Callback_on_bfcp_floor_statusSwigExplicitCallback(swigCPtr, this, call_id, status, label_id, dir);
  }

  /**
   * Returns the int from the chosen native entry, unlike on_info_status below, which returns
   * nothing.
   */
  public int on_request_info(int call_id, String mime_type, int mime_len, String body, int body_len) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_request_info(swigCPtr, this, call_id, mime_type, mime_len, body, body_len) : vapiJNI.Callback_on_request_infoSwigExplicitCallback(swigCPtr, this, call_id, mime_type, mime_len, body, body_len);
  }

  /**
   * Same argument layout as on_pager_status, sent to the info entries instead.
   */
  public void on_info_status(int call_id, String to, int to_len, String mime_type, int mime_type_len, String body, int body_len, int status, String reason, int reason_len) {
    if (getClass() == Callback.class) vapiJNI.Callback_on_info_status(swigCPtr, this, call_id, to, to_len, mime_type, mime_type_len, body, body_len, status, reason, reason_len); else vapiJNI.Callback_on_info_statusSwigExplicitCallback(swigCPtr, this, call_id, to, to_len, mime_type, mime_type_len, body, body_len, status, reason, reason_len);
  }

  /**
   * The order matters here. The delegated constructor must set swigCPtr and swigCMemOwn before
   * director_connect receives them and links the new native object back to this Java instance.
   */
  public Callback() {
    this(vapiJNI.new_Callback(), true);
    vapiJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
