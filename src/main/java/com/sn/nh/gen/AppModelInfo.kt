/*
 * Describes a client. dnid, width, height, clientModel, screenSize and clientType are required,
 * and configHash is the only field that may be null. toString lists all seven fields in
 * declaration order as name:value;, so a missing hash prints as null.
 */
package com.sn.nh.gen

open class AppModelInfo(
     var dnid: String,
     var configHash: String? = null,
     var width: Int,
     var height: Int,
     var clientModel: String,
     var screenSize: String,
     var clientType: String
)
{
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: AppModelInfo").append("\t")
        sb.append("dnid:" + dnid).append(";")
        sb.append("configHash:" + configHash).append(";")
        sb.append("width:" + width).append(";")
        sb.append("height:" + height).append(";")
        sb.append("clientModel:" + clientModel).append(";")
        sb.append("screenSize:" + screenSize).append(";")
        sb.append("clientType:" + clientType).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
