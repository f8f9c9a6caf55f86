/*
 * Static navigation helpers that build explicit Intents for the app's screens and start them from
 * whatever Context the caller passes. The login helpers read a stored third-party login type from
 * the shared preferences held by SharePreferenceUtils, so their answer depends on what was last
 * written under that key. getDeviceActivity resolves a device's sub-type through
 * ValueUtils.getDevSubTypeEnum and maps it to the screen class that controls it. Callers would
 * pass that class to an Intent. No fields or in-memory state are kept here, and the methods can be
 * called in any order.
 */
package com.sn.nhui.utils;

import android.content.Context;
import android.content.Intent;

import com.sn.framework.interf.IntentKey;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.gen.ThirdAppType;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.utils.Constants;
import com.sn.nhui.activity.phone.BrowerActivity;
import com.sn.nhui.activity.phone.Device485ToZigbeeActivity;
import com.sn.nhui.activity.phone.DeviceActivity;
import com.sn.nhui.activity.phone.DeviceButtonActivity;
import com.sn.nhui.activity.phone.DeviceCurtainActivity;
import com.sn.nhui.activity.phone.DeviceIRACActivity;
import com.sn.nhui.activity.phone.DeviceIRActivity;
import com.sn.nhui.activity.phone.DeviceIRAirClearActivity;
import com.sn.nhui.activity.phone.DeviceIRBoxActivity;
import com.sn.nhui.activity.phone.DeviceIRCameraActivity;
import com.sn.nhui.activity.phone.DeviceIRDvDActivity;
import com.sn.nhui.activity.phone.DeviceIRFanActivity;
import com.sn.nhui.activity.phone.DeviceIRLightActivity;
import com.sn.nhui.activity.phone.DeviceIRPlayerActivity;
import com.sn.nhui.activity.phone.DeviceIRProjectActivity;
import com.sn.nhui.activity.phone.DeviceIRSTBActivity;
import com.sn.nhui.activity.phone.DeviceIRTVActivity;
import com.sn.nhui.activity.phone.DeviceIRWaterHeatActivity;
import com.sn.nhui.activity.phone.DeviceL514Activity;
import com.sn.nhui.activity.phone.DeviceLightActivity;
import com.sn.nhui.activity.phone.DeviceLockActivity;
import com.sn.nhui.activity.phone.DeviceLonACActivity;
import com.sn.nhui.activity.phone.DeviceLonAirClearActivity;
import com.sn.nhui.activity.phone.DeviceLonHeatActivity;
import com.sn.nhui.activity.phone.DevicePannelActivity;
import com.sn.nhui.activity.phone.DeviceRgbLightActivity;
import com.sn.nhui.activity.phone.DeviceSocketActivity;
import com.sn.nhui.activity.phone.DeviceStarACPannelActivity2;
import com.sn.nhui.activity.phone.DeviceTempLightActivity;
import com.sn.nhui.activity.phone.DeviceValueLineActivity;
import com.sn.nhui.activity.phone.DeviceValueTreeActivity;
import com.sn.nhui.activity.phone.LoginActivity;
import com.sn.nhui.activity.phone.MainActivity;
import com.sn.nhui.activity.phone.SiliconAddActivity2;
import com.sn.nhui.activity.phone.SubTypeActivity;

public class UIToUtils {
    /**
     * Opens the add-device screen with the given id under the shared id extra key; the id is
     * passed through unchecked, so a null id arrives as a missing string extra.
     */
    public static void toAddDevice(Context context,String nId){
        Intent intent = new Intent(context,SiliconAddActivity2.class);
        intent.putExtra(IntentKey.id.getKey(),nId);
        context.startActivity(intent);
    }
    /**
     * Uses the same id extra key as toAddDevice but targets the sub-type picker, so the receiving
     * screens can read the id the same way.
     */
    public static void toAddSubDevice(Context context, String nId) {
        Intent intent = new Intent(context,SubTypeActivity.class);
        intent.putExtra(IntentKey.id.getKey(),nId);
        context.startActivity(intent);
    }

    /**
     * Identity comparison on the enum constant; when no login type is stored, getLoginType returns
     * null and this yields false rather than throwing.
     */
    public static boolean isBaiduLogin() {
        return ThirdAppType.Baidu == getLoginType();
    }

    /**
     * Returns null when nothing is stored under the type key. Enum.valueOf throws
     * IllegalArgumentException if the stored text is not exactly the name of a ThirdAppType
     * constant, so writers of that preference must store the constant's name().
     */
    public static ThirdAppType getLoginType() {
        String type = SharePreferenceUtils.INSTANCE.getSharePreference().getString(Constants.Companion.getPREF_KEY_TYPE(), null);
        return type != null ? ThirdAppType.valueOf(type) : null;
    }

