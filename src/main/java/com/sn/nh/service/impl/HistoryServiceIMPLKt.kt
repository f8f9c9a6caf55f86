/*
 * Fetches device history from WebApi as RxJava Observables: a laundry list and day, month and year
 * ranges. It also matches a value to a display entry. Each ...FromZigbee wrapper puts one device
 * address and oid into a single read model and passes it to the matching fetcher. Each fetcher
 * takes the address and oid from the first read entry and emits an NHError if any input is null or
 * the expression is empty. Otherwise it converts the returned values with calcVal, and only the
 * day fetcher pages through results and drops samples that barely changed.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.gen.HistoryItemData
import com.sn.nh.gen.HistoryItemData1
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NHValueDisplayMap
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.requestDayHistoryData
import com.sn.nh.gen.requestLaundryListData
import com.sn.nh.gen.requestMonthHistoryData
import com.sn.nh.gen.requestYearHistoryData
import com.sn.nh.service.NHService
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import utils.calcVal

/**
 * Tag built from the canonical class name of IMPLHistoryData.
 */
private val LOG_TAG = IMPLHistoryData::class.java.canonicalName

/**
 * Returns the first display entry whose expression, with "[Value]" replaced by the value,
 * evaluates to 1f; returns null when the value or map is null or no entry matches.
 */
fun detailDisplayMap(value: String?, displayMap: Array<NHValueDisplayMap>?): NHValueDisplayMap? {
    if (value != null && displayMap != null) {
        displayMap.forEach display@{
            val exp = it.expression
            val result = calcVal(exp.replace("[Value]", value))
            // Only a Float result exactly equal to 1f counts as a match; any other type or number
            // moves on to the next entry.
            if (result.result != null && result.result is Float && result.result == 1f) {
                return it
            }
        }
    }
    return null
}

/**
 * Read的通信方式
 */
internal fun NHService.mGetLaundryListDataFromZigbee(nid: String?, dev: OutDevice, start: Long?, end: Long?, oid: String?): Observable<Array<HistoryItemData>?>{
    // The fetchers read only the first read entry, and the day, month and year paths pass the
    // expression "r0" to calcVal with each raw value.
    val models = arrayOf(NHControlPointModel(NHCPActionType.read, dev.addr, oid))
    val readSeq = NHReadExpressionModel(models, "r0")
    return mGetLaundryListData(nid, readSeq, start, end)
}

internal fun NHService.mGetDayHistoryDataFromZigbee(nid: String?, dev: OutDevice, day: Long?, oid: String?): Observable<ArrayList<HistoryItemData>> {
    val models = arrayOf(NHControlPointModel(NHCPActionType.read, dev.addr, oid))
    val readSeq = NHReadExpressionModel(models, "r0")
    return mGetDayHistoryData(nid,readSeq, day)
}

internal fun NHService.mGetMonthHistoryDataFromZigbee(nid: String?, dev: OutDevice, month: Long?, oid: String?): Observable<Array<HistoryItemData1>?> {
    val models = arrayOf(NHControlPointModel(NHCPActionType.read, dev.addr, oid))
    val readSeq = NHReadExpressionModel(models, "r0")
    return mGetMonthHistoryData(nid,readSeq, month)
}

internal fun NHService.mGetYearHistoryDataFromZigbee(nid: String?, dev: OutDevice, year: Long?, oid: String?): Observable<Array<HistoryItemData1>?> {
    val models = arrayOf(NHControlPointModel(NHCPActionType.read, dev.addr, oid))
    val readSeq = NHReadExpressionModel(models, "r0")
    return mGetYearHistoryData(nid,readSeq, year)
}

/**
 * 获取历史洗衣数据
 */
