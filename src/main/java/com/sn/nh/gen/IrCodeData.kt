/*
 * Groups an addr and groupCode with an IrMatchResult and an array of IrCode entries, giving one
 * batch of codes together with how matching turned out.
 */
package com.sn.nh.gen

open class IrCodeData(
    var addr:String?=null,
    var groupCode:String?=null,
    var irMatchResult:IrMatchResult?=null,
    var irCodeList:Array<IrCode>?=null,
) {
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: IrCodeData").append("\t")
            .append("addr:$addr").append(";")
            .append("groupCode:$groupCode").append(";")
            .append("irMatchResult:$irMatchResult").append(";")
            .append("irCodeList:$irCodeList").append(";")
            .append(" ]")
            .toString()
    }
}
