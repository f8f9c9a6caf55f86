/*
 * Builds a roster entry on NHRosterType by copying constructor arguments into inherited
 * properties; conf is its only own field.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHRosterType
import com.sn.nh.utils.Dynamic

/**
 * did and df have no default, so every caller must pass them.
 */
open class RosterReplyItem(
nid: String? = null,
did: String,
name: String? = null,
avatar: String? = null,
df: String,
dt: GatewayType? = null,
role: RoleType? = null,
key: String? = null,
var conf: BoolEnum? = null
): NHRosterType() {

init  {
this.nid = nid
this.did = did
// name and avatar are wrapped in Dynamic, and the other arguments are stored as given.
this.name = Dynamic(name)
this.avatar = Dynamic(avatar)
this.df = df
this.dt = dt
this.role = role
this.key = key

}


	override public fun toString(): String {
		var sb : StringBuffer = StringBuffer()
		sb.append("[ Class: RosterReplyItem").append("\t")
		// The parent's text follows the tab directly, with no separator before nid.
		sb.append(super.toString())
		sb.append("nid:" + nid).append(";") 
		sb.append("did:" + did).append(";") 
		sb.append("name:" + name).append(";") 
		sb.append("avatar:" + avatar).append(";") 
		sb.append("df:" + df).append(";") 
		sb.append("dt:" + dt).append(";") 
		sb.append("role:" + role).append(";") 
		sb.append("key:" + key).append(";") 
		sb.append("conf:" + conf).append(";") 
		sb.append(" ]")
		return sb.toString()
	}   
}
