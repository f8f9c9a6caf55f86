/*
 * Static front end to the native library: each method forwards its arguments unchanged to the
 * matching oapiJNI native and returns that native's int result. The setters cover host, port, bind
 * DN, password, base, version, TLS, size and time limits, timeouts, filters and entry lists. The
 * search calls sit between melvitix_search_init and melvitix_search_destroy. Native events go to
 * the Callback registered with setCallbackObject.
 */
package org.melvitix;

public class oapi {
  /**
   * Passes both the native address and the Java object; a null callback is sent as address 0.
   */
  public static void setCallbackObject(Callback callback) {
    oapiJNI.setCallbackObject(Callback.getCPtr(callback), callback);
  }

  public static int melvitix_set_outcall_filter(String filter) {
    return oapiJNI.melvitix_set_outcall_filter(filter);
  }

  public static int melvitix_set_incall_filter(String filter) {
    return oapiJNI.melvitix_set_incall_filter(filter);
  }

  public static int melvitix_set_contact_filters(String filter) {
    return oapiJNI.melvitix_set_contact_filters(filter);
  }

  public static int melvitix_set_host(String host) {
    return oapiJNI.melvitix_set_host(host);
  }

  public static int melvitix_set_port(int port) {
    return oapiJNI.melvitix_set_port(port);
  }

  public static int melvitix_set_bind_dn(String bind_dn) {
    return oapiJNI.melvitix_set_bind_dn(bind_dn);
  }

  public static int melvitix_set_passwd(String passwd) {
    return oapiJNI.melvitix_set_passwd(passwd);
  }

  public static int melvitix_set_base(String base) {
    return oapiJNI.melvitix_set_base(base);
  }

  public static int melvitix_set_size_limit(int size_limit) {
    return oapiJNI.melvitix_set_size_limit(size_limit);
  }

  public static int melvitix_set_name_entries(String entries) {
    return oapiJNI.melvitix_set_name_entries(entries);
  }

  public static int melvitix_set_phone_entries(String entries) {
    return oapiJNI.melvitix_set_phone_entries(entries);
  }

  public static int melvitix_set_all_entries(String entries) {
    return oapiJNI.melvitix_set_all_entries(entries);
  }

  public static int melvitix_set_ldap_version(int ldap_version) {
    return oapiJNI.melvitix_set_ldap_version(ldap_version);
  }

  public static int melvitix_set_debug_level(int level) {
    return oapiJNI.melvitix_set_debug_level(level);
  }

  public static int melvitix_set_time_limit(int time_limit) {
    return oapiJNI.melvitix_set_time_limit(time_limit);
  }

  public static int melvitix_set_net_timeout(int timeout) {
    return oapiJNI.melvitix_set_net_timeout(timeout);
  }

  /**
   * TLS is switched by an int flag, not a boolean, matching the native signature.
   */
  public static int melvitix_set_tls_enable(int use_tls) {
    return oapiJNI.melvitix_set_tls_enable(use_tls);
  }

  public static int melvitix_search_init() {
    return oapiJNI.melvitix_search_init();
  }

  /**
   * condition and async are passed through as given; this layer checks neither, so null or any int
   * reaches native code.
   */
  public static int melvitix_search_contact_info(String condition, int async) {
    return oapiJNI.melvitix_search_contact_info(condition, async);
  }

  public static int melvitix_search_simple_info(String condition, int async) {
    return oapiJNI.melvitix_search_simple_info(condition, async);
  }

  public static int melvitix_search_incall_simple_info(String condition, int async) {
    return oapiJNI.melvitix_search_incall_simple_info(condition, async);
  }

  /**
   * Unlike the other searches, this one takes a base and an int scope rather than a condition.
   */
  public static int melvitix_search_org_info(String base, int scope, int async) {
    return oapiJNI.melvitix_search_org_info(base, scope, async);
  }

  public static int melvitix_search_destroy() {
    return oapiJNI.melvitix_search_destroy();
  }

}
