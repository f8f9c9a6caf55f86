/*
 * Converts device, linkage, scene and pause choices into linkage conditions, linkage events,
 * control points and scene actions, and turns those records back into display items. Every builder
 * returns null when a required input is null, and pause entries carry no device or oid. The
 * display path runs condition2UIShow, action2UIShow or scene2UIShow into getUIShow. getUIShow
 * tests for a pause, then a scene, then a linkage, and passes anything else to getDeviceUIShow.
 * The type helpers map device type ids and IR function types to DevSubTypeEnum, DevTypeEnum and
 * IRType keys, and build HM IR controllers and extend records.
 */
package com.sn.nh.utils

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.R
import com.sn.nh.gen.CmdTypeEnum
import com.sn.nh.gen.DeviceInfo
import com.sn.nh.gen.HMIRRemoteController
import com.sn.nh.gen.HmIRData
import com.sn.nh.gen.IRRemoteKey
import com.sn.nh.gen.LinkageWait
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.NHLinkageCondition
import com.sn.nh.gen.NHLinkageDriverOperationInfo
import com.sn.nh.gen.NHLinkageEvent
import com.sn.nh.gen.NHSceneAction
import com.sn.nh.gen.NNControlSeqExtendType
import com.sn.nh.gen.OutDevice
import com.sn.nh.manager.DevSubTypeEnum
import com.sn.nh.manager.DevTypeEnum
import com.sn.nh.model.IRType
import com.sn.nh.model.WifiCmdEnum
import com.sn.nh.service.impl.getLinkageNameMap
import com.sn.nh.service.impl.getSceneNameMap
import org.json.JSONObject

/**
 * Tag used by getUIShow when it logs a scene or linkage id that has no cached name.
 */
private val LOG_TAG = "Extra-UI"

/**
 * 数据类型转联动条件
 */
fun device2LinkageCondition(
    device: OutDevice?,
    operation: NHLinkageDriverOperationInfo,
    value: String?,
    operate: String?
): NHLinkageCondition? {
    // Returns null if device or value is null. A null operate becomes an empty string, so the
    // condition always carries a non-null operator.
    if (device != null && value != null) {
        return NHLinkageCondition(device.id, operation.oid, operation.type, value, operate ?: "")
    }
    return null
}

/**
 * 数据类型转联动动作
 */
fun device2LinkageAction(
    device: OutDevice?,
    operation: NHLinkageDriverOperationInfo,
    value: String?,
    wait: LinkageWait?
): NHLinkageEvent? {
    // The event is always a write with cmd type device, and the operation supplies both the oid
    // and the value type.
    if (device != null && value != null) {
        return NHLinkageEvent(
            NHCPActionType.write,
            operation.type,
            CmdTypeEnum.device,
            device.id,
            operation.oid,
            value,
            wait
        )
    }
    return null
}

/**
 * 数据类型转控制点
 */
fun device2ControlPointModel(
    device: OutDevice?,
    operation: NHLinkageDriverOperationInfo,
    value: String?,
    wait: LinkageWait?
): NHControlPointModel? {
    // The address is checked together with device and value, so the !! below cannot throw. A
    // device with no address yields null.
    if (device != null && device.addr != null && value != null) {
        return NHControlPointModel(
            NHCPActionType.write,
            device.addr!!,
            operation.oid,
            null,
            null,
            value,
            operation.type,
            device.id,
            CmdTypeEnum.device,
            wait
        )
    }
    return null
}
/**
 * 联动条件
 */
fun linkage2LinkageCondition(linkageId: String?, enable: Boolean?): NHLinkageCondition? {
    // The linkage id goes in the device id slot with DEV_TYPE_LINKAGE_ID as oid. enable is written
    // as "1" or "0", the same values getUIShow reads back to pick the open or closed text.
    if (linkageId != null && enable != null) {
        return NHLinkageCondition(linkageId, DBConstants.DEV_TYPE_LINKAGE_ID, NHCPValueType.integer, if (enable) "1" else "0", "")
    }
    return null
}

