package com.sn.nh.model

/**
 * 红外热水器设备按键值
 */
enum class IRWaterHeatKey(val key: String) {
  /**
   * Of these codes, only POWER "1" also appears in other IR key enums.
   */
  POWER("1"), // 电源
  TEMP_UP("3"), // 温度+
  TEMP_DOWN("4"), // 温度-
  SET("437"); // 设置
}
