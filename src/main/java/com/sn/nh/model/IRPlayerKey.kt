package com.sn.nh.model

/**
 * 红外播放器按键值
 */
enum class IRPlayerKey(val key:String) {
  /**
   * Codes are strings; POWER, MUTE, OK, volume and direction share values with the other IR key
   * enums.
   */
  POWER("1"), // 电源
  MUTE("106"), // 静音
  OK("42"), // 启动
  VOL_UP("50"), // 音量加
  VOL_DOWN("51"), // 音量减
  PLAY("146"), // 播放
  PAUSE("166"), // 暂停
  NAVIGATE_UP("46"), // 方向键上
  NAVIGATE_DOWN("47"), // 方向键下
  NAVIGATE_LEFT("48"), // 方向键左
  NAVIGATE_RIGHT("49"), // 方向键右
  REWIND("141"), // 快退
  FAST_FORWARD("151"), // 快进
  PREVIOUS("201"), // 上一个
  NEXT("206"), //下一个
  MENU("45"), // 菜单
  STOP("161"), // 停止
  CD("2892"); // CD

}
