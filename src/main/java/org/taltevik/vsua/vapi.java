/*
 * Exposes a native SIP and media stack to Java as a flat set of static calls covering stack
 * lifecycle, transports, accounts, calls, buddies, instant messages, conferencing and codec or
 * security settings. Each method forwards to the same-named method of vapiJNI and hands its result
 * back, changing it only where a native address must become a Java wrapper. The class has no
 * fields and shares no state between calls, so it adds no checks and no call ordering of its own.
 * Structure-typed arguments cross as a native address from getCPtr together with the Java object
 * itself. Array arguments let the native side store values the caller reads back.
 */
package org.taltevik.vsua;

/**
 * Implementing vapiConstants makes that interface's constants reachable through vapi as well, so
 * callers can name option and state values alongside the calls that take them. All members are
 * static and none touch instance state.
 */
public class vapi implements vapiConstants {
  /**
   * Returns the native status code unchanged; this layer does not interpret it or throw on
   * failure, so callers must check the int themselves.
   */
  public static int vsip_init() {
    return vapiJNI.vsip_init();
  }

  public static int vsip_start() {
    return vapiJNI.vsip_start();
  }

  /**
   * Uses the name vsip_destory as it stands; it maps to the vapiJNI method of exactly that
   * spelling, so renaming here alone would break the link to the native entry point.
   */
  public static int vsip_destory() {
    return vapiJNI.vsip_destory();
  }

  public static int vsip_reset_transport_udp() {
    return vapiJNI.vsip_reset_transport_udp();
  }

  public static int vsip_restart_transport() {
    return vapiJNI.vsip_restart_transport();
  }

  /**
   * The port goes across by value, but transport_id is an array. Java passes arrays by reference,
   * so any element the native side stores in transport_id is visible to the caller after the call
   * returns.
   */
  public static int vsip_tp_udp_transport_create( int port, int[] transport_id) {
    return vapiJNI.vsip_tp_udp_transport_create(port, transport_id);
  }

  public static int vsip_get_stack_state() {
    return vapiJNI.vsip_get_stack_state();
  }

  /**
   * Returns long, not int, and passes the value through unchanged; nothing here narrows it, so
   * callers storing it in an int must do so themselves.
   */
  public static long vsip_call_get_max_count() {
    return vapiJNI.vsip_call_get_max_count();
  }

  public static long vsip_call_get_count() {
    return vapiJNI.vsip_call_get_count();
  }

  /**
   * The caller allocates call_ids and picks its length. This wrapper does not compare that length
   * with vsip_call_get_max_count or vsip_call_get_count; it passes the array reference as given
   * and returns the native int.
   */
  public static int vsip_enums_calls( int[] call_ids) {
    return vapiJNI.vsip_enums_calls(call_ids);
  }

  /**
   * A new String comes from the native side on every call and nothing is cached, so two calls for
   * the same call_id can return different text if the call's state changed in between.
   */
  public static String vsip_call_get_remote_info( int call_id) {
    return vapiJNI.vsip_call_get_remote_info(call_id);
  }

  public static String vsip_call_get_local_info( int call_id) {
    return vapiJNI.vsip_call_get_local_info(call_id);
  }

  /**
   * The state array is shared with the native code by reference, so the call's state comes back
   * through state's elements while the int return carries a separate status.
   */
  public static int vsip_call_get_state_info( int call_id,  int[] state) {
    return vapiJNI.vsip_call_get_state_info(call_id, state);
  }

  public static int vsip_call_get_media_status( int call_id,  int[] media_status) {
    return vapiJNI.vsip_call_get_media_status(call_id, media_status);
  }

  public static int vsip_call_has_video( int call_id) {
    return vapiJNI.vsip_call_has_video(call_id);
  }

  public static int vsip_call_has_bfcp( int call_id) {
    return vapiJNI.vsip_call_has_bfcp(call_id);
  }

  public static int vsip_get_connect_duration( int call_id) {
    return vapiJNI.vsip_get_connect_duration(call_id);
  }

  /**
   * Identifies the target by buddy_id rather than by a destination string. The new call's id can
   * only come back through the call_id array, because the int return is already used for status.
   */
  public static int vsip_call_make_call_for_buddy( int acc_id,  int buddy_id,  long options,  int[] call_id,  String to_param) {
    return vapiJNI.vsip_call_make_call_for_buddy(acc_id, buddy_id, options, call_id, to_param);
  }

  /**
   * vsip_call_make_call, make_call2, make_call3 and make_call4 each take every argument of the
   * previous one plus more: identity and resid, then user_name and passwd, then use_srtp placed
   * before call_id. Each maps to a separate native method, so adding a parameter means adding a
   * new method here as well.
   */
  public static int vsip_call_make_call( int acc_id,  String dest,  long options,  int[] call_id,  String to_param) {
    return vapiJNI.vsip_call_make_call(acc_id, dest, options, call_id, to_param);
  }

  public static int vsip_call_make_call2( int acc_id,  String dest,  long options,  int[] call_id,  String to_param,  String identity,  String resid) {
    return vapiJNI.vsip_call_make_call2(acc_id, dest, options, call_id, to_param, identity, resid);
  }

  public static int vsip_call_make_call3( int acc_id,  String dest,  long options,  int[] call_id,  String to_param,  String identity,  String resid,  String user_name,  String passwd) {
    return vapiJNI.vsip_call_make_call3(acc_id, dest, options, call_id, to_param, identity, resid, user_name, passwd);
  }

