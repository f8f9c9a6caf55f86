/*
 * Wraps a native callback object by its address so that a subclass can receive native events by
 * overriding the on_ methods: stack state, bind results, search results, errors and log output.
 * The public constructor creates the native object, owns it, and links it to this Java object.
 * After that, native code reaches the overrides through the SwigDirector_Callback_ bridges in
 * oapiJNI. delete releases the native object at most once, and only while this wrapper owns it.
 */
package org.melvitix;

public class Callback {
  /**
   * When true, delete must free the native object. It is cleared before freeing, so a repeated
   * call never frees twice.
   */
  protected boolean swigCMemOwn;
  /**
   * Native address; 0 once deleted.
   */
  private long swigCPtr;

  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that the finalizer and an explicit call cannot both free the object. After the
   * first call swigCPtr is 0, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        oapiJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first, so delete only forgets the address and leaves the native object
    // alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    oapiJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    oapiJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  public void on_stack_state(int state) {
    // A plain Callback uses the normal native entry point. A subclass uses the explicit one, so
    // the native base code runs instead of dispatching back into its own override.
    if (getClass() == Callback.class) oapiJNI.Callback_on_stack_state(swigCPtr, this, state); else oapiJNI.Callback_on_stack_stateSwigExplicitCallback(swigCPtr, this, state);
  }

  public void on_bind_result(int code) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_bind_result(swigCPtr, this, code); else oapiJNI.Callback_on_bind_resultSwigExplicitCallback(swigCPtr, this, code);
  }

  public void on_search_result(int msg_id, String json, int n) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_search_result(swigCPtr, this, msg_id, json, n); else oapiJNI.Callback_on_search_resultSwigExplicitCallback(swigCPtr, this, msg_id, json, n);
  }

  public void on_simple_search_result(int msg_id, String json, int n) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_simple_search_result(swigCPtr, this, msg_id, json, n); else oapiJNI.Callback_on_simple_search_resultSwigExplicitCallback(swigCPtr, this, msg_id, json, n);
  }

  public void on_simple_incall_search_result(int msg_id, String json, int n) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_simple_incall_search_result(swigCPtr, this, msg_id, json, n); else oapiJNI.Callback_on_simple_incall_search_resultSwigExplicitCallback(swigCPtr, this, msg_id, json, n);
  }

  public void on_org_search_result(int msg_id, String json, int n) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_org_search_result(swigCPtr, this, msg_id, json, n); else oapiJNI.Callback_on_org_search_resultSwigExplicitCallback(swigCPtr, this, msg_id, json, n);
  }

  public void on_error_msg(int code, String msg) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_error_msg(swigCPtr, this, code, msg); else oapiJNI.Callback_on_error_msgSwigExplicitCallback(swigCPtr, this, code, msg);
  }

  public void on_loging(int level, String data, int len) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_loging(swigCPtr, this, level, data, len); else oapiJNI.Callback_on_logingSwigExplicitCallback(swigCPtr, this, level, data, len);
  }

  public Callback() {
    this(oapiJNI.new_Callback(), true);
    oapiJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
