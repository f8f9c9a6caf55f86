/*
 * Holds one timer's data: id, localised name, area and floor with their localised names, app data,
 * name, time conditions and linked events. Every field is nullable and defaults to null, so the
 * object can be built empty and filled later. toString flattens all fields into one bracketed
 * line.
 */
package com.sn.nh.gen

//定时器信息
open class NHTimerDetail(
        var id: String?=null  ,  //主键ID
        var nameIntl: NHLabelText?=null  ,  //多语言化
        var area: String?=null  ,  //场景或者区域
        var areaName: NHLabelText?=null  ,  //场景或者区域名称多语言化
        var floor: String?=null  ,  //楼层
        var floorName: NHLabelText?=null  ,  //楼层名称多语言化
        var appData: AppData?=null  ,  //应用自定义数据
        var name: String?=null  ,  //定时器名称
        var trigger: Array<NHTimerTimeCondition>?=null  ,  //定时器的时间条件
        var linked: Array<NHLinkageEvent>?=null                       //定时器的连接
) {
    /**
     * Each field prints as name:value; so a null id gives id:null; and both arrays print their
     * identity text rather than their elements.
     */
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHTimerDetail").append("\t")
        sb.append("id:"+id).append(";")
        sb.append("nameIntl:"+nameIntl).append(";")
        sb.append("area:"+area).append(";")
        sb.append("areaName:"+areaName).append(";")
        sb.append("floor:"+floor).append(";")
        sb.append("floorName:"+floorName).append(";")
        sb.append("appData:"+appData).append(";")
        sb.append("name:"+name).append(";")
        sb.append("trigger:"+trigger).append(";")
        sb.append("linked:"+linked).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
