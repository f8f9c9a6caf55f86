/*
 * Describes a device with its own token, UUID, name and serial number plus an optional array of
 * BDPanel entries, and renders all of them in declaration order through toString.
 */
package com.sn.nh.gen

open class BDPanelDevice( 
var devToken: String? = null, 
var devUUID: String? = null, 
var devName: String? = null, 
var panels: Array<BDPanel>? = null, 
var sn: String? = null
) { 

override fun toString(): String { 
        val sb = StringBuffer()
        sb.append("[ Class: BDPanelDevice").append("\t")
        sb.append("devToken:" + devToken).append(";")
        sb.append("devUUID:" + devUUID).append(";")
        sb.append("devName:" + devName).append(";")
        // Concatenating a JVM array uses the array's identity string, so this prints a
        // type-and-hash token rather than each BDPanel's own toString.
        sb.append("panels:" + panels).append(";")
        sb.append("sn:" + sn).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
