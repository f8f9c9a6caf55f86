/*
 * Binds a native library to Java through static native methods that carry calls, struct field
 * reads and writes, and constant lookups across JNI. Values leave Java as primitives, Strings, int
 * arrays and raw native addresses held in longs, usually with the wrapper object that holds the
 * address passed beside it. Events come back through the SwigDirector_ methods at the end, each of
 * which forwards its payload to the same-named handler on a Callback or CPnp object. The static
 * initializer runs swig_module_init when the class is first initialized, and none of these native
 * methods can run unless the native library is already linked.
 */
package org.taltevik.vsua;

/**
 * Holds no instance state: every member is static, so the class works only as a namespace for
 * native symbols and callback entry points. With the standard JNI naming rule, native methods are
 * resolved from this class's binary name, so moving the package or renaming the class or a method
 * breaks that link unless the native side changes to match. Native code can reach the
 * SwigDirector_ methods only by looking them up by name and signature, as JNI requires for any
 * call into Java, so those names and parameter lists are fixed.
 */
public class vapiJNI {
  static {
    // Runs once, on first initialization of the class and before any other static member is used.
    // swig_module_init is itself native, so the library must be loaded before this point; if it is
    // not, the call throws UnsatisfiedLinkError, which as an Error passes out of the initializer
    // unchanged, and later uses of the class then fail with NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * The long is the raw native address a Callback wrapper holds, and the Callback itself rides
   * along as the second argument. A reference passed as an argument keeps the object strongly
   * reachable for the whole native call, so no cleanup of that object can release the address
   * while native code is using it. Wherever a parameter named jargN_ appears below, it is paired
   * in the same way with the long jargN just before it.
   */
  public final static native void setCallbackObject(long jarg1, Callback jarg1_);
  /**
   * Same argument shape as setCallbackObject but a distinct native symbol; which one native code
   * reads is settled on that side, so setting one does not mean the other is set.
   */
  public final static native void vsip_setCallbackObject(long jarg1, Callback jarg1_);
  /**
   * Same pairing for a CPnp object. The address must belong to a CPnp that is still alive: one
   * already passed to delete_CPnp would hand native code a dangling pointer that Java cannot
   * detect.
   */
  public final static native void setPnpObject(long jarg1, CPnp jarg1_);
  /**
   * The codec calls identify a codec by the String first argument and report an int status.
   * Nothing on this side interprets that int, so a caller must compare it against the values the
   * native library defines rather than assume a success value here.
   */
  public final static native int vsip_set_video_codec_pt(String jarg1, int jarg2);
  public final static native int vsip_set_vid_codec_priority(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_size(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_fps(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_bitrate(String jarg1, int jarg2, int jarg3);
  /**
   * Unlike its numeric neighbours this setter carries the parameter as a String, converted through
   * JNI's string handling; a null String reaches native code as a null reference, not as empty
   * text.
   */
  public final static native int vsip_set_vid_codec_param(String jarg1, int jarg2, String jarg3);
  /**
   * Six ints follow the codec name and only their position tells them apart. The compiler cannot
   * catch two swapped ints, so a swap builds cleanly and quietly hands native code the wrong
   * values; the same risk applies to every long run of int parameters in this class.
   */
  public final static native int vsip_add_aud_codec(String jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int vsip_set_aud_codec_priority(String jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int vsip_set_telphone_event(int jarg1);
  public final static native int vsip_set_rfc2833(int jarg1);
  /**
   * Java arrays reach native code by reference: any element written there is visible to the caller
   * after return, which gives an int-returning call a way to hand back further values. No length
   * travels with the array, and a zero-length array leaves native code no element to write to.
   */
  public final static native int vsip_add_buddy(String jarg1, int jarg2, int[] jarg3);
  public final static native int vsip_buddy_add_blf(String jarg1, int[] jarg2);
  /**
   * Buddy, conference and instant-message calls from here on select their target by an int handle
   * rather than by a wrapper object, so nothing on this side checks that the handle still refers
   * to anything.
   */
  public final static native int vsip_buddy_del_blf(int jarg1);
  public final static native int vsip_conf_resend_call_subscribe(int jarg1);
  public final static native int vsip_conf_resend_list_subscribe(int jarg1);
  public final static native int vsip_conf_send_info(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_buddy_get_uri(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_find_buddy(String jarg1);
  public final static native int vsip_del_buddy(int jarg1);
  /**
   * Counts come back as a signed 64-bit Java long. Sizing an int[] from one, as vsip_enum_buddies
   * would need, requires a narrowing cast, and casting drops the upper bits: (int) 4294967296L is
   * 0, giving an empty array.
   */
  public final static native long vsip_get_buddy_count();
  public final static native int vsip_enum_buddies(int[] jarg1, long jarg2);
  public final static native int vsip_call_send_typing_ind(int jarg1);
  public final static native int vsip_call_send_im(int jarg1, String jarg2, String jarg3);
  /**
   * Several buddy queries mix int[] slots with String-and-int pairs. The int[] elements can carry
   * values back to the caller; each String and the int after it are passed along as separate
   * positional arguments with no check that they belong together.
   */
  public final static native int vsip_buddy_get_online_status(int jarg1, int[] jarg2, String jarg3, int jarg4);
  public final static native int vsip_buddy_get_sub_state(int jarg1, int[] jarg2, String jarg3, int jarg4, int[] jarg5);
  public final static native int vsip_buddy_get_contact(int jarg1, String jarg2, int jarg3);
  /**
   * With seven positional arguments alternating between int[], String and int, this is one of the
   * easiest declarations to miswire; a change here must be matched exactly in the native
   * signature, because JNI binds by type order.
   */
  public final static native int vsip_buddy_get_rpid(int jarg1, int[] jarg2, String jarg3, int jarg4, int[] jarg5, String jarg6, int jarg7);
  public final static native int vsip_buddy_subscribe_pres(int jarg1, int jarg2);
  public final static native int vsip_im_send_typing_for_buddy(int jarg1, int jarg2);
  public final static native int vsip_im_send_for_buddy(int jarg1, int jarg2, String jarg3, String jarg4);
  public final static native int vsip_im_send_typing(int jarg1, String jarg2);
  public final static native int vsip_im_send(int jarg1, String jarg2, String jarg3, String jarg4);
  /**
   * new_CPnp and delete_CPnp bracket the native life of a CPnp: new_ returns the address as a
   * long, and delete_ releases it. Each address from new_CPnp should reach delete_CPnp once, and
   * after that no accessor, director call or setPnpObject may be given it.
   */
  public final static native void delete_CPnp(long jarg1);
  public final static native long new_CPnp();
  /**
   * Moves the duty of freeing the native object between the Java and native sides for an existing
   * object; the boolean picks which side takes it, and cPtr has to be the address that obj already
   * holds.
   */
  public final static native void CPnp_change_ownership(CPnp obj, long cPtr, boolean take_or_release);
  /**
   * Ties a Java CPnp object to its native counterpart so native calls on that object can come back
   * into Java through the SwigDirector_CPnp_ methods. A weak global reference does not stop the
   * Java object from being collected, so with weak_global true the Java side must keep its own
   * reference for as long as native code may still call back.
   */
  public final static native void CPnp_director_connect(CPnp obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * The CPnp configuration calls take the object's address and wrapper first and then positional
   * Strings and ints; five Strings in a row here means only order distinguishes them, which the
   * compiler cannot check.
   */
  public final static native int CPnp_set_pnp_param(long jarg1, CPnp jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native int CPnp_set_pnp_enbale(long jarg1, CPnp jarg1_, int jarg2);
  public final static native int CPnp_set_pnp_server(long jarg1, CPnp jarg1_, String jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void CPnp_on_pnp_notify_body(long jarg1, CPnp jarg1_, String jarg2, int jarg3);
  public final static native void CPnp_on_pnp_terminate(long jarg1, CPnp jarg1_);
  /**
   * Each CPnp hook has two entries. The plain one calls through the native virtual function, which
   * for a connected object lands back in the matching SwigDirector_CPnp_ method and so in any Java
   * override. The SwigExplicitCPnp one runs the base native body directly. An override that wants
   * the default behaviour must use the explicit form, because calling the plain one from inside
   * the override would re-enter it.
   */
  public final static native void CPnp_on_pnp_notify_bodySwigExplicitCPnp(long jarg1, CPnp jarg1_, String jarg2, int jarg3);
  public final static native void CPnp_on_pnp_terminateSwigExplicitCPnp(long jarg1, CPnp jarg1_);
  /**
   * The same lifetime and connection calls as for CPnp, applied to Callback. A Callback must be
   * connected through Callback_director_connect before native code can deliver any of the hooks
   * below to its Java overrides.
   */
  public final static native void delete_Callback(long jarg1);
  public final static native long new_Callback();
  public final static native void Callback_change_ownership(Callback obj, long cPtr, boolean take_or_release);
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Each Callback hook appears as a pair with identical parameters, the second carrying the
   * SwigExplicitCallback suffix and following the dispatch rule described for CPnp. Numbering
   * starts at jarg2 because jarg1 is the object's address, while the SwigDirector_ method numbers
   * the same payload from jarg1: Callback_on_call_state's jarg2 to jarg5 are
   * SwigDirector_Callback_on_call_state's jarg1 to jarg4.
   */
  public final static native void Callback_on_call_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_call_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_call_state2(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6);
  public final static native void Callback_on_call_state2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6);
  /**
   * on_incoming_call, on_incoming_call2 and on_incoming_call3 are separate hooks with growing
   * payloads: the second adds two Strings to the first, and the third replaces all the loose
   * values with one incoming_param passed by address and wrapper.
   */
  public final static native void Callback_on_incoming_call(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_incoming_callSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_incoming_call2(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_incoming_call2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_incoming_call3(long jarg1, Callback jarg1_, long jarg2, incoming_param jarg2_);
  public final static native void Callback_on_incoming_call3SwigExplicitCallback(long jarg1, Callback jarg1_, long jarg2, incoming_param jarg2_);
  public final static native void Callback_on_call_media_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_media_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * on_call_media_state2 keeps the int before the struct and passes the media_state_param by
   * address; its director form, SwigDirector_Callback_on_call_media_state2, wraps that address
   * before the handler sees it.
   */
  public final static native void Callback_on_call_media_state2(long jarg1, Callback jarg1_, int jarg2, long jarg3, media_state_param jarg3_);
  public final static native void Callback_on_call_media_state2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, long jarg3, media_state_param jarg3_);
  public final static native void Callback_on_call_srtp_request(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_srtp_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_dtmf_digit(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native void Callback_on_dtmf_digitSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  /**
   * The redirect, transfer and replace hooks take int[] parameters. A handler may write into those
   * elements; since these hooks are void, the array elements are the only path by which a handler
   * can put a value anywhere the caller can read it.
   */
  public final static native void Callback_on_call_redirected(long jarg1, Callback jarg1_, int jarg2, String jarg3, int[] jarg4);
  public final static native void Callback_on_call_redirectedSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int[] jarg4);
  public final static native void Callback_on_call_transfer_request(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, int[] jarg5, int[] jarg6);
  public final static native void Callback_on_call_transfer_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, int[] jarg5, int[] jarg6);
  public final static native void Callback_on_call_transfer_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_transfer_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_replace_request(long jarg1, Callback jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native void Callback_on_call_replace_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native void Callback_on_call_replaced(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native void Callback_on_call_replacedSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  /**
   * on_reg_state carries three ints, two Strings and two more ints; keep this order in step with
   * the SwigDirector_ method and the Callback override, since a swap between two Strings or two
   * ints still compiles.
   */
  public final static native void Callback_on_reg_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_reg_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_buddy_state(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5);
  public final static native void Callback_on_buddy_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5);
  /**
   * on_pager carries eleven payload values alternating int and String, starting and ending with an
   * int, and on_pager_status carries ten, with two ints side by side near the end. Only position
   * tells them apart, so any edit has to change this declaration, the director method and the
   * override together.
   */
  public final static native void Callback_on_pager(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, String jarg9, int jarg10, String jarg11, int jarg12);
  public final static native void Callback_on_pagerSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, String jarg9, int jarg10, String jarg11, int jarg12);
  public final static native void Callback_on_pager_status(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_pager_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_typing(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9);
  public final static native void Callback_on_typingSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9);
  public final static native void Callback_on_mwi_info(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_mwi_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  /**
   * Returns an int, unlike most hooks, so the handler's answer reaches native code. The
   * stream_param arrives by address, so a handler can change its fields through the
   * stream_param_*_set accessors before returning, and native code then sees those writes in the
   * same struct.
   */
  public final static native int Callback_on_stream_create(long jarg1, Callback jarg1_, int jarg2, int jarg3, long jarg4, stream_param jarg4_);
  public final static native int Callback_on_stream_createSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, long jarg4, stream_param jarg4_);
  public final static native int Callback_on_stream_destroy(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native int Callback_on_stream_destroySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  /**
   * on_stream_destroy2 is a separate hook from on_stream_destroy with one more int; a subclass
   * that overrides only one of them handles only the calls native code routes to that one.
   */
  public final static native int Callback_on_stream_destroy2(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native int Callback_on_stream_destroy2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * on_stack_state and on_request_i_frame also return int to native code, so a handler must return
   * a meaningful value rather than rely on a default.
   */
  public final static native int Callback_on_stack_state(long jarg1, Callback jarg1_, int jarg2);
  public final static native int Callback_on_stack_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_cli_state(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_cli_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native int Callback_on_request_i_frame(long jarg1, Callback jarg1_, int jarg2);
  public final static native int Callback_on_request_i_frameSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_loging(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_logingSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_reg_subject_info(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native void Callback_on_reg_subject_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native void Callback_on_notify_event_status(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_notify_event_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_conf_incoming_call(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_conf_incoming_callSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_conf_list_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_list_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_list_notify_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_list_notify_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_call_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_call_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_call_notify_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_call_notify_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_info_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_info_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_xtblf_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_xtblf_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_xtblf_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_xtblf_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  /**
   * The one hook whose first payload is a String and the one hook carrying a float; a Java float
   * is a 32-bit IEEE 754 value, so the fifth payload value arrives at that precision.
   */
  public final static native void Callback_on_ping_completed(long jarg1, Callback jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, float jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_ping_completedSwigExplicitCallback(long jarg1, Callback jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, float jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_bfcp_floor_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_bfcp_floor_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  /**
   * on_request_info returns an int to native code after receiving two String and int pairs and a
   * final int; its partner on_info_status below is void and carries ten values.
   */
  public final static native int Callback_on_request_info(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6);
  public final static native int Callback_on_request_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_info_status(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_info_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  /**
   * The digit travels as a Java char, a single 16-bit UTF-16 unit, so one call sends one
   * character; a String of digits has to be sent one char per call.
   */
  public final static native int vsip_call_send_dtmf(int jarg1, char jarg2);
  public final static native int vsip_set_sdp_sess_name(String jarg1);
  public final static native int vsip_accept_replace_in_early_state(int jarg1);
  /**
   * The acc_param is passed by address with its wrapper, and whatever the acc_param_*_set
   * accessors wrote into that struct is what native code reads. The wrapper has to stay alive, as
   * it does while being an argument here, and the int[] lets native code hand a value back beside
   * the status.
   */
  public final static native int vsip_acc_add(long jarg1, acc_param jarg1_, int[] jarg2);
  /**
   * Takes the account as an int handle and the new settings as an acc_param address, so the same
   * struct used for vsip_acc_add can be changed through its setters and passed again.
   */
  public final static native int vsip_acc_modify(int jarg1, long jarg2, acc_param jarg2_);
  public final static native int vsip_acc_unregister(int jarg1);
  public final static native int vsip_acc_set_registration(int jarg1);
  public final static native int vsip_acc_get_accs(int[] jarg1, int[] jarg2);
  public final static native int vsip_acc_get_nat(int jarg1);
  /**
   * Three int[] arguments let one call return three values besides its status; each array needs at
   * least one element for native code to have somewhere to write.
   */
  public final static native int vsip_acc_get_regstate(int jarg1, int[] jarg2, int[] jarg3, int[] jarg4);
  /**
   * Account counts, like call and buddy counts, come back as signed 64-bit longs and need a
   * narrowing cast before they can size a Java array.
   */
  public final static native long vsip_acc_get_count();
  public final static native long vsip_acc_get_max_count();
  public final static native int vsip_acc_mod_session_timer_all();
  public final static native int vsip_acc_mod_rtp_config_all();
  public final static native int vsip_acc_modify_session_timer(int jarg1);
  public final static native int vsip_acc_modify_rtp_config(int jarg1);
  public final static native int vsip_acc_set_online_status(int jarg1, int jarg2);
  public final static native int vsip_acc_set_online_status2(int jarg1, int jarg2);
  /**
   * The add_local variants differ in shape: add_local takes two ints and returns through an int[],
   * add_local2 takes the int[] first, and add_local_ext adds an acc_param by address before its
   * ints.
   */
  public final static native int vsip_acc_add_local(int jarg1, int jarg2, int[] jarg3);
  public final static native int vsip_acc_add_local2(int[] jarg1, int jarg2);
  public final static native int vsip_acc_add_local_ext(long jarg1, acc_param jarg1_, int jarg2, int jarg3, int[] jarg4);
  public final static native int vsip_acc_modify_local(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_modify_local2(int jarg1, int jarg2);
  public final static native int vsip_acc_reset_local(int jarg1);
  public final static native int vsip_acc_modify_local_map(int jarg1, String jarg2, String jarg3);
  public final static native int vsip_acc_del(int jarg1);
  /**
   * Works on an acc_param by address, so the struct has to come from new_acc_param or another live
   * address and must not be released before the call returns.
   */
  public final static native int vsip_acc_default_param(long jarg1, acc_param jarg1_);
  public final static native int vsip_acc_find(String jarg1);
  public final static native int vsip_acc_set_default(int jarg1);
  public final static native int vsip_acc_get_default();
  public final static native int vsip_acc_get_url(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_acc_modify_conf_sub(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_modify_srtp(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_modify_srtp_all();
  /**
   * The user-data value is a 64-bit Java long, wide enough to carry a native address;
   * vsip_acc_get_user_data returns one of the same width, and nothing on this side gives it
   * meaning.
   */
  public final static native int vsip_acc_set_user_data(int jarg1, long jarg2);
  public final static native long vsip_acc_get_user_data(int jarg1);
  public final static native int vsip_acc_destroy_regc(int jarg1);
  /**
   * vsip_start, vsip_destory, vsip_restart_transport, vsip_reset_transport_udp and vsip_init take
   * no arguments and report an int status; nothing in this class enforces an order among them, so
   * any ordering rule lives in native code.
   */
  public final static native int vsip_start();
  public final static native int vsip_destory();
  public final static native int vsip_restart_transport();
  public final static native int vsip_reset_transport_udp();
  public final static native int vsip_init();
  /**
   * Logging, console and telnet settings pass plain ints and Strings; vsip_set_telnet2 adds a
   * String between two ints compared with vsip_set_telnet.
   */
  public final static native int vsip_set_log(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_use_cli(int jarg1);
  public final static native int vsip_set_telnet(int jarg1, int jarg2);
  public final static native int vsip_set_telnet2(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_set_console(int jarg1);
  /**
   * The SRTP switches from here to vsip_set_srtp_crypto_priority each take int flags; a change to
   * one is a separate native call with its own status, so a caller applying several should check
   * each result.
   */
  public final static native int vsip_set_call_srtp(int jarg1);
  public final static native int vsip_set_srtp(int jarg1);
  public final static native int vsip_set_srtp_secure(int jarg1);
  public final static native int vsip_set_srtp_disablest(int jarg1);
  public final static native int vsip_set_srtp_crypto_priority(int jarg1, int jarg2);
  public final static native int vsip_set_rtp_port(int jarg1);
  public final static native int vsip_set_h264_profile(int jarg1);
  public final static native int vsip_media_feedback_set_fir(int jarg1);
  public final static native int vsip_media_feedback_set_nack(int jarg1);
  public final static native int vsip_media_feedback_set_tmmbr(int jarg1);
  public final static native int vsip_media_feedback_set(int jarg1);
  public final static native int vsip_set_ptime_value(int jarg1);
  public final static native int vsip_set_use_identity_header(int jarg1);
  public final static native int vsip_set_norefersub();
  public final static native int vsip_set_pound_switch(int jarg1);
  public final static native int vsip_set_private_crypto(int jarg1);
  public final static native int vsip_set_bfcp_enable(int jarg1);
  public final static native int vsip_bfcp_floor_request(int jarg1);
  public final static native int vsip_bfcp_floor_release(int jarg1);
  /**
   * Video frame size takes two ints whose order is only positional; as with every int pair here,
   * passing them reversed compiles and reaches native code unchanged.
   */
  public final static native int vsip_set_vid_framesize(int jarg1, int jarg2);
  public final static native int vsip_set_vid_bitrate(int jarg1);
  public final static native int vsip_set_vid_dir(int jarg1);
  public final static native int vsip_set_100rel(int jarg1);
  public final static native int vsip_get_version(String jarg1);
  /**
   * send_request, send_request2 and send_request3 differ only in leading arguments: the second
   * inserts an int after the first int, and the third takes four Strings after it instead of
   * three.
   */
  public final static native int vsip_call_send_request(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int vsip_call_send_request2(int jarg1, int jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int vsip_call_send_request3(int jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  /**
   * The make_call family grows by trailing arguments: make_call2 adds two Strings, make_call3
   * four, and make_call4 also inserts an int before its int[]. In each one the long third argument
   * has no wrapper beside it, so nothing here keeps any Java object alive for it.
   */
  public final static native int vsip_call_make_call(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5);
  public final static native int vsip_call_make_call2(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5, String jarg6, String jarg7);
  public final static native int vsip_call_make_call3(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9);
  public final static native int vsip_call_make_call4(int jarg1, String jarg2, long jarg3, int jarg4, int[] jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10);
  /**
   * vsip_call_default_param, make_call5 and make_call6 take a call_param by address and wrapper;
   * make_call6 also takes a vsip_group_param the same way, so both structs must be live for the
   * call.
   */
  public final static native int vsip_call_default_param(long jarg1, call_param jarg1_);
  public final static native int vsip_call_make_call5(long jarg1, call_param jarg1_, int[] jarg2);
  public final static native int vsip_call_make_call6(long jarg1, call_param jarg1_, long jarg2, vsip_group_param jarg2_, int[] jarg3);
  /**
   * These re-negotiation calls take bare longs with no wrapper, unlike the struct calls above, so
   * the caller alone is responsible for any address they carry being valid during the call.
   */
  public final static native int vsip_call_reinvite(int jarg1, long jarg2);
  public final static native int vsip_call_reanswer_with_srtp(int jarg1, long jarg2, long jarg3);
  public final static native int vsip_call_reanswer(int jarg1, long jarg2);
  public final static native int vsip_call_reinvite_with_srtp(int jarg1, long jarg2, long jarg3);
  public final static native int vsip_call_update(int jarg1, long jarg2);
  public final static native int vsip_call_cancel_reinvite(int jarg1);
  public final static native int vsip_call_make_call_for_buddy(int jarg1, int jarg2, long jarg3, int[] jarg4, String jarg5);
  /**
   * vsip_enums_calls takes only an int[] and no count, so the array length is the only bound
   * native code can learn from this call.
   */
  public final static native long vsip_call_get_count();
  public final static native long vsip_call_get_max_count();
  public final static native int vsip_enums_calls(int[] jarg1);
  public final static native int vsip_call_hangup_all();
  /**
   * vsip_call_hangup_sync and vsip_call_hangup share one signature, an int handle, an int and a
   * String; they are distinct native symbols, so choosing between them is a choice of native
   * behaviour, not of arguments.
   */
  public final static native int vsip_call_hangup_sync(int jarg1, int jarg2, String jarg3);
  public final static native int vsip_call_hangup(int jarg1, int jarg2, String jarg3);
  /**
   * The answer calls come in two styles: answer2 and answer3 read an answer_param struct by
   * address, answer3 also a vsip_group_param, while vsip_call_answer passes the same kind of data
   * as loose ints and a String.
   */
  public final static native int vsip_call_default_ans_param(long jarg1, answer_param jarg1_);
  public final static native int vsip_call_answer2(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int vsip_call_answer3(long jarg1, answer_param jarg1_, long jarg2, vsip_group_param jarg2_, int jarg3);
  public final static native int vsip_call_answer(int jarg1, int jarg2, int jarg3, String jarg4);
  public final static native int vsip_call_set_hold2(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_call_set_hold(int jarg1, int jarg2);
  /**
   * Transfer calls address their targets differently: xfer_replace uses two call handles, an int
   * and a long, xfer takes two Strings and an int, xfer_buddy uses int handles only.
   */
  public final static native int vsip_call_xfer_replace(int jarg1, int jarg2, int jarg3, long jarg4);
  public final static native int vsip_call_xfer(int jarg1, String jarg2, String jarg3, int jarg4);
  public final static native int vsip_call_xfer_buddy(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_call_make_refer(int jarg1, String jarg2, String jarg3);
  public final static native int vsip_call_set_user_data(int jarg1, long jarg2);
  /**
   * Returns a Java String built by native code; Strings are immutable, so the value is a snapshot
   * and later changes in native state do not show up in it.
   */
  public final static native String vsip_call_get_local_info(int jarg1);
  public final static native String vsip_call_get_remote_info(int jarg1);
  /**
   * Call state and media status come back through the int[] after the handle, with the int result
   * as status.
   */
  public final static native int vsip_call_get_state_info(int jarg1, int[] jarg2);
  public final static native long vsip_call_get_user_data(int jarg1);
  public final static native int vsip_call_get_media_status(int jarg1, int[] jarg2);
  public final static native int vsip_call_has_video(int jarg1);
  public final static native int vsip_call_has_bfcp(int jarg1);
  /**
   * vsip_call_request_iframe and vsip_call_request_i_frame are two distinct native symbols with
   * the same signature; they are not aliases on this side.
   */
  public final static native int vsip_call_request_iframe(int jarg1);
  public final static native int vsip_call_request_i_frame(int jarg1);
  public final static native int vsip_call_change_avcodec(int jarg1, int jarg2);
  public final static native int vsip_call_process_redirect(int jarg1, int jarg2);
  public final static native int vsip_get_connect_duration(int jarg1);
  public final static native int vsip_get_stack_state();
  /**
   * TURN settings take a server, user name and password as separate Strings, then pick a transport
   * through three argument-free calls, each a separate native call with its own status.
   */
  public final static native int vsip_turn_enable(int jarg1);
  public final static native int vsip_turn_set_srv(String jarg1);
  public final static native int vsip_turn_set_username(String jarg1);
  public final static native int vsip_turn_set_passwd(String jarg1);
  public final static native int vsip_turn_use_tcp();
  public final static native int vsip_turn_use_udp();
  public final static native int vsip_turn_use_tls();
  /**
   * ICE calls take single int values: enable, regular and the maximum number of hosts.
   */
  public final static native int vsip_ice_enable(int jarg1);
  public final static native int vsip_ice_regular(int jarg1);
  public final static native int vsip_ice_max_hosts(int jarg1);
  public final static native int vsip_use_compact_form(int jarg1);
  public final static native int vsip_disable_tcp_switch(int jarg1);
  public final static native int vsip_disable_tls_switch(int jarg1);
  /**
   * Transport settings start here and run through vsip_tp_set_ipv6; most take a single String or
   * int, and vsip_tp_reset_nameserver takes two Strings.
   */
  public final static native int vsip_tp_reset_nameserver(String jarg1, String jarg2);
  public final static native int vsip_tp_set_bound_addr(String jarg1);
  public final static native int vsip_tp_set_addr(String jarg1);
  /**
   * TLS material is given as a password String and three file-path Strings; the paths are handed
   * to native code as text, so they are resolved against the native process's working directory,
   * not anything in Java.
   */
  public final static native int vsip_tp_set_tls_password(String jarg1);
  public final static native int vsip_tp_set_tls_ca_file(String jarg1);
  public final static native int vsip_tp_set_tls_cert_file(String jarg1);
  public final static native int vsip_tp_set_tls_privkey_file(String jarg1);
  public final static native int vsip_tp_set_tls_cipher(int jarg1);
  public final static native int vsip_tp_use_tls(int jarg1);
  public final static native int vsip_tp_set_tls_srv_name(String jarg1);
  public final static native int vsip_tp_set_tls_verify_server(int jarg1);
  public final static native int vsip_tp_set_tls_verify_client(int jarg1);
  public final static native int vsip_tp_set_tls_neg_timeout(int jarg1);
  public final static native int vsip_tp_set_tls_renegotiate(int jarg1);
  public final static native int vsip_tp_disable_udp();
  public final static native int vsip_tp_disable_tcp();
  public final static native int vsip_tp_set_stun_srv(String jarg1);
  public final static native int vsip_tp_set_qos(int jarg1);
  public final static native int vsip_tp_set_dscp(int jarg1);
  /**
   * vsip_tp_set_bound_port sets a port as an int, and vsip_get_udp_transport_port reads one back
   * as an int; Java ints are signed, but any 16-bit port from 0 to 65535 fits without sign
   * trouble.
   */
  public final static native int vsip_tp_set_bound_port(int jarg1);
  public final static native int vsip_get_udp_transport_port();
  /**
   * Four settings share the enc_seed and enc_lzss names, two with a local_ prefix; each is its own
   * native symbol taking one int, so setting the local form does not set the other.
   */
  public final static native int vsip_tp_set_local_udp_enc_seed(int jarg1);
  public final static native int vsip_tp_set_local_udp_enc_lzss(int jarg1);
  public final static native int vsip_tp_set_udp_enc_seed(int jarg1);
  public final static native int vsip_tp_set_udp_enc_lzss(int jarg1);
  public final static native int vsip_tp_set_nameserver(String jarg1);
  public final static native int vsip_tp_set_outbound(String jarg1);
  public final static native int vsip_tp_set_ipv6(int jarg1);
  /**
   * Sends with a String target and an int; this call returns only a status, and on_ping_completed
   * is the only hook here with a matching name.
   */
  public final static native int vsip_p2p_ping(String jarg1, int jarg2);
  /**
   * FEC and RTCP feedback parameters take three positional ints each, and the matching enable
   * calls take one int flag.
   */
  public final static native int vsip_set_fec_param(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_rtcp_fb_param(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_cn_enable(int jarg1);
  public final static native int vsip_fec_enable(int jarg1);
  public final static native int vsip_rtcp_fb_enable(int jarg1);
  public final static native int vsip_set_cn_param(int jarg1, int jarg2);
  public final static native int vsip_set_nat_type_in_sdp(int jarg1);
  public final static native int vsip_external_thread_register();
  /**
   * Session timer settings: vsip_set_timer_se takes two ints, the others one each.
   */
  public final static native int vsip_set_session_timer(int jarg1);
  public final static native int vsip_set_timer_se(int jarg1, int jarg2);
  public final static native int vsip_set_timer_refresher(int jarg1);
  public final static native int vsip_set_async_media(int jarg1);
  /**
   * Creates a UDP transport from an int and returns a further value through the int[], beside the
   * int status.
   */
  public final static native int vsip_tp_udp_transport_create(int jarg1, int[] jarg2);
  public final static native int vsip_set_user_agent(String jarg1);
  /**
   * The AAC and H.264 fmtp setters carry seven positional parameters each, ints and Strings for
   * AAC and only ints for H.264, so argument order is the only thing keeping them straight.
   */
  public final static native int vsip_aud_set_aac_param(int jarg1, String jarg2, String jarg3, int jarg4, int jarg5, int jarg6, String jarg7);
  public final static native int vsip_vid_set_h264_fmtp(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  /**
   * Enum values are fetched from native code at run time through these getters rather than written
   * as Java constants, so Java reads whatever the loaded native build defines. Each read crosses
   * JNI, so code that tests them often can read them once and keep the result.
   */
  public final static native int E_CONFERENCE_CTRL_INVITE_get();
  public final static native int E_CONFERENCE_CTRL_CREATE_get();
  public final static native int E_CONFERENCE_CTRL_DELETE_get();
  public final static native int E_CONFERENCE_CTRL_MODIFY_get();
  public final static native int E_CONFERENCE_CTRL_BANISH_get();
  public final static native int E_CONFERENCE_CTRL_MAX_get();
  /**
   * incoming_param accessors follow one shape: name_set(address, wrapper, value) writes a field of
   * the native struct, and name_get(address, wrapper) reads it back. A read shows native memory at
   * that moment, not a Java copy, so two reads can differ if native code changes the struct in
   * between.
   */
  public final static native void delete_incoming_param(long jarg1);
  public final static native void incoming_param_acc_id_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_acc_id_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_call_id_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_call_id_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_remote_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_remote_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_raddr_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_raddr_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_dest_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_dest_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_resid_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_resid_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_to_user_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_to_user_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_from_user_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_from_user_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_from_displayname_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_from_displayname_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_to_displayname_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_to_displayname_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_rport_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_rport_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_isfocus_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_isfocus_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_user_agent_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_user_agent_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_answer_after_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_answer_after_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_conf_info_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_conf_info_get(long jarg1, incoming_param jarg1_);
  /**
   * Allocates an incoming_param and returns its address for a wrapper to hold; this address and
   * delete_incoming_param bracket the struct's life, whereas the incoming_param seen in
   * on_incoming_call3 wraps an address native code supplied.
   */
  public final static native long new_incoming_param();
  /**
   * media_state_param has the same set and get shape over six int fields, with
   * new_media_state_param and delete_media_state_param bracketing its life.
   */
  public final static native void delete_media_state_param(long jarg1);
  public final static native void media_state_param_call_id_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_call_id_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_aud_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_aud_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_vid_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_vid_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_media_status_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_media_status_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_has_rtsp_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_has_rtsp_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_bfcp_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_bfcp_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native long new_media_state_param();
  /**
   * stream_param holds paired tx_ and rx_ fields for several payload types; each pair is two
   * separate fields, so setting tx_pt does not set rx_pt.
   */
  public final static native void delete_stream_param(long jarg1);
  public final static native void stream_param_tx_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_telephone_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_telephone_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_telephone_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_telephone_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_fb_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_fb_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_fb_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_fb_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_red_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_red_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_red_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_red_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_cn_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_cn_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_cn_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_cn_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_ulpfec_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_ulpfec_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_ulpfec_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_ulpfec_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_media_type_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_media_type_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_private_crypto_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_private_crypto_get(long jarg1, stream_param jarg1_);
  /**
   * Nested struct fields such as rx_aac and tx_aac take an aac_encoder_params by address and
   * wrapper in the setter, but the getter returns a bare long address with no wrapper, leaving the
   * caller to wrap it and to use it only while it stays valid.
   */
  public final static native void stream_param_rx_aac_set(long jarg1, stream_param jarg1_, long jarg2, aac_encoder_params jarg2_);
  public final static native long stream_param_rx_aac_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_aac_set(long jarg1, stream_param jarg1_, long jarg2, aac_encoder_params jarg2_);
  public final static native long stream_param_tx_aac_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_channel_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_channel_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_support_rfc2833_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_support_rfc2833_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_codec_name_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_codec_name_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_clock_rate_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_clock_rate_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_has_fec_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_has_fec_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_fir_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_fir_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_nack_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_nack_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_tmmbr_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_tmmbr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_content_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_content_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_label_id_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_label_id_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_cn_bitrate_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_cn_bitrate_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_fps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_fps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_width_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_width_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_height_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_height_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_max_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_max_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_avg_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_avg_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dec_width_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dec_width_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dec_height_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dec_height_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_avg_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_avg_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_max_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_max_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tp_proto_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tp_proto_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dir_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dir_get(long jarg1, stream_param jarg1_);
  /**
   * Ports in stream_param travel as long, not int, so a value above Integer.MAX_VALUE would fit on
   * this side; a 16-bit port such as 5004 uses only the low bits.
   */
  public final static native void stream_param_lport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_lport_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_rport_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_laddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_laddr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_raddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_raddr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_raddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_rtcp_raddr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_rport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_rtcp_rport_get(long jarg1, stream_param jarg1_);
  /**
   * rx_srtp and tx_srtp follow the nested pattern of rx_aac: the setter takes an srtp_crypto_param
   * by address and wrapper, and the getter returns a bare address.
   */
  public final static native void stream_param_rx_srtp_set(long jarg1, stream_param jarg1_, long jarg2, srtp_crypto_param jarg2_);
  public final static native long stream_param_rx_srtp_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_srtp_set(long jarg1, stream_param jarg1_, long jarg2, srtp_crypto_param jarg2_);
  public final static native long stream_param_tx_srtp_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_mtu_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_mtu_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_frm_ptime_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_frm_ptime_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_secure_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_secure_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_has_cn_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_has_cn_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_packings_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_packings_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_reserve_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_reserve_get(long jarg1, stream_param jarg1_);
  /**
   * lc_group and rm_group nest vsip_group_param the same way, with setters taking address and
   * wrapper and getters returning only the address.
   */
  public final static native void stream_param_lc_group_set(long jarg1, stream_param jarg1_, long jarg2, vsip_group_param jarg2_);
  public final static native long stream_param_lc_group_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rm_group_set(long jarg1, stream_param jarg1_, long jarg2, vsip_group_param jarg2_);
  public final static native long stream_param_rm_group_get(long jarg1, stream_param jarg1_);
  /**
   * Allocates a stream_param and returns its address; the one passed to on_stream_create is
   * instead an address native code supplies for that call.
   */
  public final static native long new_stream_param();
  /**
   * acc_param has the largest field set here; each field has a _set and _get accessor taking the
   * struct's address and wrapper, and the struct has to be alive for every such call.
   */
  public final static native void delete_acc_param(long jarg1);
  public final static native void acc_param_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_interval_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ka_interval_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_method_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ka_method_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_data_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_ka_data_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_use_src_port_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_contact_use_src_port_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_publish_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_publish_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_session_timer_min_sec_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_session_timer_min_sec_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_session_timer_sec_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_session_timer_sec_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_registrar_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_registrar_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_bakproxy_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_bakproxy_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_username_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_username_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_realm_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_realm_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_proxy_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_proxy_get(long jarg1, acc_param jarg1_);
  /**
   * Credentials are stored as String fields through the same set and get shape as any other field;
   * a read returns a new Java String holding the text native code has at that moment.
   */
  public final static native void acc_param_password_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_password_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_inusername_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_inusername_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_inpassword_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_inpassword_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_pidf_tuple_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_pidf_tuple_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_params_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_contact_params_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_uri_params_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_contact_uri_params_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_uri_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_conf_uri_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_rfc5626_instance_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_rfc5626_instance_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_rfc5626_reg_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_rfc5626_reg_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_call_hold_type_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_call_hold_type_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_sub_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_conf_sub_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_turn_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_turn_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ims_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ims_get(long jarg1, acc_param jarg1_);
  /**
   * These three fields use long rather than int on both set and get, so their values are 64-bit on
   * the Java side, unlike the int flags around them.
   */
  public final static native void acc_param_reg_first_retry_interval_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_reg_first_retry_interval_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_reg_use_proxy_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_reg_use_proxy_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_rfc5626_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_use_rfc5626_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_transport_type_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_transport_type_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_force_callid_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_force_callid_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_force_contact_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_force_contact_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_transport_ipv6_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_transport_ipv6_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_drop_calls_on_reg_fail_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_drop_calls_on_reg_fail_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_allow_contact_rewrite_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_allow_contact_rewrite_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_timer_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_timer_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_allow_via_rewrite_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_allow_via_rewrite_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_register_parse_date_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_register_parse_date_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ipv6_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ipv6_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_disable_stun_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_disable_stun_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_mwi_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_mwi_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_xtblf_sub_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_xtblf_sub_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_conf_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_xtblf_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_xtblf_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_mwi_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_mwi_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_stun_domain_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_stun_domain_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_server_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_server_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_username_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_username_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_password_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_password_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_tp_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_turn_tp_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_srtp_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_srtp_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_srtp_secure_signaling_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_srtp_secure_signaling_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_srtp_optional_dup_offer_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_srtp_optional_dup_offer_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_always_update_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_always_update_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ice_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ice_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_aggressive_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_aggressive_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_nominated_check_delay_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_nominated_check_delay_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_controlled_agent_want_nom_timeout_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_controlled_agent_want_nom_timeout_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_max_host_cands_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_max_host_cands_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_100rel_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_100rel_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_register_on_acc_add_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_register_on_acc_add_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_user_phone_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_user_phone_get(long jarg1, acc_param jarg1_);
  /**
   * Allocates an acc_param and returns its address; pair it with one delete_acc_param.
   */
  public final static native long new_acc_param();
  /**
   * call_param fields: options, ports, hangup_timeval, ka_interval and user_data use long, the
   * rest int or String.
   */
  public final static native void delete_call_param(long jarg1);
  public final static native void call_param_acc_id_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_acc_id_get(long jarg1, call_param jarg1_);
  public final static native void call_param_options_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_options_get(long jarg1, call_param jarg1_);
  public final static native void call_param_passwd_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_passwd_get(long jarg1, call_param jarg1_);
  public final static native void call_param_in_order_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_in_order_get(long jarg1, call_param jarg1_);
  public final static native void call_param_use_srtp_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_use_srtp_get(long jarg1, call_param jarg1_);
  public final static native void call_param_aud_port_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_aud_port_get(long jarg1, call_param jarg1_);
  public final static native void call_param_vid_port_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_vid_port_get(long jarg1, call_param jarg1_);
  public final static native void call_param_dest_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_dest_get(long jarg1, call_param jarg1_);
  public final static native void call_param_to_param_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_to_param_get(long jarg1, call_param jarg1_);
  public final static native void call_param_resid_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_resid_get(long jarg1, call_param jarg1_);
  public final static native void call_param_identity_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_identity_get(long jarg1, call_param jarg1_);
  public final static native void call_param_hangup_timeval_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_hangup_timeval_get(long jarg1, call_param jarg1_);
  public final static native void call_param_ka_interval_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_ka_interval_get(long jarg1, call_param jarg1_);
  /**
   * user_data is a 64-bit long, the same width as the call and account user-data calls.
   */
  public final static native void call_param_user_data_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_user_data_get(long jarg1, call_param jarg1_);
  public final static native void call_param_user_name_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_user_name_get(long jarg1, call_param jarg1_);
  public final static native void call_param_use_bfcp_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_use_bfcp_get(long jarg1, call_param jarg1_);
  public final static native long new_call_param();
  /**
   * answer_param holds a call handle, a code, a reason String and flag and count ints, all
   * accessed with the same set and get shape.
   */
  public final static native void delete_answer_param(long jarg1);
  public final static native void answer_param_call_id_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_call_id_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_code_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_code_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_reason_set(long jarg1, answer_param jarg1_, String jarg2);
  public final static native String answer_param_reason_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_use_srtp_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_use_srtp_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_aud_cnt_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_aud_cnt_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_vid_cnt_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_vid_cnt_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_use_bfcp_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_use_bfcp_get(long jarg1, answer_param jarg1_);
  public final static native long new_answer_param();
  /**
   * srtp_crypto_param holds the profile type, flags, a length, and the key as a String field.
   */
  public final static native void delete_srtp_crypto_param(long jarg1);
  public final static native void srtp_crypto_param_profile_type_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_profile_type_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_disablest_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_disablest_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_len_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_len_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_key_set(long jarg1, srtp_crypto_param jarg1_, String jarg2);
  public final static native String srtp_crypto_param_key_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_head_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_head_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native long new_srtp_crypto_param();
  /**
   * The ssrc fields of vsip_group_param use long, so a full unsigned 32-bit value up to 4294967295
   * fits without turning negative as it would in an int.
   */
  public final static native void delete_vsip_group_param(long jarg1);
  public final static native void vsip_group_param_audio_ssrc_set(long jarg1, vsip_group_param jarg1_, long jarg2);
  public final static native long vsip_group_param_audio_ssrc_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_video_ssrc_set(long jarg1, vsip_group_param jarg1_, long jarg2);
  public final static native long vsip_group_param_video_ssrc_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_fec_ssrc_set(long jarg1, vsip_group_param jarg1_, long jarg2);
  public final static native long vsip_group_param_fec_ssrc_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_fec_pt_set(long jarg1, vsip_group_param jarg1_, int jarg2);
  public final static native int vsip_group_param_fec_pt_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_card_port1_set(long jarg1, vsip_group_param jarg1_, int jarg2);
  public final static native int vsip_group_param_card_port1_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_card_port2_set(long jarg1, vsip_group_param jarg1_, int jarg2);
  public final static native int vsip_group_param_card_port2_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_card_port3_set(long jarg1, vsip_group_param jarg1_, int jarg2);
  public final static native int vsip_group_param_card_port3_get(long jarg1, vsip_group_param jarg1_);
  public final static native void vsip_group_param_card_port4_set(long jarg1, vsip_group_param jarg1_, int jarg2);
  public final static native int vsip_group_param_card_port4_get(long jarg1, vsip_group_param jarg1_);
  public final static native long new_vsip_group_param();
  /**
   * Works on a vsip_group_param by address and wrapper, so the struct has to come from
   * new_vsip_group_param or another live address.
   */
  public final static native int vsip_call_default_group_param(long jarg1, vsip_group_param jarg1_);
  /**
   * aac_encoder_params holds three String fields and three int fields, with new_ and delete_
   * bracketing its life.
   */
  public final static native void delete_aac_encoder_params(long jarg1);
  public final static native void aac_encoder_params_profile_level_id_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_profile_level_id_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_mode_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_mode_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_config_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_config_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_sizelength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_sizelength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_indexlength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_indexlength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_indexdeltalength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_indexdeltalength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native long new_aac_encoder_params();
  /**
   * BFCP floor and content-type values are read at run time like the other enum getters; use the
   * names exactly as declared, lower-case vsip_bfcp_CONTENT_TYPE_ALT_get included, since binding
   * is by exact name.
   */
  public final static native int BFCP_FLOOR_DIR_UAC_get();
  public final static native int BFCP_FLOOR_DIR_UAS_get();
  public final static native int VSIP_BFCP_FLOOR_PENDING_get();
  public final static native int VSIP_BFCP_FLOOR_ACCEPTED_get();
  public final static native int VSIP_BFCP_FLOOR_GRANTED_get();
  public final static native int VSIP_BFCP_FLOOR_DENIED_get();
  public final static native int VSIP_BFCP_FLOOR_CANCELLED_get();
  public final static native int VSIP_BFCP_FLOOR_RELEASED_get();
  public final static native int VSIP_BFCP_FLOOR_REVOKED_get();
  public final static native int VSIP_BFCP_FLOOR_FREE_get();
  public final static native int VSIP_BFCP_FLOOR_ERROR_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_UNKNOWN_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_MAIN_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SLIDES_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SPEAKER_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SL_get();
  public final static native int vsip_bfcp_CONTENT_TYPE_ALT_get();

  /**
   * Private, so only this class's static initializer calls it, which limits it to once per class
   * initialization.
   */
  private final static native void swig_module_init();

  /**
   * Entry points for native code: each static method takes the target Callback or CPnp as jself
   * and forwards the payload, unchanged in order, to the handler of the same name, so the subclass
   * override decides what runs. An exception a handler throws returns to native code as a pending
   * JNI exception.
   */
  public static void SwigDirector_Callback_on_call_state(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4) {
    jself.on_call_state(jarg1, jarg2, jarg3, jarg4);
  }

  public static void SwigDirector_Callback_on_call_state2(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4, String jarg5) {
    jself.on_call_state2(jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void SwigDirector_Callback_on_incoming_call(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5) {
    jself.on_incoming_call(jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void SwigDirector_Callback_on_incoming_call2(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5, String jarg6, String jarg7) {
    jself.on_incoming_call2(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void SwigDirector_Callback_on_incoming_call3(Callback jself, long jarg1) {
    // Wraps the address native code passed in an incoming_param without copying, with false given
    // for the constructor's flag, so the handler reads the struct native code supplied for this
    // one call.
    jself.on_incoming_call3(new incoming_param(jarg1, false));
  }

  public static void SwigDirector_Callback_on_call_media_state(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_media_state(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_call_media_state2(Callback jself, int jarg1, long jarg2) {
    // Same wrapping for media_state_param: the handler sees the native struct for this call
    // through a new wrapper.
    jself.on_call_media_state2(jarg1, new media_state_param(jarg2, false));
  }

  public static void SwigDirector_Callback_on_call_srtp_request(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_srtp_request(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_dtmf_digit(Callback jself, int jarg1, int jarg2) {
    jself.on_dtmf_digit(jarg1, jarg2);
  }

  public static void SwigDirector_Callback_on_call_redirected(Callback jself, int jarg1, String jarg2, int[] jarg3) {
    jself.on_call_redirected(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_call_transfer_request(Callback jself, int jarg1, String jarg2, int jarg3, int[] jarg4, int[] jarg5) {
    jself.on_call_transfer_request(jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void SwigDirector_Callback_on_call_transfer_status(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_transfer_status(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_call_replace_request(Callback jself, int jarg1, int[] jarg2, int[] jarg3) {
    jself.on_call_replace_request(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_call_replaced(Callback jself, int jarg1, int jarg2) {
    jself.on_call_replaced(jarg1, jarg2);
  }

  public static void SwigDirector_Callback_on_reg_state(Callback jself, int jarg1, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7) {
    jself.on_reg_state(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void SwigDirector_Callback_on_buddy_state(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4) {
    jself.on_buddy_state(jarg1, jarg2, jarg3, jarg4);
  }

  public static void SwigDirector_Callback_on_pager(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, String jarg8, int jarg9, String jarg10, int jarg11) {
    jself.on_pager(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10, jarg11);
  }

  public static void SwigDirector_Callback_on_pager_status(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8, String jarg9, int jarg10) {
    jself.on_pager_status(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10);
  }

  public static void SwigDirector_Callback_on_typing(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8) {
    jself.on_typing(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8);
  }

  public static void SwigDirector_Callback_on_mwi_info(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_mwi_info(jarg1, jarg2, jarg3, jarg4);
  }

  public static int SwigDirector_Callback_on_stream_create(Callback jself, int jarg1, int jarg2, long jarg3) {
    // The stream_param wrapper gives the handler write access to the native struct through the
    // setters, and the int the handler returns goes straight back to native code as this method's
    // result.
    return jself.on_stream_create(jarg1, jarg2, new stream_param(jarg3, false));
  }

  public static int SwigDirector_Callback_on_stream_destroy(Callback jself, int jarg1, int jarg2) {
    // on_stream_destroy, on_stream_destroy2, on_stack_state and on_request_i_frame also pass the
    // handler's int return value straight back to native code.
    return jself.on_stream_destroy(jarg1, jarg2);
  }

  public static int SwigDirector_Callback_on_stream_destroy2(Callback jself, int jarg1, int jarg2, int jarg3) {
    return jself.on_stream_destroy2(jarg1, jarg2, jarg3);
  }

  public static int SwigDirector_Callback_on_stack_state(Callback jself, int jarg1) {
    return jself.on_stack_state(jarg1);
  }

  public static void SwigDirector_Callback_on_cli_state(Callback jself, int jarg1) {
    jself.on_cli_state(jarg1);
  }

  public static int SwigDirector_Callback_on_request_i_frame(Callback jself, int jarg1) {
    return jself.on_request_i_frame(jarg1);
  }

  public static void SwigDirector_Callback_on_loging(Callback jself, int jarg1, String jarg2, int jarg3) {
    jself.on_loging(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_reg_subject_info(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
    jself.on_reg_subject_info(jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void SwigDirector_Callback_on_notify_event_status(Callback jself, int jarg1) {
    jself.on_notify_event_status(jarg1);
  }

  public static void SwigDirector_Callback_on_conf_incoming_call(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5, String jarg6, String jarg7) {
    jself.on_conf_incoming_call(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void SwigDirector_Callback_on_conf_list_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_conf_list_notify(jarg1, jarg2, jarg3, jarg4);
  }

  public static void SwigDirector_Callback_on_conf_list_notify_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_list_notify_status(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_conf_call_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_conf_call_notify(jarg1, jarg2, jarg3, jarg4);
  }

  public static void SwigDirector_Callback_on_conf_call_notify_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_call_notify_status(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_conf_info_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_info_status(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_xtblf_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_xtblf_notify(jarg1, jarg2, jarg3, jarg4);
  }

  public static void SwigDirector_Callback_on_xtblf_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_xtblf_status(jarg1, jarg2, jarg3);
  }

  public static void SwigDirector_Callback_on_ping_completed(Callback jself, String jarg1, int jarg2, int jarg3, int jarg4, float jarg5, int jarg6, int jarg7) {
    jself.on_ping_completed(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }

  public static void SwigDirector_Callback_on_bfcp_floor_status(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4) {
    jself.on_bfcp_floor_status(jarg1, jarg2, jarg3, jarg4);
  }

  public static int SwigDirector_Callback_on_request_info(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5) {
    // on_request_info is the last director method whose handler result returns to native code; the
    // methods after it are void.
    return jself.on_request_info(jarg1, jarg2, jarg3, jarg4, jarg5);
  }

  public static void SwigDirector_Callback_on_info_status(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8, String jarg9, int jarg10) {
    jself.on_info_status(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10);
  }

  public static void SwigDirector_CPnp_on_pnp_notify_body(CPnp jself, String jarg1, int jarg2) {
    // The CPnp director methods follow the Callback pattern: on_pnp_notify_body forwards a String
    // and an int, and on_pnp_terminate forwards nothing but the call itself.
    jself.on_pnp_notify_body(jarg1, jarg2);
  }

  public static void SwigDirector_CPnp_on_pnp_terminate(CPnp jself) {
    jself.on_pnp_terminate();
  }
}