  public static int vsip_call_make_call4( int acc_id,  String dest,  long options,  int use_srtp,  int[] call_id,  String to_param,  String identity,  String resid,  String user_name,  String passwd) {
    return vapiJNI.vsip_call_make_call4(acc_id, dest, options, use_srtp, call_id, to_param, identity, resid, user_name, passwd);
  }

  /**
   * Passes the native address of param from call_param.getCPtr together with param itself. Handing
   * over the Java object as well keeps it reachable while native code works through the address,
   * so the structure behind it cannot be reclaimed mid-call.
   */
  public static int vsip_call_default_param(call_param param) {
    return vapiJNI.vsip_call_default_param(call_param.getCPtr(param), param);
  }

  /**
   * Collects the call options into one call_param instead of a long argument list.
   * vsip_call_default_param takes the same type, which lets the caller fill a param from the
   * native side and then pass it here. The created call's id comes back through call_id.
   */
  public static int vsip_call_make_call5( call_param param,  int[] call_id) {
    return vapiJNI.vsip_call_make_call5(call_param.getCPtr(param), param, call_id);
  }

  public static int vsip_call_default_ans_param(answer_param param) {
    return vapiJNI.vsip_call_default_ans_param(answer_param.getCPtr(param), param);
  }

  /**
   * The answer counterpart of make_call5: the answer settings travel in answer_param, which
   * vsip_call_default_ans_param accepts. noasync goes through as a plain int and is not checked
   * here.
   */
  public static int vsip_call_answer2( answer_param param,  int noasync) {
    return vapiJNI.vsip_call_answer2(answer_param.getCPtr(param), param, noasync);
  }

  /**
   * The older answer form with four separate arguments. It passes code and reason straight
   * through, so any status-code range rule is enforced only on the native side.
   */
  public static int vsip_call_answer( int call_id,  int code,  int options,  String reason) {
    return vapiJNI.vsip_call_answer(call_id, code, options, reason);
  }

  public static int vsip_call_hangup( int call_id,  int code,  String reason) {
    return vapiJNI.vsip_call_hangup(call_id, code, reason);
  }

  /**
   * Forwards to vapiJNI.vsip_call_request_iframe. This is a separate native entry point from
   * vsip_call_request_i_frame further down, and the two are not merged here.
   */
  public static int vsip_call_request_iframe( int call_id) {
    return vapiJNI.vsip_call_request_iframe(call_id);
  }

  /**
   * option is a long here, while answer's options are an int; each wrapper keeps the width of its
   * own native method.
   */
  public static int vsip_call_reanswer( int call_id,  long option) {
    return vapiJNI.vsip_call_reanswer(call_id, option);
  }

  public static int vsip_call_make_refer( int acc_id,  String dest,  String to_param) {
    return vapiJNI.vsip_call_make_refer(acc_id, dest, to_param);
  }

  /**
   * bvideo and bsrtp are both passed as long values. The same three-argument shape is used by
   * vsip_call_reanswer_with_srtp just below.
   */
  public static int vsip_call_reinvite_with_srtp( int call_id,  long bvideo,  long bsrtp) {
    return vapiJNI.vsip_call_reinvite_with_srtp(call_id, bvideo, bsrtp);
  }

  public static int vsip_call_reanswer_with_srtp( int call_id,  long bvideo,  long bsrtp) {
    return vapiJNI.vsip_call_reanswer_with_srtp(call_id, bvideo, bsrtp);
  }

  public static int vsip_call_default_group_param(vsip_group_param param) {
    return vapiJNI.vsip_call_default_group_param(vsip_group_param.getCPtr(param), param);
  }

  /**
   * Passes two structures, each as an address-and-object pair: param's pair first, then group's.
   * The native signature depends on that order, so swapping them would send a call_param address
   * where a group address is expected.
   */
  public static int vsip_call_make_call6( call_param param,  vsip_group_param group,  int[] call_id) {
    return vapiJNI.vsip_call_make_call6(call_param.getCPtr(param), param, vsip_group_param.getCPtr(group), group, call_id);
  }

  /**
   * Mirrors make_call6 for answering: the answer_param pair comes first, then the vsip_group_param
   * pair, then the noasync flag.
   */
  public static int vsip_call_answer3( answer_param param,  vsip_group_param group,  int noasync) {
    return vapiJNI.vsip_call_answer3(answer_param.getCPtr(param), param, vsip_group_param.getCPtr(group), group, noasync);
  }

  public static int vsip_call_process_redirect( int call_id,  int redirect_opt) {
    return vapiJNI.vsip_call_process_redirect(call_id, redirect_opt);
  }

  /**
   * Hold and resume share one entry point, selected by the unhold int. vsip_call_set_hold2 adds
   * bvideo to make the same choice for video.
   */
  public static int vsip_call_set_hold( int call_id,  int unhold) {
    return vapiJNI.vsip_call_set_hold(call_id, unhold);
  }

  public static int vsip_call_set_hold2( int call_id,  int unhold,  int bvideo) {
    return vapiJNI.vsip_call_set_hold2(call_id, unhold, bvideo);
  }

  public static int vsip_call_reinvite( int call_id,  long options) {
    return vapiJNI.vsip_call_reinvite(call_id, options);
  }

