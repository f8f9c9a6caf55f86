/*
 * Carries two version strings and a description as a message data payload extending
 * NHBaseMessageDataModel; toString lists all three after the base class text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

/// 返回各类数据格式
// 互控版本信息
open class NHVersionMsgData(var version1: String, var version2: String, var descriptionV: String) : NHBaseMessageDataModel() {

    /************************* Override *******************************/
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHVersionMsgData").append("\t")
        sb.append(super.toString())
        sb.append("version1" + ":" + version1).append(";")
        sb.append("version2" + ":" + version2).append(";")
        sb.append("descriptionV" + ":" + descriptionV).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
