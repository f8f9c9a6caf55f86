package com.sn.nh.ipc

import android.content.Context
import android.os.Handler
import android.util.Log
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.utils.Constants
import org.telnevio.vsip.VsipCallback
import org.telnevio.vsip.service.impl.VsipAccountService

/**
 * Maps VSIP callback error codes to user-facing messages. Some codes also queue re-registration,
 * account or NMA requests on the handler.
 */
class VsipManager private constructor(private val ctx: Context) {

    private var isContinuePlay = false
    private var nmaUrlControl: NMAUrlControl? = null
    /**
     * The what-values below are the only message kinds sent to the handler; the object argument
     * carries the media server address.
     */
    private val WHAT_REQUEST_ADD_ACCOUNT = 1
    private val WHAT_RE_REGISTRATION = 2
    private val WHAT_GET_NMA = 3

    private var accountControl: AccountControl = AccountControl()

    /**
     * Handler() with no looper argument binds to the looper of the thread that creates this
     * manager, so queued messages are delivered on that thread.
     */
    private val handler = object : Handler() {}

    companion object {
        private var manager: VsipManager? = null

        /**
         * Returns null when no context is given. The first non-null context creates the single
         * instance, and any context passed on later calls is ignored.
         */
        fun getInstance(context: Context?): VsipManager? {
            return if (context == null) null else {
                if (manager == null) {
                    Log.e(LOGTAG, "VsipManager.create")
                    manager = VsipManager(context)
                }
                manager
            }
        }
    }