  public static int vsip_call_cancel_reinvite( int call_id) {
    return vapiJNI.vsip_call_cancel_reinvite(call_id);
  }

  public static int vsip_call_update( int call_id,  long options) {
    return vapiJNI.vsip_call_update(call_id, options);
  }

  /**
   * dest and to_param are separate strings. no_refersub goes through as an int flag; the global
   * vsip_set_norefersub is a different native call that takes no arguments.
   */
  public static int vsip_call_xfer( int call_id,  String dest,  String to_param,  int no_refersub) {
    return vapiJNI.vsip_call_xfer(call_id, dest, to_param, no_refersub);
  }

  public static int vsip_call_xfer_buddy( int call_id,  int buddy_id,  int no_refersub) {
    return vapiJNI.vsip_call_xfer_buddy(call_id, buddy_id, no_refersub);
  }

  /**
   * Takes two call ids: call_id is the call being transferred and dst_call_id is the other call
   * named in the transfer. Both are plain ints, so passing them in the wrong order is not caught
   * here.
   */
  public static int vsip_call_xfer_replace( int call_id,  int dst_call_id,  int no_refersub,  long options) {
    return vapiJNI.vsip_call_xfer_replace(call_id, dst_call_id, no_refersub, options);
  }

  /**
   * digit is a Java char, a 16-bit UTF-16 unit, passed as is; this layer does not check whether
   * the char is a valid DTMF symbol.
   */
  public static int vsip_call_send_dtmf( int call_id,  char digit) {
    return vapiJNI.vsip_call_send_dtmf(call_id, digit);
  }

  public static int vsip_call_send_im( int call_id,  String mime_type,  String text) {
    return vapiJNI.vsip_call_send_im(call_id, mime_type, text);
  }

  public static int vsip_call_send_typing_ind( int call_id) {
    return vapiJNI.vsip_call_send_typing_ind(call_id);
  }

  /**
   * Sends a request of the given method inside an existing call. vsip_call_send_request2 and
   * vsip_call_send_request3 address a buddy or a URI under an account instead of a call_id.
   */
  public static int vsip_call_send_request( int call_id,  String method,  String mime_type,  String body) {
    return vapiJNI.vsip_call_send_request(call_id, method, mime_type, body);
  }

  public static int vsip_call_hangup_all() {
    return vapiJNI.vsip_call_hangup_all();
  }

  /**
   * Separate from vsip_call_request_iframe above; each forwards to its own vapiJNI method of the
   * same name.
   */
  public static int vsip_call_request_i_frame( int call_id) {
    return vapiJNI.vsip_call_request_i_frame(call_id);
  }

  /**
   * Differs from vsip_call_hangup only in the native method it reaches; its arguments are
   * identical.
   */
  public static int vsip_call_hangup_sync( int call_id,  int code,  String reason) {
    return vapiJNI.vsip_call_hangup_sync(call_id, code, reason);
  }

  /**
   * url and len travel as separate arguments. len is not derived from url.length() here, so the
   * caller supplies both values.
   */
  public static int vsip_acc_get_url( int acc_id,  String url,  int len) {
    return vapiJNI.vsip_acc_get_url(acc_id, url, len);
  }

  public static long vsip_acc_get_count() {
    return vapiJNI.vsip_acc_get_count();
  }

  public static long vsip_acc_get_max_count() {
    return vapiJNI.vsip_acc_get_max_count();
  }

  /**
   * Both acc_id and count are arrays, so the native side can store into either one, for example an
   * id list in acc_id and a number in count.
   */
  public static int vsip_acc_get_accs( int[] acc_id,  int[] count) {
    return vapiJNI.vsip_acc_get_accs(acc_id, count);
  }

  /**
   * Three parallel arrays, state, status and expires, each shared by reference with the native
   * code, let one call report three separate values alongside the int status.
   */
  public static int vsip_acc_get_regstate( int acc_id,  int[] state, int[] status, int[] expires) {
    return vapiJNI.vsip_acc_get_regstate(acc_id, state, status, expires);
  }

  public static int vsip_acc_set_default( int acc_id) {
    return vapiJNI.vsip_acc_set_default(acc_id);
  }

  public static int vsip_acc_get_default() {
    return vapiJNI.vsip_acc_get_default();
  }

  /**
   * Creates a local account from a transport type and an IPv6 flag, with the new id coming back
   * through acc_id. vsip_acc_modify_local takes the same two ints but an existing acc_id by value.
   */
  public static int vsip_acc_add_local( int tp_type,  int use_ipv6,  int[] acc_id) {
    return vapiJNI.vsip_acc_add_local(tp_type, use_ipv6, acc_id);
  }

  public static int vsip_acc_modify_local( int tp_type,  int use_ipv6,  int acc_id) {
    return vapiJNI.vsip_acc_modify_local(tp_type, use_ipv6, acc_id);
  }

  public static int vsip_acc_get_nat( int acc_id) {
    return vapiJNI.vsip_acc_get_nat(acc_id);
  }

  public static int vsip_acc_modify_local_map( int acc_id,  String username,  String pwd) {
    return vapiJNI.vsip_acc_modify_local_map(acc_id, username, pwd);
  }

  public static int vsip_acc_modify_session_timer( int acc_id) {
    return vapiJNI.vsip_acc_modify_session_timer(acc_id);
  }

