package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * Yes is 1 and No is 0, the same codes a TBus write sends for a BoolEnum value.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeBoolEnum(type: String?): BoolEnum? {
    try {
        when (type?.toInt()) {
            1 -> return BoolEnum.Yes
            0 -> return BoolEnum.No
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeBoolEnum, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeBoolEnum(model: BoolEnum?): Int? {
    when (model) {
        BoolEnum.Yes -> return 1
        BoolEnum.No -> return 0
        else -> return null
    }
}

/**
 * A control point's action: 1 write, 2 pause, 3 read, 4 sipCmd.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeNHCPActionType(type: String?): NHCPActionType? {
    try {
        when (type?.toInt()) {
            1 -> return NHCPActionType.write
            2 -> return NHCPActionType.pause
            3 -> return NHCPActionType.read
            4 -> return NHCPActionType.sipCmd
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeNHCPActionType, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeNHCPActionType(model: NHCPActionType?): Int? {
    when (model) {
        NHCPActionType.write -> return 1
        NHCPActionType.pause -> return 2
        NHCPActionType.read -> return 3
        NHCPActionType.sipCmd -> return 4
        else -> return null
    }
}

/**
 * The generic codes 1 to 5 are the ones decodeKNXValType maps to integer, string, rgb, array and time; floatType is 6.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeNHCPValueType(type: String?): NHCPValueType? {
    try {
        when (type?.toInt()) {
            1 -> return NHCPValueType.integer
            2 -> return NHCPValueType.string
            3 -> return NHCPValueType.rgb
            4 -> return NHCPValueType.array
            5 -> return NHCPValueType.time
            6 -> return NHCPValueType.floatType
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeNHCPValueType, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeNHCPValueType(model: NHCPValueType?): Int? {
    when (model) {
        NHCPValueType.integer -> return 1
        NHCPValueType.string -> return 2
        NHCPValueType.rgb -> return 3
        NHCPValueType.array -> return 4
        NHCPValueType.time -> return 5
        NHCPValueType.floatType -> return 6
        else -> return null
    }
}

/**
 * What a linkage event or condition addresses: 1 device, 2 scene, 3 virtualDevice, 4 reactor.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeCmdTypeEnum(type: String?): CmdTypeEnum? {
    try {
        when (type?.toInt()) {
            1 -> return CmdTypeEnum.device
            2 -> return CmdTypeEnum.scene
            3 -> return CmdTypeEnum.virtualDevice
            4 -> return CmdTypeEnum.reactor
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeCmdTypeEnum, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeCmdTypeEnum(model: CmdTypeEnum?): Int? {
    when (model) {
        CmdTypeEnum.device -> return 1
        CmdTypeEnum.scene -> return 2
        CmdTypeEnum.virtualDevice -> return 3
        CmdTypeEnum.reactor -> return 4
        else -> return null
    }
}

/**
 * 1 waits for the event to finish before the next one, 0 does not.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeLinkageWait(type: String?): LinkageWait? {
    try {
        when (type?.toInt()) {
            1 -> return LinkageWait.wait
            0 -> return LinkageWait.noWait
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeLinkageWait, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeLinkageWait(model: LinkageWait?): Int? {
    when (model) {
        LinkageWait.wait -> return 1
        LinkageWait.noWait -> return 0
        else -> return null
    }
}

/**
 * 0 not matched yet, 1 matched, 2 match failed.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeIrMatchResult(type: String?): IrMatchResult? {
    try {
        when (type?.toInt()) {
            0 -> return IrMatchResult.NotMatch
            1 -> return IrMatchResult.MatchSuccess
            2 -> return IrMatchResult.MatchFail
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeIrMatchResult, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeIrMatchResult(model: IrMatchResult?): Int? {
    when (model) {
        IrMatchResult.NotMatch -> return 0
        IrMatchResult.MatchSuccess -> return 1
        IrMatchResult.MatchFail -> return 2
        else -> return null
    }
}

/**
 * The codes follow com.sn.nh.model.IRType's keys: 1 STB to 13 Iptv.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeIRType(type: String?): IRType? {
    try {
        when (type?.toInt()) {
            1 -> return IRType.STB
            2 -> return IRType.TV
            3 -> return IRType.BOX
            4 -> return IRType.DVD
            5 -> return IRType.AC
            6 -> return IRType.Pro
            7 -> return IRType.PA
            8 -> return IRType.FAN
            9 -> return IRType.SLR
            10 -> return IRType.Light
            11 -> return IRType.AirCleaner
            12 -> return IRType.WaterHeater
            13 -> return IRType.Iptv
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeIRType, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeIRType(model: IRType?): Int? {
    when (model) {
        IRType.STB -> return 1
        IRType.TV -> return 2
        IRType.BOX -> return 3
        IRType.DVD -> return 4
        IRType.AC -> return 5
        IRType.Pro -> return 6
        IRType.PA -> return 7
        IRType.FAN -> return 8
        IRType.SLR -> return 9
        IRType.Light -> return 10
        IRType.AirCleaner -> return 11
        IRType.WaterHeater -> return 12
        IRType.Iptv -> return 13
        else -> return null
    }
}

/**
 * Stored as an int in DBUserSetting.type: 1 clouder, 2 test.
 * A non-numeric string makes toInt throw, and the catch turns that into null. A null or
 * unknown code also gives null.
 */
fun JsonUtil.Companion.decodeNHAppConfigType(type: String?): NHAppConfigType? {
    try {
        when (type?.toInt()) {
            1 -> return NHAppConfigType.clouder
            2 -> return NHAppConfigType.test
            else -> return null
        }
    } catch (e: Exception) { return null }
}

/**
 * These codes must stay the inverse of decodeNHAppConfigType, or a value will not survive a round
 * trip.
 */
fun JsonUtil.Companion.encodeNHAppConfigType(model: NHAppConfigType?): Int? {
    when (model) {
        NHAppConfigType.clouder -> return 1
        NHAppConfigType.test -> return 2
        else -> return null
    }
}

/**
 * A control's type travels as the constant's name, e.g. "button" or "ipcPlayer".
 * Matching is exact: a null or unknown name gives null.
 */
fun JsonUtil.Companion.decodeNHViewType(type: String?): NHViewType? {
    return NHViewType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHViewType(model: NHViewType?): String? {
    return model?.name
}

/**
 * An area's type travels as the constant's name, e.g. "livingRoom".
 * Matching is exact: a null or unknown name gives null.
 */
fun JsonUtil.Companion.decodeNHAreaType(type: String?): NHAreaType? {
    return NHAreaType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHAreaType(model: NHAreaType?): String? {
    return model?.name
}

/**
 * A camera's type travels as the constant's name, e.g. "YingShi".
 * Matching is exact: a null or unknown name gives null.
 */
fun JsonUtil.Companion.decodeCameraType(type: String?): CameraType? {
    return CameraType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeCameraType(model: CameraType?): String? {
    return model?.name
}

/**
 * A layout cell's kind travels as the constant's name, e.g. "view".
 * Matching is exact: a null or unknown name gives null.
 */
fun JsonUtil.Companion.decodeNHGridType(type: String?): NHGridType? {
    return NHGridType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHGridType(model: NHGridType?): String? {
    return model?.name
}
