package com.sn.nh.model

/**
 * Each oid is an eight-character hex string and must be unique, because getValue returns the first
 * declared match. Entries are not in numeric order.
 */
enum class WifiCmdEnum(val oid: String) {

    //wifi128 触摸
    Touch("00010001"),
    //温感，烟感
    Alarm("00010002"),
    //温度感应
    Temp("00010003"),
    //湿度感应
    Humi("00010004"),
    //wifi五路开关
    Switch("00010005"),
    //灯带/补光灯
    RGB("00010006"),
    //广角灯
    Light("00010007"),
    //色温灯
    ColorTemp("00010008"),
    //PT(点格矩阵)
    PassThrough("00010009"),
    //状态
    State("0001000A"),
    //照度
    Illumination("0001000B"),
    //pm25
    PM25("0001000C"),
    //co2
    CO2("0001000D"),
    //甲醛
    Formaldehyde("0001000E"),
    //IR-学习数据
    IRStudy("00011010"),
    //IR-语音控制
    IRControl("00011011"),
    //IR-学习某个红外组
    IRCodeGroup("00011012"),
    //爱风扇
    WindMode("00011013"),
    //信号强度
    Signal("0001FFFD"),
    //网关扩展端口
    NetEnable("0001FFFE"),
    //网关性状。
    NetUnable("0001FFFA"),
    //报错
    Potter("0001FFE0"),
    //窗帘停
    SwitchStop("00011413"),
    //遥控IR-学习数据
    IRControlSelf("00012011"),
    //遥控IR-学习组
    IRControlSelfGroup("00012012"),
    //遥控背光控制
    Backlight("00012002"),
    //遥控屏幕超时
    BacklightTime("00012003"),
    //遥控器通用发码--AIRCON空调==开关
    IRControlACSwitch("00012020"),
    //遥控器通用发码--空调==模式
    IRControlACMode("00012021"),
    //遥控器设风速
    IRControlACWindSpeed("00012024"),
    //遥控器调风速
    IRControlACWindSpeedUp("0001202F"),
    //遥控器调风速
    IRControlACWindSpeedDown("00012030"),
    //遥控器设温度
    IRControlACTemp("0001202E"),
    //遥控器调高温度
    IRControlACTempUp("00012026"),
    //遥控器调低温度
    IRControlACTempDown("00012027"),
    //遥控器通用发码--空调关机
    IRControlShutCut("00012028"),
    //空调模式设置
    LonACMode("00012000"),
    //空调风雪档设置
    LonACWind("00012001"),
    //空调陡净模式设置
    LonAirClearMode("00012006"),
    //空调设备温度
    LonSetTemp("00012004"),
    //窗帘停
    CurtainTrip("00011414"),
    //智能插座电量指令
    Electricity("00013001"),
    //遥控器针对空调的发码
    IRHmControlGroup("00012040"),
    //遥控器针对空调的发码
    IRHmControl("00012043"),
    //遥控器针对空调==开关的发码
    IRControlHmAcSwitch("00012045"),
    //遥控器针对空调模式
    IRControlHmAcMode("00012046"),
    //遥控器空调速度+加一吧
    IRControlHmAcSpeedUp("00012048"),
    //遥控器空调速度-减一吧
    IRControlHmAcSpeedDown("00012049"),
    //遥控器空调速度
    IRControlHmAcSpeed("00012047"),
    //遥控器加调空调温度
    IRControlHmAcTemp("0001204A"),
    //遥控器加调遥控的温度
    IRControlHmAcTempUp("0001204B"),
    //遥控器加风挡
    IRControlHmAcFan("0001204F"),
    //遥控器空调关机
    IRControlHmShutCut("00012044"),
    //遥控器减温度
    IRControlHmAcTempDown("0001204C");
    companion object {
        /**
         * 根据枚举对应的值字符串找到对应的枚举
         * @param type
         * @return
         */
        fun getValue(type: String?): WifiCmdEnum? {
            // A null type returns null without scanning.
            return if (type != null) {
                // Exact, case-sensitive match over all entries, so "0001000a" does not find State.
                // An unknown oid gives null.
                WifiCmdEnum.values().firstOrNull { it.oid == type }
            } else
                null

        }
    }
}
