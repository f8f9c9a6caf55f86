/*
 * Describes a scene by its id, a name list whose type is not constrained, and an array of linkage
 * events, all optional.
 */
package com.sn.nh.gen

//场景信息
open class ShortCut(

        var id : String? = null,
        var nameList : Any? = null,
        var linked : Array<NHLinkageEvent>? = null){

        override  fun toString():String{
                val sb =  StringBuffer()
                // An array's default toString shows its type and identity hash, not its elements,
                // so linked prints no event contents.
                sb.append("[ Class: ShortCut").append("\t")
                        .append("id:" + id).append(";")
                        .append("nameList:" + nameList).append(";")
                        .append("linked:" + linked).append(";")
                sb.append(" ]")
                return sb.toString()
        }
}