/**
 * 联动动作
 */
fun linkage2LinkageAction(linkageId: String?, enable: Boolean?, wait: LinkageWait?): NHLinkageEvent? {
    // Cmd type reactor sends this event to the linkage branch of getUIShow when it is displayed.
    if (linkageId != null && enable != null) {
        return NHLinkageEvent(NHCPActionType.write, NHCPValueType.integer, CmdTypeEnum.reactor, linkageId, DBConstants.DEV_TYPE_LINKAGE_ID, if (enable) "1" else "0", wait)
    }
    return null
}


/**
 * 联动控制点
 */
fun linkage2ControlPointModel(linkageId: String?, enable: Boolean?, wait: LinkageWait?): NHControlPointModel? {
    if (linkageId != null && enable != null) {
        // The address is PREFIX_LINKAGE followed by the id; for example, id "9" gives
        // PREFIX_LINKAGE + "9". The value type is left null.
        return NHControlPointModel(NHCPActionType.write, DBConstants.PREFIX_LINKAGE + linkageId, DBConstants.DEV_TYPE_LINKAGE_ID, null, null, if (enable) "1" else "0", null, linkageId, CmdTypeEnum.reactor, wait)
    }
    return null
}

/**
 * 延时联动动作
 */
fun pause2LinkageAction(value: Int?): NHLinkageEvent? {
    // Only the action, value type and delay text are set; device, oid and cmd type stay null.
    // getUIShow recognises a pause by its null or empty oid plus the pause action.
    if (value != null) {
        return NHLinkageEvent(NHCPActionType.pause, NHCPValueType.integer, null, null, null, value.toString(), null)
    }
    return null
}


/**
 * 延时联动控制点
 */
fun pause2ControlPointModel(value: Int?): NHControlPointModel? {
    if (value == null) return null
    // The address and oid are empty strings rather than null. getUIShow uses isNullOrEmpty, so
    // this still counts as a pause when displayed.
    return NHControlPointModel(NHCPActionType.pause, "", "", null, null, value.toString(), null, null, null, null)
}


/**
 * 情景联动条件
 */
fun scene2LinkageCondition(sceneId: String?): NHLinkageCondition? {
    if (sceneId == null) return null
    // A scene condition carries no value and no operator; the scene id and the DEV_TYPE_SCENE_ID
    // oid are enough to identify it.
    return NHLinkageCondition(sceneId, DBConstants.DEV_TYPE_SCENE_ID, NHCPValueType.integer, null, null)
}
/**
 * 情景联动动作
 */
fun scene2LinkageAction(sceneId: String?, wait: LinkageWait?): NHLinkageEvent? {
    if (sceneId != null) {
        // The value is null because a scene write needs no payload; cmd type scene picks the scene
        // branch in getUIShow.
        return NHLinkageEvent(NHCPActionType.write, NHCPValueType.integer, CmdTypeEnum.scene, sceneId, DBConstants.DEV_TYPE_SCENE_ID, null, wait)
    }
    return null
}
/**
 * 情景联动控制点
 */
fun scene2ContorlPointModel(
    sceneId: String?,
    wait: LinkageWait?
): NHControlPointModel? {
    if (sceneId == null) return null
    // The address is PREFIX_SCENE followed by the scene id, matching the prefix pattern of the
    // linkage control point.
    return NHControlPointModel(NHCPActionType.write, DBConstants.PREFIX_SCENE + sceneId, DBConstants.DEV_TYPE_SCENE_ID, null, null, null, null, sceneId, CmdTypeEnum.scene, wait)
}


/**
 * 获取联动条件展示信息
 */
fun condition2UIShow(
    ctx: Context,
    condition: NHLinkageCondition?,
    sn: String?
): NHLinkageItem? {
    // Conditions pass a null action type, so the pause branch of getUIShow never applies to them.
    // Only this path forwards operate.
    if (condition != null && sn != null) {
        return getUIShow(
            ctx,
            sn,
            condition.devId,
            condition.oid,
            null,
            condition.cmdType,
            condition.value,
            condition.operate
        )
    }
    return null
}

