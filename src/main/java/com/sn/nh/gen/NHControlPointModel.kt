/*
 * Describes one control point step: the action, the address and object id it targets, extra and
 * app-specific extension data, a value with its type, the device, the driver, the command type, a
 * wait setting and display names. Both constructors go through the full one, which wraps the raw
 * value string in a Dynamic before storing it. toString lists every field for logging.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

public open class NHControlPointModel {
    constructor(
            action: NHCPActionType? = null,
            address: String? = null,
            oid: String? = null,
            extra: NHControlSeqExtend? = null,
            extendApp: NHControlSeqExtendApp? = null,
            value: String? = null,
            valueType: NHCPValueType? = null,
            devId: String? = null,
            cmdType: CmdTypeEnum? = null,
            wait: LinkageWait? = null,
            driverId: String? = null,
            editType: Int? = null,
            devName:NHLabelText? = null,
            cpName:NHLabelText? = null,
    ) : super() {
        this.action = action
        this.address = address
        this.oid = oid
        this.extra = extra
        this.extendApp = extendApp
        // The value is wrapped even when the argument is null, so after construction the property
        // holds a Dynamic around null rather than null itself. It becomes null only if it is
        // reassigned.
        this.value =  Dynamic<String?>(value)
        this.valueType = valueType
        this.devId = devId
        this.cmdType = cmdType
        this.wait = wait
        this.driverId = driverId
        this.editType = editType
        this.devName = devName
        this.cpName = cpName
    }

    /**
     * Delegates with action set to null and every other parameter left at its default, so the new
     * object has all fields null except value.
     */
    constructor() : this(null)

    var action:NHCPActionType?= null
    var address:String?= null
    var oid:String?= null
    var extra:NHControlSeqExtend?= null
    var extendApp:NHControlSeqExtendApp?= null
    var value: Dynamic<String?>?= null
    var valueType:NHCPValueType?= null
    var devId:String?= null
    var cmdType:CmdTypeEnum?= null
    var wait:LinkageWait?= null
    var driverId:String?= null
    var editType:Int?= null
    var devName:NHLabelText?= null
    var cpName:NHLabelText?= null

    override fun toString(): String {
        val sb: StringBuffer = java.lang.StringBuffer()
        sb.append("[ Class: NHControlPointModel").append("\t")
        sb.append("action:" + this.action).append(";")
        sb.append("address:" + this.address).append(";")
        sb.append("oid:" + this.oid).append(";")
        sb.append("extra:" + this.extra).append(";")
        sb.append("extendApp:" + this.extendApp).append(";")
        sb.append("value:" + this.value).append(";")
        sb.append("valueType:" + this.valueType).append(";")
        sb.append("devId:" + this.devId).append(";")
        sb.append("cmdType:" + this.cmdType).append(";")
        sb.append("wait:" + this.wait).append(";")
        sb.append("driverId:" + this.driverId).append(";")
        sb.append("editType:" + this.editType).append(";")
        sb.append("devName:" + this.devName).append(";")
        sb.append("cpName:" + this.cpName).append(";")
        sb.append(" ]")

        return sb.toString()
    }
}
