/*
 * Matches only incoming AV sessions when passed as a session filter.
 */
package com.sn.nh.ipc

import org.telnevio.vsip.sip.VsipAVSession

internal object HangUpCallSessionFilter : VsipAVSession.Filter {
    override fun isMatch(vsipAVSession: VsipAVSession): Boolean {
        return vsipAVSession.isIncoming
    }
}
