/*
 * Parameters for deleting one notice text template, identified by server sn and noticeModelId.
 */
package com.sn.nh.gen

//删除指定文本模版
open class DeleteNoticeModelP (

    var sn: String?=null,
    //通知模版id
    var noticeModelId: String?=null) {


    /**
     * Prints sn and noticeModelId, each as name:value;, with a tab after the class name.
     */
    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteNoticeModelP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("noticeModelId:"+this.noticeModelId?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
