/*
 * Pairs a defense area id with its NHLabelText name, both optional.
 */
package com.sn.nh.gen

//安防区域给nh实体
open class DefendArea (

    var id: String?=null,
    var name: NHLabelText?=null) {


    /**
     * Renders id and name as name:value; pairs; name appears through NHLabelText's own string
     * form.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DefendArea").append("\t")
        sb.append("id:"+this.id?:"").append(";")
        sb.append("name:"+this.name?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
