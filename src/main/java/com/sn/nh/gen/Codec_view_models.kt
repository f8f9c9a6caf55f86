/*
 * Converts each view-model type, and the small value types nested in them, to and from org.json
 * objects through extension functions on JsonUtil's companion, one decoder and one encoder per
 * type. A decoder first checks the text with isCustomNull, then parses it into a JSONObject. It
 * reads every key on its own, hands nested values to other JsonUtil decoders as strings, and
 * builds the model with named arguments. Any Exception yields null for the whole model; a bad
 * optional array falls back to null for that field only. An encoder rejects a null model with a
 * NullPointerException and writes only the non-null fields into a fresh JSONObject. It returns
 * that object typed as Any, so no state is kept between calls.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject
import org.json.JSONTokener


/**
 * View-model keys are the property names; "type" is required, as decodeNHBaseViewModel
 * chooses the decoder by it.
 */
fun JsonUtil.Companion.decodeNHButtonModel(jsonStr:String?):NHButtonModel? {
    // The outer try/catch is what makes this decoder total: malformed JSON, a failing nested
    // decoder or the deliberate throw for a missing type all end in the catch and return null. A
    // caller therefore gets either a complete NHButtonModel or nothing, never a half-built one.
    return try {
        // The bare return leaves the whole function, not just the try block, so text that
        // isCustomNull flags is never handed to the JSON parser.
        if (jsonStr.isCustomNull()) return null
        // JSONObject(String) throws JSONException when the text is not a JSON object, for example
        // "[1,2]" or "abc". The outer catch turns that into a null result.
        val obj = JSONObject(jsonStr)
        // The has/isNull guard turns both a missing key and an explicit JSON null into a null
        // argument. Without it, getString would throw and abort the whole model for what is only
        // an optional label. On Android's org.json, getString also coerces a non-string value to
        // its text.
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // Each sequence sits in its own try so that a missing "clickSequence" key, or one holding
        // something other than an array, makes getJSONArray throw and leaves only this field null.
        // A present but empty array gives an empty array, not null, so the decoded model keeps
        // that difference.
        val clickSequence = try {
            val ja = obj.getJSONArray("clickSequence")
            val result = mutableListOf<NHControlPointModel>()
            // Elements are visited in index order, so the resulting array keeps the JSON order
            // minus any dropped items.
            for (i in 0 until ja.length()){
                // Each element is turned back into its JSON text because the element decoder takes
                // a string and parses it itself. An element it rejects returns null and is
                // skipped, so [a, bad, c] decodes to a two-item array [a, c] rather than failing.
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            // The mutable list is only a buffer; the model field takes an array, so it is copied
            // out here.
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        // Decoded independently of clickSequence: an unreadable long-click array nulls only this
        // field and does not disturb the click sequence decoded above.
        val longClickSequence = try {
            val ja = obj.getJSONArray("longClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        // pinType is optional; whatever decodePinType returns for the text, including null for a
        // missing key, is stored as is.
        val pinType = JsonUtil.decodePinType(if (obj.has("pinType") && !obj.isNull("pinType")) obj.getString("pinType") else null)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        // Of this model's keys, only type is required. The elvis throw is caught by the outer
        // catch, so {"label":"x"} with no "type", or a type string decodeNHViewType does not
        // accept, makes the whole call return null.
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHButtonModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        // Named arguments tie each decoded value to its constructor parameter, so the order in
        // which keys were read above has no effect on the result.
        NHButtonModel(label = label, labelTextColor = labelTextColor, clickSequence = clickSequence, longClickSequence = longClickSequence, pinType = pinType, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        // The catch takes every Exception, so a throw from any nested decoder called above also
        // collapses the whole model to null instead of propagating.
        null
    }
}
/**
 * Unlike the decoder, a null model is not tolerated: it throws a NullPointerException, so callers
 * must check before encoding. The result is always the JSONObject built here, typed as Any.
 */
fun JsonUtil.Companion.encodeNHButtonModel(model:NHButtonModel?):Any {
    model ?: throw NullPointerException("NHButtonModel is null")
    val obj = JSONObject()
    // The label is unwrapped through .value. If either the wrapper or its value is null, the key
    // is left out, and the decoder then sees a missing "label" and passes null to
    // decodeNHLabelText.
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    // The array goes to encodeArray with encodeNHControlPointModel as the per-element encoder. A
    // null sequence writes no key, which decodeNHButtonModel reads back as a null field.
    model.clickSequence?.let { obj.put("clickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.longClickSequence?.let { obj.put("longClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.pinType?.let { obj.put("pinType", JsonUtil.encodePinType(it)) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    // type is non-null in the model and written without a check, which keeps every encoded button
    // decodable, since its decoder rejects an object lacking "type".
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a two-state switch: four colour strings for the on and off states of background and
 * thumb, plus label, one event sequence, a read expression and pinType. As in the other view
 * models, only a failed type aborts the decode.
 */
fun JsonUtil.Companion.decodeNHSwitchModel(jsonStr:String?):NHSwitchModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val bgColorOff = JsonUtil.decodeString(obj, "bgColorOff")
        val bgColorOn = JsonUtil.decodeString(obj, "bgColorOn")
        val thumbIndicatorColorOff = JsonUtil.decodeString(obj, "thumbIndicatorColorOff")
        val thumbIndicatorColorOn = JsonUtil.decodeString(obj, "thumbIndicatorColorOn")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // A missing or non-array "eventSequence" leaves only this field null; elements that
        // decodeNHControlPointModel rejects are dropped and the rest keep their order.
        val eventSequence = try {
            val ja = obj.getJSONArray("eventSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        // The read expression is a nested value fetched with getString and parsed again by
        // decodeNHReadExpressionModel. If the key is absent or null, or that decoder gives up, the
        // field is whatever it returns for the input.
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        val pinType = JsonUtil.decodePinType(if (obj.has("pinType") && !obj.isNull("pinType")) obj.getString("pinType") else null)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        // The only required key here; a missing or unaccepted "type" turns the whole switch into
        // null through the outer catch.
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHSwitchModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHSwitchModel(bgColorOff = bgColorOff, bgColorOn = bgColorOn, thumbIndicatorColorOff = thumbIndicatorColorOff, thumbIndicatorColorOn = thumbIndicatorColorOn, label = label, labelTextColor = labelTextColor, eventSequence = eventSequence, eventReadExpression = eventReadExpression, pinType = pinType, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes the switch back using the same keys its decoder reads, so a decode of this output
 * restores the non-null fields. The four colour fields are unwrapped through .value and skipped
 * when either level is null.
 */
fun JsonUtil.Companion.encodeNHSwitchModel(model:NHSwitchModel?):Any {
    model ?: throw NullPointerException("NHSwitchModel is null")
    val obj = JSONObject()
    model.bgColorOff?.value?.let { obj.put("bgColorOff", it) }
    model.bgColorOn?.value?.let { obj.put("bgColorOn", it) }
    model.thumbIndicatorColorOff?.value?.let { obj.put("thumbIndicatorColorOff", it) }
    model.thumbIndicatorColorOn?.value?.let { obj.put("thumbIndicatorColorOn", it) }
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    // encodeArray with encodeNHControlPointModel per element; a null eventSequence writes no key.
    model.eventSequence?.let { obj.put("eventSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    // The read expression is written as whatever encodeNHReadExpressionModel returns; on decode it
    // is fetched back through getString and re-parsed.
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.pinType?.let { obj.put("pinType", JsonUtil.encodePinType(it)) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes the plain label model, with only label, labelTextColor, id, notes, type and bgColor. Of
 * these, only type can make the decode fail; the others are stored as their decoders return them.
 */
fun JsonUtil.Companion.decodeNHLabelModel(jsonStr:String?):NHLabelModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHLabelModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHLabelModel(label = label, labelTextColor = labelTextColor, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHLabelModel. Label and label colour are unwrapped through .value, id, notes and
 * bgColor are written directly when non-null, and type is always written.
 */
fun JsonUtil.Companion.encodeNHLabelModel(model:NHLabelModel?):Any {
    model ?: throw NullPointerException("NHLabelModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a multi-choice switch. It is the one view model here with two required keys: styleType
 * and type. Either decoder returning null aborts the whole decode.
 */
fun JsonUtil.Companion.decodeNHEnumSwitchModel(jsonStr:String?):NHEnumSwitchModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // styleType is required. For example, {"type":…} with a valid type but no "styleType"
        // still returns null for the whole model.
        val styleType = JsonUtil.decodeNHEnumSwitchStyleType(if (obj.has("styleType") && !obj.isNull("styleType")) obj.getString("styleType") else null) ?: throw NullPointerException("Decode failed: NHEnumSwitchModel.styleType, tag: \"styleType\"")
        // Items are decoded one by one with decodeNHEnumSwitchItem; an entry that is not a JSON
        // object, such as a bare number 5, fails to parse there, returns null and is dropped, so
        // indexes can shift relative to the JSON.
        val items = try {
            val ja = obj.getJSONArray("items")
            val result = mutableListOf<NHEnumSwitchItem>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHEnumSwitchItem(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        // Same array pattern as "items", but with control points; each of the two arrays can fail
        // to null on its own.
        val eventSequence = try {
            val ja = obj.getJSONArray("eventSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHEnumSwitchModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHEnumSwitchModel(label = label, labelTextColor = labelTextColor, styleType = styleType, items = items, eventReadExpression = eventReadExpression, eventSequence = eventSequence, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHEnumSwitchModel. styleType and type are written without a null check, matching
 * the two keys its decoder requires.
 */
fun JsonUtil.Companion.encodeNHEnumSwitchModel(model:NHEnumSwitchModel?):Any {
    model ?: throw NullPointerException("NHEnumSwitchModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    obj.put("styleType", JsonUtil.encodeNHEnumSwitchStyleType(model.styleType))
    // Each switch item goes through encodeNHEnumSwitchItem; a null items array leaves the key out,
    // and the decoder reads that back as null.
    model.items?.let { obj.put("items", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHEnumSwitchItem(e) }) }
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.eventSequence?.let { obj.put("eventSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes one choice of an enum switch. No key is required, so it fails only when the text cannot
 * be parsed as an object or a field decoder throws. Either way the caller's loop drops the item.
 */
fun JsonUtil.Companion.decodeNHEnumSwitchItem(jsonStr:String?):NHEnumSwitchItem? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // The display name goes through the label-text decoder, like labels elsewhere, with
        // missing and null both passed on as null.
        val name = JsonUtil.decodeNHLabelText(if (obj.has("name") && !obj.isNull("name")) obj.getString("name") else null)
        val value = JsonUtil.decodeString(obj, "value")
        NHEnumSwitchItem(name = name, value = value)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes an item's name and value, each unwrapped through .value and left out when null. An item
 * with neither produces {}, which decodes back to an item with both fields as their decoders
 * return for missing keys.
 */
fun JsonUtil.Companion.encodeNHEnumSwitchItem(model:NHEnumSwitchItem?):Any {
    model ?: throw NullPointerException("NHEnumSwitchItem is null")
    val obj = JSONObject()
    model.name?.value?.let { obj.put("name", JsonUtil.encodeNHLabelText(it)) }
    model.value?.value?.let { obj.put("value", it) }
    return obj
}
/**
 * Decodes an RGB colour control: label fields, an event sequence, a read expression and a
 * sendInterval integer, with type as the only required key.
 */
fun JsonUtil.Companion.decodeNHRGBColorModel(jsonStr:String?):NHRGBColorModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val eventSequence = try {
            val ja = obj.getJSONArray("eventSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        // sendInterval is read with decodeInt; no range is checked here, so zero or negative
        // values pass through as given.
        val sendInterval = JsonUtil.decodeInt(obj, "sendInterval")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHRGBColorModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHRGBColorModel(label = label, labelTextColor = labelTextColor, eventSequence = eventSequence, eventReadExpression = eventReadExpression, sendInterval = sendInterval, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHRGBColorModel. sendInterval is put without a .value step, while label and
 * label colour are unwrapped.
 */
fun JsonUtil.Companion.encodeNHRGBColorModel(model:NHRGBColorModel?):Any {
    model ?: throw NullPointerException("NHRGBColorModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.eventSequence?.let { obj.put("eventSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.sendInterval?.let { obj.put("sendInterval", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a slider: label fields, left and right icon addresses, minValue and maxValue, an event
 * sequence, a read expression and sendInterval. Only type is required.
 */
fun JsonUtil.Companion.decodeNHSliderModel(jsonStr:String?):NHSliderModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val leftIconAddr = JsonUtil.decodeString(obj, "leftIconAddr")
        val rightIconAddr = JsonUtil.decodeString(obj, "rightIconAddr")
        // minValue and maxValue are decoded independently and no relation between them is checked
        // here, so a range like min 100 and max 0 is kept as given.
        val minValue = JsonUtil.decodeInt(obj, "minValue")
        val maxValue = JsonUtil.decodeInt(obj, "maxValue")
        // A missing or non-array "eventSequence" nulls only this field; rejected elements are
        // skipped, keeping the order of the rest.
        val eventSequence = try {
            val ja = obj.getJSONArray("eventSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        val sendInterval = JsonUtil.decodeInt(obj, "sendInterval")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHSliderModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHSliderModel(label = label, labelTextColor = labelTextColor, leftIconAddr = leftIconAddr, rightIconAddr = rightIconAddr, minValue = minValue, maxValue = maxValue, eventSequence = eventSequence, eventReadExpression = eventReadExpression, sendInterval = sendInterval, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHSliderModel. Icon addresses and the min and max values are unwrapped through
 * .value, so a wrapper holding null writes no key.
 */
fun JsonUtil.Companion.encodeNHSliderModel(model:NHSliderModel?):Any {
    model ?: throw NullPointerException("NHSliderModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.leftIconAddr?.value?.let { obj.put("leftIconAddr", it) }
    model.rightIconAddr?.value?.let { obj.put("rightIconAddr", it) }
    model.minValue?.value?.let { obj.put("minValue", it) }
    model.maxValue?.value?.let { obj.put("maxValue", it) }
    model.eventSequence?.let { obj.put("eventSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.sendInterval?.let { obj.put("sendInterval", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a value display: label, description and unit texts, a decimal count, the read expression
 * that supplies the value, and displayMap entries. Type is the only required key of the model
 * itself.
 */
fun JsonUtil.Companion.decodeNHValueDisplayModel(jsonStr:String?):NHValueDisplayModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val valueDescription = JsonUtil.decodeNHLabelText(if (obj.has("valueDescription") && !obj.isNull("valueDescription")) obj.getString("valueDescription") else null)
        val unit = JsonUtil.decodeNHLabelText(if (obj.has("unit") && !obj.isNull("unit")) obj.getString("unit") else null)
        // decimal comes from decodeInt as given; no bound is applied here.
        val decimal = JsonUtil.decodeInt(obj, "decimal")
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        // Each displayMap entry must carry "expression" (see decodeNHValueDisplayMap). An entry
        // without one decodes to null and is dropped, so a three-entry map with one bad entry
        // becomes two entries.
        val displayMap = try {
            val ja = obj.getJSONArray("displayMap")
            val result = mutableListOf<NHValueDisplayMap>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHValueDisplayMap(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHValueDisplayModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHValueDisplayModel(label = label, labelTextColor = labelTextColor, valueDescription = valueDescription, unit = unit, decimal = decimal, eventReadExpression = eventReadExpression, displayMap = displayMap, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHValueDisplayModel. The three text fields go through encodeNHLabelText after
 * unwrapping .value, and decimal is unwrapped too.
 */
fun JsonUtil.Companion.encodeNHValueDisplayModel(model:NHValueDisplayModel?):Any {
    model ?: throw NullPointerException("NHValueDisplayModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.valueDescription?.value?.let { obj.put("valueDescription", JsonUtil.encodeNHLabelText(it)) }
    model.unit?.value?.let { obj.put("unit", JsonUtil.encodeNHLabelText(it)) }
    model.decimal?.value?.let { obj.put("decimal", it) }
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    // Each entry goes through encodeNHValueDisplayMap, which always writes "expression", so
    // encoded entries satisfy the decoder's required key.
    model.displayMap?.let { obj.put("displayMap", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHValueDisplayMap(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes one display-map entry. "expression" is required, while displayValue and img are
 * optional, so a failure here removes just this entry from the enclosing displayMap.
 */
fun JsonUtil.Companion.decodeNHValueDisplayMap(jsonStr:String?):NHValueDisplayMap? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Here the required check sits on decodeString's result rather than on a type decoder: a
        // null result throws, and the outer catch returns null for the entry.
        val expression = JsonUtil.decodeString(obj, "expression") ?: throw NullPointerException("Decode failed: NHValueDisplayMap.expression, tag: \"expression\"")
        val displayValue = JsonUtil.decodeNHLabelText(if (obj.has("displayValue") && !obj.isNull("displayValue")) obj.getString("displayValue") else null)
        val img = JsonUtil.decodeString(obj, "img")
        NHValueDisplayMap(expression = expression, displayValue = displayValue, img = img)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes expression unconditionally, as its decoder requires it. displayValue goes through
 * encodeNHLabelText and img is written as is, each only when non-null.
 */
fun JsonUtil.Companion.encodeNHValueDisplayMap(model:NHValueDisplayMap?):Any {
    model ?: throw NullPointerException("NHValueDisplayMap is null")
    val obj = JSONObject()
    obj.put("expression", model.expression)
    model.displayValue?.let { obj.put("displayValue", JsonUtil.encodeNHLabelText(it)) }
    model.img?.let { obj.put("img", it) }
    return obj
}
/**
 * Decodes an image-backed button with no label: an image address, separate click and long-click
 * sequences, and the common id, notes, type and bgColor.
 */
fun JsonUtil.Companion.decodeNHBackGroundImageBtnModel(jsonStr:String?):NHBackGroundImageBtnModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val imageAddr = JsonUtil.decodeString(obj, "imageAddr")
        // Same pattern as the other sequence arrays: a missing or non-array key nulls this field,
        // and unreadable elements are skipped.
        val clickSequence = try {
            val ja = obj.getJSONArray("clickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val longClickSequence = try {
            val ja = obj.getJSONArray("longClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHBackGroundImageBtnModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHBackGroundImageBtnModel(imageAddr = imageAddr, clickSequence = clickSequence, longClickSequence = longClickSequence, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHBackGroundImageBtnModel. imageAddr is unwrapped through .value; the sequences
 * are encoded element by element or left out when null.
 */
fun JsonUtil.Companion.encodeNHBackGroundImageBtnModel(model:NHBackGroundImageBtnModel?):Any {
    model ?: throw NullPointerException("NHBackGroundImageBtnModel is null")
    val obj = JSONObject()
    model.imageAddr?.value?.let { obj.put("imageAddr", it) }
    model.clickSequence?.let { obj.put("clickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.longClickSequence?.let { obj.put("longClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a slider that also has switch colouring. It combines the four on/off colours of the
 * switch with the slider's icons, range, sequence, read expression and interval, giving 17
 * constructor arguments, with type the only required one.
 */
fun JsonUtil.Companion.decodeNHSliderSwitchModel(jsonStr:String?):NHSliderSwitchModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val bgColorOff = JsonUtil.decodeString(obj, "bgColorOff")
        val bgColorOn = JsonUtil.decodeString(obj, "bgColorOn")
        val thumbIndicatorColorOff = JsonUtil.decodeString(obj, "thumbIndicatorColorOff")
        val thumbIndicatorColorOn = JsonUtil.decodeString(obj, "thumbIndicatorColorOn")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val leftIconAddr = JsonUtil.decodeString(obj, "leftIconAddr")
        val rightIconAddr = JsonUtil.decodeString(obj, "rightIconAddr")
        // As in the plain slider, minValue and maxValue are taken as decoded, with no check that
        // one is below the other.
        val minValue = JsonUtil.decodeInt(obj, "minValue")
        val maxValue = JsonUtil.decodeInt(obj, "maxValue")
        val eventSequence = try {
            val ja = obj.getJSONArray("eventSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val eventReadExpression = JsonUtil.decodeNHReadExpressionModel(if (obj.has("eventReadExpression") && !obj.isNull("eventReadExpression")) obj.getString("eventReadExpression") else null)
        val sendInterval = JsonUtil.decodeInt(obj, "sendInterval")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHSliderSwitchModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHSliderSwitchModel(bgColorOff = bgColorOff, bgColorOn = bgColorOn, thumbIndicatorColorOff = thumbIndicatorColorOff, thumbIndicatorColorOn = thumbIndicatorColorOn, label = label, labelTextColor = labelTextColor, leftIconAddr = leftIconAddr, rightIconAddr = rightIconAddr, minValue = minValue, maxValue = maxValue, eventSequence = eventSequence, eventReadExpression = eventReadExpression, sendInterval = sendInterval, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHSliderSwitchModel. Each colour, icon and range field is unwrapped through
 * .value; sendInterval, id, notes and bgColor are written directly.
 */
fun JsonUtil.Companion.encodeNHSliderSwitchModel(model:NHSliderSwitchModel?):Any {
    model ?: throw NullPointerException("NHSliderSwitchModel is null")
    val obj = JSONObject()
    model.bgColorOff?.value?.let { obj.put("bgColorOff", it) }
    model.bgColorOn?.value?.let { obj.put("bgColorOn", it) }
    model.thumbIndicatorColorOff?.value?.let { obj.put("thumbIndicatorColorOff", it) }
    model.thumbIndicatorColorOn?.value?.let { obj.put("thumbIndicatorColorOn", it) }
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.leftIconAddr?.value?.let { obj.put("leftIconAddr", it) }
    model.rightIconAddr?.value?.let { obj.put("rightIconAddr", it) }
    model.minValue?.value?.let { obj.put("minValue", it) }
    model.maxValue?.value?.let { obj.put("maxValue", it) }
    model.eventSequence?.let { obj.put("eventSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.eventReadExpression?.let { obj.put("eventReadExpression", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.sendInterval?.let { obj.put("sendInterval", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a button with three tap areas, each with its own control-point sequence. Each of the
 * three arrays is decoded in its own try, so one bad array nulls only that side.
 */
fun JsonUtil.Companion.decodeNHThreeCommandBtnModel(jsonStr:String?):NHThreeCommandBtnModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // If "leftClickSequence" is missing or not an array, only the left sequence becomes null;
        // the center and right decodes below still run.
        val leftClickSequence = try {
            val ja = obj.getJSONArray("leftClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val centerClickSequence = try {
            val ja = obj.getJSONArray("centerClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val rightClickSequence = try {
            val ja = obj.getJSONArray("rightClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHThreeCommandBtnModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHThreeCommandBtnModel(label = label, labelTextColor = labelTextColor, leftClickSequence = leftClickSequence, centerClickSequence = centerClickSequence, rightClickSequence = rightClickSequence, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHThreeCommandBtnModel. Left, center and right sequences are each written with
 * encodeArray, and any that is null is left out.
 */
fun JsonUtil.Companion.encodeNHThreeCommandBtnModel(model:NHThreeCommandBtnModel?):Any {
    model ?: throw NullPointerException("NHThreeCommandBtnModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.leftClickSequence?.let { obj.put("leftClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.centerClickSequence?.let { obj.put("centerClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.rightClickSequence?.let { obj.put("rightClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a player model that needs two keys: targetIPCId and type. Without either, the whole
 * model is null; nmaReadSequence is optional.
 */
fun JsonUtil.Companion.decodeNHIPCPlayerModel(jsonStr:String?):NHIPCPlayerModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // targetIPCId is required here, while in decodeNHSpeakButtonModel the same key is
        // optional. A player object missing it, or holding a value decodeString returns null for,
        // decodes to null.
        val targetIPCId = JsonUtil.decodeString(obj, "targetIPCId") ?: throw NullPointerException("Decode failed: NHIPCPlayerModel.targetIPCId, tag: \"targetIPCId\"")
        val nmaReadSequence = try {
            val ja = obj.getJSONArray("nmaReadSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHIPCPlayerModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHIPCPlayerModel(targetIPCId = targetIPCId, nmaReadSequence = nmaReadSequence, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHIPCPlayerModel. targetIPCId and type are written without a null check,
 * matching the two keys the decoder requires.
 */
fun JsonUtil.Companion.encodeNHIPCPlayerModel(model:NHIPCPlayerModel?):Any {
    model ?: throw NullPointerException("NHIPCPlayerModel is null")
    val obj = JSONObject()
    obj.put("targetIPCId", model.targetIPCId)
    model.nmaReadSequence?.let { obj.put("nmaReadSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a button with an icon and a label placement chosen through decodeLabelPosition, plus
 * click and long-click sequences. Only type is required.
 */
fun JsonUtil.Companion.decodeNHMediaButtonModel(jsonStr:String?):NHMediaButtonModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // The label position string is passed to decodeLabelPosition, with a missing or null key
        // passed as null.
        val labelPosition = JsonUtil.decodeLabelPosition(if (obj.has("labelPosition") && !obj.isNull("labelPosition")) obj.getString("labelPosition") else null)
        val iconAddr = JsonUtil.decodeString(obj, "iconAddr")
        val clickSequence = try {
            val ja = obj.getJSONArray("clickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val longClickSequence = try {
            val ja = obj.getJSONArray("longClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHMediaButtonModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHMediaButtonModel(label = label, labelTextColor = labelTextColor, labelPosition = labelPosition, iconAddr = iconAddr, clickSequence = clickSequence, longClickSequence = longClickSequence, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHMediaButtonModel. labelTextColor is put without a .value step here, while
 * label and iconAddr are unwrapped; the position goes through encodeLabelPosition.
 */
fun JsonUtil.Companion.encodeNHMediaButtonModel(model:NHMediaButtonModel?):Any {
    model ?: throw NullPointerException("NHMediaButtonModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.let { obj.put("labelTextColor", it) }
    model.labelPosition?.let { obj.put("labelPosition", JsonUtil.encodeLabelPosition(it)) }
    model.iconAddr?.value?.let { obj.put("iconAddr", it) }
    model.clickSequence?.let { obj.put("clickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.longClickSequence?.let { obj.put("longClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a speak button: label fields, a viewMode from decodeViewMode and an optional
 * targetIPCId. Only type is required.
 */
fun JsonUtil.Companion.decodeNHSpeakButtonModel(jsonStr:String?):NHSpeakButtonModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val viewMode = JsonUtil.decodeViewMode(if (obj.has("viewMode") && !obj.isNull("viewMode")) obj.getString("viewMode") else null)
        // Optional here: a missing targetIPCId leaves the field as decodeString returns it instead
        // of failing the model.
        val targetIPCId = JsonUtil.decodeString(obj, "targetIPCId")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHSpeakButtonModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHSpeakButtonModel(label = label, labelTextColor = labelTextColor, viewMode = viewMode, targetIPCId = targetIPCId, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHSpeakButtonModel. viewMode goes through encodeViewMode, and targetIPCId is
 * written only when non-null.
 */
fun JsonUtil.Companion.encodeNHSpeakButtonModel(model:NHSpeakButtonModel?):Any {
    model ?: throw NullPointerException("NHSpeakButtonModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.viewMode?.let { obj.put("viewMode", JsonUtil.encodeViewMode(it)) }
    model.targetIPCId?.let { obj.put("targetIPCId", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a two-sided control: icons, a single label and left/right labels, separate left and
 * right click sequences and pinType. The "labelType" key is decoded with
 * decodeNHLabelTextAlignment.
 */
fun JsonUtil.Companion.decodeNHBlinkModel(jsonStr:String?):NHBlinkModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // The key "labelType" feeds decodeNHLabelTextAlignment; the encoder writes the same key
        // with encodeNHLabelTextAlignment, so both sides must keep that pairing.
        val labelType = JsonUtil.decodeNHLabelTextAlignment(if (obj.has("labelType") && !obj.isNull("labelType")) obj.getString("labelType") else null)
        val leftIconAddr = JsonUtil.decodeString(obj, "leftIconAddr")
        val rightIconAddr = JsonUtil.decodeString(obj, "rightIconAddr")
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val singleLabel = JsonUtil.decodeNHLabelText(if (obj.has("singleLabel") && !obj.isNull("singleLabel")) obj.getString("singleLabel") else null)
        val leftLabel = JsonUtil.decodeNHLabelText(if (obj.has("leftLabel") && !obj.isNull("leftLabel")) obj.getString("leftLabel") else null)
        val rightLabel = JsonUtil.decodeNHLabelText(if (obj.has("rightLabel") && !obj.isNull("rightLabel")) obj.getString("rightLabel") else null)
        // Left and right sequences are decoded in separate tries, so an unreadable left array
        // leaves the right one intact.
        val leftClickSequence = try {
            val ja = obj.getJSONArray("leftClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val rightClickSequence = try {
            val ja = obj.getJSONArray("rightClickSequence")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        val pinType = JsonUtil.decodePinType(if (obj.has("pinType") && !obj.isNull("pinType")) obj.getString("pinType") else null)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHBlinkModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHBlinkModel(labelType = labelType, leftIconAddr = leftIconAddr, rightIconAddr = rightIconAddr, labelTextColor = labelTextColor, singleLabel = singleLabel, leftLabel = leftLabel, rightLabel = rightLabel, leftClickSequence = leftClickSequence, rightClickSequence = rightClickSequence, pinType = pinType, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHBlinkModel. The three label texts and labelType are unwrapped through .value
 * before their encoders run.
 */
fun JsonUtil.Companion.encodeNHBlinkModel(model:NHBlinkModel?):Any {
    model ?: throw NullPointerException("NHBlinkModel is null")
    val obj = JSONObject()
    // labelType is written with encodeNHLabelTextAlignment, matching the alignment decoder used
    // for this key on the way in.
    model.labelType?.value?.let { obj.put("labelType", JsonUtil.encodeNHLabelTextAlignment(it)) }
    model.leftIconAddr?.value?.let { obj.put("leftIconAddr", it) }
    model.rightIconAddr?.value?.let { obj.put("rightIconAddr", it) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.singleLabel?.value?.let { obj.put("singleLabel", JsonUtil.encodeNHLabelText(it)) }
    model.leftLabel?.value?.let { obj.put("leftLabel", JsonUtil.encodeNHLabelText(it)) }
    model.rightLabel?.value?.let { obj.put("rightLabel", JsonUtil.encodeNHLabelText(it)) }
    model.leftClickSequence?.let { obj.put("leftClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.rightClickSequence?.let { obj.put("rightClickSequence", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    model.pinType?.let { obj.put("pinType", JsonUtil.encodePinType(it)) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a list/grid view with the same minimal keys as the label model; type is the only key
 * that can make it fail.
 */
fun JsonUtil.Companion.decodeNHListGridModel(jsonStr:String?):NHListGridModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHListGridModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHListGridModel(label = label, labelTextColor = labelTextColor, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHListGridModel, writing label and label colour through .value and type
 * unconditionally.
 */
fun JsonUtil.Companion.encodeNHListGridModel(model:NHListGridModel?):Any {
    model ?: throw NullPointerException("NHListGridModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes an input view with the minimal label-model key set; a missing or unaccepted type returns
 * null.
 */
fun JsonUtil.Companion.decodeNHInputViewModel(jsonStr:String?):NHInputViewModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHInputViewModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHInputViewModel(label = label, labelTextColor = labelTextColor, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHInputViewModel, with the same key names the decoder reads.
 */
fun JsonUtil.Companion.encodeNHInputViewModel(model:NHInputViewModel?):Any {
    model ?: throw NullPointerException("NHInputViewModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a two-series line chart. Common fields come first, then chart settings, then a left and
 * a right series, each with its own line colour, unit, legend and read expression. Only type is
 * required, so one side can be absent while the other decodes.
 */
fun JsonUtil.Companion.decodeNHBrokenLineViewModel(jsonStr:String?):NHBrokenLineViewModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHBrokenLineViewModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val viewMode = JsonUtil.decodeViewMode(if (obj.has("viewMode") && !obj.isNull("viewMode")) obj.getString("viewMode") else null)
        val symbols = JsonUtil.decodeString(obj, "symbols")
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        // dateSwitch is an integer read with decodeInt; the code gives it no further meaning or
        // range.
        val dateSwitch = JsonUtil.decodeInt(obj, "dateSwitch")
        val leftLineColor = JsonUtil.decodeString(obj, "leftLineColor")
        val leftUnit = JsonUtil.decodeNHLabelText(if (obj.has("leftUnit") && !obj.isNull("leftUnit")) obj.getString("leftUnit") else null)
        val leftLegend = JsonUtil.decodeNHLabelText(if (obj.has("leftLegend") && !obj.isNull("leftLegend")) obj.getString("leftLegend") else null)
        // Each side's read expression is fetched as text and re-parsed on its own; a missing
        // "leftRead" does not affect "rightRead".
        val leftRead = JsonUtil.decodeNHReadExpressionModel(if (obj.has("leftRead") && !obj.isNull("leftRead")) obj.getString("leftRead") else null)
        val rightLineColor = JsonUtil.decodeString(obj, "rightLineColor")
        val rightUnit = JsonUtil.decodeNHLabelText(if (obj.has("rightUnit") && !obj.isNull("rightUnit")) obj.getString("rightUnit") else null)
        val rightLegend = JsonUtil.decodeNHLabelText(if (obj.has("rightLegend") && !obj.isNull("rightLegend")) obj.getString("rightLegend") else null)
        val rightRead = JsonUtil.decodeNHReadExpressionModel(if (obj.has("rightRead") && !obj.isNull("rightRead")) obj.getString("rightRead") else null)
        NHBrokenLineViewModel(id = id, notes = notes, type = type, bgColor = bgColor, label = label, viewMode = viewMode, symbols = symbols, labelTextColor = labelTextColor, dateSwitch = dateSwitch, leftLineColor = leftLineColor, leftUnit = leftUnit, leftLegend = leftLegend, leftRead = leftRead, rightLineColor = rightLineColor, rightUnit = rightUnit, rightLegend = rightLegend, rightRead = rightRead)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHBrokenLineViewModel. Each optional field is passed to put or to its encoder as
 * the model holds it, with no .value step, and left out when null.
 */
fun JsonUtil.Companion.encodeNHBrokenLineViewModel(model:NHBrokenLineViewModel?):Any {
    model ?: throw NullPointerException("NHBrokenLineViewModel is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    model.label?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.viewMode?.let { obj.put("viewMode", JsonUtil.encodeViewMode(it)) }
    model.symbols?.let { obj.put("symbols", it) }
    model.labelTextColor?.let { obj.put("labelTextColor", it) }
    model.dateSwitch?.let { obj.put("dateSwitch", it) }
    model.leftLineColor?.let { obj.put("leftLineColor", it) }
    model.leftUnit?.let { obj.put("leftUnit", JsonUtil.encodeNHLabelText(it)) }
    model.leftLegend?.let { obj.put("leftLegend", JsonUtil.encodeNHLabelText(it)) }
    model.leftRead?.let { obj.put("leftRead", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.rightLineColor?.let { obj.put("rightLineColor", it) }
    model.rightUnit?.let { obj.put("rightUnit", JsonUtil.encodeNHLabelText(it)) }
    model.rightLegend?.let { obj.put("rightLegend", JsonUtil.encodeNHLabelText(it)) }
    model.rightRead?.let { obj.put("rightRead", JsonUtil.encodeNHReadExpressionModel(it)) }
    return obj
}
/**
 * Decodes a timeline view with the minimal label-model key set; only type can fail it.
 */
fun JsonUtil.Companion.decodeNHTimeLineViewModel(jsonStr:String?):NHTimeLineViewModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHTimeLineViewModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHTimeLineViewModel(label = label, labelTextColor = labelTextColor, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHTimeLineViewModel with the same keys.
 */
fun JsonUtil.Companion.encodeNHTimeLineViewModel(model:NHTimeLineViewModel?):Any {
    model ?: throw NullPointerException("NHTimeLineViewModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes a segmented colour light. Its keys differ in form from the other models:
 * "labeltextcolor" is all lower case, and the rest are "picewise", "readExp" and "eventSeq". JSON
 * keys are case-sensitive, so "labelTextColor" is not read here.
 */
fun JsonUtil.Companion.decodeNHColorLightPiecewiseModel(jsonStr:String?):NHColorLightPiecewiseModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHColorLightPiecewiseModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        // Reads "labeltextcolor" exactly as spelled; the matching encoder writes the same
        // spelling, so the pair round-trips.
        val labeltextcolor = JsonUtil.decodeString(obj, "labeltextcolor")
        // The nested segment settings are fetched as text and parsed by decodePiceWise, defined at
        // the end of this file.
        val picewise = JsonUtil.decodePiceWise(if (obj.has("picewise") && !obj.isNull("picewise")) obj.getString("picewise") else null)
        val readExp = JsonUtil.decodeNHReadExpressionModel(if (obj.has("readExp") && !obj.isNull("readExp")) obj.getString("readExp") else null)
        // Same array pattern under the key "eventSeq": missing or non-array gives null, and
        // rejected elements are skipped.
        val eventSeq = try {
            val ja = obj.getJSONArray("eventSeq")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHColorLightPiecewiseModel(id = id, notes = notes, type = type, bgColor = bgColor, label = label, labeltextcolor = labeltextcolor, picewise = picewise, readExp = readExp, eventSeq = eventSeq)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHColorLightPiecewiseModel, writing the same lower-case and shortened keys.
 * Fields are put as held, without .value unwrapping.
 */
fun JsonUtil.Companion.encodeNHColorLightPiecewiseModel(model:NHColorLightPiecewiseModel?):Any {
    model ?: throw NullPointerException("NHColorLightPiecewiseModel is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    model.label?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labeltextcolor?.let { obj.put("labeltextcolor", it) }
    model.picewise?.let { obj.put("picewise", JsonUtil.encodePiceWise(it)) }
    model.readExp?.let { obj.put("readExp", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.eventSeq?.let { obj.put("eventSeq", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    return obj
}
/**
 * Decodes a colourful light. It shares the key layout of the segmented light, but its nested
 * settings go under "colorful" to decodeColorful instead of "picewise".
 */
fun JsonUtil.Companion.decodeNHColorLightColorfulModel(jsonStr:String?):NHColorLightColorfulModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHColorLightColorfulModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labeltextcolor = JsonUtil.decodeString(obj, "labeltextcolor")
        // The nested settings are fetched as text and parsed by decodeColorful; a missing key or a
        // parse failure there leaves the field as that decoder returns.
        val colorful = JsonUtil.decodeColorful(if (obj.has("colorful") && !obj.isNull("colorful")) obj.getString("colorful") else null)
        val readExp = JsonUtil.decodeNHReadExpressionModel(if (obj.has("readExp") && !obj.isNull("readExp")) obj.getString("readExp") else null)
        val eventSeq = try {
            val ja = obj.getJSONArray("eventSeq")
            val result = mutableListOf<NHControlPointModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHControlPointModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHColorLightColorfulModel(id = id, notes = notes, type = type, bgColor = bgColor, label = label, labeltextcolor = labeltextcolor, colorful = colorful, readExp = readExp, eventSeq = eventSeq)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHColorLightColorfulModel, using the same "labeltextcolor", "colorful",
 * "readExp" and "eventSeq" keys.
 */
fun JsonUtil.Companion.encodeNHColorLightColorfulModel(model:NHColorLightColorfulModel?):Any {
    model ?: throw NullPointerException("NHColorLightColorfulModel is null")
    val obj = JSONObject()
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    model.label?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labeltextcolor?.let { obj.put("labeltextcolor", it) }
    model.colorful?.let { obj.put("colorful", JsonUtil.encodeColorful(it)) }
    model.readExp?.let { obj.put("readExp", JsonUtil.encodeNHReadExpressionModel(it)) }
    model.eventSeq?.let { obj.put("eventSeq", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHControlPointModel(e) }) }
    return obj
}
/**
 * Decodes a third-party player view with the minimal label-model key set; only type is required.
 */
fun JsonUtil.Companion.decodeNHThirdPlayerModel(jsonStr:String?):NHThirdPlayerModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val label = JsonUtil.decodeNHLabelText(if (obj.has("label") && !obj.isNull("label")) obj.getString("label") else null)
        val labelTextColor = JsonUtil.decodeString(obj, "labelTextColor")
        val id = JsonUtil.decodeString(obj, "id")
        val notes = JsonUtil.decodeString(obj, "notes")
        val type = JsonUtil.decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null) ?: throw NullPointerException("Decode failed: NHThirdPlayerModel.type, tag: \"type\"")
        val bgColor = JsonUtil.decodeString(obj, "bgColor")
        NHThirdPlayerModel(label = label, labelTextColor = labelTextColor, id = id, notes = notes, type = type, bgColor = bgColor)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeNHThirdPlayerModel with the same keys.
 */
fun JsonUtil.Companion.encodeNHThirdPlayerModel(model:NHThirdPlayerModel?):Any {
    model ?: throw NullPointerException("NHThirdPlayerModel is null")
    val obj = JSONObject()
    model.label?.value?.let { obj.put("label", JsonUtil.encodeNHLabelText(it)) }
    model.labelTextColor?.value?.let { obj.put("labelTextColor", it) }
    model.id?.let { obj.put("id", it) }
    model.notes?.let { obj.put("notes", it) }
    obj.put("type", JsonUtil.encodeNHViewType(model.type))
    model.bgColor?.let { obj.put("bgColor", it) }
    return obj
}
/**
 * Decodes the segment settings nested in a piecewise colour light. No key is required, so it
 * returns null only for isCustomNull input, unparseable text or a throwing field decoder.
 */
fun JsonUtil.Companion.decodePiceWise(jsonStr:String?):PiceWise? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val shape = JsonUtil.decodeColorShape(if (obj.has("shape") && !obj.isNull("shape")) obj.getString("shape") else null)
        // splitTotal and splitDetail are decoded separately; nothing here checks that the detail
        // string agrees with the total.
        val splitTotal = JsonUtil.decodeInt(obj, "splitTotal")
        val splitDetail = JsonUtil.decodeString(obj, "splitDetail")
        PiceWise(shape = shape, splitTotal = splitTotal, splitDetail = splitDetail)
    } catch (e:Exception){
        null
    }
}
/**
 * Writes shape through encodeColorShape, and splitTotal and splitDetail directly, each only when
 * non-null; an empty settings object encodes as {}.
 */
fun JsonUtil.Companion.encodePiceWise(model:PiceWise?):Any {
    model ?: throw NullPointerException("PiceWise is null")
    val obj = JSONObject()
    model.shape?.let { obj.put("shape", JsonUtil.encodeColorShape(it)) }
    model.splitTotal?.let { obj.put("splitTotal", it) }
    model.splitDetail?.let { obj.put("splitDetail", it) }
    return obj
}
/**
 * Decodes the nested settings of a colourful light: max, minSpeed and maxSpeed, each through
 * decodeInt. No key is required.
 */
fun JsonUtil.Companion.decodeColorful(jsonStr:String?):Colorful? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val max = JsonUtil.decodeInt(obj, "max")
        val minSpeed = JsonUtil.decodeInt(obj, "minSpeed")
        // minSpeed and maxSpeed are taken as decoded, with no check that minSpeed does not exceed
        // maxSpeed.
        val maxSpeed = JsonUtil.decodeInt(obj, "maxSpeed")
        Colorful(max = max, minSpeed = minSpeed, maxSpeed = maxSpeed)
    } catch (e:Exception){
        null
    }
}
/**
 * Mirror of decodeColorful. Each integer is written only when non-null, so a missing value stays
 * missing after a round trip.
 */
fun JsonUtil.Companion.encodeColorful(model:Colorful?):Any {
    model ?: throw NullPointerException("Colorful is null")
    val obj = JSONObject()
    model.max?.let { obj.put("max", it) }
    model.minSpeed?.let { obj.put("minSpeed", it) }
    model.maxSpeed?.let { obj.put("maxSpeed", it) }
    return obj
}
