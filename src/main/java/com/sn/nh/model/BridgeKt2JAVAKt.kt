/*
 * Turns conflict info into a localized message that combines an HH:mm time and the device's last
 * "/" segment, or the unknown-device string. A null or non-numeric timestamp is shown raw.
 */
@file:JvmName("BridgeKt2JAVAKt")

package com.sn.nh.model

import android.content.Context
import com.sn.nh.R
import com.sn.nh.gen.NHConflictInfo
import java.text.SimpleDateFormat
import java.util.Date

fun NHConflictInfo.toMsg(ctx: Context): String {
    val info = this
    val device = info.device?.split("/")?.lastOrNull() ?: ctx.getString(R.string.unknown_device)
    val timestamp = try {
        SimpleDateFormat("HH:mm").format(Date(info.timestamp!!.toLong()))
    } catch (e: Exception) {
        e.printStackTrace()
        info.timestamp
    }
    return String.format(ctx.getString(R.string.msg_login_repeat), timestamp, device)
}
