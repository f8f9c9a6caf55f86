/*
 * Wraps a large native record of per-stream settings through vapiJNI. Most members are plain int,
 * long or String fields that are read and written straight in native memory. Six members are
 * nested records exposed as further wrappers. For those, the setters pass the other wrapper's
 * address taken from its getCPtr, and the getters build a fresh unowned wrapper around the address
 * the native side returns. The outer handle uses the shared ownership pattern, so a nested wrapper
 * must not be used after the native memory it points to is gone.
 */
package org.taltevik.vsua;

public class stream_param {
  /**
   * Native address of the stream record; zero once delete has run.
   */
  private long swigCPtr;
  /**
   * Decides whether delete frees the native record. It is false for any stream_param built around
   * an address that someone else owns.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts cPtr as it is; passing true makes this wrapper responsible for freeing it, so at most
   * one owning wrapper should exist for any record.
   */
  protected stream_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns zero for null, which lets callers pass an absent stream to native functions without a
   * null check.
   */
  protected static long getCPtr(stream_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Relies on delete being repeatable, so an explicit delete followed by finalization frees the
   * record only once.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Frees the record only when it is owned. Wrappers already returned by the nested getters keep
   * their own copy of the address and are not zeroed by this call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_stream_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Like every plain accessor below, this forwards swigCPtr as it stands, so after delete the
   * native call receives address zero.
   */
  public void setMedia_type(int value) {
    vapiJNI.stream_param_media_type_set(swigCPtr, this, value);
  }

  public int getMedia_type() {
    return vapiJNI.stream_param_media_type_get(swigCPtr, this);
  }

  public void setTp_proto(int value) {
    vapiJNI.stream_param_tp_proto_set(swigCPtr, this, value);
  }

  public int getTp_proto() {
    return vapiJNI.stream_param_tp_proto_get(swigCPtr, this);
  }

  public void setDir(int value) {
    vapiJNI.stream_param_dir_set(swigCPtr, this, value);
  }

  public int getDir() {
    return vapiJNI.stream_param_dir_get(swigCPtr, this);
  }

  public void setSecure(int value) {
    vapiJNI.stream_param_secure_set(swigCPtr, this, value);
  }

  public int getSecure() {
    return vapiJNI.stream_param_secure_get(swigCPtr, this);
  }

  public void setPrivate_crypto(int value) {
    vapiJNI.stream_param_private_crypto_set(swigCPtr, this, value);
  }

  public int getPrivate_crypto() {
    return vapiJNI.stream_param_private_crypto_get(swigCPtr, this);
  }

  /**
   * Forwards the address of value, or zero when value is null, together with the wrapper itself;
   * how the nested record is stored is up to vapiJNI.
   */
  public void setRx_srtp(srtp_crypto_param value) {
    vapiJNI.stream_param_rx_srtp_set(swigCPtr, this, srtp_crypto_param.getCPtr(value), value);
  }

  /**
   * Returns null when the native side yields address zero. Otherwise it returns a new wrapper with
   * ownership false, so that wrapper's delete never frees the nested record. Each call builds a
   * distinct object: two calls that get the same address still give a != b, so compare the fields
   * rather than using ==.
   */
  public srtp_crypto_param getRx_srtp() {
    long cPtr = vapiJNI.stream_param_rx_srtp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new srtp_crypto_param(cPtr, false);
  }

  /**
   * Same pattern as setRx_srtp, applied to the transmit-side record.
   */
  public void setTx_srtp(srtp_crypto_param value) {
    vapiJNI.stream_param_tx_srtp_set(swigCPtr, this, srtp_crypto_param.getCPtr(value), value);
  }

  /**
   * Same as getRx_srtp: null on zero, otherwise a fresh unowned wrapper on every call.
   */
  public srtp_crypto_param getTx_srtp() {
    long cPtr = vapiJNI.stream_param_tx_srtp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new srtp_crypto_param(cPtr, false);
  }

  /**
   * Ports in this class are carried as long, unlike the int rport in incoming_param; the value is
   * passed straight to vapiJNI as a long.
   */
  public void setLport(long value) {
    vapiJNI.stream_param_lport_set(swigCPtr, this, value);
  }

  public long getLport() {
    return vapiJNI.stream_param_lport_get(swigCPtr, this);
  }

  public void setLaddr(String value) {
    vapiJNI.stream_param_laddr_set(swigCPtr, this, value);
  }

  public String getLaddr() {
    return vapiJNI.stream_param_laddr_get(swigCPtr, this);
  }

  /**
   * Stored as long like lport, so a value read from incoming_param's int getRport widens without
   * loss.
   */
  public void setRport(long value) {
    vapiJNI.stream_param_rport_set(swigCPtr, this, value);
  }

  public long getRport() {
    return vapiJNI.stream_param_rport_get(swigCPtr, this);
  }

  public void setRaddr(String value) {
    vapiJNI.stream_param_raddr_set(swigCPtr, this, value);
  }

  public String getRaddr() {
    return vapiJNI.stream_param_raddr_get(swigCPtr, this);
  }

  /**
   * The RTCP port and address are separate fields from rport and raddr; setting one pair leaves
   * the other untouched on the Java side.
   */
  public void setRtcp_rport(long value) {
    vapiJNI.stream_param_rtcp_rport_set(swigCPtr, this, value);
  }

  public long getRtcp_rport() {
    return vapiJNI.stream_param_rtcp_rport_get(swigCPtr, this);
  }

  public void setRtcp_raddr(String value) {
    vapiJNI.stream_param_rtcp_raddr_set(swigCPtr, this, value);
  }

  public String getRtcp_raddr() {
    return vapiJNI.stream_param_rtcp_raddr_get(swigCPtr, this);
  }

  public void setRx_pt(int value) {
    vapiJNI.stream_param_rx_pt_set(swigCPtr, this, value);
  }

  public int getRx_pt() {
    return vapiJNI.stream_param_rx_pt_get(swigCPtr, this);
  }

  public void setTx_pt(int value) {
    vapiJNI.stream_param_tx_pt_set(swigCPtr, this, value);
  }

  public int getTx_pt() {
    return vapiJNI.stream_param_tx_pt_get(swigCPtr, this);
  }

  public void setClock_rate(int value) {
    vapiJNI.stream_param_clock_rate_set(swigCPtr, this, value);
  }

  public int getClock_rate() {
    return vapiJNI.stream_param_clock_rate_get(swigCPtr, this);
  }

  /**
   * String fields cross JNI on every call, so each getter returns a new String that reflects the
   * native value at that moment.
   */
  public void setCodec_name(String value) {
    vapiJNI.stream_param_codec_name_set(swigCPtr, this, value);
  }

  public String getCodec_name() {
    return vapiJNI.stream_param_codec_name_get(swigCPtr, this);
  }

  public void setFrm_ptime(int value) {
    vapiJNI.stream_param_frm_ptime_set(swigCPtr, this, value);
  }

  public int getFrm_ptime() {
    return vapiJNI.stream_param_frm_ptime_get(swigCPtr, this);
  }

  public void setReserve(int value) {
    vapiJNI.stream_param_reserve_set(swigCPtr, this, value);
  }

  public int getReserve() {
    return vapiJNI.stream_param_reserve_get(swigCPtr, this);
  }

  public void setAvg_bps(int value) {
    vapiJNI.stream_param_avg_bps_set(swigCPtr, this, value);
  }

  public int getAvg_bps() {
    return vapiJNI.stream_param_avg_bps_get(swigCPtr, this);
  }

  public void setMax_bps(int value) {
    vapiJNI.stream_param_max_bps_set(swigCPtr, this, value);
  }

  public int getMax_bps() {
    return vapiJNI.stream_param_max_bps_get(swigCPtr, this);
  }

  public void setChannel(int value) {
    vapiJNI.stream_param_channel_set(swigCPtr, this, value);
  }

  public int getChannel() {
    return vapiJNI.stream_param_channel_get(swigCPtr, this);
  }

  public void setFps(int value) {
    vapiJNI.stream_param_fps_set(swigCPtr, this, value);
  }

  public int getFps() {
    return vapiJNI.stream_param_fps_get(swigCPtr, this);
  }

  /**
   * Encode sizes and the decode sizes further down are independent fields; changing enc_width does
   * not touch dec_width.
   */
  public void setEnc_width(int value) {
    vapiJNI.stream_param_enc_width_set(swigCPtr, this, value);
  }

  public int getEnc_width() {
    return vapiJNI.stream_param_enc_width_get(swigCPtr, this);
  }

  public void setEnc_height(int value) {
    vapiJNI.stream_param_enc_height_set(swigCPtr, this, value);
  }

  public int getEnc_height() {
    return vapiJNI.stream_param_enc_height_get(swigCPtr, this);
  }

  public void setEnc_avg_bps(int value) {
    vapiJNI.stream_param_enc_avg_bps_set(swigCPtr, this, value);
  }

  public int getEnc_avg_bps() {
    return vapiJNI.stream_param_enc_avg_bps_get(swigCPtr, this);
  }

  public void setEnc_max_bps(int value) {
    vapiJNI.stream_param_enc_max_bps_set(swigCPtr, this, value);
  }

  public int getEnc_max_bps() {
    return vapiJNI.stream_param_enc_max_bps_get(swigCPtr, this);
  }

  public void setMtu(int value) {
    vapiJNI.stream_param_mtu_set(swigCPtr, this, value);
  }

  public int getMtu() {
    return vapiJNI.stream_param_mtu_get(swigCPtr, this);
  }

  public void setDec_width(int value) {
    vapiJNI.stream_param_dec_width_set(swigCPtr, this, value);
  }

  public int getDec_width() {
    return vapiJNI.stream_param_dec_width_get(swigCPtr, this);
  }

  public void setDec_height(int value) {
    vapiJNI.stream_param_dec_height_set(swigCPtr, this, value);
  }

  public int getDec_height() {
    return vapiJNI.stream_param_dec_height_get(swigCPtr, this);
  }

  public void setPackings(int value) {
    vapiJNI.stream_param_packings_set(swigCPtr, this, value);
  }

  public int getPackings() {
    return vapiJNI.stream_param_packings_get(swigCPtr, this);
  }

  public void setTx_fb_pt(int value) {
    vapiJNI.stream_param_tx_fb_pt_set(swigCPtr, this, value);
  }

  public int getTx_fb_pt() {
    return vapiJNI.stream_param_tx_fb_pt_get(swigCPtr, this);
  }

  public void setRx_fb_pt(int value) {
    vapiJNI.stream_param_rx_fb_pt_set(swigCPtr, this, value);
  }

  public int getRx_fb_pt() {
    return vapiJNI.stream_param_rx_fb_pt_get(swigCPtr, this);
  }

  /**
   * The three rtcp_fb_type fields are separate int values, each read and written on its own.
   */
  public void setRtcp_fb_type_nack(int value) {
    vapiJNI.stream_param_rtcp_fb_type_nack_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_nack() {
    return vapiJNI.stream_param_rtcp_fb_type_nack_get(swigCPtr, this);
  }

  public void setRtcp_fb_type_fir(int value) {
    vapiJNI.stream_param_rtcp_fb_type_fir_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_fir() {
    return vapiJNI.stream_param_rtcp_fb_type_fir_get(swigCPtr, this);
  }

  public void setRtcp_fb_type_tmmbr(int value) {
    vapiJNI.stream_param_rtcp_fb_type_tmmbr_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_tmmbr() {
    return vapiJNI.stream_param_rtcp_fb_type_tmmbr_get(swigCPtr, this);
  }

  public void setHas_fec(int value) {
    vapiJNI.stream_param_has_fec_set(swigCPtr, this, value);
  }

  public int getHas_fec() {
    return vapiJNI.stream_param_has_fec_get(swigCPtr, this);
  }

  public void setTx_red_pt(int value) {
    vapiJNI.stream_param_tx_red_pt_set(swigCPtr, this, value);
  }

  public int getTx_red_pt() {
    return vapiJNI.stream_param_tx_red_pt_get(swigCPtr, this);
  }

  public void setRx_red_pt(int value) {
    vapiJNI.stream_param_rx_red_pt_set(swigCPtr, this, value);
  }

  public int getRx_red_pt() {
    return vapiJNI.stream_param_rx_red_pt_get(swigCPtr, this);
  }

  public void setTx_ulpfec_pt(int value) {
    vapiJNI.stream_param_tx_ulpfec_pt_set(swigCPtr, this, value);
  }

  public int getTx_ulpfec_pt() {
    return vapiJNI.stream_param_tx_ulpfec_pt_get(swigCPtr, this);
  }

  public void setRx_ulpfec_pt(int value) {
    vapiJNI.stream_param_rx_ulpfec_pt_set(swigCPtr, this, value);
  }

  public int getRx_ulpfec_pt() {
    return vapiJNI.stream_param_rx_ulpfec_pt_get(swigCPtr, this);
  }

  public void setHas_cn(int value) {
    vapiJNI.stream_param_has_cn_set(swigCPtr, this, value);
  }

  public int getHas_cn() {
    return vapiJNI.stream_param_has_cn_get(swigCPtr, this);
  }

  public void setTx_cn_pt(int value) {
    vapiJNI.stream_param_tx_cn_pt_set(swigCPtr, this, value);
  }

  public int getTx_cn_pt() {
    return vapiJNI.stream_param_tx_cn_pt_get(swigCPtr, this);
  }

  public void setRx_cn_pt(int value) {
    vapiJNI.stream_param_rx_cn_pt_set(swigCPtr, this, value);
  }

  public int getRx_cn_pt() {
    return vapiJNI.stream_param_rx_cn_pt_get(swigCPtr, this);
  }

  public void setCn_bitrate(int value) {
    vapiJNI.stream_param_cn_bitrate_set(swigCPtr, this, value);
  }

  public int getCn_bitrate() {
    return vapiJNI.stream_param_cn_bitrate_get(swigCPtr, this);
  }

  /**
   * Stored as a plain int like the other flag-style fields; no range is checked on the Java side.
   */
  public void setSupport_rfc2833(int value) {
    vapiJNI.stream_param_support_rfc2833_set(swigCPtr, this, value);
  }

  public int getSupport_rfc2833() {
    return vapiJNI.stream_param_support_rfc2833_get(swigCPtr, this);
  }

  public void setTx_telephone_pt(int value) {
    vapiJNI.stream_param_tx_telephone_pt_set(swigCPtr, this, value);
  }

  public int getTx_telephone_pt() {
    return vapiJNI.stream_param_tx_telephone_pt_get(swigCPtr, this);
  }

  public void setRx_telephone_pt(int value) {
    vapiJNI.stream_param_rx_telephone_pt_set(swigCPtr, this, value);
  }

  public int getRx_telephone_pt() {
    return vapiJNI.stream_param_rx_telephone_pt_get(swigCPtr, this);
  }

  public void setLabel_id(int value) {
    vapiJNI.stream_param_label_id_set(swigCPtr, this, value);
  }

  public int getLabel_id() {
    return vapiJNI.stream_param_label_id_get(swigCPtr, this);
  }

  public void setContent(int value) {
    vapiJNI.stream_param_content_set(swigCPtr, this, value);
  }

  public int getContent() {
    return vapiJNI.stream_param_content_get(swigCPtr, this);
  }

  /**
   * Same address-forwarding pattern as setRx_srtp, using aac_encoder_params.getCPtr, so null
   * becomes zero.
   */
  public void setTx_aac(aac_encoder_params value) {
    vapiJNI.stream_param_tx_aac_set(swigCPtr, this, aac_encoder_params.getCPtr(value), value);
  }

  /**
   * Null on zero, otherwise a new unowned aac_encoder_params wrapper that never frees the nested
   * record.
   */
  public aac_encoder_params getTx_aac() {
    long cPtr = vapiJNI.stream_param_tx_aac_get(swigCPtr, this);
    return (cPtr == 0) ? null : new aac_encoder_params(cPtr, false);
  }

  /**
   * Mirrors setTx_aac for the receive-side field; note that both fields use the same
   * aac_encoder_params type.
   */
  public void setRx_aac(aac_encoder_params value) {
    vapiJNI.stream_param_rx_aac_set(swigCPtr, this, aac_encoder_params.getCPtr(value), value);
  }

  /**
   * Mirrors getTx_aac: a fresh unowned wrapper on each call.
   */
  public aac_encoder_params getRx_aac() {
    long cPtr = vapiJNI.stream_param_rx_aac_get(swigCPtr, this);
    return (cPtr == 0) ? null : new aac_encoder_params(cPtr, false);
  }

  /**
   * Forwards vsip_group_param.getCPtr(value), which is zero for null, together with the wrapper
   * itself.
   */
  public void setLc_group(vsip_group_param value) {
    vapiJNI.stream_param_lc_group_set(swigCPtr, this, vsip_group_param.getCPtr(value), value);
  }

  /**
   * Returns null on zero, otherwise a new vsip_group_param wrapper with ownership false.
   */
  public vsip_group_param getLc_group() {
    long cPtr = vapiJNI.stream_param_lc_group_get(swigCPtr, this);
    return (cPtr == 0) ? null : new vsip_group_param(cPtr, false);
  }

  /**
   * Same as setLc_group, applied to the rm_group field.
   */
  public void setRm_group(vsip_group_param value) {
    vapiJNI.stream_param_rm_group_set(swigCPtr, this, vsip_group_param.getCPtr(value), value);
  }

  /**
   * Same as getLc_group: an unowned wrapper, rebuilt on every call.
   */
  public vsip_group_param getRm_group() {
    long cPtr = vapiJNI.stream_param_rm_group_get(swigCPtr, this);
    return (cPtr == 0) ? null : new vsip_group_param(cPtr, false);
  }

  /**
   * Allocates and owns a new native stream record. Nested wrappers taken from it stay unowned, so
   * only this object's delete releases memory.
   */
  public stream_param() {
    this(vapiJNI.new_stream_param(), true);
  }

}
