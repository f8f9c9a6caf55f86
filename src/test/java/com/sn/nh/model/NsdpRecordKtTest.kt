package com.sn.nh.model

import java.net.DatagramPacket
import org.junit.Assert.fail
import org.junit.Test

class NsdpRecordKtTest {

    private fun provide(text: String) {
        val bytes = text.toByteArray()
        try {
            NsdpText.PacketProvider(DatagramPacket(bytes, bytes.size))
            fail("no NsdpProviderException for \"$text\"")
        } catch (e: NsdpProviderException) {
        }
    }

    /** A datagram with no space, or a short or non-numeric status line, fails with the declared exception. */
    @Test
    fun badFirstLineFailsWithProviderException() {
        provide("NOTIFY")
        provide("HTTP/1.1 2")
        provide("HTTP/1.1 OK!\r\nHOST: 1.2.3.4\r\n\r\n")
    }

}
