/*
 * Carries the event sequence and target value that NHBaseViewModel.changeValue copies and passes
 * on.
 */
package com.sn.nh.model

import com.sn.nh.gen.NHControlPointModel

open class NHChangeValueParam(var eventSequence:Array<NHControlPointModel>? = null, var value:String? = null){
    override fun toString(): String {
        val buf = StringBuffer()
        buf.append("[ Class: " + NHChangeValueParam::class.java.simpleName).append("\t")

        // An array concatenates as its type and hash, not its elements.
        buf.append("eventSequence:" + eventSequence).append(";")
        buf.append("value:" + value).append(";")
        buf.append(" ]")
        return buf.toString()
    }
}
