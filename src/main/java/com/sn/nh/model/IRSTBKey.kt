package com.sn.nh.model

/**
 * 红外机顶盒按键值
 */

enum class IRSTBKey(val key: String) {
  Power("1"), //电源
  CHANNEL_UP("43"), // 频道 上
  CHANNEL_DOWN("44"), // 频道 下
  MENU_UP("46"), //方向键  上
  MENU_LEFT("48"), // 方向键  左
  MENU_DOWN("47"), // 方向键  下
  MENU_RIGHT("49"), // 方向键  右
  /**
   * Digit codes rise by 5 from 56: digit d is 56 + 5 * d, so SEVEN is 91.
   */
  ZERO("56"), //0
  ONE("61"), //1
  TWO("66"), //2
  THREE("71"), //3
  FOUR("76"), //4
  FIVE("81"), //5
  SIX("86"), //6
  SEVEN("91"), //7
  EIGHT("96"), //8
  NINE("101"), //9
  MENU_OK("42"), //菜单 启动
  VOL_UP("50"), // 音量上
  VOL_DOWN("51"), // 音量 下
  MUTE("106"), //静音
  SIGNAL("111"), //信号
  BACK("116"), //返回
  INFORMATION("211"), //信息
  MENU_EXIT("121"), //菜单 退出
  MENU("45"), //菜单
  PAGE_UP("171"), //页  上
  PAGE_DOWN("176"), //页  下
  /**
   * Differs from IRTvKey.LOOK_BACK ("126"); equal names do not mean equal codes.
   */
  LOOK_BACK("2267"),  //流回看
  DIGITAL("10195"), //数字
  SOUND_CHANNEL("271"), //声道
  PAUSE("166"), //暂停
  PLAY("146"), // 播放
  REWIND("141"), // 快退
  FAST_FORWARD("151"); // 快进
}
