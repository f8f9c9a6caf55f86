/*
 * Holds the settings for a two-series line chart. Shared values are the label, view mode, symbols,
 * label color and date switch, and each of the left and right series has a line color, unit,
 * legend and read expression. Unlike the sibling models, no value is wrapped in Dynamic, so each
 * field holds exactly the constructor argument. The init block fills the inherited id, notes, type
 * and bgColor first and then the chart fields, and toString prints them in the same order after
 * the base class text.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel

open class NHBrokenLineViewModel(
    id: String? = null,
    notes: String? = null,
    type: NHViewType,
    bgColor: String? = null,
    label: NHLabelText? = null,
    viewMode: ViewMode? = null,
    symbols: String? = null,
    labelTextColor: String? = null,
    dateSwitch: Int? = null,
    leftLineColor: String? = null,
    leftUnit: NHLabelText? = null,
    leftLegend: NHLabelText? = null,
    leftRead: NHReadExpressionModel? = null,
    rightLineColor: String? = null,
    rightUnit: NHLabelText? = null,
    rightLegend: NHLabelText? = null,
    rightRead: NHReadExpressionModel? = null
) : NHBaseViewModel() {
    var label: NHLabelText? = null
    var viewMode: ViewMode? = null
    var symbols: String? = null
    var labelTextColor: String? = null
    /**
     * This 0 never survives construction, because property initializers run before the init block,
     * which then assigns the dateSwitch argument. Building the model without one leaves dateSwitch
     * null, and passing 2 leaves it 2.
     */
    var dateSwitch: Int? = 0
    var leftLineColor: String? = null
    var leftUnit: NHLabelText? = null
    var leftLegend: NHLabelText? = null
    var leftRead: NHReadExpressionModel? = null
    var rightLineColor: String? = null
    var rightUnit: NHLabelText? = null
    var rightLegend: NHLabelText? = null
    var rightRead: NHReadExpressionModel? = null

    /**
     * type has no default, so every caller must supply it; each other argument defaults to null
     * and overwrites the field's initializer.
     */
    init {
        this.id = id
        this.notes = notes
        this.type = type
        this.bgColor = bgColor
        this.label = label
        this.viewMode = viewMode
        this.symbols = symbols
        this.labelTextColor = labelTextColor
        this.dateSwitch = dateSwitch
        this.leftLineColor = leftLineColor
        this.leftUnit = leftUnit
        this.leftLegend = leftLegend
        this.leftRead = leftRead
        this.rightLineColor = rightLineColor
        this.rightUnit = rightUnit
        this.rightLegend = rightLegend
        this.rightRead = rightRead
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: NHBrokenLineViewModel").append("\t")
        sb.append(super.toString())
        sb.append("id:${id}").append(";")
        sb.append("notes:${notes}").append(";")
        sb.append("type:${type}").append(";")
        sb.append("bgColor:${bgColor}").append(";")
        sb.append("label:$label").append(";")
        sb.append("viewMode:$viewMode").append(";")
        sb.append("symbols:$symbols").append(";")
        sb.append("labelTextColor:$labelTextColor").append(";")
        sb.append("dateSwitch:$dateSwitch").append(";")
        sb.append("leftLineColor:$leftLineColor").append(";")
        sb.append("leftUnit:$leftUnit").append(";")
        sb.append("leftLegend:$leftLegend").append(";")
        sb.append("leftRead:$leftRead").append(";")
        sb.append("rightLineColor:$rightLineColor").append(";")
        sb.append("rightUnit:$rightUnit").append(";")
        sb.append("rightLegend:$rightLegend").append(";")
        sb.append("rightRead:$rightRead").append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
