/*
 * Holder for one timer item ID that toString renders as "[ Class: SaveTimerDetailQ<tab>id:<value>;
 * ]", printing null when unset.
 */
package com.sn.nh.gen

open class SaveTimerDetailQ(

    /**
     * 定时项ID
     */
    var id: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveTimerDetailQ")
                .append("\t")
        sb.append("id:" + this.id)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
