/*
 * Converts between JSON text and the device models, then sends those models to a gateway and
 * decodes the replies. Every decoder parses with org.json and turns any failure into null. Every
 * object encoder throws on a null model and leaves out null fields. Each public gateway call wraps
 * its argument in a parameter model and hands it to a private underscore function. That function
 * tries the local client first when the gateway is local and connected, with the remote web client
 * as fallback; a private Via function builds the request for one path.
 */
package com.sn.nh.gen

import com.sn.nh.Logger
import com.sn.nh.model.NHGatewayType
import com.sn.nh.model.WaitAdd
import com.sn.nh.socket.NHLocalClient
import com.sn.nh.socket.NHWebClient
import com.sn.nh.utils.isCustomNull
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToErrorWithoutReport
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.RequestPath

import io.reactivex.Observable

import org.json.JSONObject

//----------------------------------------------------------------------------------------------------------------------------------------------
// VersionInfo JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeVersionInfo(jsonStr: String?): VersionInfo? = try {
    // Returns null when isCustomNull flags the input. Otherwise the text is parsed again for each
    // field, and malformed text throws JSONException, which the catch turns into null. The keys
    // read here are the ones encodeVersionInfo writes.
    if (jsonStr.isCustomNull()) null
    else VersionInfo(
        JSONObject(jsonStr).decodeString("version1"),
        JSONObject(jsonStr).decodeString("version2"),
        JSONObject(jsonStr).decodeString("description")
    )
} catch (e: Exception) {
    // Any exception from parsing or from the constructor ends here, so a caller cannot tell
    // malformed text from a null-like input.
    null
}

/**
 * Throws NullPointerException for a null model instead of returning an empty object. The return
 * type is Any, but the value is always a JSONObject.
 */
fun JsonUtil.Companion.encodeVersionInfo(model: VersionInfo?): Any {
    if (null == model) throw NullPointerException("VersionInfo is null")
    val res = JSONObject()
    // Null fields are skipped, so the key is missing from the output rather than set to JSON null;
    // a model whose three fields are all null encodes as {}.
    model.currentVersion?.let { res.put("version1", it) }
    model.newVersion?.let { res.put("version2", it) }
    model.descriptionV?.let { res.put("description", it) }
    return res
}

