/*
 * Wraps a reactor message's data as a subtype of NHBaseMessageDataModel.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

open class NHReactorMsgRawData : NHBaseMessageDataModel{
    var message: NHReactorMsgMessageData
    /**
     * The class has no primary constructor and no explicit delegation, so this calls the base
     * class's no-argument constructor before storing message.
     */
    constructor(message: NHReactorMsgMessageData) {
        this.message = message    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReactorMsgRawData").append("\t")
        sb.append(super.toString())
        sb.append("message:" + message).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
