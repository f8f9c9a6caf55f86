/*
 * Maps device subtypes and area types to drawable resource IDs for the UI. Device icons and the
 * background colors for both enums come from switch statements over compiled `R.drawable`
 * constants. Area icons and path-based sources are resolved at runtime by name through
 * `IdentifierUtils.getDrawableIdentifier`. Each lookup falls back to a fixed default resource, or
 * to 0, when the input is null or no rule matches it. A new `DevSubTypeEnum` value needs a case in
 * the home icon switch, the room icon switch and the background switch, or it silently gets each
 * default.
 */
package com.sn.nhui.utils;

import android.content.Context;

import com.sn.framework.utils.IdentifierUtils;
import com.sn.nh.Logger;
import com.sn.nh.gen.NHAreaType;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.utils.Dynamic;
import com.sn.nhui.R;

/**
 * 资源文件转换工具类
 */
public class SourceUtils {
    /**
     * Log tag shared by the two `Logger.d` calls, so each value looked up by name is traced before
     * the resolution that may fail.
     */
    private static final String TAG = SourceUtils.class.getCanonicalName();

    /**
     * 获取资源文件ID，取地址中的文件名（不含扩展名），如 .../lib_port_ico_man.png 的文件名lib_port_ico_man
     * @param addr
     * @return
     */
    public static int getSourceRes(Context context, Dynamic<String> addr) {
        // Stays 0 when `addr` is null; otherwise the result comes from the String overload, which
        // applies the same null and parse rules to the wrapped value.
        int result = 0;
        if (addr != null) {
            String value = addr.getValue();
            result = getSourceRes(context, value);
        }
        return result;
    }

