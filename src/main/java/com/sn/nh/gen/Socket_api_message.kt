/*
 * Converts the socket message models and their enum codes to and from JSON. Each model decoder
 * takes a JSON string and returns null when isCustomNull rejects it. Otherwise it parses the
 * string into a JSONObject and reads each field by key. A missing required field throws
 * NullPointerException, and the surrounding catch turns that into a null result, so callers see
 * either a model or null. Each encoder does the reverse and builds a JSONObject field by field,
 * but it throws on a null model instead of returning null. Nested models and enums are handled by
 * their own decode/encode pair.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject

/**
 * Maps the wire text of an action to its UsrInfoActionP case: "add", "del" and "set" each pick the
 * case of the same name. Null or any other text gives null, including a different letter case such
 * as "Add".
 */
fun JsonUtil.Companion.decodeUsrInfoActionP(type: String?): UsrInfoActionP? {
    return try {
        if(type == null) {
            null
        } else {
            when(type) {
                "add" -> {
                    UsrInfoActionP.add
                }
                "del" -> {
                    UsrInfoActionP.del
                }
                "set" -> {
                    UsrInfoActionP.set
                }
                else -> null
            }
        }
    } catch (throwable: Exception) {
        null
    }
}

/**
 * Inverse of decodeUsrInfoActionP, returning the same three strings, so encoding and then decoding
 * gives back the original case. A null model gives null.
 */
fun JsonUtil.Companion.encodeUsrInfoActionP(model: UsrInfoActionP?): String? {
    when(model) {
        UsrInfoActionP.add -> {
            return "add"
        }
        UsrInfoActionP.del -> {
            return "del"
        }
        UsrInfoActionP.set -> {
            return "set"
        }
        else -> {
            return null
        }
    }
}

fun JsonUtil.Companion.decodeUsrInfo(jsonStr: String?): UsrInfo? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // actor is required: a missing value throws here, and the catch below turns the whole
            // decode into null.
            val actor = JsonUtil.decodeString(root, "actor") ?: throw NullPointerException("Decode failed: UsrInfo.actor, tag: \"actor\"")
            // The action is read as raw text only when the key exists and is not JSON null. An
            // unrecognised action string also decodes to null, so it fails the decode the same way
            // a missing one does.
            val action = JsonUtil.decodeUsrInfoActionP(when {
                root.has("action") && !root.isNull("action") -> root.getString("action")
                else -> null
            }) ?: throw NullPointerException("Decode failed: UsrInfo.action, tag: \"action\"")
            UsrInfo(actor, action)
        }
    } catch (throwable: Exception) {
        null
    }
}

/**
 * Returns a JSONObject typed as Any. Unlike the decoders, a null model is an error here rather
 * than a null result.
 */
fun JsonUtil.Companion.encodeUsrInfo(model: UsrInfo?): Any {
    if(model == null) {
        throw NullPointerException("UsrInfo is null")
    } else {
        val root = JSONObject()
        root.put("actor", model.actor)
        root.put("action", JsonUtil.encodeUsrInfoActionP(model.action))
        return root
    }
}

