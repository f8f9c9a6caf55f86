/*
 * Wraps one required NHFirstModel array in a Dynamic property, its only field, and prints it in
 * toString as "[ Class: NHRootLayoutModel\tfirsts:…; ]".
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

class NHRootLayoutModel(
    firsts:Array<NHFirstModel>
) {
    /**第一根布局*/
    var firsts:Dynamic<Array<NHFirstModel>> = Dynamic(firsts)

    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHRootLayoutModel").append("\t")

        sb.append("firsts:" + firsts).append(";")

        sb.append(" ]")
        return sb.toString()
    }


}
