/*
 * One choice of an enum switch: a display name and its value. Each constructor argument is wrapped
 * in a new Dynamic, even when it is null, so both properties start non-null.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/** 枚举切换项
 */
class NHEnumSwitchItem(
    name: NHLabelText? = null,
    value: String? = null
) {
    /** 枚举项名称 */
    var name: Dynamic<NHLabelText>? = Dynamic(name)

    /** 枚举项 value */
    var value: Dynamic<String>? = Dynamic(value)

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHEnumSwitchItem").append("\t");
        sb.append("name:" + this.name).append(";");
        sb.append("value:" + this.value).append(";");
        sb.append(" ]");
        return sb.toString()
    }
}
