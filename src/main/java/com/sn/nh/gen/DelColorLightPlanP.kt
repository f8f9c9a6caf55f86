/*
 * Carries the identifiers for deleting a color light plan: dnid, addr and id, each nullable.
 */
package com.sn.nh.gen

//删除彩光预案
open class DelColorLightPlanP (

    //dnid
    var dnid: String?=null,
    var addr: String?=null,
    var id: String?=null) {


    /**
     * Writes dnid, addr and id in that order, e.g. id 7 yields id:7;.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DelColorLightPlanP").append("\t")
        sb.append("dnid:"+this.dnid?:"").append(";")
        sb.append("addr:"+this.addr?:"").append(";")
        sb.append("id:"+this.id?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
