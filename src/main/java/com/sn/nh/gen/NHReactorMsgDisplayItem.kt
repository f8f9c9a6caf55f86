/*
 * Carries how a reactor message is shown: its text, an icon address and a notice level.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

open class NHReactorMsgDisplayItem {
    var displayText: NHLabelText? = null
    var iconAddr: Dynamic<String>? = null
    var level: NHNoticeDisplayLevel? = null
    @JvmOverloads constructor(displayText: NHLabelText? = null, iconAddr: String? = null, level: NHNoticeDisplayLevel? = null) {
        this.displayText = displayText
        this.iconAddr = Dynamic<String>(iconAddr)
        this.level = level    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHReactorMsgDisplayItem").append("\t")
        sb.append("displayText:" + displayText).append(";")
        sb.append("iconAddr:" + iconAddr).append(";")
        sb.append("level:" + level).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
