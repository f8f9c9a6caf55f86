package com.sn.nh.model

/**
 * 红外设备类型
 */
enum class IRType(val key:String) {
  /**
   * Codes are the strings "1" to "13", one per constant, no repeats.
   */
  STB("1"), //机顶盒
  television("2"), //电视
  box("3"), //广播喇叭
  dvd("4"), //DVD
  aircondition("5"), //空调
  projecter("6"), //投影仪
  player("7"), //播放器
  fan("8"), //风扇
  camera("9"), //转发器
  light("10"),//灯光
  airClear("11"),//空气净化器
  waterHot("12"),//热水器
  iptv("13");//iptv
}