/**
 * The private conversion keeps the model's own action and leaves the value type null. value?.value
 * unwraps the model's value to plain text before display.
 */
private fun NHControlPointModel.toNHLinkageEvent(): NHLinkageEvent =
    NHLinkageEvent(this.action, null, this.cmdType, this.devId, this.oid, this.value?.value, this.wait)

/**
 * 获取控制点展示信息
 */
fun action2UIShow(
    ctx: Context,
    event: NHControlPointModel?,
    sn: String?
): NHLinkageItem? = action2UIShow(ctx, event?.toNHLinkageEvent(), sn)

/**
 * 获取联动动作展示信息
 */
fun action2UIShow(
    ctx: Context,
    event: NHLinkageEvent?,
    sn: String?
): NHLinkageItem? {
    // An event or control point supplies its action, which is what lets pause entries be shown as
    // delays. operate is always null on this path.
    if (event != null && sn != null) {
        return getUIShow(
            ctx,
            sn,
            event.devId,
            event.oid,
            event.action,
            event.cmdType,
            event.value,
            null
        )
    }
    return null
}

/**
 * 获取场景展示信息
 */
fun scene2UIShow(
    ctx: Context,
    action: NHSceneAction?,
    sn: String?
): NHLinkageItem? {
    if (action != null && sn != null) {
        // Scene actions use the same dispatch as linkage actions; the action field decides whether
        // the pause branch applies.
        return getUIShow(ctx, sn, action.devId, action.oid, action.action, action.cmdType, action.value, null)
    }
    return null
}


/**
 * 延时情景动作
 */
fun pause2SceneAction(
    value: Int?
): NHSceneAction? {
    if (value != null) {
        // The delay goes in the value slot as decimal text, for example 5 becomes "5".
        // NHSceneAction takes cmd type last, unlike NHLinkageEvent.
        return NHSceneAction(NHCPActionType.pause, NHCPValueType.integer, null, null, value.toString(), null, CmdTypeEnum.device)
    }
    return null
}
/**
 * 数据类型转情景动作
 */
fun device2SceneAction(
    device: OutDevice?,
    operation: NHLinkageDriverOperationInfo,
    value: String?,
    wait: LinkageWait?
): NHSceneAction? {
    // NHSceneAction's argument order is action, value type, device id, oid, value, wait, cmd type.
    // Keep this order when adding fields.
    if (device != null && value != null) {
        return NHSceneAction(
            NHCPActionType.write,
            operation.type,
            device.id,
            operation.oid,
            value,
            wait,
            CmdTypeEnum.device
        )
    }
    return null
}

/**
 * 联动情景动作
 */
fun linkage2SceneAction(
    linkageId: String?,
    enable: Boolean?,
    wait: LinkageWait?
): NHSceneAction? {
    // The same "1"/"0" encoding and reactor cmd type as linkage2LinkageAction, so scene and
    // linkage actions display alike.
    if (linkageId != null && enable != null) {
        return NHSceneAction(
            NHCPActionType.write,
            NHCPValueType.integer,
            linkageId,
            DBConstants.DEV_TYPE_LINKAGE_ID,
            if (enable) "1" else "0",
            wait,
            CmdTypeEnum.reactor
        )
    }
    return null
}

/**
 * The public overload replaces the model's action with the caller's actionType and, unlike the
 * private one, copies valueType.
 */
fun NHControlPointModel.toNHLinkageEvent(actionType: NHCPActionType?): NHLinkageEvent {
    return NHLinkageEvent(
        actionType,
        this.valueType,
        this.cmdType,
        this.devId,
        this.oid,
        this.value?.value,
        this.wait
    )
}


/**
 * 按延时、情景、联动、设备分别生成展示信息
 */
