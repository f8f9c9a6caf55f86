/*
 * Holder for a single scene ID, null by default; toString yields "[ Class:
 * SaveSceneInfoQ<tab>id:<value>; ]", and an unset id prints as null.
 */
package com.sn.nh.gen

open class SaveSceneInfoQ(

    /**
     * 场景ID
     */
    var id: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveSceneInfoQ")
                .append("\t")
        sb.append("id:" + this.id)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
