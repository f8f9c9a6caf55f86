/*
 * Turns a received UDP datagram into an NsdpText, and then maps that NsdpText into an NsdpRecord.
 * PacketProvider reads the packet as UTF-8 text and splits it into CRLF-separated lines. It skips
 * the first line and copies known "Key: value" headers into fields. The MODEL header goes to
 * parseModel, which decodes an "&"-joined list of key=value pairs into NsdpText.Model. toRecord
 * runs on that result and takes most of its fields from the nested model.
 */
@file:JvmName("NsdpRecordKt")

package com.sn.nh.model

import com.sn.nh.utils.NsdpConstants
import java.io.UnsupportedEncodingException
import java.net.DatagramPacket
import java.net.URLDecoder
import java.util.Locale

/**
 * ip and location both come from the LOCATION header, and did and nid both come from the model's
 * nid; with a null model, the model-derived fields keep NsdpRecord's defaults.
 */
fun NsdpText.toRecord(): NsdpRecord {
    val record = NsdpRecord()
    record.ip = this.location
    record.did = this.model?.nid
    record.host = this.host
    record.nid = this.model?.nid
    record.location = this.location
    this.model?.apply {
        record.type = this.deviceType
        record.name = this.deviceName
        record.owned = if (this.owned) NsdpConstants.NSDP_LOCAL_DEVICE_OWNED_HAS_ADMIN else NsdpConstants.NSDP_LOCAL_DEVICE_OWNED_NO_ADMIN
        record.version = this.softwareVersion
        record.mac = this.mac
        record.hardwareVersion = this.hardwareVersion
    }
    return record
}

@Throws(NsdpProviderException::class)
fun NsdpText.Companion.PacketProvider(packet: DatagramPacket): NsdpText? {
    val nsdpText = NsdpText()
    // Only the first packet.length bytes belong to this datagram, because the backing buffer may
    // be larger.
    val reponse = String(packet.data, 0, packet.length, Charsets.UTF_8)
    try {
        // The method is the text before the first space; with no space the index is -1, substring
        // throws, and the error is rethrown as NsdpProviderException.
        var index = reponse.indexOf(" ")
        nsdpText.method = reponse.substring(0, index)
        if ("HTTP/1.1".equals(nsdpText.method, ignoreCase = true)) {
            // The status is the three characters after the first space, so "HTTP/1.1 200 OK" gives
            // 200; non-digits throw NumberFormatException, which is wrapped below.
            nsdpText.code = Integer.parseInt(reponse.substring(index + 1, index + 4))
        }//解析响应码
        // dropLastWhile removes the trailing empty strings left by the blank line that ends the
        // header block.
        val strLine = reponse.split("\r\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in strLine.indices) {//首行不需解析
            if (i == 0) {
                continue
            }
            index = strLine[i].indexOf(":")
            if (index != -1) {
                val key = strLine[i].substring(0, index)//key, e.g. HOST
                var value = strLine[i].substring(index + 1).trim { it <= ' ' }

                if ("HOST".equals(key, ignoreCase = true)) {
                    value = if (value.lowercase(Locale.getDefault()).startsWith("http://")) {
                        value.substring("http://".length)
                    } else {
                        value
                    }
                    nsdpText.host = value
                } else if ("NTS".equals(key, ignoreCase = true)) {
                    nsdpText.nts = value
                } else if ("WS".equals(key, ignoreCase = true)) {
                    nsdpText.ws = value
                } else if ("MAN".equals(key, ignoreCase = true)) {
                    nsdpText.man = value
                } else if ("LOCATION".equals(key, ignoreCase = true)) {
                    nsdpText.location = value
                } else if ("MODEL".equals(key, ignoreCase = true)) {
                    nsdpText.model = parseModel(value)
                } else if ("SN".equals(key, ignoreCase = true)) {
                    nsdpText.sn = value
                } else if ("USN".equals(key, ignoreCase = true)) {
                    nsdpText.usn = value
                } else if ("ST".equals(key, ignoreCase = true)) {
                    nsdpText.st = value
                } else if ("MX".equals(key, ignoreCase = true)) {
                    nsdpText.mx = value
                } else {
                    // JSON payload lines: drop the trailing character after the value
                    if (("{ \"eps\"".equals(key, ignoreCase = true))) {
                        value = if (value.length > 1) value.substring(0, value.length - 1) else value
                        nsdpText.eps = value
                    }

                    if (key.contains("\"alarm\"")) {
                        value = if (value.length > 1) value.substring(0, value.length - 1) else value
                        nsdpText.alarm = value
                    }
                }
            }
        }
        // A header that never appears leaves its field unset, and a repeated header overwrites the
        // earlier one.
        return nsdpText
    } catch (e: IndexOutOfBoundsException) {
        // Both catches wrap the cause, so callers see a single exception type for any parse
        // failure.
        throw NsdpProviderException(e)
    } catch (e: Exception) {
        throw NsdpProviderException(e)
    }

}

