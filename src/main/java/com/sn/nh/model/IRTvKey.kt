package com.sn.nh.model

/**
 * 电视按键值
 */
enum class IRTvKey(val key: String) {
  Power("1"), // 电源
  VOL_UP("50"), // 音量加
  VOL_DOWN("51"), // 音量减
  MUTE("106"), // 静音
  CHANNEL_UP("43"), // 频道加
  CHANNEL_DOWN("44"), //频道减
  MENU("45"), // 菜单
  SIGNAL("111"), // 信号&多媒体
  BACK("116"), // 返回
  INFORMATION("211"), //信息
  MENU_EXIT("121"), // 菜单退出
  MENU_OK("42"), // 确定
  /**
   * Same digit rule as IRSTBKey, 56 + 5 * d: NINE is 56 + 45 = 101.
   */
  ZERO("56"), // 0
  ONE("61"), // 1
  TWO("66"), // 2
  THREE("71"), // 3
  FOUR("76"), // 4
  FIVE("81"), // 5
  SIX("86"), // 6
  SEVEN("91"), // 7
  EIGHT("96"), // 8
  NINE("101"), // 9
  /**
   * Not the same code as IRSTBKey.LOOK_BACK ("2267").
   */
  LOOK_BACK("126"),//回看
  DIGITAL("10195"),//数字
  MENU_UP("46"), //方向键 上
  MENU_LEFT("48"), //方向键 左
  MENU_DOWN("47"), //方向键 下
  MENU_RIGHT("49"); //方向键 右
}
