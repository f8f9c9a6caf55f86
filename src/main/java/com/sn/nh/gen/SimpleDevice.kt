/*
 * Describes a device by address, name bytes, device type id, bus id and a CStatus value of type
 * BoolEnum, each optional and null by default.
 */
package com.sn.nh.gen

open class SimpleDevice(

        var addr : String? = null,
        var name : ByteArray? = null,
        var devTypeId : String? = null,
        var busId : String? = null,
        var CStatus : BoolEnum? = null){

        override  fun toString():String{
                val sb =  StringBuffer()
                // name is a ByteArray, so toString shows its array type and identity hash instead
                // of the name text, and the bytes must be decoded to read it.
                sb.append("[ Class: SimpleDevice").append("\t")
                        .append("addr:" + addr).append(";")
                        .append("name:" + name).append(";")
                        .append("devTypeId:" + devTypeId).append(";")
                        .append("busId:" + busId).append(";")
                        .append("CStatus:" + CStatus).append(";")
                sb.append(" ]")
                return sb.toString()
        }
}
