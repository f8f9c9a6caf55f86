/*
 * Single-field holder for a notice model ID; toString yields "[ Class:
 * SaveNoticeModelDetailQ<tab>id:<value>; ]", and an unset id prints as null.
 */
package com.sn.nh.gen

open class SaveNoticeModelDetailQ(

    /**
     * 通知模型ID
     */
    var id: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveNoticeModelDetailQ")
                .append("\t")
        sb.append("id:" + this.id)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
