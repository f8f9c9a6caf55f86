/*
 * Optional settings for an ordinary colored light; all fields default to null.
 */
package com.sn.nh.gen

//普通彩光灯的配置信息
open class Colorful (

    //最大亮度
    var max: Int?=null,
    //最小变化速度
    var minSpeed: Int?=null,
    //最大变化速度
    var maxSpeed: Int?=null) {


    /**
     * Joins the fields as name:value; pairs, so max 255 gives max:255; and a null field prints as
     * max:null;.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: Colorful").append("\t")
        sb.append("max:"+this.max?:"").append(";")
        sb.append("minSpeed:"+this.minSpeed?:"").append(";")
        sb.append("maxSpeed:"+this.maxSpeed?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
