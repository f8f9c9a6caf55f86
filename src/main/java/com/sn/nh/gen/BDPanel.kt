/*
 * Holds four nullable panel properties, all null by default, and renders them as one line for
 * logging, e.g. pName "A" alone gives "[ Class: BDPanel\tpName:A;pSN:null;pToken:null;pUUID:null;
 * ]".
 */
package com.sn.nh.gen

open class BDPanel( 
var pName: String? = null, 
var pSN: String? = null, 
var pToken: String? = null, 
var pUUID: String? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: BDPanel").append("\t")
        sb.append("pName:" + pName).append(";")
        sb.append("pSN:" + pSN).append(";")
        sb.append("pToken:" + pToken).append(";")
        sb.append("pUUID:" + pUUID).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
