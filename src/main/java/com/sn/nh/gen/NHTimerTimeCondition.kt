/*
 * Pairs a day value with a time value, both free-form nullable strings; toString prints them as
 * day:x;time:y; inside brackets.
 */
package com.sn.nh.gen

open class NHTimerTimeCondition(
        var day: String?=null  ,  //定时器的时间条件星期
        var time: String?=null                       //定时器的时间划分
) {
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHTimerTimeCondition").append("\t")
        sb.append("day:"+day).append(";")
        sb.append("time:"+time).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
