package com.sn.nh.utils

import android.content.Context
import com.sn.nh.R

public enum class NHErrorCode(code: Int, msgRes : Int) {
    TimeoutError(3, R.string.nh_error_timeout),
    FeatureNotImplemented(7, R.string.nh_error_featurenotimplemented),
    WaitAddDevice(8, R.string.nh_error_waitAddDev),
    NULLResultData(9, R.string.web_error_no_data),

    LoginInfoError(1, R.string.nh_error_login_info_miss),
    LoginAccountError(2, R.string.nh_error_login_error),

    DefaultError(-1, R.string.nh_error_unknown);

    private var msg: String? = null

    var msgRes = msgRes
        private set

    var code = code
        private set

    fun getMsg(ctx: Context?) : String {
        // Stored msg wins, then the resource string; with a null ctx and no msg it returns "".
        return msg ?: ctx?.getString(msgRes) ?: ""
    }

    companion object {
        public fun decodeNHErrorCode(code: Int?, msg: String?) : NHErrorCode{
            val error = values().let{
                // A null code matches no constant and falls through to DefaultError.
                it.firstOrNull{
                    it.code == code
                }
            }
            if (error != null) {
                msg?.let {
                    // The msg is stored on the shared constant, so later getMsg calls return it
                    // instead of the resource.
                    error.msg = it
                }
            } else {
                code?.let {
                    // Unknown codes overwrite the shared DefaultError; decoding (42, "x") leaves
                    // DefaultError.code at 42 for every later use.
                    DefaultError.code = it
                }
                msg?.let {
                    DefaultError.msg = it
                }
                return DefaultError
            }
            return error
        }
    }
}
