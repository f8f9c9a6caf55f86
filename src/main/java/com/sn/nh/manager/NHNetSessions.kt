package com.sn.nh.manager

import com.sn.nh.gen.ThirdAppType
import com.sn.nh.utils.Dynamic
import com.sn.nh.web.WebApi

/**
 * 网络会话管理类
 *
 * @param webApi WebApi
 * @param username String
 * @param nid String
 * @param passwordMd5 String
 * @param loginType ThirdAppType?
 * @property userName String
 * @property webAPi WebApi
 * @property closed Dynamic<Boolean>
 * @property newMsgNum Dynamic<Int>
 * @constructor
 */
class NHNetSessions(webApi: WebApi, username: String, val nid:String, val passwordMd5: String, val loginType: ThirdAppType? = null) {
    val userName = username
    val webAPi = webApi
    val closed = Dynamic<Boolean>(false)
    val newMsgNum = Dynamic<Int>(0)
    /**
     * Only sets closed to true. Nothing else is released, and calling it again leaves the flag
     * true.
     */
    fun close(){
        closed.value = true
    }
}
