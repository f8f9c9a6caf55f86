/*
 * Shared helpers for Base64 and JSON conversion, input checks, error text and display strings. The
 * two credential checks stop at the first failing rule, send an NHError with a localized message
 * to the Rx emitter, and return false, so callers should end their flow on false. The remaining
 * helpers turn web error codes, control extensions, MAC strings and multilingual labels into
 * strings.
 */
package com.sn.nh.utils

import android.content.Context
import android.util.Base64
import com.sn.nh.R
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHLabelText
import com.sn.nh.gen.encodeNHControlSeqExtend
import io.reactivex.Emitter
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * NO_WRAP keeps the output on one line, and the DEFAULT flag used for decoding accepts it.
 */
fun ByteArray.encodeToBase64() = String(Base64.encode(this, Base64.NO_WRAP))

fun String.decodeBase64() = Base64.decode(this, Base64.DEFAULT)

fun String?.toJsonObj() = if (this != null) JSONObject(this) else null

fun String?.pwdValid(): Boolean {
    return true
}

fun String?.emailValid(): Boolean {
    if (this != null) {
        val pattern: Pattern =
            Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+\$")
        val matcher: Matcher = pattern.matcher(this)
        return matcher.find()
    }
    return false
}

fun String?.accountValid(): Boolean {
    return true
}

fun String?.vcodeValid(): Boolean {
    return true
}

fun String?.phoneNumValid(): Boolean {
    return true
}

fun String?.isCustomNull(): Boolean {
    // A blank string such as " " is not treated as empty.
    return this == null || this.isEmpty()
}


fun String?.macValid(): Boolean {
    if (this != null) {
        val lStr = this.toLowerCase()
        if (lStr != null) {
            val pattern: Pattern =
                Pattern.compile("^(([a-f0-9]{2}:)|([a-f0-9]{2}-)){5}[a-f0-9]{2}$")
            val matcher: Matcher = pattern.matcher(lStr)
            return matcher.find()
        }
        return false
    }
    return false
}


fun <T> mAccountPwdVcodeValidCheck(
    ctx: Context,
    account: String?,
    pwd: String?,
    vcode: String?,
    emitter: Emitter<T>
): Boolean {
    if (account.isNullOrEmpty() || pwd.isNullOrEmpty() || vcode.isNullOrEmpty()) {
        // When several fields are empty, the verification-code message takes precedence over the
        // account/password one.
        if (vcode.isNullOrEmpty()) {
            val errStr = ctx.getString(R.string.error_vcode_null)
            emitter.onError(NHError(errStr))
        } else {
            val errStr = ctx.getString(R.string.error_usr_pwd_null)
            emitter.onError(NHError(errStr))
        }
        return false
    } else {
        if (!account.accountValid()) {
            val errStr = ctx.getString(R.string.error_account_illegal)
            emitter.onError(NHError(errStr))
            return false
        }
        if (!pwd.pwdValid()) {
            val errStr = ctx.getString(R.string.error_pwd_illegal)
            emitter.onError(NHError(errStr))
            return false
        }
        if (!vcode.pwdValid()) {
            val errStr = ctx.getString(R.string.error_vcode_illegal)
            emitter.onError(NHError(errStr))
            return false
        }
    }
    return true
}

fun <T> mAccountPwdValidCheck(ctx: Context, account: String?, pwd: String?, emitter: Emitter<T>): Boolean {
    if (account.isNullOrEmpty() || pwd.isNullOrEmpty()) {
        val errStr = ctx.getString(R.string.error_usr_pwd_null)
        emitter.onError(NHError(errStr))
        return false
    } else {
        if (!account.accountValid()) {
            val errStr = ctx.getString(R.string.error_account_illegal)
            emitter.onError(NHError(errStr))
            return false
        }
        if (!pwd.pwdValid()) {
            val errStr = ctx.getString(R.string.error_pwd_illegal)
            emitter.onError(NHError(errStr))
            return false
        }
    }
    return true
}

/**
 * Any unlisted code is formatted into the generic message's placeholder, for example 404.
 */
fun webCodeToString(ctx: Context, code: Int) =
    when (code) {
        -1 -> ctx.getString(R.string.web_error_default)
        -200 -> ctx.getString(R.string.web_error_no_data)
        -201 -> ctx.getString(R.string.web_error_no_response)
        else -> String.format(ctx.getString(R.string.web_error_unknow), code)
    }

fun extendToString(extend: NHControlSeqExtend?): String? {
    // Returns null when type or data is missing or data is empty.
    return if (extend != null && extend.type != null && extend.data != null && extend.data?.size != 0)
        // Each item is re-parsed as a JSONObject and the items are sorted by their JSON text, so
        // the same items in any order produce the same string.
        JsonUtil.encodeNHControlSeqExtend(NHControlSeqExtend(extend.type, extend.data?.map { JSONObject(it.toString()) }?.sortedBy { it.toString() }?.toTypedArray())).toString()
    else null
}

// A 12-digit MAC becomes a serial number: XOR of its six bytes as hex, then "200", then the MAC
fun String?.toSn(): String? {
    if (this == null) {
        return null
    }

    // Other lengths, such as a MAC with separators, come back unchanged.
    if (length != 12) {
        return this
    }

    var xorResult = 0

    for (i in 0..5) {
        // For "0A0B0C0D0E0F" the running XOR goes 0a, 01, 0d, 00, 0e, 01, giving "01200" followed
        // by the MAC. A non-hex pair throws NumberFormatException.
        val hexValue = substring(i * 2, i * 2 + 2).toInt(16)
        xorResult = xorResult xor hexValue
    }

    val xorHex = String.format("%02x", xorResult)

    val sn = "$xorHex" + "200" + this

    return sn.toUpperCase()
}

fun getStringByLanguage(ctx: Context, labelText: NHLabelText?): String? {
    // Only the locale's country is checked, not its language.
    val locale = ctx.resources.configuration.locale
    val country = locale.country

    return labelText?.let { lt ->
        if ("CN" == country) {
            // Each branch falls back through the other two translations, so null is returned only
            // when all three values are null.
            lt.zhCN?.value ?: lt.zhTW?.value ?: lt.enUS?.value
        } else if ("TW" == country) {
            lt.zhTW?.value ?: lt.zhCN?.value ?: lt.enUS?.value
        } else {
            lt.enUS?.value ?: lt.zhCN?.value ?: lt.zhTW?.value
        }
    }
}
