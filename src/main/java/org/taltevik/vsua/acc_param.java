/*
 * Wraps a native record, held behind a long address, and exposes each of its fields through a
 * get/set pair. Every accessor forwards swigCPtr, the wrapper itself and, for setters, the new
 * value to a matching vapiJNI method, so Java keeps no copy of any field. The public constructor
 * obtains a fresh record from vapiJNI and owns it. delete, called directly or from finalize, gives
 * an owned record back through vapiJNI at most once and then sets the address to 0. Any accessor
 * called after delete passes 0 as the address.
 */
package org.taltevik.vsua;

/**
 * The Java object is only a handle: its two fields are the whole Java-side state, and both are
 * transient, so Java serialization writes neither.
 */
public class acc_param {
  /**
   * True when this wrapper must release the record. delete sets it to false before releasing, so
   * the release runs at most once per wrapper.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the record, with 0 meaning none. Inside this class, only delete changes it
   * after construction.
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing address without allocating. With cMemoryOwn false, delete only forgets the
   * address and never asks vapiJNI to release it.
   */
  protected acc_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives other code the raw address to pass to vapiJNI, and maps a null wrapper to 0 instead of
   * throwing.
   */
  protected static long getCPtr(acc_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs when the collector reclaims the wrapper. If delete was already called by hand, swigCPtr
   * is 0 and nothing happens here.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct call and the finalizer, or two threads, cannot both see a
   * nonzero address and release it twice. For example, on an owned wrapper the first call releases
   * and zeroes the address; the second call finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native release, so the flag never reports ownership of
        // an address that has already been handed back.
        swigCMemOwn = false;
        vapiJNI.delete_acc_param(swigCPtr);
      }
      // Zeroed whether or not the wrapper owned the record, so a non-owning wrapper also stops
      // referring to it after delete.
      swigCPtr = 0;
    }
  }

  /**
   * Each setter passes this next to the address, which keeps the wrapper referenced while the
   * native call runs, so finalize cannot release the record in the middle of the call.
   */
  public void setRegistrar(String value) {
    vapiJNI.acc_param_registrar_set(swigCPtr, this, value);
  }

  /**
   * Each call returns whatever string vapiJNI reports for swigCPtr at that moment; the value last
   * passed to setRegistrar is not stored here.
   */
  public String getRegistrar() {
    return vapiJNI.acc_param_registrar_get(swigCPtr, this);
  }

  public void setId(String value) {
    vapiJNI.acc_param_id_set(swigCPtr, this, value);
  }

  public String getId() {
    return vapiJNI.acc_param_id_get(swigCPtr, this);
  }

  public void setRealm(String value) {
    vapiJNI.acc_param_realm_set(swigCPtr, this, value);
  }

  public String getRealm() {
    return vapiJNI.acc_param_realm_get(swigCPtr, this);
  }

  public void setUsername(String value) {
    vapiJNI.acc_param_username_set(swigCPtr, this, value);
  }

  public String getUsername() {
    return vapiJNI.acc_param_username_get(swigCPtr, this);
  }

  public void setPassword(String value) {
    vapiJNI.acc_param_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return vapiJNI.acc_param_password_get(swigCPtr, this);
  }

  public void setProxy(String value) {
    vapiJNI.acc_param_proxy_set(swigCPtr, this, value);
  }

  public String getProxy() {
    return vapiJNI.acc_param_proxy_get(swigCPtr, this);
  }

  public void setBakproxy(String value) {
    vapiJNI.acc_param_bakproxy_set(swigCPtr, this, value);
  }

  public String getBakproxy() {
    return vapiJNI.acc_param_bakproxy_get(swigCPtr, this);
  }

  /**
   * The int value is forwarded unchanged, with no range check in Java: setExpires(-1) reaches
   * vapiJNI as -1.
   */
  public void setExpires(int value) {
    vapiJNI.acc_param_expires_set(swigCPtr, this, value);
  }

  public int getExpires() {
    return vapiJNI.acc_param_expires_get(swigCPtr, this);
  }

  public void setTransport_type(int value) {
    vapiJNI.acc_param_transport_type_set(swigCPtr, this, value);
  }

  public int getTransport_type() {
    return vapiJNI.acc_param_transport_type_get(swigCPtr, this);
  }

  public void setTransport_ipv6(int value) {
    vapiJNI.acc_param_transport_ipv6_set(swigCPtr, this, value);
  }

  public int getTransport_ipv6() {
    return vapiJNI.acc_param_transport_ipv6_get(swigCPtr, this);
  }

  /**
   * A null argument goes straight to vapiJNI; this class does not replace it with an empty string
   * or any default.
   */
  public void setForce_contact(String value) {
    vapiJNI.acc_param_force_contact_set(swigCPtr, this, value);
  }

  public String getForce_contact() {
    return vapiJNI.acc_param_force_contact_get(swigCPtr, this);
  }

  public void setContact_params(String value) {
    vapiJNI.acc_param_contact_params_set(swigCPtr, this, value);
  }

  public String getContact_params() {
    return vapiJNI.acc_param_contact_params_get(swigCPtr, this);
  }

  public void setContact_uri_params(String value) {
    vapiJNI.acc_param_contact_uri_params_set(swigCPtr, this, value);
  }

  public String getContact_uri_params() {
    return vapiJNI.acc_param_contact_uri_params_get(swigCPtr, this);
  }

  /**
   * The int fields from here on work as independent numbers on the Java side: setting one never
   * touches another, and nothing here limits them to 0 or 1.
   */
  public void setAllow_contact_rewrite(int value) {
    vapiJNI.acc_param_allow_contact_rewrite_set(swigCPtr, this, value);
  }

  public int getAllow_contact_rewrite() {
    return vapiJNI.acc_param_allow_contact_rewrite_get(swigCPtr, this);
  }

  public void setAllow_via_rewrite(int value) {
    vapiJNI.acc_param_allow_via_rewrite_set(swigCPtr, this, value);
  }

  public int getAllow_via_rewrite() {
    return vapiJNI.acc_param_allow_via_rewrite_get(swigCPtr, this);
  }

  public void setContact_use_src_port(int value) {
    vapiJNI.acc_param_contact_use_src_port_set(swigCPtr, this, value);
  }

  public int getContact_use_src_port() {
    return vapiJNI.acc_param_contact_use_src_port_get(swigCPtr, this);
  }

  public void setPublish_enabled(int value) {
    vapiJNI.acc_param_publish_enabled_set(swigCPtr, this, value);
  }

  public int getPublish_enabled() {
    return vapiJNI.acc_param_publish_enabled_get(swigCPtr, this);
  }

  public void setPidf_tuple_id(String value) {
    vapiJNI.acc_param_pidf_tuple_id_set(swigCPtr, this, value);
  }

  public String getPidf_tuple_id() {
    return vapiJNI.acc_param_pidf_tuple_id_get(swigCPtr, this);
  }

  public void setMwi_enabled(int value) {
    vapiJNI.acc_param_mwi_enabled_set(swigCPtr, this, value);
  }

  public int getMwi_enabled() {
    return vapiJNI.acc_param_mwi_enabled_get(swigCPtr, this);
  }

  public void setMwi_expires(int value) {
    vapiJNI.acc_param_mwi_expires_set(swigCPtr, this, value);
  }

  public int getMwi_expires() {
    return vapiJNI.acc_param_mwi_expires_get(swigCPtr, this);
  }

  public void setConf_sub_enabled(int value) {
    vapiJNI.acc_param_conf_sub_enabled_set(swigCPtr, this, value);
  }

  public int getConf_sub_enabled() {
    return vapiJNI.acc_param_conf_sub_enabled_get(swigCPtr, this);
  }

  public void setConf_expires(int value) {
    vapiJNI.acc_param_conf_expires_set(swigCPtr, this, value);
  }

  public int getConf_expires() {
    return vapiJNI.acc_param_conf_expires_get(swigCPtr, this);
  }

  public void setConf_uri(String value) {
    vapiJNI.acc_param_conf_uri_set(swigCPtr, this, value);
  }

  public String getConf_uri() {
    return vapiJNI.acc_param_conf_uri_get(swigCPtr, this);
  }

  public void setXtblf_sub_enabled(int value) {
    vapiJNI.acc_param_xtblf_sub_enabled_set(swigCPtr, this, value);
  }

  public int getXtblf_sub_enabled() {
    return vapiJNI.acc_param_xtblf_sub_enabled_get(swigCPtr, this);
  }

  public void setXtblf_expires(int value) {
    vapiJNI.acc_param_xtblf_expires_set(swigCPtr, this, value);
  }

  public int getXtblf_expires() {
    return vapiJNI.acc_param_xtblf_expires_get(swigCPtr, this);
  }

  public void setUse_ims(int value) {
    vapiJNI.acc_param_use_ims_set(swigCPtr, this, value);
  }

  public int getUse_ims() {
    return vapiJNI.acc_param_use_ims_get(swigCPtr, this);
  }

  public void setUse_srtp(int value) {
    vapiJNI.acc_param_use_srtp_set(swigCPtr, this, value);
  }

  public int getUse_srtp() {
    return vapiJNI.acc_param_use_srtp_get(swigCPtr, this);
  }

  public void setSrtp_secure_signaling(int value) {
    vapiJNI.acc_param_srtp_secure_signaling_set(swigCPtr, this, value);
  }

  public int getSrtp_secure_signaling() {
    return vapiJNI.acc_param_srtp_secure_signaling_get(swigCPtr, this);
  }

  public void setUse_100rel(int value) {
    vapiJNI.acc_param_use_100rel_set(swigCPtr, this, value);
  }

  public int getUse_100rel() {
    return vapiJNI.acc_param_use_100rel_get(swigCPtr, this);
  }

  public void setSrtp_optional_dup_offer(int value) {
    vapiJNI.acc_param_srtp_optional_dup_offer_set(swigCPtr, this, value);
  }

  public int getSrtp_optional_dup_offer() {
    return vapiJNI.acc_param_srtp_optional_dup_offer_get(swigCPtr, this);
  }

  /**
   * Unlike the int fields around it, this one travels as a Java long; an int argument widens
   * automatically, so setReg_first_retry_interval(30) sends 30L.
   */
  public void setReg_first_retry_interval(long value) {
    vapiJNI.acc_param_reg_first_retry_interval_set(swigCPtr, this, value);
  }

  public long getReg_first_retry_interval() {
    return vapiJNI.acc_param_reg_first_retry_interval_get(swigCPtr, this);
  }

  public void setDrop_calls_on_reg_fail(int value) {
    vapiJNI.acc_param_drop_calls_on_reg_fail_set(swigCPtr, this, value);
  }

  public int getDrop_calls_on_reg_fail() {
    return vapiJNI.acc_param_drop_calls_on_reg_fail_get(swigCPtr, this);
  }

  public void setCall_hold_type(int value) {
    vapiJNI.acc_param_call_hold_type_set(swigCPtr, this, value);
  }

  public int getCall_hold_type() {
    return vapiJNI.acc_param_call_hold_type_get(swigCPtr, this);
  }

  /**
   * Also carried as long. The getter returns the long that vapiJNI reports, with no narrowing to
   * int.
   */
  public void setReg_use_proxy(long value) {
    vapiJNI.acc_param_reg_use_proxy_set(swigCPtr, this, value);
  }

  public long getReg_use_proxy() {
    return vapiJNI.acc_param_reg_use_proxy_get(swigCPtr, this);
  }

  public void setUse_timer(int value) {
    vapiJNI.acc_param_use_timer_set(swigCPtr, this, value);
  }

  public int getUse_timer() {
    return vapiJNI.acc_param_use_timer_get(swigCPtr, this);
  }

  /**
   * session_timer_sec and session_timer_min_sec are set separately, and nothing here checks one
   * against the other. The order of the two set calls makes no difference on the Java side.
   */
  public void setSession_timer_sec(int value) {
    vapiJNI.acc_param_session_timer_sec_set(swigCPtr, this, value);
  }

  public int getSession_timer_sec() {
    return vapiJNI.acc_param_session_timer_sec_get(swigCPtr, this);
  }

  public void setSession_timer_min_sec(int value) {
    vapiJNI.acc_param_session_timer_min_sec_set(swigCPtr, this, value);
  }

  public int getSession_timer_min_sec() {
    return vapiJNI.acc_param_session_timer_min_sec_get(swigCPtr, this);
  }

  public void setStun_domain(String value) {
    vapiJNI.acc_param_stun_domain_set(swigCPtr, this, value);
  }

  public String getStun_domain() {
    return vapiJNI.acc_param_stun_domain_get(swigCPtr, this);
  }

  public void setDisable_stun(int value) {
    vapiJNI.acc_param_disable_stun_set(swigCPtr, this, value);
  }

  public int getDisable_stun() {
    return vapiJNI.acc_param_disable_stun_get(swigCPtr, this);
  }

  public void setUser_phone(int value) {
    vapiJNI.acc_param_user_phone_set(swigCPtr, this, value);
  }

  public int getUser_phone() {
    return vapiJNI.acc_param_user_phone_get(swigCPtr, this);
  }

  public void setRegister_parse_date(int value) {
    vapiJNI.acc_param_register_parse_date_set(swigCPtr, this, value);
  }

  public int getRegister_parse_date() {
    return vapiJNI.acc_param_register_parse_date_get(swigCPtr, this);
  }

  public void setRegister_on_acc_add(int value) {
    vapiJNI.acc_param_register_on_acc_add_set(swigCPtr, this, value);
  }

  public int getRegister_on_acc_add() {
    return vapiJNI.acc_param_register_on_acc_add_get(swigCPtr, this);
  }

  public void setKa_method(int value) {
    vapiJNI.acc_param_ka_method_set(swigCPtr, this, value);
  }

  public int getKa_method() {
    return vapiJNI.acc_param_ka_method_get(swigCPtr, this);
  }

  public void setUse_ipv6(int value) {
    vapiJNI.acc_param_use_ipv6_set(swigCPtr, this, value);
  }

  public int getUse_ipv6() {
    return vapiJNI.acc_param_use_ipv6_get(swigCPtr, this);
  }

  /**
   * This ka_interval is an int, while call_param has a field of the same name typed as long, so
   * values cannot be copied between them without a cast in one direction.
   */
  public void setKa_interval(int value) {
    vapiJNI.acc_param_ka_interval_set(swigCPtr, this, value);
  }

  public int getKa_interval() {
    return vapiJNI.acc_param_ka_interval_get(swigCPtr, this);
  }

  public void setKa_data(String value) {
    vapiJNI.acc_param_ka_data_set(swigCPtr, this, value);
  }

  public String getKa_data() {
    return vapiJNI.acc_param_ka_data_get(swigCPtr, this);
  }

  /**
   * The third field in this class carried as long rather than int.
   */
  public void setUse_rfc5626(long value) {
    vapiJNI.acc_param_use_rfc5626_set(swigCPtr, this, value);
  }

  public long getUse_rfc5626() {
    return vapiJNI.acc_param_use_rfc5626_get(swigCPtr, this);
  }

  public void setRfc5626_instance_id(String value) {
    vapiJNI.acc_param_rfc5626_instance_id_set(swigCPtr, this, value);
  }

  public String getRfc5626_instance_id() {
    return vapiJNI.acc_param_rfc5626_instance_id_get(swigCPtr, this);
  }

  public void setRfc5626_reg_id(String value) {
    vapiJNI.acc_param_rfc5626_reg_id_set(swigCPtr, this, value);
  }

  public String getRfc5626_reg_id() {
    return vapiJNI.acc_param_rfc5626_reg_id_get(swigCPtr, this);
  }

  /**
   * The ice_ fields that follow are separate int fields of the record; writing one leaves the
   * others as they already were.
   */
  public void setUse_ice(int value) {
    vapiJNI.acc_param_use_ice_set(swigCPtr, this, value);
  }

  public int getUse_ice() {
    return vapiJNI.acc_param_use_ice_get(swigCPtr, this);
  }

  public void setIce_max_host_cands(int value) {
    vapiJNI.acc_param_ice_max_host_cands_set(swigCPtr, this, value);
  }

  public int getIce_max_host_cands() {
    return vapiJNI.acc_param_ice_max_host_cands_get(swigCPtr, this);
  }

  public void setIce_aggressive(int value) {
    vapiJNI.acc_param_ice_aggressive_set(swigCPtr, this, value);
  }

  public int getIce_aggressive() {
    return vapiJNI.acc_param_ice_aggressive_get(swigCPtr, this);
  }

  public void setIce_nominated_check_delay(int value) {
    vapiJNI.acc_param_ice_nominated_check_delay_set(swigCPtr, this, value);
  }

  public int getIce_nominated_check_delay() {
    return vapiJNI.acc_param_ice_nominated_check_delay_get(swigCPtr, this);
  }

  public void setIce_controlled_agent_want_nom_timeout(int value) {
    vapiJNI.acc_param_ice_controlled_agent_want_nom_timeout_set(swigCPtr, this, value);
  }

  public int getIce_controlled_agent_want_nom_timeout() {
    return vapiJNI.acc_param_ice_controlled_agent_want_nom_timeout_get(swigCPtr, this);
  }

  public void setIce_always_update(int value) {
    vapiJNI.acc_param_ice_always_update_set(swigCPtr, this, value);
  }

  public int getIce_always_update() {
    return vapiJNI.acc_param_ice_always_update_get(swigCPtr, this);
  }

  public void setUse_turn(int value) {
    vapiJNI.acc_param_use_turn_set(swigCPtr, this, value);
  }

  public int getUse_turn() {
    return vapiJNI.acc_param_use_turn_get(swigCPtr, this);
  }

  /**
   * The turn_ string fields and the int turn_tp each go through their own accessor pair, so they
   * can be written in any order.
   */
  public void setTurn_server(String value) {
    vapiJNI.acc_param_turn_server_set(swigCPtr, this, value);
  }

  public String getTurn_server() {
    return vapiJNI.acc_param_turn_server_get(swigCPtr, this);
  }

  public void setTurn_tp(int value) {
    vapiJNI.acc_param_turn_tp_set(swigCPtr, this, value);
  }

  public int getTurn_tp() {
    return vapiJNI.acc_param_turn_tp_get(swigCPtr, this);
  }

  public void setTurn_username(String value) {
    vapiJNI.acc_param_turn_username_set(swigCPtr, this, value);
  }

  public String getTurn_username() {
    return vapiJNI.acc_param_turn_username_get(swigCPtr, this);
  }

  public void setTurn_password(String value) {
    vapiJNI.acc_param_turn_password_set(swigCPtr, this, value);
  }

  public String getTurn_password() {
    return vapiJNI.acc_param_turn_password_get(swigCPtr, this);
  }

  public void setInusername(String value) {
    vapiJNI.acc_param_inusername_set(swigCPtr, this, value);
  }

  public String getInusername() {
    return vapiJNI.acc_param_inusername_get(swigCPtr, this);
  }

  public void setInpassword(String value) {
    vapiJNI.acc_param_inpassword_set(swigCPtr, this, value);
  }

  public String getInpassword() {
    return vapiJNI.acc_param_inpassword_get(swigCPtr, this);
  }

  /**
   * Last field accessor. Like the others, it reads and writes through swigCPtr alone, so using it
   * after delete sends address 0.
   */
  public void setForce_callid(String value) {
    vapiJNI.acc_param_force_callid_set(swigCPtr, this, value);
  }

  public String getForce_callid() {
    return vapiJNI.acc_param_force_callid_get(swigCPtr, this);
  }

  /**
   * Allocates through vapiJNI.new_acc_param and passes true for ownership, so delete or finalize
   * will later pass this address to delete_acc_param.
   */
  public acc_param() {
    this(vapiJNI.new_acc_param(), true);
  }

}
