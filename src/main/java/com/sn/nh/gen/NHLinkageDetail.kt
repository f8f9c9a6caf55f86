/*
 * Describes one complete linkage: an optional time condition and an array of trigger conditions,
 * related through condition, leading to an array of linked actions. Notification, message,
 * display, floor, area and settings data sit alongside. name is the only constructor parameter
 * without a default, so every construction must pass it; all other properties are nullable and
 * default to null. Like the condition class, it is open, compares by identity and overrides only
 * toString.
 */
package com.sn.nh.gen

open class NHLinkageDetail (

        /**
         * 联动ID
         */
        var id: String? = null,

        /**
         * 定时条件
         */
        var timeCondition: NHLinkageTimeCondition? = null,

        /**
         * 条件
         */
        var trigger: Array<NHLinkageCondition>? = null,

        /**
         * 联动动作
         */
        var linked: Array<NHLinkageEvent>? = null,

        /**
         * 通知消息
         */
        var notify: BoolEnum? = null,

        /**
         * 联动名称
         */
        var name: String,

        /**
         * 国际化名称
         */
        var nameIntl: NHLabelText? = null,

        /**
         * 条件关系
         */
        var condition: Condition? = null,

        /**
         * cron 表达式
         */
        var interval: String? = null,

        /**
         * 标签
         */
        var label: NHLabelText? = null,

        var display: NHReactorMsgDisplayItem? = null,
        /**
         * 消息内容
         */
        var message: String? = null,
        /**
         * 楼层
         */
        var floor: String? = null,
        var floorName: NHLabelText? = null,
        /**
         * 区域
         */
        var area: String? = null,
        var areaName: NHLabelText? = null,
        /**
         * 联动设置参数
         */
        var appData: AppData? = null


){

    /**
     * trigger and linked are arrays, so they print as JVM type and hash code, and their nested
     * conditions and events do not appear. Nested objects such as timeCondition or appData are
     * printed through their own toString.
     */
    override fun toString(): String = StringBuffer().apply {
        // A subclass instance still reports NHLinkageDetail, since the class literal is fixed.
        append("[ Class: ").append(NHLinkageDetail::class.java.simpleName).append("\t")
        append("id:" + id).append(";")
        append("timeCondition:" + timeCondition).append(";")
        append("trigger:" + trigger).append(";")
        append("linked:" + linked).append(";")
        append("notify:" + notify).append(";")
        append("name:" + name).append(";")
        append("nameIntl:" + nameIntl).append(";")
        append("condition:" + condition).append(";")
        append("interval:" + interval).append(";")
        append("label:" + label).append(";")
        append("display:" + display).append(";")
        append("message:" + message).append(";")
        append("floor:" + floor).append(";")
        append("floorName:" + floorName).append(";")
        append("area:" + area).append(";")
        append("areaName:" + areaName).append(";")
        append("appData:" + appData).append(";")
        append(" ]")
    }.toString()

}
