/*
 * Holds the serial number, device id and IR remote controller sent when saving universal infrared
 * data. Every field is optional and null by default, and toString writes each one as name:value
 * followed by a semicolon.
 */
package com.sn.nh.gen

//万能红外保存 参数 SaveUniversaIRDataParameter
open class SaveUniversaIRDataP(

        var sn : String? = null,
        var devId : String? = null,
        var irRemoteController : IRRemoteController? = null){

        override  fun toString():String{
                val sb =  StringBuffer()
                // String concatenation writes an unset field as the text null, so toString does
                // not throw when fields are missing.
                sb.append("[ Class: SaveUniversaIRDataP").append("\t")
                        .append("sn:" + sn).append(";")
                        .append("devId:" + devId).append(";")
                        .append("irRemoteController:" + irRemoteController).append(";")
                sb.append(" ]")
                return sb.toString()
        }
}
