/*
 * Builds the text of one NSDP discovery request aimed at the broadcast address. Each instance
 * takes its SN from the shared SNClass counter unless the caller passes one. toString() writes the
 * request line and the HOST, MAN, ST, MX, SN and USN headers, each ending in CRLF.
 */
package com.sn.nh.model

import com.sn.nh.BaseApplication
import com.sn.nh.manager.NHLocalManager
import com.sn.nh.utils.NsdpConstants

/**
 * Nsdp发现
 */
class NsdpSearchMsg(var mST: String, val mHost: String, val usn: String, val mSn: Int = SNClass.createSN()) {

    /**
     * One counter shared by every instance in the process; it starts at 0.
     */
    object SNClass {
        private var sn = 0

        fun createSN(): Int {
            // Increments before returning, so the first call gives 1 and the second gives 2.
            sn += 1
            return sn
        }

        /**
         * 获取的是最后生成的SN
         * @return
         */
        fun keepSN(): Int {
            // Does not advance the counter; returns 0 if createSN has never been called.
            return sn
        }
    }

    companion object {
        internal val NEWLINE = "\r\n"
        internal val MAN = "Man: nsdp:discover"
        internal val HOST = "HOST: "
        internal val USN = "NexHome Client:"
        internal val MODEL = "MODEL: agent=%s/%s&clientModel=%s&device=%s&width=%d&height=%d&sn=%s&unid=%s&screenSize=%s&clientType=%s"
    }

    /**
     * Evaluated once per instance at construction, through the NHLocalManager singleton of the
     * application instance.
     */
    var udn = "UDN: ${NHLocalManager.getInstance(BaseApplication.getInstance()).telIEMI}"

    fun getmST(): String {
        return mST
    }

    fun setmST(mST: String) {
        this.mST = mST
    }

    /**
     * mST is appended as is, with no header name added, so the caller's value must already form a
     * complete line.
     */
    override fun toString(): String {
        val contentSB = StringBuilder()
        /**    M-Search 固定不变   */
        contentSB.append(NsdpConstants.SL_MSEARCH).append(NEWLINE)
        contentSB.append(HOST).append("255.255.255.255").append(":").append(NsdpConstants.NSDP_MULTICASTSOCKET_PORT).append(NEWLINE)
        //        [man (required)] 发现消息附加信息 固定不变
        contentSB.append(MAN).append(NEWLINE)
        //        [st (required)] 设备或服务类型
        contentSB.append(mST).append(NEWLINE)
        //        [mx (required)] int类型 设备应答发现请求的最大延迟时间
        contentSB.append("MX: 3").append(NEWLINE)
        //        [sn (required)] 发现消息包唯一标志
        contentSB.append("SN: $mSn").append(NEWLINE)
        //        [usn (required)] 设备标识前缀
        contentSB.append("USN: $USN$usn").append(NEWLINE)
        // The extra CRLF leaves an empty line, which ends the header block.
        contentSB.append(NEWLINE)
        return contentSB.toString()
    }
}
