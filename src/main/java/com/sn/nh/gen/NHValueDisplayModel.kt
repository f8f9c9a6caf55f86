/*
 * Holds the settings of a value-display view: label, label color, live state description, unit,
 * decimal places, a read expression for the live state and a table mapping state values to
 * descriptions. The init block copies each constructor argument into its property, wrapping five
 * of them in Dynamic, and puts the shared view fields into the NHBaseViewModel base.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

/// `NHValueDisplayModel` 数据格式
open class NHValueDisplayModel(label: NHLabelText? = null, labelTextColor: String? = null, valueDescription: NHLabelText? = null, unit: NHLabelText? = null, decimal: Int? = null, eventReadExpression: NHReadExpressionModel? = null, displayMap: Array<NHValueDisplayMap>? = null, id: String? = null, notes: String? = null, type: NHViewType, bgColor: String? = null) : NHBaseViewModel() {

    /************************* Getter & Setter *******************************/
    // label值
    var label: Dynamic<NHLabelText>? = null
    // label字体颜色
    var labelTextColor: Dynamic<String>? = null
    // 设备实时状态描述
    var valueDescription: Dynamic<NHLabelText>? = null
    // 设备状态实时值的单位
    var unit: Dynamic<NHLabelText>? = null
    // 小数位保留位数
    var decimal: Dynamic<Int?>? = Dynamic(0)
    // 设备状态读取动态表达式
    var eventReadExpression: NHReadExpressionModel? = null
    // 状态值元素的描述值对应关系/{ eventValue:  eventValDescription}
    var displayMap: Array<NHValueDisplayMap>? = null
    /************************* Override *******************************/
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHValueDisplayModel").append("\t")
        // Places the base class's own text ahead of this class's fields.
        sb.append(super.toString())
        sb.append("label" + ":" + label).append(";")
        sb.append("labelTextColor" + ":" + labelTextColor).append(";")
        sb.append("valueDescription" + ":" + valueDescription).append(";")
        sb.append("unit" + ":" + unit).append(";")
        sb.append("decimal" + ":" + decimal).append(";")
        sb.append("eventReadExpression" + ":" + eventReadExpression).append(";")
        // displayMap is an array, so it prints as its type-and-hash identity string, not its
        // elements.
        sb.append("displayMap" + ":" + displayMap).append(";")
        sb.append("id" + ":" + id).append(";")
        sb.append("notes" + ":" + notes).append(";")
        sb.append("type" + ":" + type).append(";")
        sb.append("bgColor" + ":" + bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }

    /***************************** 初始化 *****************************/
    init {

        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.valueDescription = Dynamic(valueDescription)
        this.unit = Dynamic(unit)
        // Because init runs after the property initializers, this replaces the Dynamic(0) default,
        // so a null decimal argument leaves Dynamic(null), not zero.
        this.decimal = Dynamic(decimal)
        // The read expression and displayMap are kept as passed, without Dynamic wrapping.
        this.eventReadExpression = eventReadExpression
        this.displayMap = displayMap

        // id, notes, type and bgColor are not declared in this class; they are inherited from
        // NHBaseViewModel.
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

}