    /**
     * Starts the login screen with no extras and no flags; the current screen is not finished
     * here.
     */
    public static void toLoginActivity(Context context) {
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gives the fully qualified dotted class name of MainActivity, or null only if the class were
     * anonymous or local, which a named activity class is not.
     */
    public static String getMainActivityName() {
        return MainActivity.class.getCanonicalName();
    }

    /**
     * The device must be non-null, because the sub-type lookup reads its type id and function type
     * directly. Several sub-types share one screen: every Sensor door, gas, IR, smoke,
     * sound-light, touch, water and panel type opens the value-tree screen, while
     * temperature-humidity gets the line screen.
     */
    public static Class getDeviceActivity(OutDevice device) {
        DevSubTypeEnum subTypeEnum = ValueUtils.getDevSubTypeEnum(device);
        // A null sub-type skips the switch entirely and falls through to the generic
        // DeviceActivity below, as does any constant without a case.
        if (subTypeEnum != null) {
            switch (subTypeEnum) {
                case LightRGB:
                    return DeviceRgbLightActivity.class;
                case LightNormal:
                    return DeviceLightActivity.class;
                case LightTemp:
                    return DeviceTempLightActivity.class;
                case LightBright:
                    return DeviceTempLightActivity.class;
                case CurtainNormal:
                    return DeviceCurtainActivity.class;
                case CurtainSmart://智能窗帘
                    return DeviceCurtainActivity.class;
                case IRTv:
                    return DeviceIRTVActivity.class;
                case IRTvHm:
                    return DeviceIRTVActivity.class;
                // PanelBtn, PanelScene and PanelStarBtn all open the same button screen, while
                // plain Panel and PanelStarAC have their own screens.
                case PanelBtn:
                    return DeviceButtonActivity.class;
                case Panel:
                    return DevicePannelActivity.class;
                case IR:
                    return DeviceIRActivity.class;
                case IRHm:
                    return DeviceIRActivity.class;
                // Each infrared type and its Hm variant open the same screen; for example IRAC and
                // IRACHm both return DeviceIRACActivity.
                case IRAC:
                    return DeviceIRACActivity.class;
                case IRACHm:
                    return DeviceIRACActivity.class;
                case IRSTB:
                    return DeviceIRSTBActivity.class;
                case IRSTBHm:
                    return DeviceIRSTBActivity.class;
                case PanelScene:
                    return DeviceButtonActivity.class;
                case PanelStarAC:
                    return DeviceStarACPannelActivity2.class;
                case PanelStarBtn:
                    return DeviceButtonActivity.class;
                case SensorDoor:
                    return DeviceValueTreeActivity.class;
                case SensorGas:
                    return DeviceValueTreeActivity.class;
                case SensorIR:
                    return DeviceValueTreeActivity.class;
                case SensorSmoke:
                    return DeviceValueTreeActivity.class;
                case SensorSoundLight:
                    return DeviceValueTreeActivity.class;
                case SensorTouch:
                    return DeviceValueTreeActivity.class;
                case SensorWater:
                    return DeviceValueTreeActivity.class;
                case SensorPanel:
                    return DeviceValueTreeActivity.class;
                case SensorTempHumi:
                    return DeviceValueLineActivity.class;
                case SmartPowerStrip:
                    return DeviceSocketActivity.class;
                case SensorL514:
                    return DeviceL514Activity.class;
                case LonAc:
                    return DeviceLonACActivity.class;
                case LonAirClear:
                    return DeviceLonAirClearActivity.class;
                case LonFloorHeat:
                    return DeviceLonHeatActivity.class;
                case Switch485:
                    return Device485ToZigbeeActivity.class;
                // Grouped labels fall through to one return, so IRPlayer and IRPlayerHm resolve
                // identically.
                case IRPlayer:
                case IRPlayerHm:
                    return DeviceIRPlayerActivity.class;
                case IRProjecter:
                case IRProjecterHm:
                    return DeviceIRProjectActivity.class;
                case IRBox:
                case IRBoxHm:
                    return DeviceIRBoxActivity.class;
                case DoorLock:
                    return DeviceLockActivity.class;
                // IRIptvHm has no screen of its own and shares the DVD control screen with IRDVD
                // and IRDVDHm.
                case IRDVD:
                case IRDVDHm:
                case IRIptvHm:
                    return DeviceIRDvDActivity.class;
                case IRFan:
                case IRFanHm:
                    return DeviceIRFanActivity.class;
                case IRAirClean:
                case IRAirCleanHm:
                    return DeviceIRAirClearActivity.class;
                case IRWaterHeat:
                case IRWaterHeatHm:
                    return DeviceIRWaterHeatActivity.class;
                // IRCameraHm and IRLightHm have no non-Hm counterpart case here.
                case IRCameraHm:
                    return DeviceIRCameraActivity.class;
                case IRLightHm:
                    return DeviceIRLightActivity.class;
            }
        }
        // Fallback for unrecognised or unmapped sub-types, including IR-like types without a case,
        // so callers always receive a non-null class.
        return DeviceActivity.class;
    }

    /**
     * The url and title are packed into the intent by BrowerActivity's own helper, so the keys
     * stay defined in one place alongside the code that reads them.
     */
    public static void startBrower(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowerActivity.class);
        BrowerActivity.putBrowerBundle(intent, url, title);
        context.startActivity(intent);
    }
}
