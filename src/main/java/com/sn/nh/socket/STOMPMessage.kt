package com.sn.nh.socket

import java.util.HashMap

/**
 * Always carries the MESSAGE command.
 */
class STOMPMessage(val client: STOMPClient, headers: Map<String, String>?, body: String?) :
    STOMPFrame(kCommandMessage, headers,body) {

    fun ack() {
        ackWithCommand(kCommandAck,null)
    }

    fun ack(headers: HashMap<String, String>) {
        ackWithCommand(kCommandAck,headers)
    }

    fun nack() {
        ackWithCommand(kCommandNack,null)
    }

    fun nack(headers: HashMap<String, String>) {
        ackWithCommand(kCommandNack, headers)
    }

    /**
     * A non-null headers map is mutated so that its "id" entry carries this message's "ack" header.
     * A null map is replaced by a new map holding only that entry.
     */
    fun ackWithCommand(command:String, headers:HashMap<String,String>?){
        val ackHeaders = headers ?: HashMap()
        this.headers?.get(kHeaderAck)?.let { ackHeaders[kHeaderID] = it }
        client.sendFrameWithCommand(command,ackHeaders,null)
    }

    companion object {
        /**
         * The source frame's command is discarded.
         */
        fun STOMPMessageFromFrame(frame :STOMPFrame , client: STOMPClient):STOMPMessage{
            return STOMPMessage(client,frame.headers, frame.body)
        }
    }
}