//--------------------------------------------- VersionInfo JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHUpgradeVersionPModelActionP JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHUpgradeVersionPModelActionP(type: String?): NHUpgradeVersionPModelActionP? {
    // Matches the wire text exactly and by case: "add", "del" and "set" map to the enum, and
    // anything else, such as "ADD" or "", gives null. A null input returns null through the elvis
    // branch.
    try {
        type?.let { str ->
            return when (str) {
                "add" -> NHUpgradeVersionPModelActionP.add
                "del" -> NHUpgradeVersionPModelActionP.del
                "set" -> NHUpgradeVersionPModelActionP.set
                else -> null
            }
        } ?: return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * This is the inverse of decodeNHUpgradeVersionPModelActionP. For a non-null model the when is
 * exhaustive, so null comes back only for a null input.
 */
fun JsonUtil.Companion.encodeNHUpgradeVersionPModelActionP(model: NHUpgradeVersionPModelActionP?): String? {
    model?.let {
        return when (it) {
            NHUpgradeVersionPModelActionP.add -> "add"
            NHUpgradeVersionPModelActionP.del -> "del"
            NHUpgradeVersionPModelActionP.set -> "set"
        }
    } ?: return null
}

//--------------------------------------------- NHUpgradeVersionPModelActionP JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHUpgradeVersionPModel JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHUpgradeVersionPModel(jsonStr: String?): NHUpgradeVersionPModel? = try {
    // Action is fetched only when its key exists and is not JSON null; otherwise null goes to the
    // action decoder, which returns null. A missing, null or unknown action therefore leaves
    // action null while actor is still decoded.
    if (jsonStr.isCustomNull()) null
    else NHUpgradeVersionPModel(
        JSONObject(jsonStr).decodeString("actor"),
         decodeNHUpgradeVersionPModelActionP(if (!JSONObject(jsonStr).has("action") || JSONObject(jsonStr).isNull("action")) null else JSONObject(jsonStr).getString("action"))
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHUpgradeVersionPModel(model: NHUpgradeVersionPModel?): Any {
    if (null == model) throw NullPointerException("NHUpgradeVersionPModel is null")
    val res = JSONObject()
    model.actor?.let { res.put("actor", it) }
    // The enum is written in its text form, so del becomes "del".
    model.action?.let { res.put("action", encodeNHUpgradeVersionPModelActionP(it)) }
    return res
}

//--------------------------------------------- NHUpgradeVersionPModel JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHUpgradeVersionParam JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHUpgradeVersionParam(jsonStr: String?): NHUpgradeVersionParam? = try {
    // The request field is required. Its value is read as a string and decoded again by
    // decodeNHUpgradeVersionPModel. If that yields null, the elvis throws, the catch swallows the
    // throw, and the whole parameter decodes to null.
    if (jsonStr.isCustomNull()) null
    else NHUpgradeVersionParam(
         decodeNHUpgradeVersionPModel(if (!JSONObject(jsonStr).has("request") || JSONObject(jsonStr).isNull("request")) null else JSONObject(jsonStr).getString("request"))
        ?: throw NullPointerException("Decode failed: NHUpgradeVersionParam.request, tag: \"request\"")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHUpgradeVersionParam(model: NHUpgradeVersionParam?): Any {
    if (null == model) throw NullPointerException("NHUpgradeVersionParam is null")
    val res = JSONObject()
         // The request field is non-null in the model, so it is always written. Its encoder
         // returns a JSONObject, so the output nests an object, not a string.
         res.put("request", encodeNHUpgradeVersionPModel(model.request))
    return res
}

//--------------------------------------------- NHUpgradeVersionParam JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHOnlineStatus JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHOnlineStatus(type: String?): NHOnlineStatus? {
    // The value goes through toInt. Text that is not a number, such as "on", throws
    // NumberFormatException and the catch returns null. Numbers other than 0 and 1, such as "2",
    // also give null.
    try {
        type?.let { str ->
            return when (str.toInt()) {
                0 -> NHOnlineStatus.Offline
                1 -> NHOnlineStatus.Online
                else -> null
            }
        } ?: return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * Writes the enum as an Int, Offline as 0 and Online as 1, the reverse of decodeNHOnlineStatus.
 * Only a null input returns null.
 */
fun JsonUtil.Companion.encodeNHOnlineStatus(model: NHOnlineStatus?): Int? {
    model?.let {
        return when (it) {
            NHOnlineStatus.Offline -> 0
            NHOnlineStatus.Online -> 1
        }
    } ?: return null
}

//--------------------------------------------- NHOnlineStatus JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHLinkType JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHLinkType(type: String?): NHLinkType? {
    // Uses the same scheme as decodeNHOnlineStatus, with 0 for Eth and 1 for Wifi. Text with
    // spaces such as " 1" makes toInt throw, which gives null.
    try {
        type?.let { str ->
            return when (str.toInt()) {
                0 -> NHLinkType.Eth
                1 -> NHLinkType.Wifi
                else -> null
            }
        } ?: return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * Reverse of decodeNHLinkType: Eth becomes 0, Wifi becomes 1, and only a null input returns null.
 */
fun JsonUtil.Companion.encodeNHLinkType(model: NHLinkType?): Int? {
    model?.let {
        return when (it) {
            NHLinkType.Eth -> 0
            NHLinkType.Wifi -> 1
        }
    } ?: return null
}

//--------------------------------------------- NHLinkType JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRestrictedType JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRestrictedType(type: String?): NHRestrictedType? {
    // Three codes are accepted: "2" gives Timerest, while "3" or "-1" fall to the else branch and
    // give null.
    try {
        type?.let { str ->
            return when (str.toInt()) {
                0 -> NHRestrictedType.Normal
                1 -> NHRestrictedType.Black
                2 -> NHRestrictedType.Timerest
                else -> null
            }
        } ?: return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * Writes Normal, Black and Timerest as 0, 1 and 2, the codes decodeNHRestrictedType accepts.
 */
fun JsonUtil.Companion.encodeNHRestrictedType(model: NHRestrictedType?): Int? {
    model?.let {
        return when (it) {
            NHRestrictedType.Normal -> 0
            NHRestrictedType.Black -> 1
            NHRestrictedType.Timerest -> 2
        }
    } ?: return null
}

//--------------------------------------------- NHRestrictedType JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHAtHomeType JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHAtHomeType(type: String?): NHAtHomeType? {
    // toInt accepts a leading plus sign, so "+1" decodes to Joined. Anything outside 0 and 1 gives
    // null.
    try {
        type?.let { str ->
            return when (str.toInt()) {
                0 -> NHAtHomeType.Def
                1 -> NHAtHomeType.Joined
                else -> null
            }
        } ?: return null
    } catch (e: Exception) {
        return null
    }
}

/**
 * Reverse of decodeNHAtHomeType; a null input returns null.
 */
fun JsonUtil.Companion.encodeNHAtHomeType(model: NHAtHomeType?): Int? {
    model?.let {
        return when (it) {
            NHAtHomeType.Def -> 0
            NHAtHomeType.Joined -> 1
        }
    } ?: return null
}

//--------------------------------------------- NHAtHomeType JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHTimeSectionOneDay JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHTimeSectionOneDay(jsonStr: String?): NHTimeSectionOneDay? = try {
    // Start and end are each read from a newly parsed object. An element that is not an object,
    // such as a bare number, fails to parse and the catch returns null, which decodeNHTimingTime
    // then filters out.
    if (jsonStr.isCustomNull()) null
    else NHTimeSectionOneDay(
         JSONObject(jsonStr).decodeString("start"),
         JSONObject(jsonStr).decodeString("end")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHTimeSectionOneDay(model: NHTimeSectionOneDay?): Any {
    if (null == model) throw NullPointerException("NHTimeSectionOneDay is null")
    val res = JSONObject()
     // A null start or end is left out, so a section with only start encodes as an object holding
     // just that key.
     model.start?.let { res.put("start", it) }
     model.end?.let { res.put("end", it) }
    return res
}

//--------------------------------------------- NHTimeSectionOneDay JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHTimingTime JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHTimingTime(jsonStr: String?): NHTimingTime? {
    // The document is parsed once here, unlike in the single-object decoders. A null-like input or
    // malformed text returns null before any day is read.
    val resJson = try {
        if (jsonStr.isCustomNull()) return null
        else JSONObject(jsonStr)
    } catch (e: Exception) {
        return null
    }
    // Each day is decoded on its own. A missing Day1 key, or a value that is not an array, makes
    // getJSONArray throw, so only that day becomes null while the other days still decode.
    val day1: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day1")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            // Each element is turned back into text and decoded alone. For an array holding one
            // valid section and the number 5, the second element fails to parse and filterNotNull
            // drops it, leaving one section.
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        // An empty array gives an empty, non-null array, so an empty day can still be told apart
        // from a missing one.
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    // Day2 through Day7 repeat the Day1 steps under their own keys. The keys start with a capital
    // D, matching the keys encodeNHTimingTime writes.
    val day2: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day2")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    val day3: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day3")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    val day4: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day4")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    val day5: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day5")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    val day6: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day6")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }
    val day7: Array<NHTimeSectionOneDay>? = try {
        val array = resJson.getJSONArray("Day7")
        val list = mutableListOf<NHTimeSectionOneDay?>()
        for (index in 0 until array.length()) {
            val subStr = array.get(index).toString()
            list.add(JsonUtil.decodeNHTimeSectionOneDay(subStr))
        }
        list.filterNotNull().toTypedArray()
    } catch (e: java.lang.Exception) {
        null
    }

    // The constructor is wrapped so that any exception it raises also returns null. If all seven
    // days are missing, the result is a model whose days are all null, not null itself.
    return try {
        NHTimingTime(
             day1,
             day2,
             day3,
             day4,
             day5,
             day6,
             day7
        )
    } catch (e: Exception) {
        null
    }

}

fun JsonUtil.Companion.encodeNHTimingTime(model: NHTimingTime?): Any {
    if (null == model) throw NullPointerException("NHTimingTime is null")
    val res = JSONObject()
     // Only non-null days are written, each as an array built by encodeArray from
     // encodeNHTimeSectionOneDay. An empty day array is still passed to encodeArray and put under
     // its key.
     model.day1?.let { res.put("Day1", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day2?.let { res.put("Day2", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day3?.let { res.put("Day3", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day4?.let { res.put("Day4", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day5?.let { res.put("Day5", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day6?.let { res.put("Day6", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
     model.day7?.let { res.put("Day7", JsonUtil.encodeArray(it) { JsonUtil.encodeNHTimeSectionOneDay(it) }) }
    return res
}

//--------------------------------------------- NHTimingTime JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRouterLanHost JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRouterLanHost(jsonStr: String?): NHRouterLanHost? = try {
    // Each key maps to one constructor argument, in the order encodeNHRouterLanHost writes them.
    // The three enum fields and timingTime are fetched only when present and not JSON null, then
    // passed to their own decoders, so a bad status or schedule leaves only that field null and
    // the rest of the host still decodes.
    if (jsonStr.isCustomNull()) null
    else NHRouterLanHost(
         JSONObject(jsonStr).decodeString("000B0003"),
        JSONObject(jsonStr).decodeString("000B0010"),
        JSONObject(jsonStr).decodeString("000B0011"),
        JSONObject(jsonStr).decodeString("000B0012"),
         decodeNHOnlineStatus(if (!JSONObject(jsonStr).has("000B0013") || JSONObject(jsonStr).isNull("000B0013")) null else JSONObject(jsonStr).getString("000B0013")),
         decodeNHLinkType(if (!JSONObject(jsonStr).has("000B0014") || JSONObject(jsonStr).isNull("000B0014")) null else JSONObject(jsonStr).getString("000B0014")),
         decodeNHRestrictedType(if (!JSONObject(jsonStr).has("000B0015") || JSONObject(jsonStr).isNull("000B0015")) null else JSONObject(jsonStr).getString("000B0015")),
         decodeNHTimingTime(if (!JSONObject(jsonStr).has("000B0016") || JSONObject(jsonStr).isNull("000B0016")) null else JSONObject(jsonStr).getString("000B0016")),
        JSONObject(jsonStr).decodeString("000B0017"),
        JSONObject(jsonStr).decodeString("000B0018"),
        JSONObject(jsonStr).decodeInt("999999")
    )
} catch (e: Exception) {
    // Malformed host text, or any exception while reading the fields, makes the whole host null;
    // decodeNHLanHostsSetParam then drops it.
    null
}

fun JsonUtil.Companion.encodeNHRouterLanHost(model: NHRouterLanHost?): Any {
    if (null == model) throw NullPointerException("NHRouterLanHost is null")
    val res = JSONObject()
    // The key "000B0003" holds wanIP here and ipAddress in encodeNHRouterWanConfigure, so the two
    // models share that key.
    model.wanIP?.let { res.put("000B0003", it) }
    model.mac?.let { res.put("000B0010", it) }
    model.hostName?.let { res.put("000B0011", it) }
    model.nickname?.let { res.put("000B0012", it) }
     // Enums are written as their Int codes through the matching encoders, for example Online as
     // 1.
     model.onlineStatus?.let { res.put("000B0013", encodeNHOnlineStatus(it)) }
     model.linkType?.let { res.put("000B0014", encodeNHLinkType(it)) }
     model.restricted?.let { res.put("000B0015", encodeNHRestrictedType(it)) }
     // timingTime is nested as a JSONObject. decodeNHRouterLanHost reads it back with getString
     // and parses that text again.
     model.timingTime?.let { res.put("000B0016", encodeNHTimingTime(it)) }
    model.uploadSpeed?.let { res.put("000B0017", it) }
    model.downloadSpeed?.let { res.put("000B0018", it) }
    model.modifiedDeviceType?.let { res.put("999999", it) }
    return res
}

//--------------------------------------------- NHRouterLanHost JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHLanHostsGetParam JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHLanHostsGetParam(jsonStr: String?): NHLanHostsGetParam? = try {
    // The request array is required. Each element is decoded with decodeNHControlPointModel and
    // failures are dropped, so a good entry followed by a bad one gives one item. Only a missing
    // or non-array request reaches the elvis, whose throw the outer catch turns into null.
    if (jsonStr.isCustomNull()) null
    else NHLanHostsGetParam(
         run {
             try {
                 val array = JSONObject(jsonStr).getJSONArray("request")
                 val list = mutableListOf<NHControlPointModel?>()
                 for (index in 0 until array.length()) {
                     val subStr = array.get(index).toString()
                     list.add(JsonUtil.decodeNHControlPointModel(subStr))
                 }
                 list.filterNotNull().toTypedArray()
             } catch (e: java.lang.Exception) {
                 null
             }
         }
        ?: throw NullPointerException("Decode failed: NHLanHostsGetParam.request, tag: \"request\"")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHLanHostsGetParam(model: NHLanHostsGetParam?): Any {
    if (null == model) throw NullPointerException("NHLanHostsGetParam is null")
    val res = JSONObject()
     // The request field is always written, even when empty, as an array that encodeArray builds
     // with encodeNHControlPointModel for each element.
     res.put("request", JsonUtil.encodeArray(model.request) { JsonUtil.encodeNHControlPointModel(it) })
    return res
}

//--------------------------------------------- NHLanHostsGetParam JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHLanHostsSetParam JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHLanHostsSetParam(jsonStr: String?): NHLanHostsSetParam? = try {
    // Has the same shape as decodeNHLanHostsGetParam, but elements are decoded as NHRouterLanHost.
    // A host that fails decodeNHRouterLanHost is dropped and does not fail the list.
    if (jsonStr.isCustomNull()) null
    else NHLanHostsSetParam(
         run {
             try {
                 val array = JSONObject(jsonStr).getJSONArray("request")
                 val list = mutableListOf<NHRouterLanHost?>()
                 for (index in 0 until array.length()) {
                     val subStr = array.get(index).toString()
                     list.add(JsonUtil.decodeNHRouterLanHost(subStr))
                 }
                 list.filterNotNull().toTypedArray()
             } catch (e: java.lang.Exception) {
                 null
             }
         }
        ?: throw NullPointerException("Decode failed: NHLanHostsSetParam.request, tag: \"request\"")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHLanHostsSetParam(model: NHLanHostsSetParam?): Any {
    if (null == model) throw NullPointerException("NHLanHostsSetParam is null")
    val res = JSONObject()
     // Each host becomes a nested object from encodeNHRouterLanHost, with its null fields left
     // out.
     res.put("request", JsonUtil.encodeArray(model.request) { JsonUtil.encodeNHRouterLanHost(it) })
    return res
}

//--------------------------------------------- NHLanHostsSetParam JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRouterFlow JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRouterFlow(jsonStr: String?): NHRouterFlow? = try {
    // Neither field is required here, unlike in the Param decoders, so only a null-like input or
    // an exception gives null.
    if (jsonStr.isCustomNull()) null
    else NHRouterFlow(
         JSONObject(jsonStr).decodeString("000B001A"),
        JSONObject(jsonStr).decodeString("000B001B")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHRouterFlow(model: NHRouterFlow?): Any {
    if (null == model) throw NullPointerException("NHRouterFlow is null")
    val res = JSONObject()
    // The upload and download flow are written only when non-null, under the keys
    // decodeNHRouterFlow reads.
    model.uploadFlow?.let { res.put("000B001A", it) }
    model.downloadFlow?.let { res.put("000B001B", it) }
    return res
}

//--------------------------------------------- NHRouterFlow JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRouterFlowGetParam JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRouterFlowGetParam(jsonStr: String?): NHRouterFlowGetParam? = try {
    // Matches decodeNHLanHostsGetParam except for the model built. Both the request and the reply
    // of routerFlowGetWithParam use this NHControlPointModel list.
    if (jsonStr.isCustomNull()) null
    else NHRouterFlowGetParam(
         run {
             try {
                 val array = JSONObject(jsonStr).getJSONArray("request")
                 val list = mutableListOf<NHControlPointModel?>()
                 for (index in 0 until array.length()) {
                     val subStr = array.get(index).toString()
                     list.add(JsonUtil.decodeNHControlPointModel(subStr))
                 }
                 list.filterNotNull().toTypedArray()
             } catch (e: java.lang.Exception) {
                 null
             }
         }
        ?: throw NullPointerException("Decode failed: NHRouterFlowGetParam.request, tag: \"request\"")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHRouterFlowGetParam(model: NHRouterFlowGetParam?): Any {
    if (null == model) throw NullPointerException("NHRouterFlowGetParam is null")
    val res = JSONObject()
     // The request field is always written, with one encodeNHControlPointModel object per element.
     res.put("request", JsonUtil.encodeArray(model.request) { JsonUtil.encodeNHControlPointModel(it) })
    return res
}

//--------------------------------------------- NHRouterFlowGetParam JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRouterWanConfigure JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRouterWanConfigure(jsonStr: String?): NHRouterWanConfigure? = try {
    // All five fields are optional strings read with decodeString. Any exception makes the whole
    // result null.
    if (jsonStr.isCustomNull()) null
    else NHRouterWanConfigure(
         JSONObject(jsonStr).decodeString("000B0003"),
        JSONObject(jsonStr).decodeString("000B0004"),
        JSONObject(jsonStr).decodeString("000B0005"),
        JSONObject(jsonStr).decodeString("000B0006"),
        JSONObject(jsonStr).decodeString("000B0007")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHRouterWanConfigure(model: NHRouterWanConfigure?): Any {
    if (null == model) throw NullPointerException("NHRouterWanConfigure is null")
    val res = JSONObject()
    // Each non-null field goes under its own key, and null fields are left out.
    model.ipAddress?.let { res.put("000B0003", it) }
    model.netMask?.let { res.put("000B0004", it) }
    model.gateway?.let { res.put("000B0005", it) }
    model.dns?.let { res.put("000B0006", it) }
    model.assistantDns?.let { res.put("000B0007", it) }
    return res
}

//--------------------------------------------- NHRouterWanConfigure JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHRouterWanConfigureParam JsonUtil extension
//----------------------------------------------------------------------------------------------------------------------------------------------
fun JsonUtil.Companion.decodeNHRouterWanConfigureParam(jsonStr: String?): NHRouterWanConfigureParam? = try {
    // The request array holds NHControlPointModel entries, not NHRouterWanConfigure.
    // wanConfigureGetWithParam both sends and receives this type, so undecodable entries in a
    // reply are dropped the same way.
    if (jsonStr.isCustomNull()) null
    else NHRouterWanConfigureParam(
         run {
             try {
                 val array = JSONObject(jsonStr).getJSONArray("request")
                 val list = mutableListOf<NHControlPointModel?>()
                 for (index in 0 until array.length()) {
                     val subStr = array.get(index).toString()
                     list.add(JsonUtil.decodeNHControlPointModel(subStr))
                 }
                 list.filterNotNull().toTypedArray()
             } catch (e: java.lang.Exception) {
                 null
             }
         }
        ?: throw NullPointerException("Decode failed: NHRouterWanConfigureParam.request, tag: \"request\"")
    )
} catch (e: Exception) {
    null
}

fun JsonUtil.Companion.encodeNHRouterWanConfigureParam(model: NHRouterWanConfigureParam?): Any {
    if (null == model) throw NullPointerException("NHRouterWanConfigureParam is null")
    val res = JSONObject()
     // The request field is always written, even when the array is empty.
     res.put("request", JsonUtil.encodeArray(model.request) { JsonUtil.encodeNHControlPointModel(it) })
    return res
}

//--------------------------------------------- NHRouterWanConfigureParam JsonUtil extension end ---------------------------------------------


//----------------------------------------------------------------------------------------------------------------------------------------------
// NHGatewayType extension for api device
//----------------------------------------------------------------------------------------------------------------------------------------------
private fun NHGatewayType.getDeviceVersionInfoVia(path: RequestPath): Observable<VersionInfo> = when (path) {
    // The local path passes no target and applies decodeVersionInfo to the reply. The remote path
    // addresses the gateway through gateway?.to.
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 1, module = "TVersion") { JsonUtil.decodeVersionInfo(it) }
    }
    RequestPath.Remote -> {
        // let runs only when waitAdd is non-null, and each of its branches yields an Observable.
        // The elvis branch is therefore reached only when gateway or waitAdd is null, and then the
        // remote request is sent anyway.
        this.gateway?.waitAdd?.let {
            // a gateway still waiting to be added refuses remote requests
            if (it == WaitAdd.WaitAdd) {
                // This Observable fails on subscription without contacting any client, so callers
                // reach the same error path as for a failed request.
                Observable.create<VersionInfo> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TVersion") { JsonUtil.decodeVersionInfo(it) }
            }
        } ?: NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TVersion") { JsonUtil.decodeVersionInfo(it) }
    }

}
/**
 * Every choice is made inside Observable.create, so the gateway and the local connection flag are
 * read at subscription time. A later subscription may take a different path.
 */
fun NHGatewayType.getDeviceVersionInfo(): Observable<VersionInfo> {


    return Observable.create { emitter ->
        this.gateway?.let {
            // The remote Observable is built first because it serves both as the fallback after
            // the local attempt and as the only path when local is not used.
            val remoteFun: Observable<VersionInfo> = getDeviceVersionInfoVia(RequestPath.Remote)
            // prefer the local connection and fall back to the remote one on error
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                getDeviceVersionInfoVia(RequestPath.Local).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            // A missing gateway is logged and then reported as NHError, so the subscriber receives
            // onError.
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}

/**
 * Upgrade requests send the encoded NHUpgradeVersionParam as the params string and pass no decoder
 * lambda, unlike the version query.
 */
private fun NHGatewayType.upgradeVersionVia(path: RequestPath, parameter: NHUpgradeVersionParam): Observable<Unit> = when (path) {
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 2, module = "TUpgrade", params = JsonUtil.encodeNHUpgradeVersionParam(parameter).toString())
    }
    RequestPath.Remote -> {
        // Uses the same waiting-gateway guard as getDeviceVersionInfoVia. The parameter is encoded
        // in each branch, at the moment the request is built.
        this.gateway?.waitAdd?.let {
            if (it == WaitAdd.WaitAdd) {
                Observable.create<Unit> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 2, to = this.gateway?.to, module = "TUpgrade", params = JsonUtil.encodeNHUpgradeVersionParam(parameter).toString())
            }
        } ?: NHWebClient.instance.request(method = 2, to = this.gateway?.to, module = "TUpgrade", params = JsonUtil.encodeNHUpgradeVersionParam(parameter).toString())
    }

}
/**
 * Callers reach this through upgradeVersion, which wraps the model in NHUpgradeVersionParam before
 * routing.
 */
private fun NHGatewayType._upgradeVersion(parameter: NHUpgradeVersionParam): Observable<Unit> {


    return Observable.create { emitter ->
        this.gateway?.let {
            val remoteFun: Observable<Unit> = upgradeVersionVia(RequestPath.Remote, parameter)
            // The same parameter feeds the local attempt and the remote fallback, so both send the
            // same upgrade request.
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                upgradeVersionVia(RequestPath.Local, parameter).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}
/**
 * Wraps the single request model in NHUpgradeVersionParam, which encodeNHUpgradeVersionParam nests
 * under the key "request".
 */
fun NHGatewayType.upgradeVersion(request: NHUpgradeVersionPModel): Observable<Unit> {


    val param = NHUpgradeVersionParam(
        request
    )

    return this._upgradeVersion(parameter = param)

}
/**
 * Both paths send the encoded list to module "TBus" and unwrap the reply to its request array. A
 * reply that fails decodeNHLanHostsGetParam gives null to the client.
 */
private fun NHGatewayType.lanHostsGetWithParamVia(path: RequestPath, parameter: NHLanHostsGetParam): Observable<Array<NHControlPointModel>> = when (path) {
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 1, module = "TBus", params = JsonUtil.encodeNHLanHostsGetParam(parameter).toString()) { JsonUtil.decodeNHLanHostsGetParam(it)?.request }
    }
    RequestPath.Remote -> {
        this.gateway?.waitAdd?.let {
            if (it == WaitAdd.WaitAdd) {
                Observable.create<Array<NHControlPointModel>> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHLanHostsGetParam(parameter).toString()) { JsonUtil.decodeNHLanHostsGetParam(it)?.request }
            }
        } ?: NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHLanHostsGetParam(parameter).toString()) { JsonUtil.decodeNHLanHostsGetParam(it)?.request }
    }

}
/**
 * Routing mirrors getDeviceVersionInfo. Nothing here checks the array size, so an empty request
 * array is still sent.
 */
private fun NHGatewayType._lanHostsGetWithParam(parameter: NHLanHostsGetParam): Observable<Array<NHControlPointModel>> {


    return Observable.create { emitter ->
        this.gateway?.let {
            val remoteFun: Observable<Array<NHControlPointModel>> = lanHostsGetWithParamVia(RequestPath.Remote, parameter)
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                lanHostsGetWithParamVia(RequestPath.Local, parameter).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}
/**
 * Takes the control points to query and returns the list decoded from the reply. That list can be
 * shorter than expected because undecodable entries are dropped.
 */
fun NHGatewayType.lanHostsGetWithParam(request: Array<NHControlPointModel>): Observable<Array<NHControlPointModel>> {


    val param = NHLanHostsGetParam(
        request
    )

    return this._lanHostsGetWithParam(parameter = param)

}
/**
 * Sends the hosts encoded by encodeNHLanHostsSetParam. Each host's null fields are left out, so
 * only non-null fields are sent, and no decoder is passed.
 */
private fun NHGatewayType.lanHostSetWithParamVia(path: RequestPath, parameter: NHLanHostsSetParam): Observable<Unit> = when (path) {
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 2, module = "TBus", params = JsonUtil.encodeNHLanHostsSetParam(parameter).toString())
    }
    RequestPath.Remote -> {
        this.gateway?.waitAdd?.let {
            if (it == WaitAdd.WaitAdd) {
                Observable.create<Unit> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 2, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHLanHostsSetParam(parameter).toString())
            }
        } ?: NHWebClient.instance.request(method = 2, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHLanHostsSetParam(parameter).toString())
    }

}
/**
 * Uses the same local-first routing as the other underscore functions; one parameter instance
 * feeds both the local attempt and the remote fallback.
 */
private fun NHGatewayType._lanHostSetWithParam(parameter: NHLanHostsSetParam): Observable<Unit> {


    return Observable.create { emitter ->
        this.gateway?.let {
            val remoteFun: Observable<Unit> = lanHostSetWithParamVia(RequestPath.Remote, parameter)
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                lanHostSetWithParamVia(RequestPath.Local, parameter).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}
/**
 * Wraps the hosts in NHLanHostsSetParam. An empty array is sent as an empty request list.
 */
fun NHGatewayType.lanHostSetWithParam(request: Array<NHRouterLanHost>): Observable<Unit> {


    val param = NHLanHostsSetParam(
        request
    )

    return this._lanHostSetWithParam(parameter = param)

}
/**
 * Uses module "TBus" like the LAN host calls and differs only in the parameter type and its
 * codecs. The reply is unwrapped to its request array.
 */
private fun NHGatewayType.routerFlowGetWithParamVia(path: RequestPath, parameter: NHRouterFlowGetParam): Observable<Array<NHControlPointModel>> = when (path) {
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 1, module = "TBus", params = JsonUtil.encodeNHRouterFlowGetParam(parameter).toString()) { JsonUtil.decodeNHRouterFlowGetParam(it)?.request }
    }
    RequestPath.Remote -> {
        this.gateway?.waitAdd?.let {
            if (it == WaitAdd.WaitAdd) {
                Observable.create<Array<NHControlPointModel>> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHRouterFlowGetParam(parameter).toString()) { JsonUtil.decodeNHRouterFlowGetParam(it)?.request }
            }
        } ?: NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHRouterFlowGetParam(parameter).toString()) { JsonUtil.decodeNHRouterFlowGetParam(it)?.request }
    }

}
/**
 * Routing matches the other underscore functions; only the parameter type differs.
 */
private fun NHGatewayType._routerFlowGetWithParam(parameter: NHRouterFlowGetParam): Observable<Array<NHControlPointModel>> {


    return Observable.create { emitter ->
        this.gateway?.let {
            val remoteFun: Observable<Array<NHControlPointModel>> = routerFlowGetWithParamVia(RequestPath.Remote, parameter)
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                routerFlowGetWithParamVia(RequestPath.Local, parameter).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}
/**
 * Takes and returns NHControlPointModel arrays; NHRouterFlow plays no part in this request or its
 * decoding.
 */
fun NHGatewayType.routerFlowGetWithParam(request: Array<NHControlPointModel>): Observable<Array<NHControlPointModel>> {


    val param = NHRouterFlowGetParam(
        request
    )

    return this._routerFlowGetWithParam(parameter = param)

}
/**
 * Unlike the other TBus queries, this returns the whole decoded NHRouterWanConfigureParam instead
 * of its request array, so callers read the entries themselves. A reply without request makes the
 * decoder return null.
 */
private fun NHGatewayType.wanConfigureGetWithParamVia(path: RequestPath, parameter: NHRouterWanConfigureParam): Observable<NHRouterWanConfigureParam> = when (path) {
    RequestPath.Local -> {
        NHLocalClient.instance.request(method = 1, module = "TBus", params = JsonUtil.encodeNHRouterWanConfigureParam(parameter).toString()) { JsonUtil.decodeNHRouterWanConfigureParam(it) }
    }
    RequestPath.Remote -> {
        this.gateway?.waitAdd?.let {
            if (it == WaitAdd.WaitAdd) {
                Observable.create<NHRouterWanConfigureParam> { emitter -> emitter.onError(NHError("Gateway is waiting to be added")) }
            } else {
                NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHRouterWanConfigureParam(parameter).toString()) { JsonUtil.decodeNHRouterWanConfigureParam(it) }
            }
        } ?: NHWebClient.instance.request(method = 1, to = this.gateway?.to, module = "TBus", params = JsonUtil.encodeNHRouterWanConfigureParam(parameter).toString()) { JsonUtil.decodeNHRouterWanConfigureParam(it) }
    }

}
private fun NHGatewayType._wanConfigureGetWithParam(parameter: NHRouterWanConfigureParam): Observable<NHRouterWanConfigureParam> {


    // Routing is decided at subscription time, as in getDeviceVersionInfo, with the remote request
    // as the fallback.
    return Observable.create { emitter ->
        this.gateway?.let {
            val remoteFun: Observable<NHRouterWanConfigureParam> = wanConfigureGetWithParamVia(RequestPath.Remote, parameter)
            if (it.isLocal.value == true && NHLocalClient.instance.connect.value == true) {
                wanConfigureGetWithParamVia(RequestPath.Local, parameter).lineToErrorWithoutReport(emitter) { remoteFun.lineTo(emitter) }
            } else {
                remoteFun.lineTo(emitter)
            }
        } ?: run {
            Logger.w(
                "Python",
                "BaseViewModel's Gateway is Null, Refuse!!!"
            )
            emitter.onError(NHError("Gateway is Null"))
        }
    }

}
/**
 * Wraps the control points in NHRouterWanConfigureParam and emits the decoded reply parameter.
 */
fun NHGatewayType.wanConfigureGetWithParam(request: Array<NHControlPointModel>): Observable<NHRouterWanConfigureParam> {


    val param = NHRouterWanConfigureParam(
        request
    )

    return this._wanConfigureGetWithParam(parameter = param)

}
//--------------------------------------------- NHGatewayType extension end ---------------------------------------------
