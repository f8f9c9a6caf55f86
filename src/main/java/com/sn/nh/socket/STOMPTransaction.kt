/*
 * Sends COMMIT or ABORT through the client, with a transaction header that carries this
 * identifier, and description gives a readable label.
 */
package com.sn.nh.socket

class STOMPTransaction(val client:STOMPClient , val identifier:String) {
    fun commit(){
        client.sendFrameWithCommand(kCommandCommit,
            hashMapOf(kHeaderTransaction to identifier),
            null)
    }

    fun abort(){
        client.sendFrameWithCommand(kCommandAbort, hashMapOf(kHeaderTransaction to identifier), null)
    }

    fun description():String{
        return String.format("<STOMPTransaction identifier:%s",identifier)
    }
}
