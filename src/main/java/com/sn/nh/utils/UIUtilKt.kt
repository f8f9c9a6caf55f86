/*
 * Turns one stored linkage action into a pair of display strings, a device label and an action
 * description. The action is identified by gateway sn, device id, operation id, value and operator
 * text. getLableText uses isZh and isZhTW to choose among a label's simplified Chinese,
 * traditional Chinese and English texts by the app's locale. getDeviceUIShow finds the device and
 * its driver in the gateway's configs and builds an HTML name with floor and area. It then tries
 * type-specific value tables, with IR panels handled by getNewIRPanelDesc, before falling back to
 * the driver's generic operation list. It returns null when nothing describes the action.
 */
package com.sn.nh.utils

import android.content.Context

import com.sn.nh.R
import com.sn.nh.gen.CmdTypeEnum
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.NHLinkageDriver
import com.sn.nh.gen.NHLinkageEditType
import com.sn.nh.gen.OutDevice
import com.sn.nh.manager.deviceDatas
import com.sn.nh.model.IRType
import com.sn.nh.model.WifiCmdEnum
import com.sn.nh.service.mAccountManager
import com.sn.nh.service.impl.initArcStatus
import com.sn.nh.utils.def.RCAirClearMode
import com.sn.nh.utils.def.RCBoxMode
import com.sn.nh.utils.def.RCCameraMode
import com.sn.nh.utils.def.RCDvDMode
import com.sn.nh.utils.def.RCFanMode
import com.sn.nh.utils.def.RCLightMode
import com.sn.nh.utils.def.RCPlayerMode
import com.sn.nh.utils.def.RCProjectMode
import com.sn.nh.utils.def.RCSTBMode
import com.sn.nh.utils.def.RCTVMode
import com.sn.nh.utils.def.RCWaterHeatMode

import java.util.Locale

/**
 * Returns the first non-empty text in the locale's preference order; a null label, or one whose
 * three texts are all null or empty, gives null. Example: on a mainland Chinese locale with zhCN
 * empty and zhTW set, the zhTW text is returned.
 */
fun getLableText(context: Context, lang: NHLabelText?): String? {
    if (lang == null) return null
    val lab = lang

    // isZh must be tested before isZhTW, because isZhTW accepts every "zh" locale; a zh_TW, zh_HK
    // or zh_MO locale fails isZh and so reaches the traditional-first branch.
    if (isZh(context))
    {
        // Mainland order: simplified, then traditional, then English.
        if (!lab.zhCN?.value.isNullOrEmpty())
        {
            return lab.zhCN?.value
        }
        if (!lab.zhTW?.value.isNullOrEmpty())
        {
            return lab.zhTW?.value
        }
        if (!lab.enUS?.value.isNullOrEmpty())
        {
            return lab.enUS?.value
        }
    }
    else if (isZhTW(context))
    {
        // Traditional-region order: traditional, then simplified, then English.
        if (!lab.zhTW?.value.isNullOrEmpty())
        {
            return lab.zhTW?.value
        }
        if (!lab.zhCN?.value.isNullOrEmpty())
        {
            return lab.zhCN?.value
        }
        if (!lab.enUS?.value.isNullOrEmpty())
        {
            return lab.enUS?.value
        }
    }
    else
    {
        // English and every non-Chinese locale prefer English, then simplified, then traditional.
        if (!lab.enUS?.value.isNullOrEmpty())
        {
            return lab.enUS?.value
        }
        if (!lab.zhCN?.value.isNullOrEmpty())
        {
            return lab.zhCN?.value
        }
        if (!lab.zhTW?.value.isNullOrEmpty())
        {
            return lab.zhTW?.value
        }
    }
    // Reached only when the chosen branch found all three texts null or empty.
    return null
}

/**
 * The language code is compared, and the traditional Chinese regions (TW, HK, MO, as in
 * StringUtils.isZh) are excluded; script is not looked at.
 */
