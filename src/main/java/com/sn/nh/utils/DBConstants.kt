/*
 * Holds app-wide constants in a companion object, so callers read them as DBConstants.NAME without
 * an instance. It covers integer roster type codes, eight-character hexadecimal ID strings for
 * topics, operations, device types, quick commands and extension keys, integer bind error codes,
 * and resource, config and prefix strings. Each entry is a plain val rather than const val, so
 * Java code reaches it through a Companion getter. The nested ReportType enum maps a report type
 * name back to its enum value.
 */
package com.sn.nh.utils

class DBConstants {
    companion object {

        /**
         * Roster type codes are compared as plain Ints and are not contiguous (7 is not listed,
         * for example), so a new type must take a number not already used here.
         */
        val ROSTER_TYPE_GW = 1
        val ROSTER_TYPE_GWU = 2
        val ROSTER_TYPE_GWSH = 3
        val ROSTER_TYPE_NE200 = 4
        val ROSTER_TYPE_NE300 = 5
        val ROSTER_TYPE_NS = 6
        val ROSTER_TYPE_NR200 = 8
        val ROSTER_TYPE_LIVE = 31
        val ROSTER_TYPE_ILIVE = 41
        val ROSTER_TYPE_ALIVE_CAM = 32
        val ROSTER_TYPE_ILIVE_CAM = 42
        val ROSTER_TYPE_RW7621 = 61
        val ROSTER_TYPE_RW3352 = 62
        val ROSTER_TYPE_SNS141 = 20
        val ROSTER_TYPE_SNS8001 = 21
        val ROSTER_TYPE_SNS830L = 22
        val ROSTER_TYPE_SNS881L = 24
        val ROSTER_TYPE_SNS861L = 25

        val MSG_MAX_COUNT = 1000
        val SMART_HELPER_NID = "S"
        /**
         * Joins two strings with a dot: String.format(DB_MESSAGE_FROM_FORMAT, "a", "b") gives
         * "a.b". It needs exactly two arguments, since fewer throws
         * MissingFormatArgumentException.
         */
        val DB_MESSAGE_FROM_FORMAT = "%s.%s"
        /* Common */
        // sip指令
        val OID_SIP_CMD = "00040007"

        // 学习结果下发主题ID
        val OID_STUDY_RESULT = "00000009"

        // 空调开始学习
        val OPID_ARC_STUDY = "00011010"
        // 空调红外码发送
        val OPID_ARC_IR_CODE = "00011012"

        // 开关机
        val OPID_ARC_POWER = "00011020"
        // 运行模式
        val OPID_ARC_MODE = "00011021"
        // 睡眠时间
        val OPID_ARC_TIME = "00011022"
        // A风向
        val OPID_ARC_AFAN = "00011023"
        // 风速
        val OPID_ARC_FAN_LEV = "00011024"
        // M风向
        val OPID_ARC_MFAN = "00011025"
        // 温度-
        val OPID_ARC_TEMP_DEL = "00011026"
        // 温度+
        val OPID_ARC_TEMP_ADD = "00011027"
        // 睡眠
        val OPID_ARC_TEMP_SLEEP = "00011028"
        // 强劲
        val OPID_ARC_TEMP_STRONG = "00011029"
        // 快热
        val OPID_ARC_TEMP_HOT = "0001102A"
        // 清新
        val OPID_ARC_TEMP_CLEAR = "0001102B"
        // 灯光
        val OPID_ARC_TEMP_LIGHT = "0001102C"
        // 经济
        val OPID_ARC_TEMP_ECONOMIC = "0001102D"

        // 联动2.0空调
        // 开关机
        val OPID_NEW_ARC_POWER = "00012020"
        // 模式设置
        val OPID_NEW_ARC_MODE_SET = "00012021"
        // 风速设置
        val OPID_NEW_ARC_FAN_LEVEL_SET = "00012024"
        // 风速加
        val OPID_NEW_ARC_FAN_LEVEL_ADD = "0001202F"
        // 风速减
        val OPID_NEW_ARC_FAN_LEVEL_DEL = "00012030"
        // 温度自定义设置
        val OPID_NEW_ARC_TEMP_SET = "0001202E"
        // 温度加
        val OPID_NEW_ARC_TEMP_ADD = "00012026"
        // 温度减
        val OPID_NEW_ARC_TEMP_DEL = "00012027"

        // ColorLight
        val COLOR_LIGHT_CMD_SPEED = "speed"
        val COLOR_LIGHT_CMD_COLOR = "color"
        val COLOR_LIGHT_CMD_COUNT = "count"
        val COLOR_LIGHT_CMD_RGB = "rgb"

        // 设备类型
        val DEV_TYPE_IR_ID = "00010011"
        /**
         * Device type IDs are matched as strings, so case and leading zeros count: "000C0001" is
         * not equal to "000c0001" or "C0001".
         */
        val DEV_TYPE_KNX_ID = "000C0001"
        val DEV_TYPE_COLOR_ID = "000D0001"
        val DEV_TYPE_DEFEND_ID = "00020011"
        val DEV_TYPE_LINKAGE_ID = "00060001"
        val DEV_TYPE_SCENE_ID = "00060002"
        val DEV_TYPE_LON_SCENE_ID = "00030006" // LON场景
        val DEV_TYPE_IPC_ID = "00040001"
        val DEV_TYPE_IPC_WITH_YUN_ID = "00040000"
        val DEV_TYPE_IPC_OID = "00040004"

        // LonAC
        val DEV_TYPE_LONAC = "00010020"

        // 地暖
        val DEV_TYPE_LonFloorHeat = "00010021"

        // 新风
        val DEV_TYPE_LonAirClear = "00010022"

        val DEV_TYPE_IR_PANEL_ID = "00010025" //panel下的IR
        val DEV_TYPE_NEW_IR_ID = "00010026"   //1.0环境中的新风、浴霸、智能插座
        val DEV_TYPE_HM_IR_ID = "00010029"    //第三方的空调、电视、机顶盒等
        val DEV_TYPE_HM_IR_PANEL_ID = "00010028"

        // 快捷操作
        val DEV_CMD_DEFEND_DEFENCE = "00021103"
        val DEV_CMD_COLOR_PLAN = "000D0004"
        val DEV_CMD_LON_SCENE = "00030011"

        /* Extend */
        val EXTEND_KEY_PWD = "0000000A"
        val EXTEND_KEY_HM_IR = "00012041" //第三方红外遥控类型
        val EXTEND_KEY_HM_DTYPE = "00012042" //第三方设备类型
        val EXTEND_KEY_HM_FREQ = "0001204D" //频率
        val EXTEND_KEY_HM_REMOTE_ID = "0001204E" //Blaster ID

        // 绑定错误码
        val ERROR_BIND_NOT_FIND = 3001
        /**
         * These bind error codes are Ints in the 3000 range, so each must stay distinct from the
         * others when a new code is added.
         */
        val ERROR_BIND_ADMIN_EXIST = 3002
        val ERROR_BIND_ADMIN_ALREADY_ADMIN = 3010
        val ERROR_BIND_ADMIN_ALREADY_USER = 3011

        // 设备的log日志
        val MORSE_PWD_LOG = "LOG"

        // sd返回log间隔时间
        val SD_LOG_WRITE_TIME_DEFAULT = 5 * 60 * 1000 //五分钟

        // 资源文件
        val RES_LOGO_NAME = "lib_graphic_nav_logo.png"
        /**
         * Resource and config names are bare file names with extensions and no directory part.
         */
        val RES_LOGO_LARGE_NAME = "lib_nav_logo_large.png"
        val RES_REMARK_NAME = "remark.json"
        val RES_REMARK_COMPANY = "company"
        val RES_REMARK_COPY_RIGHT = "copyright"
        val RES_REMARK_ALL_RIGHT = "allrights"
        val RES_REMARK_REMARK = "remark"

        // 配置文件
        val FILE_NAME_GW_CONFIG = "gwConfig.json"

        // 特殊数据
        val CUSTOM_MSG_KEY = "Custom"

        // 前缀
        val PREFIX_LINKAGE = "reactor-"
        /**
         * Each prefix already ends in a hyphen, so joining it with an id needs no extra separator:
         * "scene-" + "12" is "scene-12".
         */
        val PREFIX_SCENE = "scene-"

        // 第三方红外服务账号
        val HM_USER_ID = "YOUR_HM_USER_ID"
        val HM_DEVICE_ID = "YOUR_HM_DEVICE_ID"
    }

    /**
     * The constant names themselves are the strings that the lookup below accepts, so renaming a
     * constant changes which input strings resolve.
     */
    enum class ReportType {
        IRDevice,
        ColorPlan;

        companion object {
            /**
             * Compares the input with toString(), which for these constants is their declared
             * name, so matching is exact and case-sensitive: "IRDevice" returns IRDevice, while
             * "irdevice", an empty string or any unknown name returns null.
             */
            fun getReportType(type: String): ReportType? = values().firstOrNull { it.toString() == type }
        }
    }
}
