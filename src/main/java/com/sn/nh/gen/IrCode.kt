/*
 * Holds one infrared code entry with opid, an NHLabelText name, string value and codeIndex, and an
 * IrLearnStatus that tells study from unStudy.
 */
package com.sn.nh.gen

open class IrCode(
    var opid: String?=null,
    var name: NHLabelText?=null,
    var value: String?=null,
    var codeIndex: String?=null,
    var status: IrLearnStatus?=null,
) {
    /**
     * A null status prints as null rather than as an enum name.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: IrCode").append("\t")
            .append("opid:$opid").append(";")
            .append("name:$name").append(";")
            .append("value:$value").append(";")
            .append("codeIndex:$codeIndex").append(";")
            .append("status:$status").append(";")
            .append(" ]")
            .toString()
    }
}
