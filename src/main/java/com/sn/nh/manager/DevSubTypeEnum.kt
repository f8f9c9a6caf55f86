package com.sn.nh.manager

/**
 * Adding or reordering entries shifts the ordinal of every later entry.
 */
enum class DevSubTypeEnum {
    LightNormal,            // 普通灯
    LightRGB,               // RGB灯
    LightTemp,              // 色温灯
    LightBright,            // 亮度灯
    IR,                     // 遥控器

    IRSTB,					// 机顶盒
    IRTv,					// 电视
    IRBox,					// Box
    IRDVD,					// DVD
    IRAC,					// 空调
    IRProjecter,			// 投影仪
    IRPlayer,				// 播放器
    IRFan,					// 风扇

    IRAirClean,				// 空气净化器
    IRWaterHeat,			// 热水器

    /**
     * The Hm entries repeat the IR device kinds above for the learned-remote group.
     */
    IRHm,                   // 学习遥控
    IRSTBHm,				// 机顶盒
    IRTvHm,					// 电视
    IRBoxHm,				// Box
    IRDVDHm,				// DVD
    IRACHm,					// 空调
    IRProjecterHm,			// 投影仪
    IRPlayerHm,				// 播放器
    IRFanHm,				// 风扇
    IRCameraHm,				// 相机
    IRLightHm,				// 灯
    IRAirCleanHm,			// 空气净化器
    IRWaterHeatHm,			// 热水器

    IRIptvHm,				// 转发器
    CurtainNormal,          // 普通窗帘
    CurtainSmart,           // 智能窗帘
    Panel,                  // 智能面板
    PanelBtn,               // 普通面板按钮
    PanelScene,             // 普通面板场景
    PanelStarBtn,           // 星播面板
    PanelStarAC,            // 星播空调面板
    SensorIR,               // 人体红外
    SensorDoor,             // 门磁
    SensorGas,              // 可燃气体
    SensorWater,            // 水浸
    SensorSmoke,            // 烟感
    SensorTouch,            // 紧急按钮
    SensorSoundLight,       // 声光报警
    SensorPanel,            // 传感器面板

    SensorTempHumi,			// 温湿度传感器

    SensorL514,             // 带电流检测100A计量插座
    DoorLock,               // 门锁
    SmartPowerStrip,        // 智能排插
    LonAc,                  // lon空调
    LonFloorHeat,           // lon地暖
    LonAirClear,            // lon新风
    IROldControl,           // 红外转发
    IROldPanel,             // 红外转发加温湿度(无控制)


    Switch485,			    // 485开关
}
