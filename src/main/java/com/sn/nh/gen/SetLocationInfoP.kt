/*
 * Carries the node id, location info and access token used to set location info. All three fields
 * are non-null and must be passed to the constructor.
 */
package com.sn.nh.gen

//设置位置信息
open class SetLocationInfoP(

        var nid : String,
        var locationInfo : LocationInfo,
        var accessTiken : String){

        override  fun toString():String{
                val sb =  StringBuffer()
                // The access token goes into the string unchanged, so any log of this object shows
                // the full token.
                sb.append("[ Class: SetLocationInfoP").append("\t")
                        .append("nid:" + nid).append(";")
                        .append("locationInfo:" + locationInfo).append(";")
                        .append("accessTiken:" + accessTiken).append(";")
                sb.append(" ]")
                return sb.toString()
        }
}
