/*
 * Declares the native entry points behind oapi and Callback, plus the static bridge methods that
 * native code calls to deliver events to Java. The natives fall into groups: Callback lifetime and
 * ownership, library configuration and search, and, for each Callback event, a normal and an
 * explicit entry point. Each SwigDirector_Callback_ method receives the Java object linked to a
 * native Callback and calls its event method, so an override in a subclass runs.
 */
package org.melvitix;

public class oapiJNI {
  /**
   * Returns the address of a new native Callback; Callback's constructor takes ownership of it.
   */
  public final static native long new_Callback();
  public final static native void delete_Callback(long jarg1);
  /**
   * Links the native object at cptr to obj so that native events can reach the
   * SwigDirector_Callback_ bridges below.
   */
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * true hands ownership to Java and false gives it to the native side; Callback sets swigCMemOwn
   * to match before calling.
   */
  public final static native void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release);
  public final static native int melvitix_set_outcall_filter(String jarg1);
  public final static native int melvitix_set_incall_filter(String jarg1);
  public final static native int melvitix_set_contact_filters(String jarg1);
  public final static native int melvitix_set_host(String jarg1);
  public final static native int melvitix_set_port(int jarg1);
  public final static native int melvitix_set_bind_dn(String jarg1);
  public final static native int melvitix_set_passwd(String jarg1);
  public final static native int melvitix_set_base(String jarg1);
  public final static native int melvitix_set_size_limit(int jarg1);
  public final static native int melvitix_set_name_entries(String jarg1);
  public final static native int melvitix_set_phone_entries(String jarg1);
  public final static native int melvitix_set_all_entries(String jarg1);
  public final static native int melvitix_set_ldap_version(int jarg1);
  public final static native int melvitix_set_debug_level(int jarg1);
  public final static native int melvitix_set_time_limit(int jarg1);
  public final static native int melvitix_set_net_timeout(int jarg1);
  public final static native int melvitix_set_tls_enable(int jarg1);
  public final static native int melvitix_search_init();
  /**
   * Called by oapi.setCallbackObject, with address 0 when the callback is null.
   */
  public final static native void setCallbackObject(long jarg1, Callback jarg2);
  public final static native int melvitix_search_contact_info(String jarg1, int jarg2);
  public final static native int melvitix_search_simple_info(String jarg1, int jarg2);
  public final static native int melvitix_search_incall_simple_info(String jarg1, int jarg2);
  public final static native int melvitix_search_org_info(String jarg1, int jarg2, int jarg3);
  public final static native int melvitix_search_destroy();
  public final static native void Callback_on_stack_state(long jarg1, Callback jarg2, int jarg3);
  /**
   * Each explicit variant is used when the caller is a subclass, so the native base behavior runs
   * without calling back into Java.
   */
  public final static native void Callback_on_stack_stateSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3);
  public final static native void Callback_on_bind_result(long jarg1, Callback jarg2, int jarg3);
  public final static native void Callback_on_bind_resultSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3);
  public final static native void Callback_on_search_result(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_search_resultSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_simple_search_result(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_simple_search_resultSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_simple_incall_search_result(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_simple_incall_search_resultSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_org_search_result(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_org_search_resultSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_error_msg(long jarg1, Callback jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_error_msgSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_loging(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_logingSwigExplicitCallback(long jarg1, Callback jarg2, int jarg3, String jarg4, int jarg5);

  static {
    // Runs once when the class loads, before the first native call from Java.
    swig_module_init();
  }

  private final static native void swig_module_init();

  /**
   * Entry used by native code for a stack state event; virtual dispatch on self picks a subclass
   * override if there is one.
   */
  public static void SwigDirector_Callback_on_stack_state(Callback self, int state) {
    self.on_stack_state(state);
  }

  public static void SwigDirector_Callback_on_bind_result(Callback self, int code) {
    self.on_bind_result(code);
  }

  /**
   * Search results arrive as a message id, a string named json and a count; the simple, incall and
   * org variants below forward the same way.
   */
  public static void SwigDirector_Callback_on_search_result(Callback self, int msg_id, String json, int n) {
    self.on_search_result(msg_id, json, n);
  }

  public static void SwigDirector_Callback_on_simple_search_result(Callback self, int msg_id, String json, int n) {
    self.on_simple_search_result(msg_id, json, n);
  }

  public static void SwigDirector_Callback_on_simple_incall_search_result(Callback self, int msg_id, String json, int n) {
    self.on_simple_incall_search_result(msg_id, json, n);
  }

  public static void SwigDirector_Callback_on_org_search_result(Callback self, int msg_id, String json, int n) {
    self.on_org_search_result(msg_id, json, n);
  }

  public static void SwigDirector_Callback_on_error_msg(Callback self, int code, String msg) {
    self.on_error_msg(code, msg);
  }

  /**
   * Log events carry a level, the text and a length, all forwarded unchanged.
   */
  public static void SwigDirector_Callback_on_loging(Callback self, int level, String data, int len) {
    self.on_loging(level, data, len);
  }

}