/**
 * Returns null for null or blank input. For example, "sn=A1&owned=1&device=My%20TV" gives nid
 * "A1", owned true and deviceName "My TV"; sn and dnid both write nid, so the later pair wins.
 */
private fun parseModel(str: String?): NsdpText.Model? {
    var s = str
    if (s == null || s.trim { it <= ' ' }.isEmpty()) {
        return null
    }
    val params = s.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // An input such as "&&" splits into empty strings that are all dropped, which leaves no
    // parameters.
    if (params.isEmpty()) {
        return null
    }
    val model = NsdpText.Model()
    for (p in params) {
        try {
            val length = p.indexOf("=")
            // A pair without "=" carries no key, so it is skipped.
            if (length == -1) {
                continue
            }
            val key = p.substring(0, length)
            try {
                // URLDecoder turns %XX escapes and '+' into characters; s is reused to hold the
                // decoded value.
                s = URLDecoder.decode(p.substring(length + 1).trim { it <= ' ' }, "utf-8")//解码
                if ("type".equals(key, ignoreCase = true)) {
                    model.type = Integer.parseInt(s)
                } else if ("sn".equals(key, ignoreCase = true)) {
                    model.nid = s
                } else if ("device".equals(key, ignoreCase = true)) {
                    model.deviceName = s
                } else if ("deviceType".equals(key, ignoreCase = true)) {
                    model.deviceType = Integer.parseInt(s)
                } else if ("hw".equals(key, ignoreCase = true)) {
                    model.hardwareVersion = s
                } else if ("sw".equals(key, ignoreCase = true)) {
                    model.softwareVersion = s
                } else if ("owned".equals(key, ignoreCase = true)) {
                    // Only the number 1 means owned, and other numbers mean false; a non-number
                    // throws and is caught per pair.
                    model.owned = Integer.parseInt(s) == 1
                } else if ("dnid".equals(key, ignoreCase = true)) {
                    model.nid = s
                } else if ("dnum".equals(key, ignoreCase = true)) {
                    model.devNum = Integer.parseInt(s)
                } else if ("rsl".equals(key, ignoreCase = true)) {
                    model.result = Integer.parseInt(s) == 1
                } else if ("did".equals(key, ignoreCase = true)) {
                    model.devDid = s
                } else if ("wire".equals(key, ignoreCase = true)) {
                    model.wire = s
                } else if ("confMd5".equals(key, ignoreCase = true)) {
                    model.md5 = s
                }
                if ("mac".equals(key, ignoreCase = true)) {
                    model.mac = s
                }
                if ("confVer".equals(key, ignoreCase = true)) {
                    model.confVer = s
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            // The catch sits inside the loop, so one bad pair is skipped while earlier and later
            // pairs still fill the model.
            e.printStackTrace()
        }

    }

    return model
}
