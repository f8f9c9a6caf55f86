/*
 * Waits one second on its own thread and then, only while play is active, posts a speaker-on
 * message to the manager's handler. An interrupt cuts the wait short but the check still runs.
 */
package com.sn.nh.ipc

internal class HeadsetPlugReceiverRunnable(private val receiver: VsipManager.HeadsetPlugReceiver) : Runnable {
    override fun run() {
        // Give the audio route time to settle before switching the speaker
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        if (receiver.manager.isPlayOK) {
            val msg = receiver.manager.handler.obtainMessage(receiver.manager.WHAT_HEADSET_CONNECTED_CHANGE)
            msg.obj = true
            receiver.manager.handler.sendMessage(msg)
        }
    }
}
