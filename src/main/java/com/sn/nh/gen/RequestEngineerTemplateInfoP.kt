/*
 * Asks for one template's information by its templateId, the only field.
 */
package com.sn.nh.gen

/**
 * 请求类型信息
 */
open class RequestEngineerTemplateInfoP(
        /**
         * 模板id
         */
        var templateId: String? = null

) {
    /**
     * An unset templateId renders as templateId:null.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestEngineerTemplateInfoP").append("\t")
        sb.append("templateId:").append(templateId).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
