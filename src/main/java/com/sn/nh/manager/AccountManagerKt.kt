/*
 * Assigns a gateway to every control in a list of app configurations, and computes MD5 digests as
 * 32 lowercase hex digits, either of a string's bytes or of a file's contents.
 */
@file:JvmName("AccountManagerKt")

package com.sn.nh.manager

import android.accounts.AccountManager
import com.sn.nh.model.NHAppConfigInfo
import com.sn.nh.model.NHGateway
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.ArrayList

private val LOG_TAG = AccountManager::class.java.canonicalName

/**
 * A null list, appModel or controls is skipped silently; controls are changed in place.
 */
fun detailConfigs(gw : NHGateway, configs : java.util.ArrayList<NHAppConfigInfo>?){
    configs?.forEach lit@{ conf ->
        if (conf.appModel != null) {
            conf.appModel!!.controls?.forEach lit1@{ c ->
                c.gateway = gw
            }
        }
    }
}

/**
 * MD5转换
 * */
internal fun String.toMD5() : String{
    // Kotlin's toByteArray encodes as UTF-8.
    val md = MessageDigest.getInstance("MD5")
    val encipher = this.toByteArray()
    md.update(encipher)
    val b = md.digest()
    var i = 0
    val buf = StringBuffer()

    for (offset in 0..b.size - 1) {
        // Bytes are signed, so -1 becomes 255, giving "ff"; 10 gets a leading zero, giving "0a",
        // which keeps two digits per byte.
        i = b[offset].toInt()
        if (i < 0) i += 256
        if (i < 16) buf.append("0")

        buf.append(Integer.toHexString(i))
    }
    return buf.toString()
}

/**
 * 获取文件md5值
 *
 * @return md5串
 */
fun File.toMD5(): String? {
    // Directories and missing paths give null, as does any failure while reading.
    if(isFile){
        val buffer = ByteArray(1024)
        var len: Int
        val digest: MessageDigest
        try{
            digest = MessageDigest.getInstance("MD5")
            val input = FileInputStream(this)

            while (true)
            {
                // Reads in 1024-byte chunks until read returns -1 at end of file.
                len = input.read(buffer, 0, 1024)

                if (len == -1)
                    break

                digest.update(buffer, 0, len)
            }

            input.close()

            // Padded back to 32 digits, the leading zeros BigInteger drops, as String.toMD5 gives.
            return BigInteger(1, digest.digest()).toString(16).padStart(32, '0')

        } catch(e: Exception){
            e.printStackTrace()
        }

    }

    return null
}
