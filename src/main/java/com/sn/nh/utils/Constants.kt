/*
 * Holds shared configuration: server, weather and IR-library addresses, fixed intent action and
 * service names, preference keys, video-call parameters and engineering limits. The settable
 * addresses are getters that re-read their system property on each access, so a property set later
 * still takes effect. The API endpoints are built from the mutable SERVER_URL on every read, so
 * assigning a new base to it moves all of those endpoints at once.
 */
package com.sn.nh.utils

class Constants {
    companion object {
        /**
         * Settings (System properties) nh.server.url and nh.server.url.qc move the cloud; without
         * nh.server.url.qc, the QC URL follows nh.server.url.
         */
        val SERVER_URL_NORMAL: String get() = System.getProperty("nh.server.url", "https://sc.smarthome.example:8443/os")
        val SERVER_URL_QC: String get() = System.getProperty("nh.server.url.qc") ?: System.getProperty("nh.server.url", "https://qc.smarthome.example:8443/os")
        /**
         * Setting nh.weather.url; the URL-encoded city is appended.
         */
        val WEATHER_URL: String get() = System.getProperty("nh.weather.url", "http://wthrcdn.etouch.cn/WeatherApi?city=")
        /**
         * Setting nh.hm.url moves the third-party IR library: its web pages and its remote data.
         */
        val HM_WEB_URL: String get() = System.getProperty("nh.hm.url", "http://www.hamedata.com")
        /**
         * Copied once, when the companion object initialises, so a later change to nh.server.url
         * does not reach this field. Only an explicit assignment changes it, and every endpoint
         * getter below then follows the new base.
         */
        var SERVER_URL = SERVER_URL_NORMAL
        val USR_WEB_URL_HEADER: String
            get() = SERVER_URL + "/api/project/getCfgRes"
        val SYS_WEB_URL_HEADER: String
            get() = SERVER_URL + "/api/project/getLibCfgRes"
        /**
         * Unlike the server addresses above, this host is fixed and cannot be moved by a system
         * property; the caller's value is appended after the trailing parameter.
         */
        val DOOR_BELL_URL = "http://sc.smarthome.example:6060/es/OrgMgr/wx/msgList.html?ticket="
        val USER_PRIVACY_URL = "http://m.smarthome.example/portal/ua.php?type="
        val PROJECT_TYPE_RES_DOWNLOAD_URL: String
            get() = SERVER_URL + "/api/project/getProjectTypeRes"
        /**
         * The %s in the path takes the dnid and must be filled with String.format before use.
         */
        val GATEWAY_CONFIG_DOWNLOAD_URL: String
            get() = SERVER_URL + "/api/project/getConfig3?dnid=%s"
        val ACTION_SMART_SERVICE_START: String
            get() = "com.sn.nh.service.ACTION_NH_SERVICE_START"
        val ACTION_SMART_SERVICE_DESTORY = "com.sn.ai.service.ACTION_NH_SERVICE_DESTORY"
        val ACTION_NSDP_SERVICE_START = "com.sn.ai.service.ACTION_NSDP_SERVICE_START"
        val ACTION_NSDP_SERVICE_DESTORY = "com.sn.ai.service.ACTION_NSDP_SERVICE_DESTORY"
        val ACTION_SERVANT_SERVICE_START =
            "com.sn.ai.service.ACTION_SERVANT_SERVICE_START"
        val ACTION_SERVANT_SERVICE_DESTORY =
            "com.sn.ai.service.ACTION_SERVANT_SERVICE_DESTORY"
        val SHARED_PREFERENCE_NAME = "nh_preferences"
        val SERVICE_NAME = "com.sn.ai.lib.service.NHService"
        val SERVICE_NAME_NSDP = "com.sn.ai.lib.service.NsdpService"
        val SERVICE_NAME_SERVANT = "com.sn.ai.lib.service.NHServantService"
        val SERVICE_NAME_SERVANT_BACK = "com.sn.ai.lib.service.NHServantService.bak"
        val PACKAGE_VERSIONCODE = "PACKAGE_VERSIONCODE"
        val PACKAGE_VERSIONNAME = "PACKAGE_VERSIONAME"
        val avatarType = "image/jpeg"
        val kUserAgent = "User-Agent"
        val APP_TYPE = "SmartControl"
        /**
         * A format pattern with four %s slots, filled in order by String.format.
         */
        val vUserAgent = "%s/%s/Android %s/%s"

        //sp参数
        val PREF_KEY_USR = "username"
        val PREF_KEY_PWD = "password"
        val PREF_KEY_NID = "nid"
        val PREF_KEY_TYPE = "appType"
        val PREF_KEY_LAUNCH = "launch-flag"
        val PREF_KEY_LOGIN = "login"
        val PREF_KEY_ENGINEERING = "engineering-time"


        val LOG_LEVEL = 5

        //视频参数
        val VSIP_MEDIA_SERVER_ADDR_ENCRYPT = "ms.smarthome.example:5656"// 设置媒体服务器地址端口号
        val VSIP_DNS_SERVER_ADDR = "223.6.6.6;8.8.8.8" // 设置DNS服务器地址
        val VSIP_MIN_SESSION_TIMER = 180 // session最小有效值
        val VSIP_MAX_SESSION_TIMER = 1800 // session最大有效值

        val IPC_VIDEO_CODENAME = "H264"
        val IPC_VIDEO_BITRATE = "500"
        val IPC_VIDEO_FRAMESIZE = "720x576"
        val IPC_PICTURE_FORMAT = ".jpg"
        val IPC_VIDEO_FORMAT = ".avi"

        val IPC_DTMF_MODE_SIP_INFO = 3

        val APP_NAME = "AIHome-Android"

        val ENGINEERING_PWD = "ENGINEERING_PWD_PLACEHOLDER"
        /**
         * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000, which still fits in an Int.
         */
        val ENGINEERING_OUT_TIME = 48 * 60 * 60 * 1000 // 48小时
        /**
         * Mutable, and stays Phone until some caller assigns Pad.
         */
        var appType = AppType.Phone
    }
}
