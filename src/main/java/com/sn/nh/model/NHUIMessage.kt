/*
 * Pairs an optional gateway with its latest message and unread count; lastMsgString yields null
 * when the message or its data model is null.
 */
package com.sn.nh.model

import android.content.Context
import com.sn.nh.gen.NHLabelText

class NHUIMessage(
    val gateway: NHGateway?,
    var lastMsg: NHEventMessage?,
    var unReadCount: Long,
    val isSmartHelper: Boolean = false
) {

    fun lastMsgString(ctx: Context): NHLabelText? {
        return lastMsg?.getDataModel()?.parseNHLabelText(ctx)
    }

}
