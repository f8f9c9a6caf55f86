package com.sn.nh.service.impl

import com.sn.nh.gen.HistoryItemData
import com.sn.nh.gen.HistoryItemData1
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.service.NHService
import com.sn.nh.utils.Constants
import com.sn.nh.web.WebApi
import io.reactivex.Observable

/**
 * One mService override in a class satisfies every IMPL interface it implements.
 */
interface IMPLHistoryData {
    val mService: NHService

    fun getMonthHistoryData(nid: String?, readSeq: NHReadExpressionModel?, month: Long?): Observable<Array<HistoryItemData1>> = mService.mGetMonthHistoryData(nid, readSeq, month)

    fun getYearHistoryData(nid: String?, readSeq: NHReadExpressionModel?, year: Long?): Observable<Array<HistoryItemData1>> = mService.mGetYearHistoryData(nid, readSeq, year)

    /**
     * Day queries return a mutable ArrayList, while month and year queries return an Array.
     */
    fun getDayHistoryData(nid: String?, readSeq: NHReadExpressionModel?, day: Long?): Observable<ArrayList<HistoryItemData>> = mService.mGetDayHistoryData(nid, readSeq, day)

    fun getLaundryListData(nid: String?, readSeq: NHReadExpressionModel?, start: Long?, end: Long?): Observable<Array<HistoryItemData>> = mService.mGetLaundryListData(nid, readSeq, start, end)

    /**
     * Zigbee variants take a non-null OutDevice plus oid in place of the read expression.
     */
    fun getMonthHistoryDataFromZigbee(nid: String?, dev: OutDevice, month: Long?, oid: String?): Observable<Array<HistoryItemData1>> = mService.mGetMonthHistoryDataFromZigbee(nid, dev, month, oid)

    fun getYearHistoryDataFromZigbee(nid: String?, dev: OutDevice, year: Long?, oid: String?): Observable<Array<HistoryItemData1>> = mService.mGetYearHistoryDataFromZigbee(nid, dev, year, oid)

    fun getDayHistoryDataFromZigbee(nid: String?, dev: OutDevice, day: Long?, oid: String?): Observable<ArrayList<HistoryItemData>> = mService.mGetDayHistoryDataFromZigbee(nid, dev, day, oid)

    fun getLaundryListDataFromZigbee(nid: String?, dev: OutDevice, start: Long?, end: Long?, oid: String?): Observable<Array<HistoryItemData>> = mService.mGetLaundryListDataFromZigbee(nid, dev, start, end, oid)

    /**
     * The token is fetched on each call and appended directly, so the URL always carries the
     * current token.
     */
    fun getDoorBellHistoryHostUrl(nid: String?): String? {
        val ticket = WebApi.instance.getAccessToken()
        return Constants.DOOR_BELL_URL + ticket
    }
}
