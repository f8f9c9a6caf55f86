package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

/**
 * TMember push: a member was bound, unbound, kicked or the home dissolved.
 */
open class NHTMemberMsgData(
        var type: NHMemberType? = null, // 成员消息类型
        var nid: String? = null,        // 成员nid
        var name: String? = null        // 成员名称
) : NHBaseMessageDataModel() {

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHTMemberMsgData").append("\t")
        sb.append(super.toString())
        sb.append("type:" + type).append(";")
        sb.append("nid:" + nid).append(";")
        sb.append("name:" + name).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
