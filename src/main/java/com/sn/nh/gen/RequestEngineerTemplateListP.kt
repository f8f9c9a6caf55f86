/*
 * Holds the query values for listing templates: templateId, name and remark, each optional and
 * null by default.
 */
package com.sn.nh.gen

/**
 * 查询类型
 */
open class RequestEngineerTemplateListP(
        /**
         * templateId
         */
        var templateId: String? = null,

        /**
         * name
         */
        var name: String? = null,

        /**
         * remark
         */
        var remark: String? = null

) {
    /**
     * Each field is written as label, value and semicolon, so three unset fields give
     * templateId:null;name:null;remark:null; between the header and the closing bracket.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RequestEngineerTemplateListP").append("\t")
        sb.append("templateId:").append(templateId).append(";")
        sb.append("name:").append(name).append(";")
        sb.append("remark:").append(remark).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
