/*
 * Default methods that read color-light devices from the active config of the current gateway,
 * look up their plans by address, and pass plan add, delete and save requests on to the service.
 * Device lookups take the gateway id and config id from mService.nowGateWay, then find the
 * matching config through mAccountManager. The upload-pending check reads
 * mAccountManager.nowGateway instead and queries the local report wait table.
 */
package com.sn.nh.service.impl

import com.sn.nh.R
import com.sn.nh.db.FetchAble
import com.sn.nh.db.fetchModels
import com.sn.nh.gen.ColorInfo
import com.sn.nh.gen.ColorLightPlan
import com.sn.nh.gen.ColorLightType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.OutDevice
import com.sn.nh.gen.db.DBReportWaitDao
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import io.reactivex.Observable
import org.json.JSONException

interface IMPLColorLight {
    val mService: NHService

    /**
     * Splits each color device by plan kind. A device with both piecewise and colorful info
     * becomes two entries, "A - <piecewise label>" and "A - <colorful label>". Each entry keeps
     * only the plans of its own type and only its own half of colorInfo. A device with neither
     * kind is left out.
     */
    fun requestGetColorLightDevicesByType(): ArrayList<OutDevice> {
        val arr = requestGetColorLightDevices()
        val res: ArrayList<OutDevice> = arrayListOf()
        arr.forEach {
            if (it.colorInfo?.picewise != null) {
                val d = it.copyWithoutPlan()
                // If the source has no plans, this stays null and is not turned into an empty
                // array.
                d.plan = it.plan?.filter { it1 -> it1.type == ColorLightType.Piecewise }?.toTypedArray()
                d.name = "${d.name} - ${mService.getString(R.string.name_color_plan_piecewise)}"
                d.colorInfo = ColorInfo(picewise = it.colorInfo?.picewise, colorful = null)
                res.add(d)
            }
            if (it.colorInfo?.colorful != null) {
                val d = it.copyWithoutPlan()
                d.plan = it.plan?.filter { it1 -> it1.type == ColorLightType.Colorful }?.toTypedArray()
                d.name = "${d.name} - ${mService.getString(R.string.name_color_plan_colorful)}"
                d.colorInfo = ColorInfo(picewise = null, colorful = it.colorInfo?.colorful)
                res.add(d)
            }
        }
        return res
    }

    /**
     * Returns null when devAddr is null, when no gateway config matches the current config id, or
     * when no device has that address. If several devices match, the first one is used.
     */
    fun requestGetColorDevice(devAddr: String?): OutDevice? {
        var device: OutDevice? = null
        if (devAddr != null) {
            val gid = mService.nowGateWay?.value?.nid
            val configID = mService.nowGateWay?.value?.currentConfig?.value?.id
            device = mAccountManager?.getGateway(gid)?.configs?.value?.firstOrNull { it.id == configID }
                ?.appModel?.device?.firstOrNull { devAddr == it.addr }
        }
        return device
    }

    /**
     * Only devices whose devTypeId equals DEV_TYPE_COLOR_ID are kept. If the gateway, the config
     * or the device list is missing, the result is an empty list.
     */
    fun requestGetColorLightDevices(): ArrayList<OutDevice> {
        val gid = mService.nowGateWay?.value?.nid
        val configID = mService.nowGateWay?.value?.currentConfig?.value?.id
        val config = mAccountManager?.getGateway(gid)?.configs?.value?.firstOrNull { it.id == configID }
        val devices = config?.appModel?.device
        return if (devices != null) {
            ArrayList(devices.filter {
                DBConstants.DEV_TYPE_COLOR_ID == it.devTypeId
            })
        } else {
            arrayListOf()
        }
    }

    /**
     * Only the address of the first control point is used. With a null or empty seq, equals(null)
     * is false, so the result is empty.
     */
    fun requestGetColorLightPlans(seq: Array<NHControlPointModel>?): ArrayList<ColorLightPlan> {
        val res: ArrayList<ColorLightPlan> = arrayListOf()
        val arr = requestGetColorLightDevices()
        val dev = seq?.firstOrNull()
        arr.firstOrNull { it.addr != null && it.addr.equals(dev?.address) }?.plan?.forEach {
            res.add(it)
        }
        return res
    }


    /**
     * A null addr never matches, because a device address must be non-null and equal to it.
     */
    fun requestGetColorLightPlans(addr: String?): ArrayList<ColorLightPlan> {
        val res: ArrayList<ColorLightPlan> = arrayListOf()
        val arr = requestGetColorLightDevices()
        arr.firstOrNull { it.addr != null && it.addr.equals(addr) }?.plan?.forEach {
            res.add(it)
        }
        return res
    }

    fun requestSaveColorLightPlan(addr: String?): Observable<Unit> {
        return mService.mSaveColorLightPlan(addr)
    }

    /**
     * JSONException is declared so that a failure inside the service call reaches the caller.
     */
    @Throws(JSONException::class)
    fun requestAddColorLightPlan(
        addr: String?,
        type: ColorLightType?,
        name: String?,
        content: String?
    ) {
        mService.mAddColorLightPlan(addr, type, name, content)
    }

    fun requestDelColorLightPlan(addr: String?, planId: String?) {
        mService.mDelColorLightPlan(addr, planId)
    }

    // True when a color plan report for this light is still queued for upload
    fun isColorLightWaitUpload(addr: String?): Boolean {
        val gid = mAccountManager?.nowGateway?.value?.nid
        val configId = mAccountManager?.nowGateway?.value?.currentConfig?.value?.id
        val dev = mAccountManager?.nowGateway?.value?.currentConfig?.value?.appModel?.device?.firstOrNull {
            it.addr.equals(addr)
        }
        // All four values must be non-null, and the address must exist in the current config,
        // before the database is queried. A row matches on gateway nid, the ColorPlan report type,
        // the config id stored in ConfigType, and the address stored in Extra.
        return gid != null && configId != null && addr != null && dev != null &&
                FetchAble.NHReportInfo.fetchModels(
                    DBReportWaitDao.Properties.Nid.eq(gid),
                    DBReportWaitDao.Properties.Type.eq(DBConstants.ReportType.ColorPlan.toString()),
                    DBReportWaitDao.Properties.ConfigType.eq(configId),
                    DBReportWaitDao.Properties.Extra.eq(addr)
                ).size > 0
    }
}
