/*
 * Wraps one required NHUpgradeVersionPModel; toString nests that model's own bracketed text after
 * request:, giving two levels of brackets.
 */
package com.sn.nh.gen

open class NHUpgradeVersionParam(
        var request: NHUpgradeVersionPModel                       //UpgradeVersion
) {
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHUpgradeVersionParam").append("\t")
        sb.append("request:"+request).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