private fun getUIShow(
    ctx: Context,
    sn: String,
    devId: String?,
    oid: String?,
    actionType: NHCPActionType?,
    cmdType: CmdTypeEnum?,
    value: String?,
    operate: String?
): NHLinkageItem? {
    // The pause test comes first. For example, a null oid with action pause and value "30" is
    // shown as a delay even if cmdType is set.
    if (oid.isNullOrEmpty() && actionType == NHCPActionType.pause) {
        try {
            // A null value counts as 0. Non-numeric text such as "abc" throws in toInt, and the
            // catch below returns null instead of an item.
            val num = if (value != null) value.toInt() else 0
            val name = ctx.getString(R.string.linkage_pause_action)
            val value = String.format(ctx.getString(R.string.linkage_pause_value), num)
            return NHLinkageItem(name, value)
        } catch (e: Exception) {
            return null
        }
    } else {
        // The scene test comes before the linkage test. An entry whose cmdType is scene is shown
        // as a scene even if its oid is something else.
        if (cmdType == CmdTypeEnum.scene || DBConstants.DEV_TYPE_SCENE_ID == oid) {
            // Names are looked up by serial number and id joined with a dash; for example, sn "A1"
            // and devId "7" give the key "A1-7".
            val key = sn + "-" + devId
            if (getSceneNameMap().containsKey(key)) {
                return NHLinkageItem(getSceneNameMap()[key],
                    ctx.getString(R.string.linkage_scene_action))
            } else {
                // An unknown scene is still shown, with devId formatted into the unknown-scene
                // text, so the list never drops the entry.
                Logger.w(LOG_TAG, "Unknown Scene-ID : $key")
                return NHLinkageItem(String.format(ctx.getString(R.string.linkage_scene_unknown), devId),
                    ctx.getString(R.string.linkage_scene_action))
            }
        } else if (cmdType == CmdTypeEnum.reactor || DBConstants.DEV_TYPE_LINKAGE_ID == oid) {
            // This branch uses the same sn-devId key format as scenes, but looks it up in the
            // linkage name map.
            val key = sn + "-" + devId
            if (getLinkageNameMap().containsKey(key)) {
                // Only the exact string "1" shows the open text. "0", null or anything else shows
                // the closed text.
                val valueString = if ("1" == value) ctx.getString(R.string.linkage_linkage_open) else ctx.getString(R.string.linkage_linkage_close)
                return NHLinkageItem(getLinkageNameMap()[key], valueString)
            } else {
                // An unknown linkage also falls back to devId in formatted text, and keeps the
                // open or closed value text.
                Logger.w(LOG_TAG, "Unknown Linkage-ID : $key")
                val valueString = if ("1" == value) ctx.getString(R.string.linkage_linkage_open) else ctx.getString(R.string.linkage_linkage_close)
                return NHLinkageItem(String.format(ctx.getString(R.string.linkage_linkage_unknown), devId), valueString)
            }
        } else {
            // Anything that is not a pause, scene or linkage goes to getDeviceUIShow with all
            // arguments unchanged, operate included.
            return getDeviceUIShow(ctx, sn, devId, oid, actionType, cmdType, value, operate)
        }
    }
}

/**
 * A null oid or any exception from WifiCmdEnum.getValue yields null rather than propagating.
 */
fun OidStr2OidEnum(oid: String?): WifiCmdEnum? = try {
    if (oid != null) {
        WifiCmdEnum.getValue(oid)
    } else null
} catch (e: Exception) {
    null
}

/**
 * A null id gives null. A non-null id always gives a DevTypeEnum: an id that devTypeId2SubEnum
 * cannot map becomes Other.
 */
