/*
 * Text message payload built on NHBaseMessageDataModel, with prop1 required and non-null. toString
 * puts the base class's text right after the tab, before prop1.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

//文本消息
open class NHTxtMsgData(
        var prop1: String                       //文本消息内容
)  : NHBaseMessageDataModel(){
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHTxtMsgData").append("\t")
        sb.append(super.toString())
        sb.append("prop1:"+prop1).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
