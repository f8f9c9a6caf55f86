/*
 * Builds the text of a reply to an NSDP search. The reply has a status line, HOST, a MODEL line
 * filled with this app's and this device's details, then ST, SN and USN, each ended by
 * NsdpSearchMsg.NEWLINE and closed by an empty line. uNid and screenSize are set on the object
 * before toString is called, and a null screenSize is written as the text "null".
 */
package com.sn.nh.model

import android.os.Build
import com.sn.nh.BaseApplication
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NsdpConstants
import com.sn.nh.utils.ScreenUtils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class NsdpRecvMsg(
    var mST: String,
    val mHost: String,
    val usn: String,
    val mSn: Int = NsdpSearchMsg.SNClass.createSN(),
    val did: String,
) {
    var uNid: String? = null
    var screenSize: Float? = null
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(NsdpConstants.SL_OK).append(NsdpSearchMsg.NEWLINE)
        sb.append(NsdpSearchMsg.HOST+mHost+":"+NsdpConstants.NSDP_MULTICASTSOCKET_PORT).append(NsdpSearchMsg.NEWLINE)
        val versionName = SharePreferenceUtils.getSharePreference().getString(Constants.PACKAGE_VERSIONNAME, "")
        val sysVersionRelease = Build.VERSION.RELEASE
        val screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance())
        val screenHeight = ScreenUtils.getScreenHeight(BaseApplication.getInstance())
        // min and max fill the width slot with the shorter side in either orientation, so
        // 1080x2340 and 2340x1080 both give 1080 then 2340; the argument order must match the
        // placeholders in MODEL.
        val format = java.lang.String.format(
            NsdpSearchMsg.MODEL, Constants.APP_TYPE, versionName,
            "Android " + sysVersionRelease,
            Build.MODEL,
            min(screenWidth, screenHeight),
            max(screenWidth, screenHeight), did, uNid,
            screenSize.toString(), Constants.appType.toString().lowercase(Locale.getDefault())
        )
        sb.append(format).append(NsdpSearchMsg.NEWLINE)
        // mST is appended without a prefix, unlike SN and USN, so it must already hold its own
        // header name.
        sb.append(mST).append(NsdpSearchMsg.NEWLINE)
        sb.append("SN: $mSn").append(NsdpSearchMsg.NEWLINE)
        sb.append("USN: $usn").append(NsdpSearchMsg.NEWLINE)
        sb.append(NsdpSearchMsg.NEWLINE)
        return sb.toString()
    }
}
