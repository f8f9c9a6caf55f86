package com.sn.nh.manager

import com.sn.nh.gen.NHAppConfigType

/**
 * 用户信息
 *
 * @property nid String?
 * @property type NHAppConfigType?
 * @property refreshInterval Int?
 * @constructor
 */
class NHUserSetting(var nid: String?, var type: NHAppConfigType?, var refreshInterval: Int?) {

}
