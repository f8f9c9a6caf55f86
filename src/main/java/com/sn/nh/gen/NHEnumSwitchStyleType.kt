/*
 * Lists the two ways an enum switch can present its items, as a loop or as a menu, selected by
 * NHEnumSwitchModel.styleType.
 */
package com.sn.nh.gen

/**  创建类型
 */
enum class NHEnumSwitchStyleType {
    loop, menu
}
