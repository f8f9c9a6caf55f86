/*
 * Builds ECharts line-chart options from history readings for a left data set and an optional
 * right data set, with the right set on a second y axis. parseHistoryDataToOption takes timed
 * single values and draws one line per set across one day. parseHistoryData1ToOption takes per-day
 * or per-month max, min and average values and draws three lines per set across a month or a year.
 * Both first pass their input through a toInitData overload, which sorts the points and pads them
 * with boundary entries built by the Calendar helpers. Each timestamp is then formatted with
 * detailDate and paired with its value in a JSONArray, and a null right list leaves out the right
 * axis and series.
 */
package com.sn.nh.echarts

import android.content.Context

import com.example.fuyunjie.test5.echarts.EchartsGrid
import com.example.fuyunjie.test5.echarts.EchartsLegend
import com.example.fuyunjie.test5.echarts.EchartsOption
import com.example.fuyunjie.test5.echarts.EchartsSeriesLine
import com.example.fuyunjie.test5.echarts.EchartsTextStyle
import com.example.fuyunjie.test5.echarts.EchartsTitle
import com.example.fuyunjie.test5.echarts.EchartsToolBox
import com.example.fuyunjie.test5.echarts.EchartsType
import com.example.fuyunjie.test5.echarts.EchartsX
import com.example.fuyunjie.test5.echarts.EchartsY
import com.example.fuyunjie.test5.echarts.EchartsZoom
import com.example.fuyunjie.test5.echarts.ItemStyle
import com.example.fuyunjie.test5.echarts.LineStyle
import com.example.fuyunjie.test5.echarts.NameLocation
import com.example.fuyunjie.test5.echarts.ToolOrient
import com.example.fuyunjie.test5.echarts.XYSplitLineSet
import com.example.fuyunjie.test5.echarts.ZoomType
import com.sn.nh.R
import com.sn.nh.gen.HistoryItemData
import com.sn.nh.gen.HistoryItemData1

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONArray

/**
 * Adds a leading # when it is missing, so "FCB655" becomes "#FCB655"; a string that already starts
 * with # is returned unchanged, and null stays null.
 */
private fun detailColorStr(color: String?) =
    color?.let { if (!it.startsWith("#")) "#${it}" else it }

/**
 * Calendar.getInstance() works in the default time zone, as in every helper below. This returns
 * true for the 1st of any month.
 */
private fun isFirstDayForMonth(time: Long): Boolean {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    return cal.get(Calendar.DAY_OF_MONTH) == 1
}

/**
 * getActualMaximum gives the length of that particular month, so the 29th counts as the last day
 * of a leap-year February but the 28th does not.
 */
private fun isLastDayForMonth(time: Long): Boolean {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    val maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)
    return maximum == day
}

/**
 * Only the month field is checked, so any timestamp in January of any year qualifies.
 */
private fun isFirstMonth(time: Long): Boolean {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    return cal.get(Calendar.MONTH) == Calendar.JANUARY
}

private fun isLastMonth(time: Long): Boolean {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    return cal.get(Calendar.MONTH) == Calendar.DECEMBER
}

/**
 * Moves to the 1st of the same month but keeps the input's hour, minute, second and millisecond,
 * so the result is midnight only if the input was.
 */
private fun getFirstDayOfMonth(time: Long): HistoryItemData1 {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return HistoryItemData1(day = cal.timeInMillis)
}

/**
 * Returns midnight at the start of the input's day, with only the time field of the new
 * HistoryItemData set.
 */
private fun getFirstTimeOfDay(time: Long): HistoryItemData {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return HistoryItemData(time = cal.timeInMillis)
}

/**
 * Sets 23:59:59 on the input's day; milliseconds are not reset, so they are those of the input.
 */
private fun getLastTimeOfDay(time: Long): HistoryItemData {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    return HistoryItemData(time = cal.timeInMillis)
}