  public static int vsip_acc_mod_session_timer_all() {
    return vapiJNI.vsip_acc_mod_session_timer_all();
  }

  public static int vsip_acc_mod_rtp_config_all() {
    return vapiJNI.vsip_acc_mod_rtp_config_all();
  }

  public static int vsip_acc_modify_rtp_config( int acc_id) {
    return vapiJNI.vsip_acc_modify_rtp_config(acc_id);
  }

  public static int vsip_acc_default_param(acc_param param) {
    return vapiJNI.vsip_acc_default_param(acc_param.getCPtr(param), param);
  }

  /**
   * The structure-based account add pairs with vsip_acc_default_param above, which takes the same
   * acc_param type. The new account's id comes back through the acc_id array.
   */
  public static int vsip_acc_add( acc_param param,  int[] acc_id) {
    return vapiJNI.vsip_acc_add(acc_param.getCPtr(param), param, acc_id);
  }

  /**
   * Takes acc_id before the structure, unlike vsip_acc_add, so the native argument order here is
   * acc_id, then the address, then the object.
   */
  public static int vsip_acc_modify( int acc_id,  acc_param param) {
    return vapiJNI.vsip_acc_modify(acc_id, acc_param.getCPtr(param), param);
  }

  public static int vsip_acc_del( int acc_id) {
    return vapiJNI.vsip_acc_del(acc_id);
  }

  public static int vsip_acc_find( String id_uri) {
    return vapiJNI.vsip_acc_find(id_uri);
  }

  public static int vsip_acc_set_registration( int acc_id) {
    return vapiJNI.vsip_acc_set_registration(acc_id);
  }

  public static int vsip_acc_unregister( int acc_id) {
    return vapiJNI.vsip_acc_unregister(acc_id);
  }

  public static int vsip_acc_set_online_status( int acc_id,  int is_online) {
    return vapiJNI.vsip_acc_set_online_status(acc_id, is_online);
  }

  /**
   * Puts the acc_id array first and transport_id second, the reverse of vsip_acc_modify_local2,
   * where acc_id is a plain int passed by value.
   */
  public static int vsip_acc_add_local2( int[] acc_id,  int transport_id) {
    return vapiJNI.vsip_acc_add_local2(acc_id, transport_id);
  }

  public static int vsip_acc_modify_local2( int acc_id,  int transport_id) {
    return vapiJNI.vsip_acc_modify_local2(acc_id, transport_id);
  }

  public static int vsip_acc_reset_local( int acc_id) {
    return vapiJNI.vsip_acc_reset_local(acc_id);
  }

  public static int vsip_acc_set_online_status2( int acc_id,  int choice) {
    return vapiJNI.vsip_acc_set_online_status2(acc_id, choice);
  }

  public static int vsip_acc_modify_conf_sub( int acc_id,  int enable,  int expire) {
    return vapiJNI.vsip_acc_modify_conf_sub(acc_id, enable, expire);
  }

  /**
   * Sends an instant message addressed by uri under an account. The _for_buddy variants swap the
   * uri for a buddy_id and otherwise keep the same argument order.
   */
  public static int vsip_im_send( int acc_id,  String uri,  String mime_type,  String text) {
    return vapiJNI.vsip_im_send(acc_id, uri, mime_type, text);
  }

  public static int vsip_im_send_typing( int acc_id,  String uri) {
    return vapiJNI.vsip_im_send_typing(acc_id, uri);
  }

  public static int vsip_im_send_for_buddy( int acc_id,  int buddy_id,  String mime_type,  String text) {
    return vapiJNI.vsip_im_send_for_buddy(acc_id, buddy_id, mime_type, text);
  }

  public static int vsip_im_send_typing_for_buddy( int acc_id,  int buddy_id) {
    return vapiJNI.vsip_im_send_typing_for_buddy(acc_id, buddy_id);
  }

  public static int vsip_call_send_request3( int acc_id,  String uri,  String method,  String mime_type,  String body) {
    return vapiJNI.vsip_call_send_request3(acc_id, uri, method, mime_type, body);
  }

  public static int vsip_call_send_request2( int acc_id,  int buddy_id,  String method,  String mime_type,  String body) {
    return vapiJNI.vsip_call_send_request2(acc_id, buddy_id, method, mime_type, body);
  }

  public static long vsip_get_buddy_count() {
    return vapiJNI.vsip_get_buddy_count();
  }

  /**
   * ids goes across as an array, but count goes across only as the address from
   * SWIGTYPE_p_unsigned_int.getCPtr. Unlike the structure-taking calls, the count object itself is
   * not passed along with its address.
   */
  public static int vsip_enum_buddies( int[] ids,  SWIGTYPE_p_unsigned_int count) {
    return vapiJNI.vsip_enum_buddies(ids, SWIGTYPE_p_unsigned_int.getCPtr(count));
  }

  public static int vsip_buddy_get_uri( int buddy_id,  String uri,  int len) {
    return vapiJNI.vsip_buddy_get_uri(buddy_id, uri, len);
  }

  public static int vsip_buddy_get_contact( int buddy_id,  String contact,  int len) {
    return vapiJNI.vsip_buddy_get_contact(buddy_id, contact, len);
  }

