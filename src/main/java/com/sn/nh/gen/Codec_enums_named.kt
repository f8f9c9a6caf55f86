/*
 * Converts each enum of this group to and from the constant's name for JSON. Every decoder walks
 * values() in declaration order and returns the first constant whose name equals the input
 * exactly, so a name that differs in case or spacing, an unknown name, or null gives null. Every
 * encoder returns the name, or null for a null model, so an encoded value decodes back to the same
 * constant as long as no constant is renamed.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

/**
 * These enums travel as the constant's name; a null or unknown name decodes to null.
 */
fun JsonUtil.Companion.decodePinType(type: String?): PinType? {
    // Enum names are unique, so at most one constant can match; values() makes a new array on each
    // call, so each decode costs one array copy plus a linear search.
    return PinType.values().firstOrNull { it.name == type }
}

/**
 * Unlike the layout encoders, which throw on a null model, this one simply returns null.
 */
fun JsonUtil.Companion.encodePinType(model: PinType?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeLabelPosition(type: String?): LabelPosition? {
    return LabelPosition.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeLabelPosition(model: LabelPosition?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeViewMode(type: String?): ViewMode? {
    return ViewMode.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeViewMode(model: ViewMode?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNHEnumSwitchStyleType(type: String?): NHEnumSwitchStyleType? {
    return NHEnumSwitchStyleType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHEnumSwitchStyleType(model: NHEnumSwitchStyleType?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeColorShape(type: String?): ColorShape? {
    return ColorShape.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeColorShape(model: ColorShape?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeColorLightType(type: String?): ColorLightType? {
    return ColorLightType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeColorLightType(model: ColorLightType?): String? {
    return model?.name
}

/**
 * A learn status read from JSON goes through the same exact-name match, so an unknown status
 * becomes null, not a default constant.
 */
fun JsonUtil.Companion.decodeIrLearnStatus(type: String?): IrLearnStatus? {
    return IrLearnStatus.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeIrLearnStatus(model: IrLearnStatus?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNHNoticeDisplayLevel(type: String?): NHNoticeDisplayLevel? {
    return NHNoticeDisplayLevel.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHNoticeDisplayLevel(model: NHNoticeDisplayLevel?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNHPanelType(type: String?): NHPanelType? {
    return NHPanelType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHPanelType(model: NHPanelType?): String? {
    return model?.name
}

/**
 * ModelTypeId also travels by name here, so renaming one of its constants makes values stored
 * under the old name decode to null.
 */
fun JsonUtil.Companion.decodeModelTypeId(type: String?): ModelTypeId? {
    return ModelTypeId.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeModelTypeId(model: ModelTypeId?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNNControlSeqExtendType(type: String?): NNControlSeqExtendType? {
    return NNControlSeqExtendType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNNControlSeqExtendType(model: NNControlSeqExtendType?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNNControlSeqExtendAppType(type: String?): NNControlSeqExtendAppType? {
    return NNControlSeqExtendAppType.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNNControlSeqExtendAppType(model: NNControlSeqExtendAppType?): String? {
    return model?.name
}

fun JsonUtil.Companion.decodeNHLabelTextAlignment(type: String?): NHLabelTextAlignment? {
    return NHLabelTextAlignment.values().firstOrNull { it.name == type }
}

fun JsonUtil.Companion.encodeNHLabelTextAlignment(model: NHLabelTextAlignment?): String? {
    return model?.name
}
