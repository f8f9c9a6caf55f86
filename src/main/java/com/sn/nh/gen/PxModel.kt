/*
 * Holds a mode setting as a type string, a plain name and a nameIntl NHLabelText, each nullable
 * and null by default.
 */
package com.sn.nh.gen

/**
 * 模式配置
 */
open class PxModel(
        /**
         * type
         */
        var type: String? = null,

        /**
         * name
         */
        var name: String? = null,

        /**
         * nameIntl
         */
        var nameIntl: NHLabelText? = null

) {
    /**
     * With type "a" and the other two unset this gives "[ Class:
     * PxModel<tab>type:a;name:null;nameIntl:null; ]", with one semicolon after each field.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: PxModel").append("\t")
        sb.append("type:").append(type).append(";")
        sb.append("name:").append(name).append(";")
        sb.append("nameIntl:").append(nameIntl).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
