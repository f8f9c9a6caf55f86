/*
 * Message payload reporting a finished upgrade: actor and state are required strings and action is
 * optional. toString embeds the base class's text, then lists actor, action and state; an unset
 * action prints as action:null;.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseMessageDataModel

open class NHUpgradeFinishedMsgData(
        var actor: String  ,
        var action: String?=null  ,  //UpgradeVersion
        var state: String                       //ok
)  : NHBaseMessageDataModel(){
    override fun toString(): String {
        var sb = StringBuffer()
        sb.append("[ Class: NHUpgradeFinishedMsgData").append("\t")
        sb.append(super.toString())
        sb.append("actor:"+actor).append(";")
        sb.append("action:"+action).append(";")
        sb.append("state:"+state).append(";")

        sb.append(" ]")
        return sb.toString()
    }
}