private fun isZh(ctx: Context): Boolean
{
    // Reads the primary locale from the resources configuration, so the result follows the app's
    // resource locale.
    val locale = ctx.resources.configuration.locale
    val language = locale.language
    // Example: zh_CN gives true and zh_HK gives false; a "zh" locale with no country also gives
    // true.
    return language.endsWith(Locale.CHINA.language) && locale.country !in arrayOf("TW", "HK", "MO")
}

/**
 * Not limited to traditional regions: any locale whose language ends with "zh" returns true,
 * including zh_CN. The traditional-only meaning holds only after isZh has been checked first.
 */
fun isZhTW(ctx: Context): Boolean
{
    val locale = ctx.resources.configuration.locale
    val language = locale.language
    return language.endsWith(Locale.TRADITIONAL_CHINESE.language)
}

/**
 * Returns through the h label from whichever branch first produces text, so branch order decides
 * which rule wins. actionType and cmdType take no part in the result.
 */
fun getDeviceUIShow(ctx: Context, sn: String?, devId: String?, oid: String?, actionType: NHCPActionType?, cmdType: CmdTypeEnum?, value: String?, operate: String?): NHLinkageItem? =
  run h@{
    var dev: OutDevice? = null
    var appDevice: NHLinkageDriver? = null
    var parentDev: OutDevice? = null
    ////1.通过DeviceID找到目标设备
    var nhAppConfigType: NHAppConfigType?=null
    // The lookup in deviceDatas does not depend on config, so a matching device is found in the first
    // config if at all. The return@l then leaves the run block after that config, which makes
    // nhAppConfigType and appDevice come from the same config as the match. With no configs, dev
    // stays null.
    mAccountManager?.getGateway(sn)?.configs?.value?.run l@{
        this.forEach { config->
            deviceDatas.firstOrNull { devId == it.id }?.let {
                dev = it
                // The parent is the device named by irParentDev; it serves only as a fallback
                // source for the floor and area names below.
                deviceDatas.firstOrNull { tdev-> tdev.id == it.irParentDev }?.apply {
                    parentDev = this
                }
                // The driver is matched within the same config by the device's driver id; a match
                // with no such driver leaves appDevice null.
                appDevice = config.appModel?.drivers?.firstOrNull { dev?.driver == it.id }
            }
            // Assigned on every pass, so with no matching device this ends as the id of the last
            // config visited.
            nhAppConfigType = config.id
            if (dev != null)
                return@l
        }
    }
    ////2.初步判断
    if (dev == null)
        // Unknown device: the label shows the requested devId through the unknown-device format
        // string.
        return@h NHLinkageItem(String.format(ctx.getString(R.string.linkage_device_unknown), devId),ctx.getString(R.string.linkage_device_unknown_action))
    else if (appDevice == null)
        // Device found but its driver is missing from the config; the label shows the device's
        // driver id instead.
        return@h NHLinkageItem(String.format(ctx.getString(R.string.linkage_driver_unknown), dev?.driver),ctx.getString(R.string.linkage_device_unknown_action))
    else
    {
        //////楼层/区域：先取多语言名称，再取普通名称，设备本身取不到时用父设备的
        var location: String? = getStringByLanguage(ctx, dev?.floorNameIntl)
        if( location == null){
            location=getStringByLanguage(ctx,parentDev?.floorNameIntl)
        }
        if( location == null){
            location=dev?.floorName
        }
        if( location == null){
            location=parentDev?.floorName
        }
        var area: String? = getStringByLanguage(ctx, dev?.areaNameIntl)
        if (area == null){
           area=getStringByLanguage(ctx,parentDev?.areaNameIntl)
        }
        if(area == null){
            area=dev?.areaName
        }
        if(area == null){
           area=parentDev?.areaName
        }
        var deviceLocation = ""
        // The location line appears only when both floor and area are non-empty. Example: floor
        // "1F" and area "Hall" give a small grey "1F / Hall".
        if (!(location.isNullOrEmpty()) && !(area.isNullOrEmpty()))
        {
            deviceLocation = "<font color='#999999'><small>" + location + " / " + area + "</small></font>"
        }

        var devNameStr: String? = ""
        if (dev!=null){
            devNameStr = getStringByLanguage(ctx, dev?.nameIntl)
            if(devNameStr == null){
                devNameStr=dev?.name
            }
        }
        // Reached when neither the localized name nor the plain name exists; the unknown-device
        // text with devId takes their place.
        if (devNameStr==null){
            devNameStr=String.format(ctx.getString(R.string.linkage_device_unknown), devId)
        }

        if (deviceLocation.isEmpty()){
            devNameStr = devNameStr.toString()
        }else{
            // The location goes on a second line, so devNameStr is an HTML fragment from here on
            // and every branch below returns it as the label.
            devNameStr += "<br />" + deviceLocation
        }


        ////3.特殊设备：红外面板
        if (DBConstants.DEV_TYPE_IR_PANEL_ID == dev!!.devTypeId || DBConstants.DEV_TYPE_HM_IR_PANEL_ID == dev!!.devTypeId)
        {
            // The IR panel test reads the device record's own devTypeId, while the later branches
            // test the driver's devTypeId.
            return@h getNewIRPanelDesc(ctx, devId, oid, value, operate, dev, devNameStr)
        }
        else if (DBConstants.DEV_TYPE_IR_ID == appDevice!!.devTypeId)
        {

            // For the ARC code operation, the value is passed to initArcStatus under a key made of
            // sn, the config's string form and devId, joined by underscores. The action text is
            // then the generic IR action name.
            if (DBConstants.OPID_ARC_IR_CODE == oid)
            {

                initArcStatus(sn + "_"+nhAppConfigType + "_" + devId, value)
                return@h NHLinkageItem(devNameStr, ctx.getString(R.string.build_action_name_ir))
            }
            else
            {
                // The value is a learned code index; the matching code's opid selects the driver
                // operation whose localized name becomes the action text.
                val irCode = dev!!.irCodeList?.firstOrNull { value != null && value == it.codeIndex }
                if (irCode != null)
                {
                    var cmdName: String? = null
                    val cmd = appDevice!!.operations?.firstOrNull { it.oid == irCode.opid }
                    if (cmd != null)
                    {
                        cmdName = getStringByLanguage(ctx, cmd.opName)
                        return@h NHLinkageItem(devNameStr, cmdName)
                    }
                }
                // Used when no learned code has this index or when the driver has no operation for
                // its opid.
                return@h NHLinkageItem(devNameStr,String.format(ctx.getString(R.string.linkage_ir_unknown),value))
            }
        }
        else if (DBConstants.DEV_TYPE_KNX_ID == appDevice!!.devTypeId)
        {
            ////KNX情况
            //////先找到子类
            val dpSubtype = dev!!.dpSubtype
            //////到配置文件里面一层一层筛选（通过子类选出具体配置）
            val dpSubtypeBean = mAccountManager?.getGateway(sn)?.currentConfig?.value?.appModel?.datapointType?.firstOrNull { it.dpSubtype == dpSubtype }
            //////根据KNX方式再区分（选择部分进行翻译）
            val selectCmd = dpSubtypeBean?.operation?.valOptions?.firstOrNull { it.value == value }
            // The datapoint table is read from the gateway's currentConfig, not from the config in
            // which the device was found. When the subtype or value is missing there, the raw
            // value is shown through the unknown-action format.
            if (selectCmd != null)
            {
                val cmdName: String? = getStringByLanguage(ctx, selectCmd.name)
                return@h NHLinkageItem(devNameStr, cmdName)
            }
            else
            {
                //但凡找不到的全部列出来value
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.linkage_action_unknown), value))
            }
        }
        else if (DBConstants.DEV_TYPE_DEFEND_ID == appDevice!!.devTypeId)
        {
            ////防区的情况
            if (DBConstants.DEV_CMD_DEFEND_DEFENCE == oid)
            {
                //特殊情况判断：防区动作
                val area = dev!!.defendAreaList?.firstOrNull { value != null && value == it.id }
                // Only the defence command is handled here; the value is a defend-area id, and the
                // area's localized name is followed by the defence action text.
                if (area != null)
                {
                    val areaName = getStringByLanguage(ctx, area.name)
                    return@h NHLinkageItem(devNameStr, areaName + ctx.getString(R.string.linkage_defence_action))
                }
                else
                {
                    //但凡找不到的全部列出来value
                    return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.linkage_defence_unknown), value))
                }
            }
        }
        else if (DBConstants.DEV_TYPE_COLOR_ID == appDevice!!.devTypeId)
        {
            ////彩灯的情况
            if (DBConstants.DEV_CMD_COLOR_PLAN == oid)
            {
                // The value is a colour plan id; a match shows the plan-action text followed by
                // the plan's localized name.
                val plan = dev!!.plan?.firstOrNull { value != null && value == it.id }
                if (plan != null)
                {
                    val planName: String? = ctx.getString(R.string.linkage_color_plan_action) + getStringByLanguage(ctx, plan.name)
                    return@h NHLinkageItem(devNameStr, planName)
                }
                else
                {
                    //但凡找不到的全部列出来value
                    return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.linkage_color_plan_unknown), value))
                }
            }
        }
        else if (DBConstants.DEV_TYPE_LON_SCENE_ID == appDevice!!.devTypeId)
        {
            // As with the defend and colour branches, any other oid returns nothing here and falls
            // through to the generic driver lookup in step 4.
            if (DBConstants.DEV_CMD_LON_SCENE == oid)
            {
                // Scenes are matched on their value field, not an id.
                val scene = dev!!.lonScene?.firstOrNull { value != null && value == it.value }
                if (scene != null)
                {
                    val sceneName: String? = ctx.getString(R.string.linkage_scene_action) + getStringByLanguage(ctx, scene.name)
                    return@h NHLinkageItem(devNameStr, sceneName)
                }
                else
                {
                    //但凡找不到的全部列出来value
                    return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.linkage_scene_unknown), value))
                }
            }
        }
        else if (DBConstants.DEV_TYPE_LONAC == dev!!.devTypeId || DBConstants.DEV_TYPE_LonAirClear == dev!!.devTypeId || DBConstants.DEV_TYPE_LonFloorHeat == dev!!.devTypeId)
        {
            ////Lon空调/新风/地暖的情况
            if (WifiCmdEnum.IRControlACSwitch.oid == oid || WifiCmdEnum.Switch.oid == oid)
            {
                //特殊情况判断：是开/关
                val onOff = when (value)
                {
                    "1" -> ctx.getString(R.string.open)

                    else -> ctx.getString(R.string.close)
                }
                // Only "1" means open; any other value, including null, is shown as close.
                return@h NHLinkageItem(devNameStr, onOff)
            }
            else if (WifiCmdEnum.IRControlACTemp.oid == oid || WifiCmdEnum.LonSetTemp.oid == oid)
            {
                //特殊情况判断：温度改变
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.ir_ac_str_temp), value))
            }
            else if (WifiCmdEnum.IRControlACWindSpeed.oid == oid || WifiCmdEnum.LonACWind.oid == oid)
            {
                //特殊情况判断：风速改变（附带文字描述）
                val wind = when (value)
                {
                    "0" -> ctx.getString(R.string.ir_wind_auto)
                    "1" -> ctx.getString(R.string.ir_wind_low)
                    "2" -> ctx.getString(R.string.ir_wind_mid)
                    "3" -> ctx.getString(R.string.ir_wind_high)
                    else -> "Unknown"
                }

                // Example: value "2" gives the mid wind text inside the speed template. Unmapped
                // values insert the literal, unlocalized "Unknown".
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.ir_ac_str_speed), wind))
            }
            else if (WifiCmdEnum.IRControlACMode.oid == oid)
            {
                //特殊情况判断：制冷制热改变（附带文字描述）
                val mode = when (value)
                {
                    "0" -> ctx.getString(R.string.ir_mode_cold)
                    "1" -> ctx.getString(R.string.ir_mode_heating)
                    "2" -> ctx.getString(R.string.ir_mode_auto)
                    "3" -> ctx.getString(R.string.ir_mode_airsupply)
                    "4" -> ctx.getString(R.string.ir_mode_dehumidification)
                    else -> "Unknown"
                }

                // IR-style mode codes: 0 cold, 1 heat, 2 auto, 3 air supply, 4 dehumidify.
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.ir_ac_str_mode), mode))
            }
            else if (WifiCmdEnum.LonACMode.oid == oid)
            {
                //特殊情况判断：制冷制热改变（附带文字描述）
                val mode = when (value)
                {
                    "0" -> ctx.getString(R.string.ir_mode_cold)
                    "1" -> ctx.getString(R.string.ir_mode_heating)
                    "2" -> ctx.getString(R.string.ir_mode_dehumidification)
                    "3" -> ctx.getString(R.string.ir_mode_airsupply)
                    "4" -> ctx.getString(R.string.ir_mode_auto)
                    else -> "Unknown"
                }

                // Lon mode codes differ from the IR table above: 2 is dehumidify and 4 is auto.
                // The same value therefore reads differently depending on the oid.
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.ir_ac_str_mode), mode))
            }
            else if (WifiCmdEnum.LonAirClearMode.oid == oid)
            {
                //特殊情况判断：模式改变（附带文字描述）
                val mode = when (value)
                {
                    "1" -> ctx.getString(R.string.ir_mode_manual)
                    "2" -> ctx.getString(R.string.ir_mode_auto)
                    "3" -> ctx.getString(R.string.ir_mode_airsupply)
                    "4" -> ctx.getString(R.string.ir_mode_bypass)
                    else -> "Unknown"
                }

                // Air-cleaner modes start at 1, so "0" is shown as "Unknown". Lon oids not listed
                // in this branch fall through to step 4.
                return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.ir_ac_str_mode), mode))
            }
        }

        ////4.如果以上都找不到，那就找普通驱动
        if (appDevice != null)
        {
            // The operation is matched by oid; with no match, execution falls through to the final
            // null.
            val cmd = appDevice!!.operations?.firstOrNull { oid == it.oid }
            if (cmd != null)
            {
                // Fixed commands ignore the value and show only the operation's localized name.
                if (cmd.editType == NHLinkageEditType.fix)
                {
                    ////不用编辑的命令,直接取语言做为名字呈现
                    val cmdName = getStringByLanguage(ctx, cmd.opName)
                    return@h NHLinkageItem(devNameStr, cmdName)
                }
                else if (cmd.editType == NHLinkageEditType.select)
                {
                    ////可选择的命令
                    val selectCmd = cmd.valOptions?.firstOrNull { it.value == value }
                    // The option must exist and have a name; otherwise the raw value is shown
                    // through the unknown-action format.
                    if (selectCmd?.name != null)
                    {
                        val cmdName = getStringByLanguage(ctx, selectCmd.name)
                        return@h NHLinkageItem(devNameStr, cmdName)
                    }
                    else
                    {
                        //但凡找不到的全部列出来value
                        return@h NHLinkageItem(devNameStr, String.format(ctx.getString(R.string.linkage_action_unknown), value))
                    }
                }
                else
                {
                    ////可编辑的情况，做为动作和值一起呈现
                    if (operate != null)
                    {
                        // Editable commands concatenate operate and value with no separator.
                        // Example: operate "Set " and value "25" give "Set 25".
                        return@h NHLinkageItem(devNameStr, operate + value)
                    }
                    else
                    {
                        //没有动作时直接呈现value
                        return@h NHLinkageItem(devNameStr, value.toString())
                    }
                }
            }
        }
        ////5.如果普通的驱动中也找不到，就完全陌生的花样命令了
        return@h null
    }
}