    public static int getSourceRes(Context context, String value) {
        // Logged before the null check, so a null value is also traced as "null".
        Logger.d(TAG, "getSourceRes value = " + value);
        // 0 is returned for a null value and for any path that cannot be cut into a file name.
        int result = 0;
        if (value != null) {
            try {
                // Keeps only the text between the last "/" and the last ".";
                // "a/b/lib_port_ico_man.png" gives "lib_port_ico_man". With no "/" the start is 0,
                // so "lib_x.png" gives "lib_x". With no "." the end index is -1, and a "." that
                // sits before the last "/" puts the end before the start; both throw and are
                // caught below.
                String fileName = value.substring(value.lastIndexOf("/") + 1, value.lastIndexOf("."));
                // The file name must match a drawable resource name exactly, because the ID is
                // found by name at runtime rather than through an `R` constant.
                result = IdentifierUtils.getDrawableIdentifier(context, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 获取设备名称对应的图标
     * @param subTypeEnum
     * @return
     */
    public static int getDeviceHomeIcon(DevSubTypeEnum subTypeEnum) {
        // A null subtype skips the switch and gets the generic `oth` selector, the same as any
        // subtype with no case below.
        if(subTypeEnum != null) {
            switch (subTypeEnum) {
                case LightNormal://普通调档灯
                    return R.drawable.lib_ctrl_home_device_lamp_selector;
                case LightTemp://色温灯
                    return R.drawable.lib_ctrl_home_device_lightbar_selector;
                case LightRGB://彩灯
                    return R.drawable.lib_ctrl_home_device_colortemplamp_selector;
                case LightBright://亮度灯
                    return R.drawable.lib_ctrl_home_device_brightnesslamp_selector;
                case Panel://4路按钮
                    return R.drawable.lib_ctrl_home_device_panel_btn_selector;
                case PanelBtn://单路按钮
                // Several subtypes share a return through fall-through, so adding a case before a
                // group's return gives it that group's icon.
                case PanelScene://场景面板
                case PanelStarBtn:// 星火按钮面板
                    return R.drawable.lib_ctrl_home_device_panel_single_btn_selector;
                case PanelStarAC:// 星火温控面板
                    return R.drawable.lib_ctrl_home_device_panel_tempcontrol_selector;
                case CurtainNormal://普通调档窗帘
                case CurtainSmart://智能窗帘（百叶窗帘）
                    return R.drawable.lib_ctrl_home_device_curtain_selector;
                case SmartPowerStrip://智能插座
                    return R.drawable.lib_ctrl_home_device_socket_selector;
                case LonAirClear://新风
                    return R.drawable.lib_ctrl_home_device_freshair_selector;
                case LonFloorHeat://地暖
                    return R.drawable.lib_ctrl_home_device_floorheating_selector;
                case IRTv:// 红外电视
                case IRTvHm:// 红马电视
                    return R.drawable.lib_ctrl_home_device_tv_selector;
                case IRPlayer:// 红外功放
                case IRPlayerHm:// 红马功放
                    return R.drawable.lib_ctrl_home_device_player_selector;
                case IRAC:
                case LonAc:
                case IRACHm:
                    return R.drawable.lib_ctrl_home_device_aircondition_selector;
                case IRFan:
                case IRFanHm:
                    return R.drawable.lib_ctrl_home_device_fan_selector;
                case IRWaterHeat://红外热水器
                case IRWaterHeatHm:// 红马热水器
                    return R.drawable.lib_ctrl_home_device_waterheat_selector;
                case IRSTB://红外机顶盒
                case IRSTBHm:// 红马机顶盒
                    return R.drawable.lib_ctrl_home_device_settopbox_selector;
                case IRProjecter://红外投影仪
                case IRProjecterHm:// 红马投影仪
                    return R.drawable.lib_ctrl_home_device_projector_selector;
                case IRAirClean:// 红外空气净化器
                case IRAirCleanHm:// 红马空气净化器
                    return R.drawable.lib_ctrl_home_device_airclean_selector;
                case IRCameraHm:// 红马摄像头
                    return R.drawable.lib_ctrl_home_device_camera_selector;
                case IRDVD:// 红外DVD
                case IRDVDHm:// 红马DVD
                    return R.drawable.lib_ctrl_home_device_dvd_selector;
                case IRBox://红外机顶盒
                case IRBoxHm:// 红马机顶盒
                case IRIptvHm:// 红马网络机顶盒
                    return R.drawable.lib_ctrl_home_device_box_selector;
                case SensorIR://红外对射探头
                    return R.drawable.lib_ctrl_home_device_infrared_selector;
                case SensorDoor://门窗探头
                    return R.drawable.lib_ctrl_home_device_door_selector;
                case SensorGas://燃气探头
                    return R.drawable.lib_ctrl_home_device_gas_selector;
                case SensorWater://水浸探头
                    return R.drawable.lib_ctrl_home_device_water_selector;
                case SensorSmoke://烟感探头
                    return R.drawable.lib_ctrl_home_device_frog_selector;
                case SensorTouch://触碰探头
                    return R.drawable.lib_ctrl_home_device_universalsensor_selector;
                case SensorSoundLight://声光报警
                    return R.drawable.lib_ctrl_home_device_alarm_selector;
                case IR://红外按钮面板
                case IRHm:// 红马红外按钮面板
                    return R.drawable.lib_ctrl_home_device_ir_selector;
                case IRLightHm:// 红马灯光面板
                    return R.drawable.lib_ctrl_home_device_light_selector;
                case SensorPanel://遥控器探头
                    return R.drawable.lib_ctrl_home_device_remotecontrol_selector;
                case SensorTempHumi://温湿度传感器
                    return R.drawable.lib_ctrl_home_device_humiture_selector;
                case SensorL514://空气检测器
                    return R.drawable.lib_ctrl_home_device_airdetector_selector;
                case DoorLock://智能门锁
                    return R.drawable.lib_ctrl_home_device_doorlock_selector;
                case Switch485://485转换器
                    return R.drawable.lib_ctrl_home_device_convertor_selector;
            }
        }
        // Reached for null and for every subtype not listed above, including `IROldControl` and
        // `IROldPanel`, which only the background switch handles.
        return R.drawable.lib_ctrl_home_device_oth_selector;
    }

    /**
     * 获取设备名称对应的图标
     * @param subTypeEnum
     * @return
     */
    public static int getAreaDeviceIcon(DevSubTypeEnum subTypeEnum) {
        // Uses the same subtype groups as the home icon switch but returns the room-page
        // drawables, so the two switches must be changed together to keep both pages consistent.
        if(subTypeEnum != null) {
            switch (subTypeEnum) {
                case LightNormal://普通调档灯
                    return R.drawable.lib_ctrl_room_lamp;
                case LightTemp://色温灯
                    return R.drawable.lib_ctrl_room_lightbar;
                case LightRGB://彩灯
                    return R.drawable.lib_ctrl_room_colortemplamp;
                case LightBright://亮度灯
                    return R.drawable.lib_ctrl_room_brightnesslamp;
                case Panel://4路按钮
                    return R.drawable.lib_ctrl_room_panel_btn;
                case PanelBtn://单路按钮
                case PanelScene://场景面板
                case PanelStarBtn:// 星火按钮面板
                    return R.drawable.lib_ctrl_room_panel_scene;
                case PanelStarAC:// 星火温控面板
                    return R.drawable.lib_ctrl_room_panel_tempcontrol;
                case CurtainNormal://普通调档窗帘
                case CurtainSmart://智能窗帘（百叶窗帘）
                    return R.drawable.lib_ctrl_room_curtain;
                case SmartPowerStrip://智能插座
                    return R.drawable.lib_ctrl_room_socket;
                case LonAirClear://新风
                    return R.drawable.lib_ctrl_room_freshair;
                case LonFloorHeat://地暖
                    return R.drawable.lib_ctrl_room_floorheating;
                case IRTv:// 红外电视
                case IRTvHm:// 红马电视
                    return R.drawable.lib_ctrl_room_tv;
                case IRPlayer:// 红外功放
                case IRPlayerHm:// 红马功放
                    return R.drawable.lib_ctrl_room_player;
                case IRAC:
                case LonAc:
                case IRACHm:
                    return R.drawable.lib_ctrl_room_aircondition;
                case IRFan:// 红外风扇
                case IRFanHm:// 红马风扇
                    return R.drawable.lib_ctrl_room_fan;
                case IRWaterHeat:// 红外热水器
                case IRWaterHeatHm:// 红马热水器
                    return R.drawable.lib_ctrl_room_waterheat;
                case IRSTB://红外机顶盒
                case IRSTBHm:// 红马机顶盒
                    return R.drawable.lib_ctrl_room_settopbox;
                case IRProjecter://红外投影仪
                case IRProjecterHm:// 红马投影仪
                    return R.drawable.lib_ctrl_room_projector;
                case IRAirClean:// 红外空气净化器
                case IRAirCleanHm:// 红马空气净化器
                    return R.drawable.lib_ctrl_room_airclean;
                case IRCameraHm://红马摄像头
                    return R.drawable.lib_ctrl_room_camera;
                case IRDVD:// 红外DVD
                case IRDVDHm:// 红马DVD
                    return R.drawable.lib_ctrl_room_dvd;
                case IRBox://红外机顶盒
                case IRBoxHm://红马机顶盒
                case IRIptvHm:// 红马网络机顶盒
                    return R.drawable.lib_ctrl_room_box;
                case SensorIR://红外对射探头
                    return R.drawable.lib_ctrl_room_infrared;
                case SensorDoor://门窗探头
                    return R.drawable.lib_ctrl_room_door;
                case SensorGas://燃气探头
                    return R.drawable.lib_ctrl_room_gas;
                case SensorWater://水浸探头
                    return R.drawable.lib_ctrl_room_water;
                case SensorSmoke://烟感探头
                    return R.drawable.lib_ctrl_room_frog;
                case SensorTouch://触碰探头
                    return R.drawable.lib_ctrl_room_universalsensor;
                case SensorSoundLight://声光报警
                    return R.drawable.lib_ctrl_room_alarm;
                case IR://红外按钮面板
                case IRHm: // 红马红外按钮面板
                    return R.drawable.lib_ctrl_room_ir;
                case IRLightHm:// 红马灯光面板
                    return R.drawable.lib_ctrl_room_light;
                case SensorPanel://遥控器探头
                    return R.drawable.lib_ctrl_room_remotecontrol;
                case SensorTempHumi://温湿度传感器
                    return R.drawable.lib_ctrl_room_humiture;
                case SensorL514://空气检测器
                    return R.drawable.lib_ctrl_room_airdetector;
                case DoorLock://智能门锁
                    return R.drawable.lib_ctrl_room_doorlock;
                case Switch485://485转换器
                    return R.drawable.lib_ctrl_room_convertor;
            }
        }
        // Fallback room icon for null or unlisted subtypes.
        return R.drawable.lib_ctrl_room_oth;
    }

    /**
     * 获取区域图标
     * @param areaEnum
     * @return
     */
    public static int getAreaRes(Context context, NHAreaType areaEnum) {
        // 0 is returned at once for a null area, without calling `getAreaDrawableStr`, whose
        // switch would throw on null.
        int result = 0;
        if (areaEnum == null) {
            return result;
        }

        // The area's drawable is named in a String and resolved at runtime, unlike the device
        // icons, which use compiled `R` constants.
        String value = getAreaDrawableStr(areaEnum);
        Logger.d(TAG, "getAreaRes value = " + value);
        // A name with no matching drawable is not caught here; the result is whatever
        // `getDrawableIdentifier` returns for it.
        result = IdentifierUtils.getDrawableIdentifier(context, value);
        return result;
    }

    private static String getAreaDrawableStr(NHAreaType areaEnum) {
        // Preset to the `other` name, so the `default` branch and any area without a case keep
        // this value.
        String value = "lib_room_oth";

        // Each string must match a drawable file name exactly. A wrong name still compiles and
        // only fails when it is looked up at runtime.
        switch (areaEnum) {
            case livingRoom:
                value = "lib_room_lvr";
                break;
            case restaurantRoom:
                value = "lib_room_rtr";
                break;
            case bedroom:
                value = "lib_room_bdr";
                break;
            case toilet:
                value = "lib_room_wc";
                break;
            case kitchen:
                value = "lib_room_kc";
                break;
            case fitnessRoom:
                value = "lib_room_vdr";
                break;
            case balcony:
                value = "lib_room_bcy";
                break;
            case corridor:
                value = "lib_room_crd";
                break;
            case backyard:
                value = "lib_room_by";
                break;
            case loft:
                value = "lib_room_loft";
                break;
            case garden:
                value = "lib_room_gd";
                break;
            case elevator:
                value = "lib_room_evt";
                break;
            case garage:
                value = "lib_room_grg";
                break;
            case storageRoom:
                value = "lib_room_sgr";
                break;
            case rooftop:
                value = "lib_room_rft";
                break;
            case showerRoom:
                value = "lib_room_btr";
                break;
            case cloakRoom:
                value = "lib_room_cr";
                break;
            case frontDoor:
                value = "lib_room_fd";
                break;
            case backDoor:
                value = "lib_room_bd";
                break;
            case lobbyRoom:
                value = "lib_room_hall";
                break;
            case studyRoom:
                value = "lib_room_sdr";
                break;
            case bookcase:
                value = "lib_room_bc";
                break;
            case childrenRoom:
                value = "lib_room_cdr";
                break;
            case nannyRoom:
                value = "lib_room_nyr";
                break;
            case entrance:
                value = "lib_room_ph";
                break;
            case guestRoom:
                value = "lib_room_gtr";
                break;
            case terrace:
                value = "lib_room_tre";
                break;
            case reception:
                value = "lib_room_rct";
                break;
            case teaRoom:
                value = "lib_room_tr";
                break;
            case officeRoom:
                value = "lib_room_ofc";
                break;
            case conferenceRoom:
                value = "lib_room_mtr";
                break;
            case receptionRoom:
                value = "lib_room_rctr";
                break;
            case loungeRoom:
                value = "lib_room_wtr";
                break;
            case copyRoom:
                value = "lib_room_cyr";
                break;
            case gymnasiumRoom:
                value = "lib_room_gym";
                break;
            case other:
                value = "lib_room_oth";
                break;
                default:

                    break;

        }

        return value;
    }

    /**
     * Groups area types into three background colors. Yellow is the initial value, the explicit
     * yellow group and the `default`, so any area not listed in the blue or green group ends up
     * yellow.
     */
    public static int getAreaDrawableBg(NHAreaType areaEnum) {
        int value = R.drawable.lib_room_bg_yellow;

        // The switch dereferences `areaEnum`, so callers pass a non-null value here.
        switch (areaEnum) {
            case livingRoom:
            case bedroom:
            case elevator:
            case garage:
            case rooftop:
            case frontDoor:
            case backDoor:
            case lobbyRoom:
            case guestRoom:
            case terrace:
            case reception:
            case officeRoom:
            case conferenceRoom:
            case copyRoom:
            case gymnasiumRoom:
            case other:
                value = R.drawable.lib_room_bg_blue;
                break;
            case corridor:
            case backyard:
            case loft:
            case garden:
            case storageRoom:
            case studyRoom:
            case bookcase:
            case entrance:
            case receptionRoom:
            case loungeRoom:
                value = R.drawable.lib_room_bg_green;
                break;
            case restaurantRoom:
            case toilet:
            case kitchen:
            case fitnessRoom:
            case balcony:
            case showerRoom:
            case cloakRoom:
            case childrenRoom:
            case nannyRoom:
            case teaRoom:
                // Same value as the initial assignment and the `default` branch; this group is
                // listed only to make the yellow set explicit.
                value = R.drawable.lib_room_bg_yellow;
                break;
            default:
                value = R.drawable.lib_room_bg_yellow;
                break;
        }

        return value;
    }

    /**
     * 获取区域设备图标背景
     * @param areaDeviceEnum
     * @return
     */
    public static int getAreaDeviceDrawableBg(DevSubTypeEnum areaDeviceEnum) {
        // Null skips the switch and gets yellow, the same as any unlisted subtype.
        if (areaDeviceEnum != null) {
            // Unlike the two icon switches, this switch also covers `IROldControl` and
            // `IROldPanel`.
            switch (areaDeviceEnum) {
                case CurtainNormal:
                case CurtainSmart:
                case PanelBtn:
                case PanelStarBtn:
                case LightRGB:
                case LightTemp:
                case IRTv:
                case IRIptvHm:// 红马网络机顶盒
                case IRTvHm:// 红马电视
                case IRPlayer:
                case IRPlayerHm:
                case SensorDoor://门窗传感器
                case SensorPanel://避障圈
                case SensorGas://燃气探头
                case SensorL514://空气检测器
                case IRAirClean:// 红外空气净化器
                case IRAirCleanHm:// 红马空气净化器
                case IRFan:
                case IRFanHm:
                case IRLightHm:// 红马灯光面板
                    // Green group: curtains, some buttons and lights, TV, player, some sensors,
                    // fan, air cleaner and `IRLightHm`.
                    return R.drawable.lib_room_bg_green;
                case LonFloorHeat://地暖
                case SmartPowerStrip://智能插座
                case PanelStarAC:// 星火温控面板
                case LightBright:
                case IRAC:
                case IRACHm:
                case SensorIR:// 红外对射传感器
                case SensorWater://水浸传感器
                case SensorSmoke://烟雾火灾探测器
                case SensorSoundLight:
                case IRWaterHeat:
                case IRWaterHeatHm:
                case LonAc:
                case IROldControl://基础版空调面板
                case IR:
                case IRHm:
                    // Yellow group; the same color is also the fallback below, so removing a
                    // subtype from this group leaves its color unchanged.
                    return R.drawable.lib_room_bg_yellow;
                case IROldPanel:
                case Panel://4路按钮
                case LightNormal:
                case PanelScene:
                case IRBox:
                case IRBoxHm:
                case IRSTB://红外机顶盒
                case IRSTBHm:// 红马机顶盒
                case IRProjecter://红外投影仪
                case IRProjecterHm:// 红马投影仪
                case IRCameraHm:// 红马摄像头
                case IRDVD:// 红外DVD
                case IRDVDHm:// 红马DVD
                case SensorTempHumi:
                case DoorLock:
                case Switch485:
                case LonAirClear:
                case SensorTouch://触碰探头
                    // Blue group: the remaining listed subtypes.
                    return R.drawable.lib_room_bg_blue;
                default:
                    break;
            }
        }

        // Fallback for null, for the `default` branch and for subtypes with no case.
        return R.drawable.lib_room_bg_yellow;
    }
}
