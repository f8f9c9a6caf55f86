package com.sn.nh.model

/**
 * 红外投影仪按键值
 */
enum class IRProjectorKey(val key: String) {
  POWER("1"), // 电源
  MENU("45"), // 菜单
  OK("42"), // 启动
  MUTE("106"), // 静音
  NAVIGATE_UP("46"), // 方向键上
  NAVIGATE_DOWN("47"), // 方向键下
  NAVIGATE_LEFT("48"), // 方向键左
  NAVIGATE_RIGHT("49"), // 方向键右
  VOL_UP("50"), // 音量加
  VOL_DOWN("51"), //音量减
  ZOOM_UP("2807"), // 变大
  ZOOM_DOWN("2812"), // 变小
  INPUT("111"), // 输入
  BACK("116"), // 返回
  VIDEO("296"), // 视频
  COMPUTER("612"), //  电脑
  AUTO_SYNC("2837"), //自动同步
  PAUSE("166"), //暂停
  /**
   * Mixed-case name, unlike its neighbours; enum valueOf is case-sensitive, so name lookups must
   * spell "Bright" exactly.
   */
  Bright("57"), //亮度
  SCREEN_ENLARGING("737"), // 屏幕放大
  NARROW_SCREEN("742"), //屏幕缩小
  FREEZE("507"); //冻结
}
