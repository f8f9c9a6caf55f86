/*
 * Describes a datapoint type: its subtype code and name, a value type, an edit type, its size in
 * bits, a unit and driver operation info. Every field is nullable and is set by the full
 * constructor, which the no-argument one also calls. toString prints all the fields in declaration
 * order.
 */
package com.sn.nh.gen

public open class NHDatapointType {
    constructor(
            dpSubtype: String? = null,
            dpSubtypeName: String? = null,
            dpType: NHCPValueType? = null,
            dpTypeName: NHLinkageEditType? = null,
            sizeinbit: Int? = null,
            unit: String? = null,
            operation: NHLinkageDriverOperationInfo? = null,
    ) : super() {
        this.dpSubtype = dpSubtype
        this.dpSubtypeName = dpSubtypeName
        this.dpType = dpType
        this.dpTypeName = dpTypeName
        this.sizeinbit = sizeinbit
        this.unit = unit
        this.operation = operation
    }

    constructor() : this(null)

    var dpSubtype:String?= null
    var dpSubtypeName:String?= null
    var dpType:NHCPValueType?= null
    var dpTypeName:NHLinkageEditType?= null
    /**
     * Null and zero are different values here, so code that reads this field must handle null
     * before using it as a number.
     */
    var sizeinbit:Int?= null
    var unit:String?= null
    var operation:NHLinkageDriverOperationInfo?= null

    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHDatapointType").append("\t")
        sb.append("dpSubtype:" + this.dpSubtype).append(";")
        sb.append("dpSubtypeName:" + this.dpSubtypeName).append(";")
        sb.append("dpType:" + this.dpType).append(";")
        sb.append("dpTypeName:" + this.dpTypeName).append(";")
        sb.append("sizeinbit:" + this.sizeinbit).append(";")
        sb.append("unit:" + this.unit).append(";")
        sb.append("operation:" + this.operation).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