/**
 * The day follows the month's length: an input on 10 February 2024 gives 29 February 2024, at the
 * input's time of day.
 */
private fun getLastDayOfMonth(time: Long): HistoryItemData1 {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    return HistoryItemData1(day = cal.timeInMillis)
}

/**
 * Only the month changes, so 15 June 10:00 becomes 15 January 10:00 of the same year.
 */
private fun getFirstMonthOfYear(time: Long): HistoryItemData1 {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.MONTH, Calendar.JANUARY)
    return HistoryItemData1(month = cal.timeInMillis)
}

/**
 * December has 31 days, so any input day of month fits without rolling into another month.
 */
private fun getLastMonthOfYear(time: Long): HistoryItemData1 {
    val cal = Calendar.getInstance()
    cal.time = Date(time)
    cal.set(Calendar.MONTH, Calendar.DECEMBER)
    return HistoryItemData1(month = cal.timeInMillis)
}

/**
 * Type 0 gives date and time, type 1 gives the date only, and any other value gives year and
 * month, so type 2 turns a timestamp on 5 March 2024 into "2024-03". The patterns use the default
 * locale and time zone.
 */
private fun detailDate(date: Long?, type: Int): String? {
    return date?.let {
        val sdf = if (type == 0) {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        } else {
            if (type == 1) SimpleDateFormat("yyyy-MM-dd") else SimpleDateFormat("yyyy-MM")
        }
        var str: String? = null
        try {
            // DateFormat.format(Object) accepts a Number as epoch milliseconds. On any exception
            // the stack trace is printed and null is returned.
            str = sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        str
    }
}

// Sorts by time and pads with start/end-of-day entries so the axis spans the whole day.
private fun toInitData(source: Array<HistoryItemData>?, time: Long): Array<HistoryItemData> {
    // A null source becomes empty and then gets both boundary entries below, so the result is
    // never null and has at least two elements.
    var data = source ?: emptyArray<HistoryItemData>()
    if (data.size > 1) {
        // sortBy reorders the array in place, and entries with a null time sort first.
        data.sortBy { it.time }
    }
    val firstTime = getFirstTimeOfDay(time)
    val lastTime = getLastTimeOfDay(time)
    if (data.isNullOrEmpty()) {
        data = arrayOf(firstTime, lastTime)
    } else {
        // Example: with points at 08:00 and 20:00, a midnight entry is prepended and a 23:59:59
        // entry appended, giving four points. A point already at exactly one of those instants is
        // not duplicated.
        if (data.first().time == null || data.first().time != firstTime.time) {
            data = arrayOf(firstTime) + data
        }
        if (data.last().time == null || data.last().time != lastTime.time) {
            data += arrayOf(lastTime)
        }
    }
    return data
}

// Sorts and pads with the first/last day of the month (or first/last month of the year).
private fun toInitData(
    source: Array<HistoryItemData1>?,
    time: Long,
    isMonth: Boolean
): Array<HistoryItemData1> {
    var data = source ?: emptyArray<HistoryItemData1>()
    // This check only looks at whether the existing first and last entries fall on a month or year
    // boundary. It does not check whether they lie in the same month or year as time.
    if (isMonth) {
        if (data.size > 1) {
            data.sortBy { it.day }
        }
        // Empty data leaves first and last null, so both flags are null and both boundary entries
        // are added.
        val first = data.firstOrNull()
        val last = data.lastOrNull()
        val isFirstDay = first?.day?.let { isFirstDayForMonth(it) }
        val isLastDay = last?.day?.let { isLastDayForMonth(it) }
        if (isFirstDay == null || !isFirstDay) {
            // Example: time on 15 March with days 3 and 10 March gives 1 March, 3, 10 and 31
            // March. The padding days carry the time of day of time.
            data = arrayOf(getFirstDayOfMonth(time)) + data
        }
        if (isLastDay == null || !isLastDay) {
            data += arrayOf(getLastDayOfMonth(time))
        }
    } else {
        if (data.size > 1) {
            data.sortBy { it.month }
        }
        val first = data.firstOrNull()
        val last = data.lastOrNull()
        val isFirstMonth = first?.month?.let { isFirstMonth(it) }
        val isLastMonth = last?.month?.let { isLastMonth(it) }
        // Data for April to June, with time in that year, gains a January entry and a December
        // entry, each with only month set.
        if (isFirstMonth == null || !isFirstMonth) {
            data = arrayOf(getFirstMonthOfYear(time)) + data
        }
        if (isLastMonth == null || !isLastMonth) {
            data += arrayOf(getLastMonthOfYear(time))
        }
    }
    return data
}

/**
 * Each item yields three points (max, min and average) that share one x label. The label comes
 * from day in month mode and from month otherwise.
 */
fun parseHistoryData1ToOption(
    ctx: Context,
    leftData1: List<HistoryItemData1>,
    rightData1: List<HistoryItemData1>?,
    isMonth: Boolean,
    time: Long
): EchartsOption {
    val option = EchartsOption()
    // Only whether the right list is null decides if the right axis and series appear; an empty
    // right list still gets two padding entries and is drawn.
    val isOnlyLeft = (rightData1 == null)
    val leftItems = toInitData(leftData1.toTypedArray(), time, isMonth)
    val rightItems = toInitData(rightData1?.toTypedArray(), time, isMonth)
    val leftName = ctx.getString(R.string.chart_left_name)
    val rightName = ctx.getString(R.string.chart_right_name)
    val leftNameUnit = "$leftName (℃)"
    val rightNameUnit = rightName
    // Each set uses one fixed colour for its axis name, points and lines, so a set's three lines
    // are told apart only by series name.
    val leftColor = detailColorStr("FCB655")
    val rightColor = detailColorStr("455bff")

    // map keeps order, so leftDayStrs[index] labels leftItems[index]. Month mode formats with type
    // 1 (yyyy-MM-dd) and year mode with type 2 (yyyy-MM).
    val leftDayStrs = leftItems.map { detailDate(if (isMonth) it.day else it.month, if (isMonth) 1 else 2) }
    // The six legend names use the same concatenation as the series names below, so each entry
    // matches one series. All six are listed even when the right set is absent.
    option.legend = EchartsLegend(
        data = arrayOf(
            with(ctx.getString(R.string.max_val)) { "$leftName$this" },
            with(ctx.getString(R.string.max_val)) { "$rightName$this" },
            with(ctx.getString(R.string.min_val)) { "$leftName$this" },
            with(ctx.getString(R.string.min_val)) { "$rightName$this" },
            with(ctx.getString(R.string.ave_val)) { "$leftName$this" },
            with(ctx.getString(R.string.ave_val)) { "$rightName$this" }
        )
    )
    option.title = EchartsTitle(
        text = "",
        textStyle = EchartsTextStyle(fontColor = detailColorStr("333333"))
    )
    option.grid = EchartsGrid(bottom = "80")
    option.toolBox = EchartsToolBox(
        orient = ToolOrient.horizontal
    )
    // An inside zoom and a slider both start over the full 0 to 100 range, with a minSpan of 10.
    option.dataZoom = arrayOf(
        EchartsZoom(
            type = ZoomType.inside,
            start = 0,
            end = 100,
            minSpan = 10
        ),
        EchartsZoom(
            type = ZoomType.slider,
            start = 0,
            end = 100,
            minSpan = 10
        )
    )
    // A time x axis, fed with the formatted date strings as x values.
    option.xAxis = arrayOf(EchartsX(type = EchartsType.time))
    val leftY = EchartsY(
        type = EchartsType.value,
        name = leftNameUnit,
        nameLocation = NameLocation.end,
        nameTextStyle = EchartsTextStyle(fontColor = leftColor),
        splitLine = XYSplitLineSet(show = false)
    )
    val rightY = EchartsY(
        type = EchartsType.value,
        name = rightNameUnit,
        nameLocation = NameLocation.end,
        nameTextStyle = EchartsTextStyle(fontColor = rightColor),
        splitLine = XYSplitLineSet(show = false)
    )
    // The right series set yAxisIndex = 1, which exists only in the two-axis array.
    option.yAxis = if (isOnlyLeft) arrayOf(leftY) else arrayOf(leftY, rightY)
    val leftLines = arrayOf(
        EchartsSeriesLine(
            name = "$leftName${ctx.getString(R.string.max_val)}",
            symbol = false,
            showAllSymbol = true,
            itemStyle = ItemStyle(color = leftColor),
            lineStyle = LineStyle(color = leftColor),
            data = leftItems.mapIndexed { index, data ->
                JSONArray().also { json ->
                    json.put(leftDayStrs[index])
                    // Each point is a two-element JSONArray of label and value.
                    json.put(data.max)
                }
            }.toTypedArray()
        ),
        EchartsSeriesLine(
            name = "$leftName${ctx.getString(R.string.min_val)}",
            symbol = false,
            showAllSymbol = true,
            itemStyle = ItemStyle(color = leftColor),
            lineStyle = LineStyle(color = leftColor),
            data = leftItems.mapIndexed { index, data ->
                JSONArray().also { json ->
                    json.put(leftDayStrs[index])
                    json.put(data.min)
                }
            }.toTypedArray()
        ),
        EchartsSeriesLine(
            name = "$leftName${ctx.getString(R.string.ave_val)}",
            symbol = false,
            showAllSymbol = true,
            itemStyle = ItemStyle(color = leftColor),
            lineStyle = LineStyle(color = leftColor),
            data = leftItems.mapIndexed { index, data ->
                JSONArray().also { json ->
                    json.put(leftDayStrs[index])
                    json.put(data.ave)
                }
            }.toTypedArray()
        )
    )
    // rightItems is never null, because toInitData always returns an array, so the !! uses of
    // rightDayStrs below always pass.
    val rightDayStrs = rightItems?.map { detailDate(if (isMonth) it.day else it.month, if (isMonth) 1 else 2) }
    val rightLines = rightItems?.let {
        arrayOf(
            EchartsSeriesLine(
                yAxisIndex = 1,
                name = "$rightName${ctx.getString(R.string.max_val)}",
                symbol = false,
                showAllSymbol = true,
                itemStyle = ItemStyle(color = rightColor),
                lineStyle = LineStyle(color = rightColor),
                data = rightItems.mapIndexed { index, data ->
                    JSONArray().also { json ->
                        json.put(rightDayStrs!![index])
                        json.put(data.max)
                    }
                }.toTypedArray()
            ),
            EchartsSeriesLine(
                yAxisIndex = 1,
                name = "$rightName${ctx.getString(R.string.min_val)}",
                symbol = false,
                showAllSymbol = true,
                itemStyle = ItemStyle(color = rightColor),
                lineStyle = LineStyle(color = rightColor),
                data = rightItems.mapIndexed { index, data ->
                    JSONArray().also { json ->
                        json.put(rightDayStrs!![index])
                        json.put(data.min)
                    }
                }.toTypedArray()
            ),
            EchartsSeriesLine(
                yAxisIndex = 1,
                name = "$rightName${ctx.getString(R.string.ave_val)}",
                symbol = false,
                showAllSymbol = true,
                itemStyle = ItemStyle(color = rightColor),
                lineStyle = LineStyle(color = rightColor),
                data = rightItems.mapIndexed { index, data ->
                    JSONArray().also { json ->
                        json.put(rightDayStrs!![index])
                        json.put(data.ave)
                    }
                }.toTypedArray()
            )
        )
    }
    option.series = leftLines.let {
        // rightLines is never null here, because rightItems is never null. The right series are
        // added only when a second y axis exists for yAxisIndex = 1.
        if (!isOnlyLeft) it + rightLines!! else it
    }
    return option
}

/**
 * Each item yields one point from its time and value, labelled with full date and time. The data
 * is padded to run from midnight to 23:59:59 of time's day.
 */
fun parseHistoryDataToOption(
    ctx: Context,
    leftData: List<HistoryItemData>,
    rightData: List<HistoryItemData>?,
    time: Long
): EchartsOption {
    val option = EchartsOption()
    val isOnlyLeft = (rightData == null)
    val leftItems = toInitData(leftData.toTypedArray(), time)
    val rightItems = toInitData(rightData?.toTypedArray(), time)
    val leftName = ctx.getString(R.string.chart_left_name)
    val rightName = ctx.getString(R.string.chart_right_name)
    val leftNameUnit = "$leftName (℃)"
    val rightNameUnit = rightName
    val leftColor = detailColorStr("FCB655")
    val rightColor = detailColorStr("455bff")
    option.title = EchartsTitle(
        text = "",
        textStyle = EchartsTextStyle(fontColor = detailColorStr("333333"))
    )
    // The legend uses the same strings as the series names, one per series drawn.
    if (isOnlyLeft) {
        option.legend = EchartsLegend(data = arrayOf(leftName))
    } else {
        option.legend = EchartsLegend(data = arrayOf(leftName, rightName))
    }
    option.grid = EchartsGrid(bottom = "80")
    option.toolBox = EchartsToolBox(
        orient = ToolOrient.horizontal
    )
    option.dataZoom = arrayOf(
        EchartsZoom(
            type = ZoomType.inside,
            start = 0,
            end = 100,
            minSpan = 10
        ),
        EchartsZoom(
            type = ZoomType.slider,
            start = 0,
            end = 100,
            minSpan = 10
        )
    )
    option.xAxis = arrayOf(EchartsX(type = EchartsType.time))
    val leftY = EchartsY(
        type = EchartsType.value,
        name = leftNameUnit,
        nameLocation = NameLocation.end,
        nameTextStyle = EchartsTextStyle(fontColor = leftColor),
        splitLine = XYSplitLineSet(show = false)
    )
    val rightY = EchartsY(
        type = EchartsType.value,
        name = rightNameUnit,
        nameLocation = NameLocation.end,
        nameTextStyle = EchartsTextStyle(fontColor = rightColor),
        splitLine = XYSplitLineSet(show = false)
    )
    option.yAxis = if (isOnlyLeft) arrayOf(leftY) else arrayOf(leftY, rightY)
    val leftLines = arrayOf(
        EchartsSeriesLine(
            name = leftName,
            symbol = false,
            showAllSymbol = true,
            itemStyle = ItemStyle(color = leftColor),
            lineStyle = LineStyle(color = leftColor),
            data = leftItems.map { data ->
                JSONArray().also { json ->
                    json.put(detailDate(data.time, 0))
                    json.put(data.value)
                }
            }.toTypedArray()
        )
    )
    val rightLines = rightItems?.let {
        arrayOf(
            EchartsSeriesLine(
                yAxisIndex = 1,
                name = rightName,
                symbol = false,
                showAllSymbol = true,
                itemStyle = ItemStyle(color = rightColor),
                lineStyle = LineStyle(color = rightColor),
                data = rightItems.map { data ->
                    JSONArray().also { json ->
                        json.put(detailDate(data.time, 0))
                        json.put(data.value)
                    }
                }.toTypedArray()
            )
        )
    }
    // rightLines is never null, because toInitData always returns an array for rightItems.
    // isOnlyLeft alone keeps the right series out when no second y axis was built.
    option.series = leftLines.let {
        if (!isOnlyLeft) it + rightLines!! else it
    }
    return option
}