/**
 * Describes IR panel actions by dev.functionType, compared against IRType names. Air conditioners
 * decode four operations, each accepting both the standard and the Hm oid. Every other known type
 * looks the value up in its RC*Mode table and shows the entry's nameRes string.
 */
private fun getNewIRPanelDesc(ctx: Context, devId: String?, oid: String?, value: String?,operate: String?,
                              dev: OutDevice?,devName:String):NHLinkageItem?{
    if (IRType.aircondition.toString() == dev?.functionType)
    {
        // Only value "1" means open; any other value is shown as close.
        if (oid == WifiCmdEnum.IRControlACSwitch.oid ||  oid == WifiCmdEnum.IRControlHmAcSwitch.oid)
        {
            //特殊情况判断：是开/关
            return if ("1" == value) NHLinkageItem(devName, ctx.getString(R.string.open)) else NHLinkageItem(devName, ctx.getString(R.string.close))
        }
        else if (oid == WifiCmdEnum.IRControlACMode.oid || oid == WifiCmdEnum.IRControlHmAcMode.oid)
        {
            //特殊情况判断：模式改变（附带文字描述）
            val mode = when (value)
            {
                "0" -> ctx.getString(R.string.ir_mode_cold)
                "1" -> ctx.getString(R.string.ir_mode_heating)
                "2" -> ctx.getString(R.string.ir_mode_auto)
                "3" -> ctx.getString(R.string.ir_mode_airsupply)
                "4" -> ctx.getString(R.string.ir_mode_dehumidification)
                else -> "Unknown"
            }
            // The mode codes follow the IR table used in getDeviceUIShow: 2 auto and 4 dehumidify.
            return NHLinkageItem(devName, String.format(ctx.getString(R.string.ir_ac_str_mode), mode))
        }
        else if (oid == WifiCmdEnum.IRControlACWindSpeed.oid || oid == WifiCmdEnum.IRControlHmAcSpeed.oid)
        {
            // Wind codes 0 to 3 are auto, low, mid and high; anything else inserts the literal
            // "Unknown".
            val wind = when (value)
            {
                "0" -> ctx.getString(R.string.ir_wind_auto)
                "1" -> ctx.getString(R.string.ir_wind_low)
                "2" -> ctx.getString(R.string.ir_wind_mid)
                "3" -> ctx.getString(R.string.ir_wind_high)
                else -> "Unknown"
            }
            return NHLinkageItem(devName, String.format(ctx.getString(R.string.ir_ac_str_speed), wind))
        }
        else if (oid == WifiCmdEnum.IRControlACTemp.oid || oid == WifiCmdEnum.IRControlHmAcTemp.oid)
        {
            // The temperature value is inserted unchanged into the temperature template.
            return NHLinkageItem(devName, String.format(ctx.getString(R.string.ir_ac_str_temp), value))
        }
    }
    else if(IRType.STB.toString() == dev?.functionType)
    {
        // When the table has no entry for the value, the generic IR action name is shown instead.
        val rc = RCSTBMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.television.toString() == dev?.functionType)
    {
        val rc = RCTVMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.box.toString() == dev?.functionType)
    {
        val rc = RCBoxMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.dvd.toString() == dev?.functionType)
    {
        val rc = RCDvDMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.projecter.toString() == dev?.functionType)
    {
        val rc = RCProjectMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.player.toString() == dev?.functionType)
    {
        val rc = RCPlayerMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.fan.toString() == dev?.functionType)
    {
        val rc = RCFanMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.camera.toString() == dev?.functionType)
    {
        val rc = RCCameraMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.light.toString() == dev?.functionType)
    {
        val rc = RCLightMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.airClear.toString() == dev?.functionType)
    {
        val rc = RCAirClearMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.waterHot.toString() == dev?.functionType)
    {
        val rc = RCWaterHeatMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    else if(IRType.iptv.toString() == dev?.functionType)
    {
        // IPTV values are resolved through the DVD code table.
        val rc = RCDvDMode.getValue(value)
        val name = ctx.getString(rc?.nameRes ?: R.string.build_action_name_ir)
        return NHLinkageItem(devName, name)
    }
    // Reached for an unrecognized functionType, or for an air conditioner whose oid is none of the
    // four handled above.
    return NHLinkageItem(devName, ctx.getString(R.string.build_action_name_ir))
}