internal fun NHService.mGetLaundryListData(nid: String?, readSeq: NHReadExpressionModel?, start: Long?, end: Long?): Observable<Array<HistoryItemData>?> {
    // No request is made unless every parameter is present, and the expression must be non-empty
    // even though this path forwards each detail's value without converting it.
    return Observable.create<Array<HistoryItemData>?> {emitter ->
        val addr = readSeq?.read?.firstOrNull()?.address
        val oid = readSeq?.read?.firstOrNull()?.oid
        val readExpression = readSeq?.expression

        if(nid == null || addr == null || oid == null || readExpression.isNullOrEmpty() || start == null || end == null){
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        // The response's value array, which may be null, is forwarded to the emitter through
        // lineTo.
        WebApi.requestLaundryListData(nid, addr, oid, start, end)
            .observeOn(Schedulers.io())
            .map { detail ->
                detail?.value
            }
            .lineTo(emitter)
    }
}

/**
 * 获取 "一" 天历史数据
 * 过滤与前一条数据偏差变化小于 0.1 与时间间隔小于 10 min 的数据
 */
internal fun NHService.mGetDayHistoryData(nid: String?, readSeq: NHReadExpressionModel?, day: Long?): Observable<ArrayList<HistoryItemData>> {
    return Observable.create<ArrayList<HistoryItemData>> {emitter ->
        val addr = readSeq?.read?.firstOrNull()?.address
        val oid = readSeq?.read?.firstOrNull()?.oid
        val readExpression = readSeq?.expression
        var sum = 0L

        if(nid == null || addr == null || oid == null || readExpression.isNullOrEmpty() || day == null){
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        // Pages start at day and move on to one past the last returned item's time. isRequest
        // allows one request at a time, since only the completion callback sets it back to true.
        // isContinue ends the loop once a page does not report next == 1 or an error arrives.
        var pageStart: Long? = day
        var isContinue = true
        var isRequest = true
        var referenceVal = Float.MAX_VALUE
        // Starting at 0 means any item time later than 600000 ms passes the time check on the
        // first page.
        var referenceTime = 0L
        while (isContinue) {
            if (isRequest) {
                val pageItems = arrayListOf<HistoryItemData>()
                isRequest = false
                synchronized(pageStart!!){
                    // Reset to 0 for each page, so a page's first item is compared with 0, while
                    // referenceTime carries over from the previous page.
                    referenceVal = 0f
                    WebApi.requestDayHistoryData(nid, addr, oid, pageStart)
                        .observeOn(Schedulers.io())
                        .subscribe({ detail ->
                        detail?.value?.forEach {
                            it?.let {
                                // Items with a null value, or whose value calcVal cannot convert,
                                // are dropped; converted items take the converted string even if
                                // filtered out afterwards.
                                val exp = it.value?.let { value -> calcVal(readExpression, value) }
                                if(exp != null){
                                    it.value = exp.toStr()
                                    // Values are compared in rounded tenths: an item is kept when
                                    // they differ by more than 1 or more than 600000 ms have
                                    // passed. Example: reference 20.0 is 200; 20.14 rounds to 201,
                                    // a difference of 1, so it is dropped; 20.26 rounds to 203 and
                                    // is kept as "20.3".
                                    exp.toFloat()?.let { nowVal ->
                                        val timeDif = Math.abs((it.time?: 0L) - referenceTime)
                                        // 大于10min 或者 数值变化大于0.1 的数据才添加
                                        if(Math.abs(Math.round(nowVal * 10) - Math.round(referenceVal * 10)) > 1 ||
                                            timeDif > 1000 * 60 * 10){
                                            // A kept item stores its value rounded to one decimal
                                            // and becomes the reference for the next comparison.
                                            it.value = (Math.round(nowVal * 10) / 10f).toString()
                                            pageItems.add(it)
                                            referenceVal = nowVal
                                            referenceTime = it.time ?: 0L

                                        }
                                    }
                                }
                            }
                        }

                        // Each page is emitted as its own list, which is empty when every item was
                        // filtered out.
                        emitter.onNext(pageItems)
                        sum += pageItems.size
                        if (detail?.next != 1) {
                            isContinue = false
                        }
                        // The next page starts after the last raw item, even if that item was
                        // filtered out; if it has no time, pageStart stays unchanged and the same
                        // page is requested again.
                        detail?.value?.lastOrNull()?.time?.let {
                            pageStart = it + 1
                        }
                    }, {
                        // The error is passed on and the loop stops.
                        emitter.onError(it)
                        isContinue = false
                    }, {
                        isRequest = true
                    })
                }
                // After issuing a request the thread pauses 10 ms, then the loop keeps checking
                // the flags that the callbacks set.
                Thread.sleep(10)
            }

        }
        // Reached once isContinue is false, after the last page or an error.
        emitter.onComplete()
    }
}

/**
 * 获取 "月" 历史数据
 * 平均值、最小值、最大值按读取表达式换算
 */
internal fun NHService.mGetMonthHistoryData(nid: String?, readSeq: NHReadExpressionModel?, month: Long?): Observable<Array<HistoryItemData1>?> {
    return Observable.create<Array<HistoryItemData1>?> {emitter ->
        val addr = readSeq?.read?.firstOrNull()?.address
        val oid = readSeq?.read?.firstOrNull()?.oid
        val readExpression = readSeq?.expression

        if(nid == null || addr == null || oid == null || readExpression.isNullOrEmpty() || month == null){
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        WebApi.requestMonthHistoryData(nid, addr, oid, month)
            .observeOn(Schedulers.io())
            .map { detail ->
                detail?.value?.map {
                    // Each ave, min and max string is converted through calcVal with the
                    // expression, keeping the original string when calcVal returns null; a null
                    // value array gives null.
                    it.ave = ((calcVal(readExpression, it.ave))?.toStr()) ?: it.ave
                    it.min = ((calcVal(readExpression, it.min))?.toStr()) ?: it.min
                    it.max = ((calcVal(readExpression, it.max))?.toStr()) ?: it.max
                    it
                }?.toTypedArray()
            }
            .lineTo(emitter)
    }
}

/**
 * 获取 "年" 历史数据
 * 平均值、最小值、最大值按读取表达式换算
 */
internal fun NHService.mGetYearHistoryData(nid: String?, readSeq: NHReadExpressionModel?, year: Long?): Observable<Array<HistoryItemData1>?> {
    return Observable.create<Array<HistoryItemData1>?> { emitter ->
        val addr = readSeq?.read?.firstOrNull()?.address
        val oid = readSeq?.read?.firstOrNull()?.oid
        val readExpression = readSeq?.expression

        if(nid == null || addr == null || oid == null || readExpression.isNullOrEmpty() || year == null){
            emitter.onError(NHError(getString(R.string.error_param_null)))
            return@create
        }

        WebApi.requestYearHistoryData(nid, addr, oid, year)
            .observeOn(Schedulers.io())
            .map { detail ->
                detail?.value?.map {
                    // Same conversion as the month fetcher, applied to the yearly items.
                    it.ave = ((calcVal(readExpression, it.ave))?.toStr()) ?: it.ave
                    it.min = ((calcVal(readExpression, it.min))?.toStr()) ?: it.min
                    it.max = ((calcVal(readExpression, it.max))?.toStr()) ?: it.max
                    it
                }?.toTypedArray()
            }
            .lineTo(emitter)
    }
}
