/*
 * Java view of a native AAC encoder parameter record. Each getter and setter reads or writes one
 * field of the native record through vapiJNI using the held address, so the values live on the
 * native side, not in Java fields. The public constructor allocates a record and owns it, and
 * delete frees it once and then zeroes the address.
 */
package org.taltevik.vsua;

public class aac_encoder_params {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native record; cMemoryOwn decides whether delete frees it.
   */
  protected aac_encoder_params(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(aac_encoder_params obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing, so a repeated call, including the one from finalize, cannot
   * free twice; after this, every accessor passes a zero address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_aac_encoder_params(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setProfile_level_id(String value) {
    vapiJNI.aac_encoder_params_profile_level_id_set(swigCPtr, this, value);
  }

  public String getProfile_level_id() {
    return vapiJNI.aac_encoder_params_profile_level_id_get(swigCPtr, this);
  }

  public void setMode(String value) {
    vapiJNI.aac_encoder_params_mode_set(swigCPtr, this, value);
  }

  public String getMode() {
    return vapiJNI.aac_encoder_params_mode_get(swigCPtr, this);
  }

  public void setSizelength(int value) {
    vapiJNI.aac_encoder_params_sizelength_set(swigCPtr, this, value);
  }

  public int getSizelength() {
    return vapiJNI.aac_encoder_params_sizelength_get(swigCPtr, this);
  }

  public void setIndexlength(int value) {
    vapiJNI.aac_encoder_params_indexlength_set(swigCPtr, this, value);
  }

  public int getIndexlength() {
    return vapiJNI.aac_encoder_params_indexlength_get(swigCPtr, this);
  }

  public void setIndexdeltalength(int value) {
    vapiJNI.aac_encoder_params_indexdeltalength_set(swigCPtr, this, value);
  }

  public int getIndexdeltalength() {
    return vapiJNI.aac_encoder_params_indexdeltalength_get(swigCPtr, this);
  }

  public void setConfig(String value) {
    vapiJNI.aac_encoder_params_config_set(swigCPtr, this, value);
  }

  public String getConfig() {
    return vapiJNI.aac_encoder_params_config_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership of it, so delete or finalization releases
   * it.
   */
  public aac_encoder_params() {
    this(vapiJNI.new_aac_encoder_params(), true);
  }

}