fun devTypeId2Enum(devTypeId: String?, funcType: String?): DevTypeEnum? {
    if (devTypeId != null) {
        val sub = devTypeId2SubEnum(devTypeId, funcType)
        if (sub != null) {
            return when (sub) {
                // The four light sub-types map to Light.
                DevSubTypeEnum.LightBright,
                DevSubTypeEnum.LightTemp,
                DevSubTypeEnum.LightNormal,
                DevSubTypeEnum.LightRGB -> DevTypeEnum.Light
                // Only the sub-types listed here map to IR. IROldControl and IROldPanel are not
                // listed and fall through to Other.
                DevSubTypeEnum.IR,
                DevSubTypeEnum.IRFanHm,
                DevSubTypeEnum.IRTvHm,
                DevSubTypeEnum.IRBoxHm,
                DevSubTypeEnum.IRDVDHm,
                DevSubTypeEnum.IRACHm,
                DevSubTypeEnum.IRProjecterHm,
                DevSubTypeEnum.IRPlayerHm,
                DevSubTypeEnum.IRCameraHm,
                DevSubTypeEnum.IRAirCleanHm,
                DevSubTypeEnum.IRWaterHeatHm,
                DevSubTypeEnum.IRIptvHm,
                DevSubTypeEnum.IRLightHm,
                DevSubTypeEnum.IRSTBHm,
                DevSubTypeEnum.IRHm,
                DevSubTypeEnum.IRTv,
                DevSubTypeEnum.IRAC,
                DevSubTypeEnum.IRProjecter,
                DevSubTypeEnum.IRBox,
                DevSubTypeEnum.IRDVD,
                DevSubTypeEnum.IRPlayer,
                DevSubTypeEnum.IRAirClean,
                DevSubTypeEnum.IRWaterHeat,
                DevSubTypeEnum.IRFan,
                DevSubTypeEnum.IRSTB -> DevTypeEnum.IR
                // Both curtain sub-types map to Curtain.
                DevSubTypeEnum.CurtainNormal, DevSubTypeEnum.CurtainSmart -> DevTypeEnum.Curtain
                // The five panel sub-types map to Panel.
                DevSubTypeEnum.Panel,
                DevSubTypeEnum.PanelScene,
                DevSubTypeEnum.PanelBtn,
                DevSubTypeEnum.PanelStarBtn,
                DevSubTypeEnum.PanelStarAC -> DevTypeEnum.Panel
                // These are listed explicitly but give the same result as the else branch.
                // SmartPowerStrip and Switch485 reach Other through else.
                DevSubTypeEnum.SensorGas,
                DevSubTypeEnum.SensorTempHumi,
                DevSubTypeEnum.SensorTouch,
                DevSubTypeEnum.SensorIR,
                DevSubTypeEnum.SensorDoor,
                DevSubTypeEnum.SensorWater,
                DevSubTypeEnum.SensorSmoke,
                DevSubTypeEnum.SensorSoundLight,
                DevSubTypeEnum.SensorPanel,
                DevSubTypeEnum.SensorL514,
                DevSubTypeEnum.DoorLock,
                DevSubTypeEnum.LonAc,
                DevSubTypeEnum.LonFloorHeat,
                DevSubTypeEnum.LonAirClear -> DevTypeEnum.Other
                else -> DevTypeEnum.Other
            }
        } else {
            return DevTypeEnum.Other
        }
    }
    return null
}

/**
 * This uses the same ids that devTypeId2SubEnum maps to sensor sub-types, so a new sensor id must
 * be added to both. Null or unlisted ids give an empty array, never null.
 */
fun getSensorOids(devTypeId: String?): Array<String> {
    if (devTypeId != null) {
        return when (devTypeId) {
            "00010000",
            "00010001",
            "00010002",
            "00010003",
            "00010004",
            "00010005",
            "00010006" -> arrayOf(WifiCmdEnum.Touch.oid)
            "00010007" -> arrayOf(WifiCmdEnum.Alarm.oid)
            "00010008" -> arrayOf(WifiCmdEnum.Temp.oid, WifiCmdEnum.Humi.oid)
            else -> arrayOf()
        }
    }
    return arrayOf()
}

/**
 * Maps a device type id to its sub-type. Only the two IR panel ids look at funcType. Unlisted ids,
 * or a null id, give null.
 */
