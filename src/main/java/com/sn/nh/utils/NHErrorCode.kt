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

    var msgRes = msgRes
        private set

    var code = code
        private set

    fun getMsg(ctx: Context?) : String {
        // The resource string; with a null ctx it returns "".
        return ctx?.getString(msgRes) ?: ""
    }

    companion object {
        public fun decodeNHErrorCode(code: Int?, msg: String?) : NHErrorCode{
            val error = values().let{
                // A null code matches no constant and falls through to DefaultError.
                it.firstOrNull{
                    it.code == code
                }
            }
            // The constants are shared, so the code and msg stay with the NHError: an unknown code
            // gives DefaultError, whose code stays -1.
            return error ?: DefaultError
        }
    }
}
