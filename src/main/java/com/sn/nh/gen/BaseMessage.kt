/*
 * Carries a message envelope whose first six fields must be supplied at construction while info
 * and timestamp stay optional, and formats every field as name:value; pairs.
 */
package com.sn.nh.gen

open class BaseMessage( 
var type: Int, 
var tid: String, 
var from: String, 
var to: String, 
var method: String, 
var request: String, 
var info: String? = null, 
var timestamp: Long? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: BaseMessage").append("\t")
        // The Int type is printed in decimal, and a null info or timestamp below is printed as the
        // text "null".
        sb.append("type:" + type).append(";")
        sb.append("tid:" + tid).append(";")
        sb.append("from:" + from).append(";")
        sb.append("to:" + to).append(";")
        sb.append("method:" + method).append(";")
        sb.append("request:" + request).append(";")
        sb.append("info:" + info).append(";")
        sb.append("timestamp:" + timestamp).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
