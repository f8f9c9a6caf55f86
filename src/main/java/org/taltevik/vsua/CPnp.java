package org.taltevik.vsua;

/**
 * Java peer of the native PnP (plug-and-play provisioning) client. Subclasses override
 * on_pnp_notify_body and on_pnp_terminate to receive the provisioning body and the end of the
 * exchange, which reach Java through the director connection made in the public constructor.
 */
public class CPnp {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CPnp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to 0, so native code receives a null pointer.
   */
  protected static long getCPtr(CPnp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: only an owning wrapper frees the native object, and the pointer
   * is zeroed in both cases.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_CPnp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    vapiJNI.CPnp_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vapiJNI.CPnp_change_ownership(this, swigCPtr, true);
  }

  public int set_pnp_param(String mac, String type, String oem_name, String oem_model, String oem_softver) {
    return vapiJNI.CPnp_set_pnp_param(swigCPtr, this, mac, type, oem_name, oem_model, oem_softver);
  }

  public int set_pnp_enbale(int enable) {
    return vapiJNI.CPnp_set_pnp_enbale(swigCPtr, this, enable);
  }

  public int set_pnp_server(String server, int port, int transport, int interval) {
    return vapiJNI.CPnp_set_pnp_server(swigCPtr, this, server, port, transport, interval);
  }

  /**
   * A plain CPnp uses the dispatching entry; a subclass uses the Explicit entry, so super calls
   * reach the native default instead of re-entering the override.
   */
  public void on_pnp_notify_body(String body, int body_len) {
    if (getClass() == CPnp.class) vapiJNI.CPnp_on_pnp_notify_body(swigCPtr, this, body, body_len); else vapiJNI.CPnp_on_pnp_notify_bodySwigExplicitCPnp(swigCPtr, this, body, body_len);
  }

  public void on_pnp_terminate() {
    if (getClass() == CPnp.class) vapiJNI.CPnp_on_pnp_terminate(swigCPtr, this); else vapiJNI.CPnp_on_pnp_terminateSwigExplicitCPnp(swigCPtr, this);
  }

  public CPnp() {
    this(vapiJNI.new_CPnp(), true);
    vapiJNI.CPnp_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
