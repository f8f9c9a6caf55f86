/*
 * Carries the same timer fields as NHTimerDetail but without name and linked events, each nullable
 * with a null default. toString lists them in declaration order inside [ Class: NHTimerInfo ... ].
 */
package com.sn.nh.gen

//定时器信息
open class NHTimerInfo(
        var id: String?=null  ,  //主键ID
        var nameIntl: NHLabelText?=null  ,  //多语言化
        var area: String?=null  ,  //场景或者区域
        var areaName: NHLabelText?=null  ,  //场景或者区域名称多语言化
        var floor: String?=null  ,  //楼层
        var floorName: NHLabelText?=null  ,  //楼层名称多语言化
        var appData: AppData?=null  ,  //应用自定义数据
        var trigger: Array<NHTimerTimeCondition>?=null         //定时器的时间条件
) {
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHTimerInfo").append("\t")
        sb.append("id:"+id).append(";")
        sb.append("nameIntl:"+nameIntl).append(";")
        sb.append("area:"+area).append(";")
        sb.append("areaName:"+areaName).append(";")
        sb.append("floor:"+floor).append(";")
        sb.append("floorName:"+floorName).append(";")
        sb.append("appData:"+appData).append(";")
        // trigger is an array, so this shows the array's type and hash, not each
        // NHTimerTimeCondition inside it.
        sb.append("trigger:"+trigger).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
