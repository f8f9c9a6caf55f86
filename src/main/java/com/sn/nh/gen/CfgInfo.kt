/*
 * Holds a configuration record with eleven nullable fields, all defaulting to null, and prints
 * them one after another in declaration order so a new field shows up in the output only if a
 * matching append is added to toString.
 */
package com.sn.nh.gen

open class CfgInfo( 
var deleted: BoolEnum? = null, 
var createDate: String? = null, 
var id: String? = null, 
var engAccount: String? = null, 
var sn: String? = null, 
var profileName: String? = null, 
var projectType: String? = null, 
var model: String? = null, 
var cloudMD5: String? = null, 
var devCfgVer: String? = null, 
var editVer: String? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: CfgInfo").append("\t")
        // An enum prints its constant name, so this yields deleted:Yes, deleted:No or
        // deleted:null.
        sb.append("deleted:" + deleted).append(";")
        sb.append("createDate:" + createDate).append(";")
        sb.append("id:" + id).append(";")
        sb.append("engAccount:" + engAccount).append(";")
        sb.append("sn:" + sn).append(";")
        sb.append("profileName:" + profileName).append(";")
        sb.append("projectType:" + projectType).append(";")
        sb.append("model:" + model).append(";")
        sb.append("cloudMD5:" + cloudMD5).append(";")
        sb.append("devCfgVer:" + devCfgVer).append(";")
        sb.append("editVer:" + editVer).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