fun devTypeId2SubEnum(devTypeId: String?, funcType: String?): DevSubTypeEnum? {
    if (devTypeId != null) {
        return when (devTypeId) {
            "00010000" -> DevSubTypeEnum.SensorIR
            "00010001" -> DevSubTypeEnum.SensorDoor
            "00010002" -> DevSubTypeEnum.SensorGas
            "00010003" -> DevSubTypeEnum.SensorWater
            "00010004" -> DevSubTypeEnum.SensorSmoke
            "00010005" -> DevSubTypeEnum.SensorPanel
            "00010006" -> DevSubTypeEnum.SensorTouch
            "00010007" -> DevSubTypeEnum.SensorSoundLight
            "00010008" -> DevSubTypeEnum.SensorTempHumi
            "00010009" -> DevSubTypeEnum.SmartPowerStrip
            "0001000A",
            "0001000D" -> DevSubTypeEnum.PanelBtn
            "0001000B" -> DevSubTypeEnum.PanelScene
            "0001000C" -> DevSubTypeEnum.CurtainNormal
            "0001000E" -> DevSubTypeEnum.LightRGB
            "0001000F" -> DevSubTypeEnum.DoorLock
            "00010010" -> DevSubTypeEnum.IROldControl
            "00010011" -> DevSubTypeEnum.IROldPanel
            "00010012" -> DevSubTypeEnum.Panel
            "00010013" -> DevSubTypeEnum.SensorL514
            "00010014" -> DevSubTypeEnum.CurtainSmart
            "00010015" -> DevSubTypeEnum.PanelStarAC
            "00010016" -> DevSubTypeEnum.PanelStarBtn
            "00010017" -> DevSubTypeEnum.LightBright
            "00010018" -> DevSubTypeEnum.Switch485
            // These branches compare against DBConstants values rather than literals, so they
            // match whatever those constants hold.
            DBConstants.DEV_TYPE_LONAC -> DevSubTypeEnum.LonAc
            DBConstants.DEV_TYPE_LonFloorHeat -> DevSubTypeEnum.LonFloorHeat
            DBConstants.DEV_TYPE_LonAirClear -> DevSubTypeEnum.LonAirClear
            "00010023" -> DevSubTypeEnum.LightNormal
            "00010024" -> DevSubTypeEnum.LightTemp
            // funcType is compared with IRType.toString(), not with IRType.key as in getHmType and
            // parseHmType. A null or unmatched funcType gives null, which devTypeId2Enum turns
            // into Other.
            DBConstants.DEV_TYPE_IR_PANEL_ID -> {
                if (funcType == IRType.STB.toString()) DevSubTypeEnum.IRSTB
                else if (funcType == IRType.television.toString()) DevSubTypeEnum.IRTv
                else if (funcType == IRType.box.toString()) DevSubTypeEnum.IRBox
                else if (funcType == IRType.dvd.toString()) DevSubTypeEnum.IRDVD
                else if (funcType == IRType.aircondition.toString()) DevSubTypeEnum.IRAC
                else if (funcType == IRType.projecter.toString()) DevSubTypeEnum.IRProjecter
                else if (funcType == IRType.player.toString()) DevSubTypeEnum.IRPlayer
                else if (funcType == IRType.fan.toString()) DevSubTypeEnum.IRFan
                else if (funcType == IRType.airClear.toString()) DevSubTypeEnum.IRAirClean
                else if (funcType == IRType.waterHot.toString()) DevSubTypeEnum.IRWaterHeat
                else null
            }
            // The HM panel recognises three more function types than the other panel: camera,
            // light and iptv.
            DBConstants.DEV_TYPE_HM_IR_PANEL_ID -> {
                if (funcType == IRType.STB.toString()) DevSubTypeEnum.IRSTBHm
                else if (funcType == IRType.television.toString()) DevSubTypeEnum.IRTvHm
                else if (funcType == IRType.box.toString()) DevSubTypeEnum.IRBoxHm
                else if (funcType == IRType.dvd.toString()) DevSubTypeEnum.IRDVDHm
                else if (funcType == IRType.aircondition.toString()) DevSubTypeEnum.IRACHm
                else if (funcType == IRType.projecter.toString()) DevSubTypeEnum.IRProjecterHm
                else if (funcType == IRType.player.toString()) DevSubTypeEnum.IRPlayerHm
                else if (funcType == IRType.fan.toString()) DevSubTypeEnum.IRFanHm
                else if (funcType == IRType.camera.toString()) DevSubTypeEnum.IRCameraHm
                else if (funcType == IRType.light.toString()) DevSubTypeEnum.IRLightHm
                else if (funcType == IRType.airClear.toString()) DevSubTypeEnum.IRAirCleanHm
                else if (funcType == IRType.waterHot.toString()) DevSubTypeEnum.IRWaterHeatHm
                else if (funcType == IRType.iptv.toString()) DevSubTypeEnum.IRIptvHm
                else null
            }
            // The HM IR and new IR ids map directly, whatever funcType is.
            DBConstants.DEV_TYPE_HM_IR_ID -> DevSubTypeEnum.IRHm
            DBConstants.DEV_TYPE_NEW_IR_ID -> DevSubTypeEnum.IR
            else -> null
        }
    } else {
        return null
    }
}

