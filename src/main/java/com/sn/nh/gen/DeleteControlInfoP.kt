/*
 * Parameters for deleting a control code, identified by server sn and controlId.
 */
package com.sn.nh.gen

//删除控制码
open class DeleteControlInfoP (

    var sn: String?=null,
    var controlId: String?=null) {


    /**
     * Renders sn and controlId as name:value; pairs between [ and ].
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteControlInfoP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("controlId:"+this.controlId?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
