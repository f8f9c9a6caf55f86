/*
 * Maps numeric MQ result codes to states, each paired with a string resource for its default
 * message.
 */
package com.sn.nh.utils

import android.content.Context
import com.sn.nh.R

public enum class MQState(var code: Int, val res: Int) {
    NoError(0, R.string.success_mq), LoginRepeatError(11, R.string.error_mq_11), TokenNotMatchError(
        10,
        R.string.error_mq_10
    ),
    MessageTypeError(9, R.string.error_mq_9), JSONError(8, R.string.error_mq_8), MQInnerMsgSendError(
        7,
        R.string.error_mq_7
    ),
    ParamError(6, R.string.error_mq_6), MQInnerAcceptError(5, R.string.error_mq_5), MQInnerCreateConsumerError(
        4, R.string.error_mq_4
    ),
    MQInnerCreateObservableError(3, R.string.error_mq_3), TokenNotFoundError(
        2, R.string.error_mq_2
    ),
    ClientIdError(1, R.string.error_mq_1), UnknownError(-1, R.string.error_mq_unknown);

    public fun getDefaultMsg(ctx: Context): String {
        // Only UnknownError formats the resource with the code.
        return if (this != UnknownError) {
            ctx.getString(this.res)
        } else {
            String.format(ctx.getString(this.res), this.code)
        }
    }

    public companion object {
        public fun getInstance(code: Int): MQState {
            // An unmatched code such as 42 returns UnknownError after storing 42 in its code,
            // which getDefaultMsg then formats; the single shared constant keeps that last code
            // for every caller.
            return MQState.values().firstOrNull {
                it.code == code
            } ?: run {
                MQState.UnknownError.code = code
                MQState.UnknownError
            }
        }
    }
}
