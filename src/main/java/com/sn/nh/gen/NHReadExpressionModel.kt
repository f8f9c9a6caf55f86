/*
 * Pairs an array of control points to read with an expression string, and toString prints both.
 */
package com.sn.nh.gen

open class NHReadExpressionModel {
    /**
     * The factory lambda never runs because the starting array has size 0, and the constructor
     * replaces this value.
     */
    var read: Array<NHControlPointModel> = Array<NHControlPointModel>(0) {NHControlPointModel()}
    var expression: String
    constructor(read: Array<NHControlPointModel>, expression: String) {
        this.read = read
        this.expression = expression    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReadExpressionModel").append("\t")
        sb.append("read:" + read).append(";")
        sb.append("expression:" + expression).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
