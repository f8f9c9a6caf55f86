/*
 * Matches every AV session whose id differs from the session id carried by the invite event.
 */
package com.sn.nh.ipc

import org.telnevio.vsip.events.VsipInviteEventArgs
import org.telnevio.vsip.sip.VsipAVSession

internal class InviteSessionFilter(private val args: VsipInviteEventArgs) : VsipAVSession.Filter {
    override fun isMatch(vsipAVSession: VsipAVSession): Boolean {
        return vsipAVSession.id != args.sessionId
    }
}