fun OutDevice.toDevInfo(zigbeeTypeVal: String?, dllVal: String?): DeviceInfo? {
    // conf exists only if at least one value is given, and holds only the keys whose values are
    // non-null. For example, zigbeeTypeVal alone gives a single zigbeeType entry.
    val conf: JSONObject? = if (zigbeeTypeVal != null || dllVal != null) {
        JSONObject().apply {
            if (zigbeeTypeVal != null) {
                put("zigbeeType", zigbeeTypeVal)
            }
            if (dllVal != null) {
                put("DLL", dllVal)
            }
        }
    } else null

    val id = this.id
    // A device without an id cannot become a DeviceInfo, so null is returned. The last two
    // constructor slots are always null.
    if (id != null) {
        return DeviceInfo(
            id,
            this.nameIntl,
            this.area,
            this.floor,
            this.devTypeId,
            conf,
            this.driver,
            this.functionType,
            this.irParentDev,
            this.irGroupCode,
            this.appData,
            this.irRemoteController,
            null,
            null
        )
    }
    return null
}

fun OutDevice.modifyByDeviceInfo(ctx: Context, deviceInfo: DeviceInfo) {
    // Each field is copied only when deviceInfo's value is non-null, so nulls never clear an
    // existing value.
    deviceInfo.nameIntl?.let {
        this.nameIntl = it
    }
    // The name is rebuilt on every call. It is computed after nameIntl is updated, so a new
    // nameIntl takes effect in the same call.
    this.name = getStringByLanguage(ctx, this.nameIntl)
    deviceInfo.area?.let {
        this.area = it
    }
    deviceInfo.floor?.let {
        this.floor = it
    }
    deviceInfo.devTypeId?.let {
        this.devTypeId = it
    }
    deviceInfo.conf?.let {
        // conf is stored as JSON text on the device.
        this.conf = it.toString()
    }
    deviceInfo.driver?.let {
        this.driver = it
    }
    deviceInfo.functionType?.let {
        this.functionType = it
    }
    deviceInfo.irParentDev?.let {
        this.irParentDev = it
    }
    deviceInfo.irGroupCode?.let {
        this.irGroupCode = it
    }
    deviceInfo.appData?.let {
        this.appData = it
    }
    deviceInfo.irRemoteController?.let {
        this.irRemoteController = it
    }
    deviceInfo.shortCutList?.let {
        this.shortCutList = it
    }
}

