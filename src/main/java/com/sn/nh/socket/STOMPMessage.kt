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
     * A non-null headers map is mutated so that its "id" entry becomes "ack". A null map sends the
     * frame with no headers.
     */
    fun ackWithCommand(command:String, headers:HashMap<String,String>?){
        if(headers != null){
            headers[kHeaderID] = kHeaderAck
        }
        client.sendFrameWithCommand(command,headers,null)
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
