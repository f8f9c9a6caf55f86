/*
 * Wraps an actor string and an NHUpgradeVersionPModelActionP choice, both nullable; toString
 * prints the enum by its constant name, for example action:set;.
 */
package com.sn.nh.gen

open class NHUpgradeVersionPModel(
        var actor: String?=null  ,
        var action: NHUpgradeVersionPModelActionP?=null
) {
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHUpgradeVersionPModel").append("\t")
        sb.append("actor:"+actor).append(";")
        sb.append("action:"+action).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
