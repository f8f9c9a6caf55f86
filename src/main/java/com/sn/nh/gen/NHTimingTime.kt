/*
 * Stores seven nullable arrays of NHTimeSectionOneDay, one per property day1 to day7, with no
 * check on their contents or length. toString emits all seven in order, each as dayN: followed by
 * the array's identity text.
 */
package com.sn.nh.gen

open class NHTimingTime(
        var day1: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day2: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day3: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day4: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day5: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day6: Array<NHTimeSectionOneDay>?=null  ,  //定时器的时间条件星期
        var day7: Array<NHTimeSectionOneDay>?=null                        //定时器的时间条件星期
) {
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHTimingTime").append("\t")
        sb.append("day1:"+day1).append(";")
        sb.append("day2:"+day2).append(";")
        sb.append("day3:"+day3).append(";")
        sb.append("day4:"+day4).append(";")
        sb.append("day5:"+day5).append(";")
        sb.append("day6:"+day6).append(";")
        // A null day prints as dayN:null;, so an empty NHTimingTime() yields seven null entries.
        sb.append("day7:"+day7).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