fun JsonUtil.Companion.decodeBaseMessage(jsonStr: String?): BaseMessage? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // Six fields are required and checked in this order: type, tid, from, to, method,
            // request. The first one missing stops the decode with null. info and timestamp are
            // optional and stay null when absent.
            val type: Int = JsonUtil.decodeInt(root, "type") ?: throw NullPointerException("Decode failed: BaseMessage.type, tag: \"type\"")
            val tid: String = JsonUtil.decodeString(root, "tid") ?: throw NullPointerException("Decode failed: BaseMessage.tid, tag: \"tid\"")
            val from: String = JsonUtil.decodeString(root, "from") ?: throw NullPointerException("Decode failed: BaseMessage.from, tag: \"from\"")
            val to: String = JsonUtil.decodeString(root, "to") ?: throw NullPointerException("Decode failed: BaseMessage.to, tag: \"to\"")
            val method: String = JsonUtil.decodeString(root, "method") ?: throw NullPointerException("Decode failed: BaseMessage.method, tag: \"method\"")
            val request: String = JsonUtil.decodeString(root, "request") ?: throw NullPointerException("Decode failed: BaseMessage.request, tag: \"request\"")
            val info: String? = JsonUtil.decodeString(root, "info")
            val timestamp: Long? = JsonUtil.decodeLong(root, "timestamp")
            BaseMessage(type, tid, from, to, method, request, info, timestamp)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeBaseMessage(model: BaseMessage?): Any {
    if(model == null) {
        throw NullPointerException("BaseMessage is null")
    } else {
        val root = JSONObject()
        root.put("type", model.type)
        root.put("tid", model.tid)
        root.put("from", model.from)
        root.put("to", model.to)
        root.put("method", model.method)
        root.put("request", model.request)
        // Optional fields are written only when present, so a message with info and timestamp both
        // null encodes to an object with just the six required keys.
        if(model.info != null) {
            root.put("info", model.info)
        }
        if(model.timestamp != null) {
            // The cast selects the long overload of JSONObject.put.
            root.put("timestamp", model.timestamp as Long)
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHVersionMsgData(jsonStr: String?): NHVersionMsgData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            val version1: String = JsonUtil.decodeString(root, "version1") ?: throw NullPointerException("Decode failed: NHVersionMsgData.version1, tag: \"version1\"")
            val version2: String = JsonUtil.decodeString(root, "version2") ?: throw NullPointerException("Decode failed: NHVersionMsgData.version2, tag: \"version2\"")
            // The JSON key "description" maps to the property descriptionV. All three keys here
            // are required.
            val descriptionV: String = JsonUtil.decodeString(root, "description") ?: throw NullPointerException("Decode failed: NHVersionMsgData.descriptionV, tag: \"description\"")
            NHVersionMsgData(version1, version2, descriptionV)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHVersionMsgData(model: NHVersionMsgData?): Any {
    if(model == null) {
        throw NullPointerException("NHVersionMsgData is null")
    } else {
        val root = JSONObject()
        root.put("version1", model.version1)
        root.put("version2", model.version2)
        root.put("description", model.descriptionV)
        return root
    }
}

fun JsonUtil.Companion.decodeNHUpgradeFinishedMsgData(jsonStr: String?): NHUpgradeFinishedMsgData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            val actor: String = JsonUtil.decodeString(root, "actor") ?: throw NullPointerException("Decode failed: NHUpgradeFinishedMsgData.actor, tag: \"actor\"")
            // action is optional while actor and state are required. The JSON order of keys does
            // not matter because each is looked up by name.
            val action: String? = JsonUtil.decodeString(root, "action")
            val state: String = JsonUtil.decodeString(root, "state") ?: throw NullPointerException("Decode failed: NHUpgradeFinishedMsgData.state, tag: \"state\"")
            NHUpgradeFinishedMsgData(actor, action, state)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHUpgradeFinishedMsgData(model: NHUpgradeFinishedMsgData?): Any {
    if(model == null) {
        throw NullPointerException("NHUpgradeFinishedMsgData is null")
    } else {
        val root = JSONObject()
        root.put("actor", model.actor)
        if(model.action != null) {
            root.put("action", model.action)
        }
        root.put("state", model.state)
        return root
    }
}

fun JsonUtil.Companion.decodeNHTxtMsgData(jsonStr: String?): NHTxtMsgData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // prop1 is the only field and is required, so an object without it decodes to null.
            val prop1: String = JsonUtil.decodeString(root, "prop1") ?: throw NullPointerException("Decode failed: NHTxtMsgData.prop1, tag: \"prop1\"")
            NHTxtMsgData(prop1)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHTxtMsgData(model: NHTxtMsgData?): Any {
    if(model == null) {
        throw NullPointerException("NHTxtMsgData is null")
    } else {
        val root = JSONObject()
        root.put("prop1", model.prop1)
        return root
    }
}

fun JsonUtil.Companion.decodeNHTConfigUpdate(jsonStr: String?): NHTConfigUpdate? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // dnid is optional, so malformed JSON or input rejected by isCustomNull are the only
            // paths to a null result shown here.
            val dnid: String? = JsonUtil.decodeString(root, "dnid")
            NHTConfigUpdate(dnid)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHTConfigUpdate(model: NHTConfigUpdate?): Any {
    if(model == null) {
        throw NullPointerException("NHTConfigUpdate is null")
    } else {
        val root = JSONObject()
        // An instance whose dnid is null encodes to an empty object.
        if(model.dnid != null) {
            root.put("dnid", model.dnid)
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHDeviceConfig(jsonStr: String?): NHDeviceConfig? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            val did: String? = JsonUtil.decodeString(root, "did")
            // conf is passed as raw text to decodeBoolEnum, or as null when the key is absent or
            // JSON null. Its result is kept even when null, so conf never fails the decode.
            val conf: BoolEnum? = JsonUtil.decodeBoolEnum(when {
                root.has("conf") && !root.isNull("conf") -> root.getString("conf")
                else -> null
            })
            NHDeviceConfig(did, conf)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHDeviceConfig(model: NHDeviceConfig?): Any {
    if(model == null) {
        throw NullPointerException("NHDeviceConfig is null")
    } else {
        val root = JSONObject()
        if(model.did != null) {
            root.put("did", model.did)
        }
        if(model.conf != null) {
            // The enum is written in the form encodeBoolEnum produces, the form
            // decodeNHDeviceConfig reads back.
            root.put("conf", JsonUtil.encodeBoolEnum(model.conf))
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHConflictInfo(jsonStr: String?): NHConflictInfo? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // Both fields are optional and both stay strings, including timestamp, which differs
            // from the Long timestamp of BaseMessage.
            val timestamp: String? = JsonUtil.decodeString(root, "timestamp")
            val device: String? = JsonUtil.decodeString(root, "device")
            NHConflictInfo(timestamp, device)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHConflictInfo(model: NHConflictInfo?): Any {
    if(model == null) {
        throw NullPointerException("NHConflictInfo is null")
    } else {
        val root = JSONObject()
        if(model.timestamp != null) {
            root.put("timestamp", model.timestamp)
        }
        if(model.device != null) {
            root.put("device", model.device)
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHTBusMsgRawItem(jsonStr: String?): NHTBusMsgRawItem? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // JSON keys differ from property names here: "addr" → address, "extend" → extra, "val"
            // → value, "type" → valueType. addr and oid are required; the other three are
            // optional.
            val address: String = JsonUtil.decodeString(root, "addr") ?: throw NullPointerException("Decode failed: NHTBusMsgRawItem.address, tag: \"addr\"")
            val oid: String = JsonUtil.decodeString(root, "oid") ?: throw NullPointerException("Decode failed: NHTBusMsgRawItem.oid, tag: \"oid\"")
            // The nested "extend" value is read as a string and handed to decodeNHControlSeqExtend
            // to parse again. A null result there leaves extra null rather than failing the item.
            val extra: NHControlSeqExtend? = JsonUtil.decodeNHControlSeqExtend(when {
                root.has("extend") && !root.isNull("extend") -> root.getString("extend")
                else -> null
            })
            val value: String? = JsonUtil.decodeString(root, "val")
            // The value type code is read as text and mapped by decodeNHCPValueType. A null result
            // leaves valueType null without failing the item.
            val valueType: NHCPValueType? = JsonUtil.decodeNHCPValueType(when {
                root.has("type") && !root.isNull("type") -> root.getString("type")
                else -> null
            })
            NHTBusMsgRawItem(address, oid, extra, value, valueType)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHTBusMsgRawItem(model: NHTBusMsgRawItem?): Any {
    if(model == null) {
        throw NullPointerException("NHTBusMsgRawItem is null")
    } else {
        val root = JSONObject()
        // The same renamed keys that decodeNHTBusMsgRawItem reads are written here. addr and oid
        // are put unconditionally, the optional keys only when set.
        root.put("addr", model.address)
        root.put("oid", model.oid)
        if(model.extra != null) {
            root.put("extend", JsonUtil.encodeNHControlSeqExtend(model.extra))
        }
        if(model.value != null) {
            if((model.value as Dynamic<String>).value != null) {
                root.put("val", (model.value as Dynamic<String>).value)
            }
        }
        if(model.valueType != null) {
            root.put("type", JsonUtil.encodeNHCPValueType(model.valueType))
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHReactorMsgRawData(jsonStr: String?): NHReactorMsgRawData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // message is required, and the nested value is read as a string and parsed again by
            // decodeNHReactorMsgMessageData. If that returns null for any reason, such as a
            // missing reactorId inside it, this decode yields null too.
            val message: NHReactorMsgMessageData = JsonUtil.decodeNHReactorMsgMessageData(when {
                root.has("message") && !root.isNull("message") -> root.getString("message")
                else -> null
            }) ?: throw NullPointerException("Decode failed: NHReactorMsgRawData.message, tag: \"message\"")
            NHReactorMsgRawData(message)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHReactorMsgRawData(model: NHReactorMsgRawData?): Any {
    if(model == null) {
        throw NullPointerException("NHReactorMsgRawData is null")
    } else {
        val root = JSONObject()
        // The nested model is stored as the JSONObject returned by its encoder, so it appears as a
        // nested object rather than as quoted text.
        root.put("message", JsonUtil.encodeNHReactorMsgMessageData(model.message))
        return root
    }
}

fun JsonUtil.Companion.decodeNHReactorMsgMessageData(jsonStr: String?): NHReactorMsgMessageData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // reactorId is required; voip and sound are optional and may be absent.
            val reactorId: String = JsonUtil.decodeString(root, "reactorId") ?: throw NullPointerException("Decode failed: NHReactorMsgMessageData.reactorId, tag: \"reactorId\"")
            val voip: NHVoipType? = JsonUtil.decodeNHVoipType(when {
                root.has("voip") && !root.isNull("voip") -> root.getString("voip")
                else -> null
            })
            val sound: String? = JsonUtil.decodeString(root, "sound")
            NHReactorMsgMessageData(reactorId, voip, sound)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHReactorMsgMessageData(model: NHReactorMsgMessageData?): Any {
    if(model == null) {
        throw NullPointerException("NHReactorMsgMessageData is null")
    } else {
        val root = JSONObject()
        root.put("reactorId", model.reactorId)
        if(model.voip != null) {
            root.put("voip", JsonUtil.encodeNHVoipType(model.voip))
        }
        if(model.sound != null) {
            root.put("sound", model.sound)
        }
        return root
    }
}

fun JsonUtil.Companion.decodeNHVoipType(type: String?): NHVoipType? {
    return try {
        if(type == null) {
            null
        } else {
            // The code is converted with toInt, so "1" → apns and "2" → vpns, while any other
            // number gives null. Non-numeric text such as "x" throws NumberFormatException, which
            // the catch also turns into null.
            when(type.toInt()) {
                1 -> {
                    NHVoipType.apns
                }
                2 -> {
                    NHVoipType.vpns
                }
                else -> null
            }
        }
    } catch (throwable: Exception) {
        null
    }
}

/**
 * Returns the numeric code as an Int, so it is written to JSON as a number. decodeNHVoipType reads
 * the value as text and converts it back with toInt.
 */
fun JsonUtil.Companion.encodeNHVoipType(model: NHVoipType?): Int? {
    when(model) {
        NHVoipType.apns -> {
            return 1
        }
        NHVoipType.vpns -> {
            return 2
        }
        else -> {
            return null
        }
    }
}

fun JsonUtil.Companion.decodeNHMemberType(type: String?): NHMemberType? {
    return try {
        if(type == null) {
            null
        } else {
            // Same scheme as decodeNHVoipType with codes 1 to 5: for example "3" gives kick. Codes
            // such as 0 or 6, and non-numeric text, give null.
            when(type.toInt()) {
                1 -> {
                    NHMemberType.bind
                }
                2 -> {
                    NHMemberType.unBind
                }
                3 -> {
                    NHMemberType.kick
                }
                4 -> {
                    NHMemberType.transform
                }
                5 -> {
                    NHMemberType.dissolve
                }
                else -> null
            }
        }
    } catch (throwable: Exception) {
        null
    }
}

/**
 * Inverse of decodeNHMemberType, mapping each of the five cases to its Int code from 1 to 5. A
 * null model returns null.
 */
fun JsonUtil.Companion.encodeNHMemberType(model: NHMemberType?): Int? {
    when(model) {
        NHMemberType.bind -> {
            return 1
        }
        NHMemberType.unBind -> {
            return 2
        }
        NHMemberType.kick -> {
            return 3
        }
        NHMemberType.transform -> {
            return 4
        }
        NHMemberType.dissolve -> {
            return 5
        }
        else -> {
            return null
        }
    }
}

fun JsonUtil.Companion.decodeNHTMemberMsgData(jsonStr: String?): NHTMemberMsgData? {
    return try {
        if(jsonStr.isCustomNull()) {
            null
        } else {
            val root = JSONObject(jsonStr)
            // All three fields are optional. An unknown member code such as 9 makes type null
            // without failing the decode.
            val type: NHMemberType? = JsonUtil.decodeNHMemberType(when {
                root.has("type") && !root.isNull("type") -> root.getString("type")
                else -> null
            })
            val nid: String? = JsonUtil.decodeString(root, "nid")
            val name: String? = JsonUtil.decodeString(root, "name")
            NHTMemberMsgData(type, nid, name)
        }
    } catch (throwable: Exception) {
        null
    }
}

fun JsonUtil.Companion.encodeNHTMemberMsgData(model: NHTMemberMsgData?): Any {
    if(model == null) {
        throw NullPointerException("NHTMemberMsgData is null")
    } else {
        val root = JSONObject()
        // Each field is written only when non-null, so an instance with all three null encodes to
        // an empty object.
        if(model.type != null) {
            root.put("type", JsonUtil.encodeNHMemberType(model.type))
        }
        if(model.nid != null) {
            root.put("nid", model.nid)
        }
        if(model.name != null) {
            root.put("name", model.name)
        }
        return root
    }
}
