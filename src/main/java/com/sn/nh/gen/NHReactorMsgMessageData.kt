/*
 * Holds the data of a reactor message: the required reactor id plus an optional voip type and
 * sound, all printed by toString.
 */
package com.sn.nh.gen

open class NHReactorMsgMessageData {
    var reactorId: String
    var voip: NHVoipType? = null
    var sound: String? = null
    /**
     * reactorId is non-null and has no default, so every instance must be built with one.
     */
    constructor(reactorId: String, voip: NHVoipType? = null, sound: String? = null) {
        this.reactorId = reactorId
        this.voip = voip
        this.sound = sound    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReactorMsgMessageData").append("\t")
        sb.append("reactorId:" + reactorId).append(";")
        sb.append("voip:" + voip).append(";")
        sb.append("sound:" + sound).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
