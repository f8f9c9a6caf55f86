/*
 * Describes a watched property target: its action, oid, label, unit and shown value, plus how its
 * value is typed and edited: value type, default, numeric range, enum options, input style, ratio
 * and a value-to-description table. The init block copies each argument into its property. Only
 * label is wrapped in Dynamic; every other field is kept as passed.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/// 监听目标相关信息
open class NHWatchTarget(action: NHCPActionType? = null, oid: String? = null, label: NHLabelText? = null, unit: NHLabelText? = null, showVal: String? = null, valueType: NHCPValueType? = null, cpName: NHLabelText? = null, defVal: String? = null, range: NHLinkageActionRange? = null, valOptions: Array<NHLinkageActionOptions>? = null, editType: String? = null, valRatio: String? = null, displayMap: Array<NHNoticeDisplayItem>? = null) {

    /************************* Getter & Setter *******************************/
    // velink 命令类型
    var action: NHCPActionType? = null

    var oid: String? = null

    // 实际场景名称
    var label: Dynamic<NHLabelText>? = null

    // 和被监听属性相关，有些有单位有些没有
    var unit: NHLabelText? = null

    // 显示的属性值，如果是数字，可能需要小数点等设置
    var showVal: String? = null

    // int, long, sting, bool, enum
    var valueType: NHCPValueType? = null

    // 不知道属性名称的情况下，会显示这个值
    var cpName: NHLabelText? = null

    // 默认值
    var defVal: String? = null

    // 数字范围
    var range: NHLinkageActionRange? = null

    // 枚举选项
    var valOptions: Array<NHLinkageActionOptions>? = null

    // 输入方式，如arabic
    var editType: String? = null

    // 比例倍数
    var valRatio: String? = null

    // 状态值元素的描述值对应关系/{ eventValue:  eventValDescription}
    var displayMap: Array<NHNoticeDisplayItem>? = null

    /************************* Override *******************************/
    override fun toString(): String {
        // Lists each field as name:value followed by a semicolon, inside brackets headed by the
        // class name.
        val sb = StringBuffer()
        sb.append("[ Class: NHWatchTarget").append("\t")
        sb.append("action" + ":" + action).append(";")
        sb.append("oid" + ":" + oid).append(";")
        sb.append("label" + ":" + label).append(";")
        sb.append("unit" + ":" + unit).append(";")
        sb.append("showVal" + ":" + showVal).append(";")
        sb.append("valueType" + ":" + valueType).append(";")
        sb.append("cpName" + ":" + cpName).append(";")
        sb.append("defVal" + ":" + defVal).append(";")
        sb.append("range" + ":" + range).append(";")
        // valOptions and displayMap are arrays, so they print as identity strings, not their
        // elements.
        sb.append("valOptions" + ":" + valOptions).append(";")
        sb.append("editType" + ":" + editType).append(";")
        sb.append("valRatio" + ":" + valRatio).append(";")
        sb.append("displayMap" + ":" + displayMap).append(";")
        sb.append(" ]")
        return sb.toString()
    }

    /***************************** 初始化 *****************************/
    init {
        this.action = action
        this.oid = oid
        // Only label is wrapped, unlike unit and cpName, which share its NHLabelText type; a null
        // label argument still yields a Dynamic object, not null.
        this.label = Dynamic(label)
        this.unit = unit
        // showVal is stored as a plain string; this class applies no decimal or valRatio
        // formatting to it.
        this.showVal = showVal
        this.valueType = valueType
        this.cpName = cpName
        this.defVal = defVal
        this.range = range
        this.valOptions = valOptions
        this.editType = editType
        this.valRatio = valRatio
        this.displayMap = displayMap
    }

}
