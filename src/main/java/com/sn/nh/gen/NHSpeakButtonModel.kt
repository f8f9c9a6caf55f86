/*
 * Holds the settings of a button view: a label and its text color wrapped in Dynamic, plus a
 * viewMode and a targetIPCId stored as given. Init also sets id, notes, type and bgColor, which
 * are inherited from NHBaseViewModel. toString lists every field after the base class string.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.utils.Dynamic

open class NHSpeakButtonModel constructor(
    label: NHLabelText? = null,
    labelTextColor: String? = null,
    viewMode: ViewMode? = null,
    targetIPCId: String? = null,
    id: String? = null,
    notes: String? = null,
    type:NHViewType,
    bgColor:String? = null
): NHBaseViewModel() {
    /**
     * These two fields are never null after construction, since init wraps even a null argument in
     * a new Dynamic.
     */
    var label: Dynamic<NHLabelText?>? = null
    var labelTextColor: Dynamic<String?>? = null
    /**
     * Kept unwrapped, so these stay null when they are not passed.
     */
    var viewMode: ViewMode? = null
    var targetIPCId: String? = null

    init {
        this.label = Dynamic(label)
        this.labelTextColor = Dynamic(labelTextColor)
        this.viewMode = viewMode
        this.targetIPCId = targetIPCId

        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHSpeakButtonModel").append("\t")
        sb.append(super.toString())
        sb.append("label:" + this.label).append(";")
        sb.append("labelTextColor:" + this.labelTextColor).append(";")
        sb.append("viewMode:" + this.viewMode).append(";")
        sb.append("targetIPCId:" + this.targetIPCId).append(";")
        sb.append("id:" + this.id).append(";")
        sb.append("notes:" + this.notes).append(";")
        sb.append("type:" + this.type).append(";")
        sb.append("bgColor:" + this.bgColor).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
