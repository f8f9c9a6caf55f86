/*
 * Holds the fields of one parsed NSDP message. The string header fields stay null and code stays 0
 * until a parser sets them. The nested Model carries the device details that go with the message.
 */
package com.sn.nh.model

import com.sn.nh.utils.DBConstants

/**
 * NSDP解析返回的对象
 */
class NsdpText {

    var code = 0

    var method: String? = null
    var sn: String? = null
    var man: String? = null
    var host: String? = null
    var usn: String? = null
    var ws: String? = null
    var nts: String? = null
    var location: String? = null
    var alarm: String? = null
    var eps: String? = null
    var mx: String? = null
    var st: String? = null
    var model: Model? = null

    class Model {
        var devDid: String? = null
        var deviceName: String? = null
        /**
         * Defaults to the gateway roster type, so a device whose type is never set counts as a
         * gateway.
         */
        var deviceType = DBConstants.ROSTER_TYPE_GW
        var type: Int? = null
        var hardwareVersion: String? = null
        var softwareVersion: String? = null
        //wifi网络名称
        var wire: String? = null
        //是否是主人
        var owned: Boolean = false
        var nid: String? = null
        //子设备数量
        var devNum: Int = 0
        var mac: String? = null
        var md5: String? = null
        var confVer: String? = null
        var result: Boolean = false

        /**
         * Covers only some of the fields: devDid, type, wire and result are left out, and unset
         * strings print as "null".
         */
        override fun toString(): String {
            return "name:" + deviceName + ",type:" + deviceType +
                    ", hardVer:" + hardwareVersion +
                    ", softVer:" + softwareVersion + "," +
                    "own:" + owned +
                    ", nid:" + nid +
                    ", devNum:" + devNum +
                    ", mac:" + mac +
                    ", md5:" + md5 +
                    ", confVer:" + confVer
        }
    }

    companion object
}