fun getHmType(outDevice: OutDevice): String? {
    // Only the HM IR sub-types have a key; every other device, or an unmappable one, gives null.
    // parseHmType reverses this mapping.
    val subType = devTypeId2SubEnum(outDevice.devTypeId, outDevice.functionType)
    if (subType != null) {
        return when (subType) {
            DevSubTypeEnum.IRSTBHm -> IRType.STB.key
            DevSubTypeEnum.IRTvHm -> IRType.television.key
            DevSubTypeEnum.IRBoxHm -> IRType.box.key
            DevSubTypeEnum.IRDVDHm -> IRType.dvd.key
            DevSubTypeEnum.IRACHm -> IRType.aircondition.key
            DevSubTypeEnum.IRProjecterHm -> IRType.projecter.key
            DevSubTypeEnum.IRPlayerHm -> IRType.player.key
            DevSubTypeEnum.IRFanHm -> IRType.fan.key
            DevSubTypeEnum.IRLightHm -> IRType.light.key
            DevSubTypeEnum.IRCameraHm -> IRType.camera.key
            DevSubTypeEnum.IRAirCleanHm -> IRType.airClear.key
            DevSubTypeEnum.IRWaterHeatHm -> IRType.waterHot.key
            DevSubTypeEnum.IRIptvHm -> IRType.iptv.key
            else -> null
        }
    }
    return null
}

fun parseHmType(type: String?): IRType? {
    // Returns the first IRType whose key equals type, or null if no key matches.
    return IRType.values().firstOrNull {
        it.key == type
    }
}

fun parseHmIRRemoveController(
    remoteId: String?,
    typeId: String?,
    ppid: String?,
    irData: HmIRData?,
    typeName: String?
): HMIRRemoteController {
    // A null irData leaves frequency, type, exts and the key list null, but a controller is still
    // returned.
    val frequency = irData?.frequency
    val type = irData?.type
    // exts is passed through untyped, because the controller takes it as Any?.
    val exts: Any? = irData?.exts

    val name = NHLabelText(typeName, null, null)
    // Each supported key becomes one IRRemoteKey whose keyName is used both as its value and as
    // its label text. The list is sized to the input.
    val irRemoteKeyList: ArrayList<IRRemoteKey>? = irData?.supportKeys?.let { supportKeys ->
        ArrayList<IRRemoteKey>(supportKeys.size).apply {
            supportKeys.forEach { supportKeyModel ->
                val keyValue = supportKeyModel.keyName
                val keyId = supportKeyModel.keyId
                val nameIntl = NHLabelText(supportKeyModel.keyName, null, null)
                add(IRRemoteKey(keyValue, keyId, nameIntl))
            }
        }
    }
    // A null key list becomes a null array, not an empty one.
    return HMIRRemoteController(
            remoteId,
            frequency,
            type,
            exts,
            typeId,
            name,
            ppid,
            irRemoteKeyList?.toTypedArray()
        )
}

fun parseHmIRExtend(
    type: NNControlSeqExtendType?,
    exts: String?,
    devTypeId: String?,
    freq: String?,
    remoteId: String?
): NHControlSeqExtend? {
    // Each non-null argument becomes its own single-key JSONObject, always in the order exts,
    // device type, frequency, remote id. For example, exts and freq alone give two objects, HM_IR
    // first and HM_FREQ second.
    val extendArray = ArrayList<JSONObject>()
    exts?.let {
        extendArray.add(JSONObject().apply {
            put(DBConstants.EXTEND_KEY_HM_IR, exts)
        })
    }
    devTypeId?.let {
        extendArray.add(JSONObject().apply {
            put(DBConstants.EXTEND_KEY_HM_DTYPE, devTypeId)
        })
    }
    freq?.let {
        extendArray.add(JSONObject().apply {
            put(DBConstants.EXTEND_KEY_HM_FREQ, freq)
        })
    }
    remoteId?.let {
        extendArray.add(JSONObject().apply {
            put(DBConstants.EXTEND_KEY_HM_REMOTE_ID, remoteId)
        })
    }
    // If all four are null, the array is empty but an NHControlSeqExtend is still returned.
    return NHControlSeqExtend(type, extendArray.toTypedArray())
}