    /**
     * Receives VSIP library callbacks and maps VSIP error codes to display messages.
     */
    inner class VsipCallbackImpl : VsipCallback {

        /**
         * Returns null for 401 and 407, so callers must handle having no message to show. Every
         * other code yields a formatted string, and some codes also queue handler work before
         * returning.
         */
        private fun getVsipErrorMsg(code: Int, errorText: String?): String? {
            var msg: String? = null
            when (code) {
                -7 -> {
                    // The -7, -6 and -3 cases and the two "Caller" 404 cases derive the media
                    // server address in the same way before using it.
                    var mslUrl: String? = null
                    if (nmaUrlControl != null) mslUrl = nmaUrlControl?.nmaInfo?.mslUrl
                    // A null, empty or whitespace-only mslUrl falls back to the built-in address.
                    // trim with `it <= ' '` also strips control characters, so a value of only
                    // tabs or newlines counts as blank.
                    val mslAddr = if (mslUrl != null && mslUrl.trim { it <= ' ' }.isNotEmpty()) mslUrl else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddr))
                    msg = String.format(ctx.getString(R.string.vsip_error_app_exception), 10007)
                }

                -6 -> {
                    var mslUrlR: String? = null
                    if (nmaUrlControl != null) mslUrlR = nmaUrlControl?.nmaInfo?.mslUrl
                    val mslAddrR = if (mslUrlR != null && mslUrlR.trim { it <= ' ' }.isNotEmpty()) mslUrlR else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrR))
                    msg = String.format(ctx.getString(R.string.vsip_error_app_exception), 10006)
                }

                -4 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_playing),
                    10004
                )

                -3 -> {
                    var mslUrlIpc: String? = null
                    if (nmaUrlControl != null) mslUrlIpc = nmaUrlControl?.nmaInfo?.mslUrl
                    val mslAddrIpc = if (mslUrlIpc != null && mslUrlIpc.trim { it <= ' ' }.isNotEmpty()) mslUrlIpc else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                    // A result of -1 means no account is recorded for this address, so a new
                    // account is requested. A known id whose account the VSIP service no longer
                    // holds is re-registered instead.
                    val oldIpcAccId = accountControl.getAccId(mslAddrIpc)
                    if (oldIpcAccId != -1) {
                        val account = VsipAccountService.getAccountByClientID(oldIpcAccId)
                        // When the account still exists, nothing is queued, and only the log line
                        // records the error.
                        if (account == null) {
                            handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrIpc))
                        }
                        Logger.e(LOGTAG, "IPC Error -3  account=" + (account?.username ?: "null"))
                    } else {
                        com.sn.nh.Logger.e(
                            LOGTAG,
                            "IPC Error -3 accountControl.getAccId($mslAddrIpc) = -1"
                        )
                        handler.sendMessage(
                            handler.obtainMessage(
                                WHAT_REQUEST_ADD_ACCOUNT,
                                mslAddrIpc
                            )
                        )
                    }
                    msg = String.format(
                        ctx.getString(R.string.vsip_error_net_connect_failure),
                        10003
                    )
                }

                -2 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_request_ipc_failure),
                    10002
                )

                -1 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_app_exception),
                    10001
                )

                // These codes are deliberately left without a message or follow-up action, so the
                // result stays null.
                401, 407 -> {
                }

                // Unlike the other auth codes, 403 queues WHAT_GET_NMA as well as producing a
                // message.
                403 -> {
                    handler.sendEmptyMessage(WHAT_GET_NMA)
                    msg = String.format(
                        ctx.getString(R.string.vsip_error_authenticate_failure),
                        20043
                    )
                }

                404 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            // Matching ignores case but must equal the whole text. "Callee offline
                            // now" falls through to 20045, the same result as a null or blank
                            // text.
                            errorText.equals("Not found Callee", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_gw_offline),
                                20064
                            )

                            errorText.equals("Callee offline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_gw_offline),
                                20044
                            )

                            // Of the 404 texts, only the two "Caller" cases flag isContinuePlay
                            // and trigger re-registration. The others only choose a message.
                            errorText.equals("Caller offline", true) -> {
                                isContinuePlay = true
                                var mslUrlVsm: String? = null
                                if (nmaUrlControl != null) mslUrlVsm = nmaUrlControl?.nmaInfo?.mslUrl
                                val mslAddrVsm = if (mslUrlVsm != null && mslUrlVsm.trim { it <= ' ' }.isNotEmpty()) mslUrlVsm else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                                handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrVsm))
                                msg = String.format(
                                    ctx.getString(R.string.vsip_error_app_connect_failure),
                                    20047
                                )
                            }

                            errorText.equals("Caller not found", true) -> {
                                isContinuePlay = true
                                var mslUrlE: String? = null
                                if (nmaUrlControl != null) mslUrlE = nmaUrlControl?.nmaInfo?.mslUrl
                                val mslAddrE = if (mslUrlE != null && mslUrlE.trim { it <= ' ' }.isNotEmpty()) mslUrlE else Constants.VSIP_MEDIA_SERVER_ADDR_ENCRYPT
                                handler.sendMessage(handler.obtainMessage(WHAT_RE_REGISTRATION, mslAddrE))
                                msg = String.format(
                                    ctx.getString(R.string.vsip_error_app_connect_failure),
                                    20046
                                )
                            }

                            errorText.equals("No ipc", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_ipc),
                                30044
                            )

                            errorText.equals("IPC not found", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_ipc),
                                30045
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_no_gw),
                                20045
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_no_gw),
                            20045
                        )
                    }
                }

                408 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_net_connect_timeout),
                    10048
                )

                480 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_server_exception_wait),
                    20048
                )

                486 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        // A blank text here means busy (20087), but an unrecognised non-blank text
                        // is reported as a system exception, 40486.
                        msg = if (errorText.equals("Too many call for callee", true)) {
                            String.format(
                                ctx.getString(R.string.vsip_error_access_exceed),
                                20086
                            )
                        } else {
                            // Unmapped cases report 40000 + code. For example, 486 gives 40486, an
                            // unknown 302 gives 40302, and a negative code such as -9 gives 39991.
                            String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_server_busy),
                            20087
                        )
                    }
                }

                500 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_server_exception),
                    20050
                )

                503 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            errorText.equals("Decline this call", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20051
                            )

                            // The same "Out of memory" text maps to 20052 under 503 but to 20053
                            // under 603. The status code decides the number, not the text.
                            errorText.equals("Out of memory", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20052
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_system_exception),
                            40000 + code
                        )
                    }
                }

                603 -> {
                    if (errorText != null && errorText.trim { it <= ' ' }.isNotEmpty()) {
                        when {
                            errorText.equals("Reject for max call", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_busy),
                                20063
                            )

                            errorText.equals("Out of memory", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20053
                            )

                            errorText.equals("Decline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_server_exception),
                                20054
                            )

                            errorText.equals("Reject for offline", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_msg_offline),
                                30063
                            )

                            errorText.equals("Invalid param", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_gw_exception),
                                30064
                            )

                            errorText.equals("Unknown device", true) -> msg = String.format(
                                ctx.getString(R.string.vsip_error_gw_exception),
                                30065
                            )

                            else -> msg = String.format(
                                ctx.getString(R.string.vsip_error_system_exception),
                                40000 + code
                            )
                        }
                    } else {
                        msg = String.format(
                            ctx.getString(R.string.vsip_error_system_exception),
                            40000 + code
                        )
                    }
                }

                606 -> msg = String.format(
                    ctx.getString(R.string.vsip_error_repeat_play),
                    30069
                )

                else -> msg = String.format(
                    ctx.getString(R.string.vsip_error_system_exception),
                    40000 + code
                )
            }
            // For negative codes the number shown is 10000 minus the code; for example, -7 gives
            // 10007.
            return msg
        }
    }
}
