package com.sn.nh.gen

import org.json.JSONObject

/**
 * 驱动操作: one operation of a linkage driver (a data point the linkage can set or watch).
 * oid, type and editType are required.
 */
open class NHLinkageDriverOperationInfo(
        /** 数据点 */
        var oid: String,
        /** 操作名称 */
        var opName: NHLabelText? = null,
        /** 提示 */
        var tips: NHLabelText? = null,
        /** 值类型 */
        var type: NHCPValueType,
        /** 编辑方式 */
        var editType: NHLinkageEditType,
        /** 默认值 */
        var defVal: String? = null,
        /** 动作映射 */
        var actionMap: JSONObject? = null,
        /** 是否需要学习 */
        var needToLearn: BoolEnum? = null,
        /** 枚举值设置 */
        var valOptions: Array<NHLinkageActionOptions>? = null,
        /** 数值范围 */
        var range: NHLinkageActionRange? = null
) {
    override fun toString(): String = StringBuffer().apply {
        append("[ Class: ").append(NHLinkageDriverOperationInfo::class.java.simpleName).append("\t")
        append("oid:" + oid).append(";")
        append("opName:" + opName).append(";")
        append("tips:" + tips).append(";")
        append("type:" + type).append(";")
        append("editType:" + editType).append(";")
        append("defVal:" + defVal).append(";")
        append("actionMap:" + actionMap).append(";")
        append("needToLearn:" + needToLearn).append(";")
        append("valOptions:" + valOptions).append(";")
        append("range:" + range).append(";")
        append(" ]")
    }.toString()
}