  /**
   * Pairs status_text with len as separate arguments, in the same pattern as vsip_buddy_get_uri
   * and vsip_buddy_get_contact.
   */
  public static int vsip_buddy_get_online_status( int buddy_id,  int[] status,  String status_text,  int len) {
    return vapiJNI.vsip_buddy_get_online_status(buddy_id, status, status_text, len);
  }

  public static int vsip_buddy_get_sub_state( int buddy_id,  int[] state,  String state_name,  int len,  int[] term_code) {
    return vapiJNI.vsip_buddy_get_sub_state(buddy_id, state, state_name, len, term_code);
  }

  /**
   * Two string and length pairs, id with id_len and note with note_len, sit between the type and
   * activity arrays. The order must match the native signature exactly.
   */
  public static int vsip_buddy_get_rpid( int buddy_id,  int[] type,  String id,  int id_len,  int[] activity,  String note,  int note_len) {
    return vapiJNI.vsip_buddy_get_rpid(buddy_id, type, id, id_len, activity, note, note_len);
  }

  public static int vsip_find_buddy( String uri) {
    return vapiJNI.vsip_find_buddy(uri);
  }

  /**
   * Adds a buddy by uri, with subscribe as an int flag. The new id comes back through buddy_id.
   * vsip_buddy_add_blf takes the same uri and buddy_id but no subscribe flag.
   */
  public static int vsip_add_buddy( String uri,  int subscribe,  int[] buddy_id) {
    return vapiJNI.vsip_add_buddy(uri, subscribe, buddy_id);
  }

  public static int vsip_del_buddy( int buddy_id) {
    return vapiJNI.vsip_del_buddy(buddy_id);
  }

  public static int vsip_buddy_subscribe_pres( int buddy_id,  int subscribe) {
    return vapiJNI.vsip_buddy_subscribe_pres(buddy_id, subscribe);
  }

  public static int vsip_buddy_add_blf( String uri,  int[] buddy_id) {
    return vapiJNI.vsip_buddy_add_blf(uri, buddy_id);
  }

  public static int vsip_buddy_del_blf( int buddy_id) {
    return vapiJNI.vsip_buddy_del_blf(buddy_id);
  }

  public static int vsip_conf_resend_list_subscribe( int acc_id) {
    return vapiJNI.vsip_conf_resend_list_subscribe(acc_id);
  }

  public static int vsip_conf_resend_call_subscribe( int call_id) {
    return vapiJNI.vsip_conf_resend_call_subscribe(call_id);
  }

  /**
   * msg_body is sent under an account, with ctrl_type passed as a plain int; this layer does not
   * check ctrl_type against any set of values.
   */
  public static int vsip_conf_send_info( int acc_id,  String msg_body,  int ctrl_type) {
    return vapiJNI.vsip_conf_send_info(acc_id, msg_body, ctrl_type);
  }

  /**
   * Combines both account-creation styles: an acc_param address-and-object pair followed by the
   * tp_type and use_ipv6 ints, with the id returned through acc_id.
   */
  public static int vsip_acc_add_local_ext(acc_param param,  int tp_type,  int use_ipv6,  int[] acc_id) {
    return vapiJNI.vsip_acc_add_local_ext(acc_param.getCPtr(param), param, tp_type, use_ipv6, acc_id);
  }

  public static int vsip_acc_modify_srtp_all() {
    return vapiJNI.vsip_acc_modify_srtp_all();
  }

  public static int vsip_acc_modify_srtp( int acc_id,  int use,  int secure) {
    return vapiJNI.vsip_acc_modify_srtp(acc_id, use, secure);
  }

  public static int vsip_p2p_ping( String ip,  int port) {
    return vapiJNI.vsip_p2p_ping(ip, port);
  }

  public static int vsip_acc_destroy_regc( int acc_id) {
    return vapiJNI.vsip_acc_destroy_regc(acc_id);
  }

  public static int vsip_bfcp_floor_request( int call_id) {
    return vapiJNI.vsip_bfcp_floor_request(call_id);
  }

  public static int vsip_bfcp_floor_release( int call_id) {
    return vapiJNI.vsip_bfcp_floor_release(call_id);
  }

  public static int vsip_aud_set_aac_param( int clock_rate,  String mode,  String profile_level_id,  int sizelength,  int indexlength,  int indexdeltalength,  String config) {
    return vapiJNI.vsip_aud_set_aac_param(clock_rate, mode, profile_level_id, sizelength, indexlength, indexdeltalength, config);
  }

  /**
   * Passes only the address of user_data from getCPtr, not the wrapper object, so the native side
   * stores a raw address that vsip_acc_get_user_data later hands back.
   */
  public static int vsip_acc_set_user_data( int acc_id,  SWIGTYPE_p_void user_data) {
    return vapiJNI.vsip_acc_set_user_data(acc_id, SWIGTYPE_p_void.getCPtr(user_data));
  }

  /**
   * A native result of 0 maps to null. Any other value, for example 4096, becomes a new
   * SWIGTYPE_p_void built from 4096 with false as its second argument.
   */
  public static SWIGTYPE_p_void vsip_acc_get_user_data( int acc_id) {
    long cPtr = vapiJNI.vsip_acc_get_user_data(acc_id);
    // A fresh wrapper is made on every call, so two calls for the same account give distinct Java
    // objects. Compare their getCPtr values, not the objects with ==.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static int vsip_vid_set_h264_fmtp( int level,  int profile,  int max_br,  int max_mbps,  int max_fs,  int packetization_mode,  int slides) {
    return vapiJNI.vsip_vid_set_h264_fmtp(level, profile, max_br, max_mbps, max_fs, packetization_mode, slides);
  }

