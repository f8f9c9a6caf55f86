/*
 * Wraps an array of control points to read, which toString prints.
 */
package com.sn.nh.gen

open class NHReadValueParam {
    /**
     * Size 0 means the NHControlPointModel lambda never runs. The constructor overwrites this
     * value.
     */
    var read: Array<NHControlPointModel> = Array<NHControlPointModel>(0) {NHControlPointModel()}
    constructor(read: Array<NHControlPointModel>) {
        this.read = read    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReadValueParam").append("\t")
        sb.append("read:" + read).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
