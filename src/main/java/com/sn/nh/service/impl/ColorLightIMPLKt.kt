/*
 * Keeps the colour light plans of one device in the current gateway config in step with the
 * server. The add and delete functions change the device's plan array in memory and store a
 * pending ColorPlan report in the local DB that holds the device's whole plan list. The save
 * function uploads that device's current plans, and when the upload completes it removes the
 * pending report for the same gateway, address and config.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.db.DBReportWait
import com.sn.nh.db.removeFromDB
import com.sn.nh.db.saveToDB
import com.sn.nh.gen.ColorLightPlan
import com.sn.nh.gen.ColorLightType
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.UpColorPlan
import com.sn.nh.gen.encodeColorLightPlan
import com.sn.nh.gen.saveColorLightPlan
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineToComplete
import com.sn.nh.web.WebApi
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Copies every listed field of the device into a new OutDevice; plan is not passed, so the copy
 * gets whatever the constructor gives it.
 */
internal fun OutDevice.copyWithoutPlan() = OutDevice(
    id = id,
    addr = addr,
    name = name,
    conf = this.conf,
    devTypeId = this.devTypeId,
    driver = this.driver,
    functionType = this.functionType,
    irGroupCode = this.irGroupCode,
    irMatchResult = this.irMatchResult,
    irParentDev = this.irParentDev,
    irCodeList = this.irCodeList,
    isParent = this.isParent,
    notify = this.notify,
    busId = this.busId,
    listeners = this.listeners,
    dpSubtype = this.dpSubtype,
    defendAreaList = this.defendAreaList,
    driverFile = this.driverFile,
)

/**
 * Appends one plan to the device whose addr matches exactly (case-sensitive) and queues the full
 * list for reporting.
 */
fun NHService.mAddColorLightPlan(addr: String?, type: ColorLightType?, name: String?, content: String?) {
    val mAccountManager = mAccountManager
    val nid = mAccountManager?.nowGateway?.value?.nid
    val configId = mAccountManager?.nowGateway?.value?.currentConfig?.value?.id
    val dev = mAccountManager?.nowGateway?.value?.currentConfig?.value?.appModel?.device?.firstOrNull {
        it.addr.equals(addr, false)
    }
    // If any argument or the device is missing, the call returns without changing anything or
    // raising an error.
    if (addr != null && type != null && name != null && content != null && dev != null) {
        val devPlan = dev.plan?.toMutableList() ?: mutableListOf()
        // For example, plans with ids "0" and "1" give a new id of "2". The id comes from the last
        // list entry, so it must parse as an Int.
        val lastPlan = devPlan.lastOrNull()
        // The new id follows the last plan's id; a device without plans starts at 0
        val newId = lastPlan?.id?.let { it.toInt() + 1 } ?: 0
        // Colorful content must be a JSON object and Piecewise content a JSON array. Malformed
        // text throws from the org.json parser, and other types store null.
        val content = if (type == ColorLightType.Colorful) JSONObject(content)
        else if (type == ColorLightType.Piecewise) JSONArray(content)
        else null
        val newPlan = ColorLightPlan(
            id = newId.toString(),
            name = NHLabelText(name, name, null),
            type = type,
            content = content,
        )
        devPlan.add(newPlan)
        // The device gets a new array rather than an edited one, so the in-memory model now holds
        // the new plan.
        dev.plan = devPlan.toTypedArray()

        // The report carries the device's whole plan list, so a later report holds the full
        // current state. nid and configId may still be null here.
        val wait = DBReportWait(
            nid = nid,
            cmd = DBConstants.ReportType.ColorPlan.toString(),
            jsonParam = JsonUtil.encodeArray(dev.plan!!) { subModel -> JsonUtil.encodeColorLightPlan(subModel) }.toString(),
            addr = addr,
            configType = configId,
        )
        wait.saveToDB()
    }
}

/**
 * Emits completion or an error through an Observable; nothing runs until it is subscribed.
 */
fun NHService.mSaveColorLightPlan(addr: String?) = Observable.create<Unit> {
    val mAccountManager = mAccountManager
    val nid = mAccountManager?.nowGateway?.value?.nid
    val configId = mAccountManager?.nowGateway?.value?.currentConfig?.value?.id
    val dev = mAccountManager?.nowGateway?.value?.currentConfig?.value?.appModel?.device?.firstOrNull {
        it.addr.equals(addr, false)
    }
    // The upload needs both gateway and config ids, unlike the add and delete paths, which queue
    // reports even when these are null.
    if (nid != null && configId != null && dev != null) {
        WebApi.saveColorLightPlan(
            nid,
            arrayOf(UpColorPlan(
                addr = dev.addr,
                plan = dev.plan
            ))
        ).lineToComplete(it) {
            // Matches the pending report by nid, cmd, addr and configType, the same keys the add
            // and delete paths store.
            DBReportWait(
                nid = nid,
                cmd = DBConstants.ReportType.ColorPlan.toString(),
                jsonParam = null,
                addr = addr,
                configType = configId,
            ).removeFromDB()
        }
    } else {
        // Missing gateway, config or device ends the stream with an error instead of completing.
        it.onError(NHError(getString(R.string.error_param_null)))
    }
}

fun NHService.mDelColorLightPlan(addr: String?, planId: String?) {
    val mAccountManager = mAccountManager
    val nid = mAccountManager?.nowGateway?.value?.nid
    val configId = mAccountManager?.nowGateway?.value?.currentConfig?.value?.id
    val dev = mAccountManager?.nowGateway?.value?.currentConfig?.value?.appModel?.device?.firstOrNull {
        it.addr.equals(addr, false)
    }
    if (planId != null && dev != null) {

        // An unknown planId leaves the list unchanged, but a report is still queued below.
        val devPlan = dev.plan?.filter { planId != it.id }?.toMutableList() ?: mutableListOf()
        dev.plan = devPlan.toTypedArray()

        val wait = DBReportWait(
            nid = nid,
            cmd = DBConstants.ReportType.ColorPlan.toString(),
            jsonParam = JsonUtil.encodeArray(dev.plan!!) { subModel -> JsonUtil.encodeColorLightPlan(subModel) }.toString(),
            addr = addr,
            configType = configId,
        )
        wait.saveToDB()
    }
}
