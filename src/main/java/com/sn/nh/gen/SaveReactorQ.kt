/*
 * Holder for one linkage ID, nullable and null by default; toString prints it as id:<value>;
 * inside the class tag.
 */
package com.sn.nh.gen

open class SaveReactorQ(

    /**
     * 联动ID
     */
    var id: String? = null
) {
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: SaveReactorQ")
                .append("\t")
        sb.append("id:" + this.id)
                .append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