  public static int vsip_call_change_avcodec( int call_id,  int type) {
    return vapiJNI.vsip_call_change_avcodec(call_id, type);
  }

  public static int vsip_call_set_user_data( int call_id,  SWIGTYPE_p_void user_data) {
    return vapiJNI.vsip_call_set_user_data(call_id, SWIGTYPE_p_void.getCPtr(user_data));
  }

  /**
   * Same mapping as the account getter: 0 becomes null and any other address becomes a new
   * wrapper, so identity comparison between results does not work.
   */
  public static SWIGTYPE_p_void vsip_call_get_user_data( int call_id) {
    long cPtr = vapiJNI.vsip_call_get_user_data(call_id);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * vsip_setCallbackObject and setCallbackObject reach two different native methods. Both pass the
   * Callback's address together with the object, so the native side receives the Java instance it
   * may call back into.
   */
  public static void vsip_setCallbackObject(Callback cb) {
    vapiJNI.vsip_setCallbackObject(Callback.getCPtr(cb), cb);
  }

  public static void setCallbackObject(Callback cb) {
    vapiJNI.setCallbackObject(Callback.getCPtr(cb), cb);
  }

  /**
   * Registers a CPnp in the same address-and-object form as the callback setters; the method
   * returns nothing, so no status reaches the caller.
   */
  public static void setPnpObject(CPnp cp) {
    vapiJNI.setPnpObject(CPnp.getCPtr(cp), cp);
  }

  public static int vsip_get_version( String version) {
    return vapiJNI.vsip_get_version(version);
  }

  public static int vsip_set_log( String logfile,  int level,  int console_level) {
    return vapiJNI.vsip_set_log(logfile, level, console_level);
  }

  public static int vsip_set_user_agent( String user_agent) {
    return vapiJNI.vsip_set_user_agent(user_agent);
  }

  public static int vsip_set_session_timer( int enable) {
    return vapiJNI.vsip_set_session_timer(enable);
  }

  public static int vsip_set_timer_refresher( int refresher) {
    return vapiJNI.vsip_set_timer_refresher(refresher);
  }

  public static int vsip_set_100rel( int enable) {
    return vapiJNI.vsip_set_100rel(enable);
  }

  /**
   * sec and min_sec go through in that order as plain ints, and this layer does not check any
   * relation between them.
   */
  public static int vsip_set_timer_se( int sec,  int min_sec) {
    return vapiJNI.vsip_set_timer_se(sec, min_sec);
  }

  public static int vsip_set_srtp( int use) {
    return vapiJNI.vsip_set_srtp(use);
  }

  public static int vsip_set_srtp_secure( int secure) {
    return vapiJNI.vsip_set_srtp_secure(secure);
  }

  public static int vsip_set_call_srtp( int use) {
    return vapiJNI.vsip_set_call_srtp(use);
  }

  public static int vsip_tp_set_ipv6( int enable) {
    return vapiJNI.vsip_tp_set_ipv6(enable);
  }

  public static int vsip_tp_set_qos( int enable) {
    return vapiJNI.vsip_tp_set_qos(enable);
  }

  public static int vsip_tp_set_dscp( int dscp) {
    return vapiJNI.vsip_tp_set_dscp(dscp);
  }

  public static int vsip_tp_set_bound_addr( String addr) {
    return vapiJNI.vsip_tp_set_bound_addr(addr);
  }

  public static int vsip_tp_set_bound_port( int port) {
    return vapiJNI.vsip_tp_set_bound_port(port);
  }

  public static int vsip_tp_set_addr( String addr) {
    return vapiJNI.vsip_tp_set_addr(addr);
  }

  public static int vsip_tp_disable_udp() {
    return vapiJNI.vsip_tp_disable_udp();
  }

  public static int vsip_tp_disable_tcp() {
    return vapiJNI.vsip_tp_disable_tcp();
  }

  public static int vsip_tp_set_outbound( String outbound) {
    return vapiJNI.vsip_tp_set_outbound(outbound);
  }

  public static int vsip_tp_set_stun_srv( String srv) {
    return vapiJNI.vsip_tp_set_stun_srv(srv);
  }

  public static int vsip_tp_set_nameserver( String ns) {
    return vapiJNI.vsip_tp_set_nameserver(ns);
  }

  /**
   * Differs from vsip_tp_set_nameserver by the extra delim argument, which lets ns hold more than
   * one entry separated by that delimiter.
   */
  public static int vsip_tp_reset_nameserver( String ns,  String delim) {
    return vapiJNI.vsip_tp_reset_nameserver(ns, delim);
  }

  public static int vsip_tp_use_tls( int enable) {
    return vapiJNI.vsip_tp_use_tls(enable);
  }

  public static int vsip_tp_set_tls_ca_file( String ca_file) {
    return vapiJNI.vsip_tp_set_tls_ca_file(ca_file);
  }

  public static int vsip_tp_set_tls_cert_file( String cert_file) {
    return vapiJNI.vsip_tp_set_tls_cert_file(cert_file);
  }

  public static int vsip_tp_set_tls_privkey_file( String privkey_file) {
    return vapiJNI.vsip_tp_set_tls_privkey_file(privkey_file);
  }

  /**
   * The password is handed to native code as a Java String; nothing here clears or copies it.
   */
  public static int vsip_tp_set_tls_password( String pwd) {
    return vapiJNI.vsip_tp_set_tls_password(pwd);
  }

  public static int vsip_tp_set_tls_verify_server( int enable) {
    return vapiJNI.vsip_tp_set_tls_verify_server(enable);
  }

  public static int vsip_tp_set_tls_verify_client( int enable) {
    return vapiJNI.vsip_tp_set_tls_verify_client(enable);
  }

  public static int vsip_tp_set_tls_neg_timeout( int timeout) {
    return vapiJNI.vsip_tp_set_tls_neg_timeout(timeout);
  }

  public static int vsip_tp_set_tls_srv_name( String srv) {
    return vapiJNI.vsip_tp_set_tls_srv_name(srv);
  }

  public static int vsip_tp_set_tls_cipher( int cipher_val) {
    return vapiJNI.vsip_tp_set_tls_cipher(cipher_val);
  }

  public static int vsip_tp_set_tls_renegotiate( int enable) {
    return vapiJNI.vsip_tp_set_tls_renegotiate(enable);
  }

  public static int vsip_ice_enable( int enable) {
    return vapiJNI.vsip_ice_enable(enable);
  }

  public static int vsip_ice_regular( int enable) {
    return vapiJNI.vsip_ice_regular(enable);
  }

  public static int vsip_ice_max_hosts( int max) {
    return vapiJNI.vsip_ice_max_hosts(max);
  }

  public static int vsip_turn_enable( int enable) {
    return vapiJNI.vsip_turn_enable(enable);
  }

  public static int vsip_turn_set_srv( String server) {
    return vapiJNI.vsip_turn_set_srv(server);
  }

  public static int vsip_turn_use_tcp() {
    return vapiJNI.vsip_turn_use_tcp();
  }

  public static int vsip_turn_use_udp() {
    return vapiJNI.vsip_turn_use_udp();
  }

  public static int vsip_turn_use_tls() {
    return vapiJNI.vsip_turn_use_tls();
  }

  public static int vsip_turn_set_username( String username) {
    return vapiJNI.vsip_turn_set_username(username);
  }

  public static int vsip_turn_set_passwd( String pwd) {
    return vapiJNI.vsip_turn_set_passwd(pwd);
  }

  public static int vsip_set_norefersub() {
    return vapiJNI.vsip_set_norefersub();
  }

  /**
   * Takes a single starting port; any range derived from it is computed on the native side.
   */
  public static int vsip_set_rtp_port( int startport) {
    return vapiJNI.vsip_set_rtp_port(startport);
  }

  public static int vsip_use_compact_form( int enable) {
    return vapiJNI.vsip_use_compact_form(enable);
  }

  public static int vsip_use_cli( int enable) {
    return vapiJNI.vsip_use_cli(enable);
  }

  public static int vsip_set_console( int enable) {
    return vapiJNI.vsip_set_console(enable);
  }

  public static int vsip_set_telnet( int enable,  int port) {
    return vapiJNI.vsip_set_telnet(enable, port);
  }

  public static int vsip_set_telnet2( int enable,  String addr,  int port) {
    return vapiJNI.vsip_set_telnet2(enable, addr, port);
  }

  /**
   * Seven arguments in a fixed order: name, clock_rate, pt, channel, ptime, avg_bps, max_bps. All
   * the numeric ones are ints, so a swapped pair compiles and is not caught here.
   */
  public static int vsip_add_aud_codec( String encode_name,  int clock_rate,  int pt,  int channel,  int ptime,  int avg_bps,  int max_bps) {
    return vapiJNI.vsip_add_aud_codec(encode_name, clock_rate, pt, channel, ptime, avg_bps, max_bps);
  }

  public static int vsip_set_aud_codec_priority( String encode_name,  int clock_rate,  int channel,  int priority) {
    return vapiJNI.vsip_set_aud_codec_priority(encode_name, clock_rate, channel, priority);
  }

  public static int vsip_set_vid_codec_priority( String encode_name,  int pt,  int priority) {
    return vapiJNI.vsip_set_vid_codec_priority(encode_name, pt, priority);
  }

  public static int vsip_set_vid_codec_param( String encode_name,  int clock_rate,  String param) {
    return vapiJNI.vsip_set_vid_codec_param(encode_name, clock_rate, param);
  }

  public static int vsip_set_video_codec_pt( String encode_name,  int pt) {
    return vapiJNI.vsip_set_video_codec_pt(encode_name, pt);
  }

  public static int vsip_set_telphone_event( int pt) {
    return vapiJNI.vsip_set_telphone_event(pt);
  }

  public static int vsip_set_rfc2833( int enable) {
    return vapiJNI.vsip_set_rfc2833(enable);
  }

  public static int vsip_set_vid_bitrate( int bitrate) {
    return vapiJNI.vsip_set_vid_bitrate(bitrate);
  }

  /**
   * width comes before height. The per-codec vsip_set_vid_codec_size below keeps the same order
   * after codec_id.
   */
  public static int vsip_set_vid_framesize( int width,  int height) {
    return vapiJNI.vsip_set_vid_framesize(width, height);
  }

  public static int vsip_set_vid_codec_bitrate( String codec_id,  int avg,  int max) {
    return vapiJNI.vsip_set_vid_codec_bitrate(codec_id, avg, max);
  }

  /**
   * fps and denum are passed as two separate ints exactly as given; no division or reduction
   * happens here.
   */
  public static int vsip_set_vid_codec_fps( String codec_id,  int fps,  int denum) {
    return vapiJNI.vsip_set_vid_codec_fps(codec_id, fps, denum);
  }

  public static int vsip_set_vid_codec_size( String codec_id,  int w,  int h) {
    return vapiJNI.vsip_set_vid_codec_size(codec_id, w, h);
  }

  public static int vsip_media_feedback_set( int fb_type) {
    return vapiJNI.vsip_media_feedback_set(fb_type);
  }

  public static int vsip_media_feedback_set_nack( int enable) {
    return vapiJNI.vsip_media_feedback_set_nack(enable);
  }

  public static int vsip_media_feedback_set_fir( int enable) {
    return vapiJNI.vsip_media_feedback_set_fir(enable);
  }

  public static int vsip_media_feedback_set_tmmbr( int enable) {
    return vapiJNI.vsip_media_feedback_set_tmmbr(enable);
  }

  public static int vsip_rtcp_fb_enable( int enable) {
    return vapiJNI.vsip_rtcp_fb_enable(enable);
  }

  /**
   * payload, feedback_type and enable go through in that order. vsip_set_fec_param uses the same
   * three-int shape for forward error correction.
   */
  public static int vsip_set_rtcp_fb_param( int payload,  int feedback_type,  int enable) {
    return vapiJNI.vsip_set_rtcp_fb_param(payload, feedback_type, enable);
  }

  public static int vsip_fec_enable( int enable) {
    return vapiJNI.vsip_fec_enable(enable);
  }

  public static int vsip_set_fec_param( int payload,  int fec_type,  int enable) {
    return vapiJNI.vsip_set_fec_param(payload, fec_type, enable);
  }

  public static int vsip_cn_enable( int enable) {
    return vapiJNI.vsip_cn_enable(enable);
  }

  public static int vsip_set_cn_param( int payload,  int bitrate) {
    return vapiJNI.vsip_set_cn_param(payload, bitrate);
  }

  public static int vsip_set_ptime_value( int ptime) {
    return vapiJNI.vsip_set_ptime_value(ptime);
  }

  public static int vsip_external_thread_register() {
    return vapiJNI.vsip_external_thread_register();
  }

  public static int vsip_set_pound_switch( int enable) {
    return vapiJNI.vsip_set_pound_switch(enable);
  }

  public static int vsip_set_vid_dir( int enable) {
    return vapiJNI.vsip_set_vid_dir(enable);
  }

  public static int vsip_accept_replace_in_early_state( int enable) {
    return vapiJNI.vsip_accept_replace_in_early_state(enable);
  }

  public static int vsip_disable_tcp_switch( int enable) {
    return vapiJNI.vsip_disable_tcp_switch(enable);
  }

  public static int vsip_disable_tls_switch( int enable) {
    return vapiJNI.vsip_disable_tls_switch(enable);
  }

  public static int vsip_set_srtp_crypto_priority( int type,  int priority) {
    return vapiJNI.vsip_set_srtp_crypto_priority(type, priority);
  }

  public static int vsip_set_srtp_disablest( int enable) {
    return vapiJNI.vsip_set_srtp_disablest(enable);
  }

  public static int vsip_set_h264_profile( int profile) {
    return vapiJNI.vsip_set_h264_profile(profile);
  }

  public static int vsip_set_async_media( int enable) {
    return vapiJNI.vsip_set_async_media(enable);
  }

  public static int vsip_set_use_identity_header( int enable) {
    return vapiJNI.vsip_set_use_identity_header(enable);
  }

  /**
   * Each of these four transport flags has its own native method: seed and lzss, each in a general
   * and a local_ form. Each forwards its enable int unchanged.
   */
  public static int vsip_tp_set_udp_enc_seed( int enable) {
    return vapiJNI.vsip_tp_set_udp_enc_seed(enable);
  }

  public static int vsip_tp_set_local_udp_enc_seed( int enable) {
    return vapiJNI.vsip_tp_set_local_udp_enc_seed(enable);
  }

  public static int vsip_tp_set_udp_enc_lzss( int enable) {
    return vapiJNI.vsip_tp_set_udp_enc_lzss(enable);
  }

  public static int vsip_tp_set_local_udp_enc_lzss( int enable) {
    return vapiJNI.vsip_tp_set_local_udp_enc_lzss(enable);
  }

  public static int vsip_set_private_crypto( int enable) {
    return vapiJNI.vsip_set_private_crypto(enable);
  }

  public static int vsip_set_bfcp_enable( int enable) {
    return vapiJNI.vsip_set_bfcp_enable(enable);
  }

  public static int vsip_set_nat_type_in_sdp( int type) {
    return vapiJNI.vsip_set_nat_type_in_sdp(type);
  }

  public static int vsip_set_sdp_sess_name( String name) {
    return vapiJNI.vsip_set_sdp_sess_name(name);
  }

  /**
   * Returns the native port number as an int with no conversion; any failure signal is whatever
   * value the native side returns.
   */
  public static int vsip_get_udp_transport_port() {
    return vapiJNI.vsip_get_udp_transport_port();
  }

}
