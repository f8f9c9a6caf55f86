/*
 * Converts the page-layout tree between JSON text and model objects. A root holds floors under
 * "floor", each floor holds areas under "area", each area holds pages under "page", each page
 * holds a vertical and a horizontal layout, and each layout holds view cells that nest through
 * "views", "item" and "subPage". Each decoder parses its string, reads its fields and hands each
 * child's text to the next decoder down; a failed required field makes that object null, and a
 * child that decodes to null is dropped from its array. The encoders go the other way, building
 * JSONObjects, leaving out null optional fields and throwing NullPointerException on a null model.
 * NHResourceUrl is a flat set of optional strings handled the same way.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import org.json.JSONObject
import org.json.JSONTokener


/**
 * The floors sit under "floor", as in UIInfo; the key is required.
 */
fun JsonUtil.Companion.decodeNHRootLayoutModel(jsonStr:String?):NHRootLayoutModel? {
    // The outer catch turns every failure below, including the NullPointerException thrown for a
    // missing "floor", into a null result instead of an exception for the caller.
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // The inner catch covers a missing key or a value that is not an array; its null then
        // meets the elvis and becomes the required-field failure.
        val firsts = try {
            val ja = obj.getJSONArray("floor")
            val result = mutableListOf<NHFirstModel>()
            for (i in 0 until ja.length()){
                // Each element is turned back into text and decoded on its own, and a floor that
                // decodes to null is skipped, so an array of three with one bad floor yields two.
                JsonUtil.decodeNHFirstModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: throw NullPointerException("Decode failed: NHRootLayoutModel.firsts, tag: \"floor\"")
        NHRootLayoutModel(firsts = firsts)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHRootLayoutModel(model:NHRootLayoutModel?):Any {
    model ?: throw NullPointerException("NHRootLayoutModel is null")
    val obj = JSONObject()
    // If firsts.value is null, "floor" is left out, and decodeNHRootLayoutModel would then reject
    // this output as null.
    model.firsts.value?.let { obj.put("floor", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHFirstModel(e) }) }
    return obj
}
/**
 * A floor; its areas sit under "area".
 */
fun JsonUtil.Companion.decodeNHFirstModel(jsonStr:String?):NHFirstModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Only id is required here; a missing "area" leaves seconds null rather than empty, unlike
        // the layout cells' views.
        val id = JsonUtil.decodeString(obj, "id") ?: throw NullPointerException("Decode failed: NHFirstModel.id, tag: \"id\"")
        val name = JsonUtil.decodeString(obj, "name")
        // The has and isNull test passes null to the child decoder for an absent key or a JSON
        // null; otherwise the nested value is read as a string and parsed again by that decoder.
        val nameIntl = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val seconds = try {
            val ja = obj.getJSONArray("area")
            val result = mutableListOf<NHSecondModel>()
            for (i in 0 until ja.length()){
                // Areas that fail to decode, such as one without an id, are dropped while the rest
                // of the floor survives.
                JsonUtil.decodeNHSecondModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHFirstModel(id = id, name = name, nameIntl = nameIntl, seconds = seconds)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHFirstModel(model:NHFirstModel?):Any {
    model ?: throw NullPointerException("NHFirstModel is null")
    val obj = JSONObject()
    obj.put("id", model.id)
    // Optional fields that are null, or whose value is null, are left out of the object instead of
    // being written as JSON null.
    model.name?.value?.let { obj.put("name", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.seconds?.value?.let { obj.put("area", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHSecondModel(e) }) }
    return obj
}
/**
 * An area; its type sits under "type" as in AreaData, and its pages under "page".
 */
fun JsonUtil.Companion.decodeNHSecondModel(jsonStr:String?):NHSecondModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id") ?: throw NullPointerException("Decode failed: NHSecondModel.id, tag: \"id\"")
        // The area kind is read from "type"; a name that matches no NHAreaType constant gives a
        // null areaType but does not fail the area.
        val areaType = JsonUtil.decodeNHAreaType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)
        val name = JsonUtil.decodeString(obj, "name")
        val nameIntl = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        val bgImageAddr = JsonUtil.decodeString(obj, "bgImageAddr")
        val pages = try {
            val ja = obj.getJSONArray("page")
            val result = mutableListOf<NHPageModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHPageModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        }
        NHSecondModel(id = id, areaType = areaType, name = name, nameIntl = nameIntl, bgImageAddr = bgImageAddr, pages = pages)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHSecondModel(model:NHSecondModel?):Any {
    model ?: throw NullPointerException("NHSecondModel is null")
    val obj = JSONObject()
    obj.put("id", model.id)
    // Written back under "type", so it pairs with the decoder's key rather than with the field
    // name.
    model.areaType?.let { obj.put("type", JsonUtil.encodeNHAreaType(it)) }
    model.name?.value?.let { obj.put("name", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.bgImageAddr?.value?.let { obj.put("bgImageAddr", it) }
    model.pages?.value?.let { obj.put("page", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHPageModel(e) }) }
    return obj
}
fun JsonUtil.Companion.decodeNHPageModel(jsonStr:String?):NHPageModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // A page has no required field, so any JSON object, even an empty one, decodes to a page.
        val id = JsonUtil.decodeString(obj, "id")
        val name = JsonUtil.decodeString(obj, "name")
        val nameIntl = JsonUtil.decodeNHLabelText(if (obj.has("nameIntl") && !obj.isNull("nameIntl")) obj.getString("nameIntl") else null)
        // An adaption that fails to decode leaves adaption null; the page itself is still
        // returned.
        val adaption = JsonUtil.decodeNHAdaptionModel(if (obj.has("adaption") && !obj.isNull("adaption")) obj.getString("adaption") else null)
        NHPageModel(id = id, name = name, nameIntl = nameIntl, adaption = adaption)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHPageModel(model:NHPageModel?):Any {
    model ?: throw NullPointerException("NHPageModel is null")
    val obj = JSONObject()
    // id is put directly here, while the other strings are unwrapped through value.
    model.id?.let { obj.put("id", it) }
    model.name?.value?.let { obj.put("name", it) }
    model.nameIntl?.let { obj.put("nameIntl", JsonUtil.encodeNHLabelText(it)) }
    model.adaption?.let { obj.put("adaption", JsonUtil.encodeNHAdaptionModel(it)) }
    return obj
}
fun JsonUtil.Companion.decodeNHAdaptionModel(jsonStr:String?):NHAdaptionModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Each orientation decodes alone: if vertical fails, horizontal can still be set, and the
        // model is built with one or both null.
        val vertical = JsonUtil.decodeNHPageLayoutModel(if (obj.has("vertical") && !obj.isNull("vertical")) obj.getString("vertical") else null)
        val horizontal = JsonUtil.decodeNHPageLayoutModel(if (obj.has("horizontal") && !obj.isNull("horizontal")) obj.getString("horizontal") else null)
        NHAdaptionModel(vertical = vertical, horizontal = horizontal)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHAdaptionModel(model:NHAdaptionModel?):Any {
    model ?: throw NullPointerException("NHAdaptionModel is null")
    val obj = JSONObject()
    model.vertical?.let { obj.put("vertical", JsonUtil.encodeNHPageLayoutModel(it)) }
    model.horizontal?.let { obj.put("horizontal", JsonUtil.encodeNHPageLayoutModel(it)) }
    return obj
}
/**
 * A missing "views" gives an empty array.
 */
fun JsonUtil.Companion.decodeNHPageLayoutModel(jsonStr:String?):NHPageLayoutModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val bgImageAddr = JsonUtil.decodeString(obj, "bgImageAddr")
        // splitRows and splitCols are required; a layout without either, or with one for which
        // decodeInt returns null, decodes to null.
        val splitRows = JsonUtil.decodeInt(obj, "splitRows") ?: throw NullPointerException("Decode failed: NHPageLayoutModel.splitRows, tag: \"splitRows\"")
        val splitCols = JsonUtil.decodeInt(obj, "splitCols") ?: throw NullPointerException("Decode failed: NHPageLayoutModel.splitCols, tag: \"splitCols\"")
        val views = try {
            val ja = obj.getJSONArray("views")
            val result = mutableListOf<NHViewLayoutModel>()
            for (i in 0 until ja.length()){
                JsonUtil.decodeNHViewLayoutModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: arrayOf()
        NHPageLayoutModel(bgImageAddr = bgImageAddr, splitRows = splitRows, splitCols = splitCols, views = views)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHPageLayoutModel(model:NHPageLayoutModel?):Any {
    model ?: throw NullPointerException("NHPageLayoutModel is null")
    val obj = JSONObject()
    model.bgImageAddr?.value?.let { obj.put("bgImageAddr", it) }
    obj.put("splitRows", model.splitRows)
    obj.put("splitCols", model.splitCols)
    // A layout that came from the decoder therefore writes "views" back, as an empty array if the
    // key was missing from its input.
    model.views?.let { obj.put("views", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHViewLayoutModel(e) }) }
    return obj
}
/**
 * A layout cell. A leaf (gridType view) has no "views"; that gives an empty array.
 */
fun JsonUtil.Companion.decodeNHViewLayoutModel(jsonStr:String?):NHViewLayoutModel? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        val id = JsonUtil.decodeString(obj, "id") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.id, tag: \"id\"")
        val controlId = JsonUtil.decodeString(obj, "controlId")
        // gridType must name an NHGridType constant; an unknown name fails the whole cell just as
        // a missing one does.
        val gridType = JsonUtil.decodeNHGridType(if (obj.has("gridType") && !obj.isNull("gridType")) obj.getString("gridType") else null) ?: throw NullPointerException("Decode failed: NHViewLayoutModel.gridType, tag: \"gridType\"")
        // row, col, rows, cols and the two split counts are all required, so a cell missing any of
        // them decodes to null.
        val row = JsonUtil.decodeInt(obj, "row") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.row, tag: \"row\"")
        val col = JsonUtil.decodeInt(obj, "col") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.col, tag: \"col\"")
        val rows = JsonUtil.decodeInt(obj, "rows") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.rows, tag: \"rows\"")
        val cols = JsonUtil.decodeInt(obj, "cols") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.cols, tag: \"cols\"")
        val splitRows = JsonUtil.decodeInt(obj, "splitRows") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.splitRows, tag: \"splitRows\"")
        val splitCols = JsonUtil.decodeInt(obj, "splitCols") ?: throw NullPointerException("Decode failed: NHViewLayoutModel.splitCols, tag: \"splitCols\"")
        val views = try {
            val ja = obj.getJSONArray("views")
            val result = mutableListOf<NHViewLayoutModel>()
            for (i in 0 until ja.length()){
                // A nested cell that fails is dropped from views, so one bad child does not lose
                // its siblings or its parent.
                JsonUtil.decodeNHViewLayoutModel(ja[i].toString())?.let{result.add(it)}
            }
            result.toTypedArray()
        } catch (e:Exception) {
            null
        } ?: arrayOf()
        // item and subPage recurse into this same decoder for a single cell; a bad one leaves the
        // field null instead of failing the parent.
        val item = JsonUtil.decodeNHViewLayoutModel(if (obj.has("item") && !obj.isNull("item")) obj.getString("item") else null)
        val subPage = JsonUtil.decodeNHViewLayoutModel(if (obj.has("subPage") && !obj.isNull("subPage")) obj.getString("subPage") else null)
        val devPanelId = JsonUtil.decodeString(obj, "devPanelId")
        NHViewLayoutModel(id = id, controlId = controlId, gridType = gridType, row = row, col = col, rows = rows, cols = cols, splitRows = splitRows, splitCols = splitCols, views = views, item = item, subPage = subPage, devPanelId = devPanelId)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHViewLayoutModel(model:NHViewLayoutModel?):Any {
    model ?: throw NullPointerException("NHViewLayoutModel is null")
    val obj = JSONObject()
    obj.put("id", model.id)
    model.controlId?.let { obj.put("controlId", it) }
    // gridType and the six counts are written unconditionally, matching the fields the decoder
    // requires.
    obj.put("gridType", JsonUtil.encodeNHGridType(model.gridType))
    obj.put("row", model.row)
    obj.put("col", model.col)
    obj.put("rows", model.rows)
    obj.put("cols", model.cols)
    obj.put("splitRows", model.splitRows)
    obj.put("splitCols", model.splitCols)
    // Children, item and subPage go through this same encoder, so the whole subtree is written
    // recursively.
    model.views?.let { obj.put("views", JsonUtil.encodeArray(it) { e -> JsonUtil.encodeNHViewLayoutModel(e) }) }
    model.item?.let { obj.put("item", JsonUtil.encodeNHViewLayoutModel(it)) }
    model.subPage?.let { obj.put("subPage", JsonUtil.encodeNHViewLayoutModel(it)) }
    model.devPanelId?.let { obj.put("devPanelId", it) }
    return obj
}
fun JsonUtil.Companion.decodeNHResourceUrl(jsonStr:String?):NHResourceUrl? {
    return try {
        if (jsonStr.isCustomNull()) return null
        val obj = JSONObject(jsonStr)
        // Every field is optional, so an empty object gives a model with all ten fields null.
        val resolutionType = JsonUtil.decodeString(obj, "resolutionType")
        val projectType = JsonUtil.decodeString(obj, "projectType")
        val localProjectType = JsonUtil.decodeString(obj, "localProjectType")
        val localCusPath = JsonUtil.decodeString(obj, "localCusPath")
        val localCusPackage = JsonUtil.decodeString(obj, "localCusPackage")
        val localLibPath = JsonUtil.decodeString(obj, "localLibPath")
        val localLibPackage = JsonUtil.decodeString(obj, "localLibPackage")
        val remoteCusPrefix = JsonUtil.decodeString(obj, "remoteCusPrefix")
        val remoteCusPrefixEdit = JsonUtil.decodeString(obj, "remoteCusPrefixEdit")
        val remoteLibPrefix = JsonUtil.decodeString(obj, "remoteLibPrefix")
        NHResourceUrl(resolutionType = resolutionType, projectType = projectType, localProjectType = localProjectType, localCusPath = localCusPath, localCusPackage = localCusPackage, localLibPath = localLibPath, localLibPackage = localLibPackage, remoteCusPrefix = remoteCusPrefix, remoteCusPrefixEdit = remoteCusPrefixEdit, remoteLibPrefix = remoteLibPrefix)
    } catch (e:Exception){
        null
    }
}
fun JsonUtil.Companion.encodeNHResourceUrl(model:NHResourceUrl?):Any {
    model ?: throw NullPointerException("NHResourceUrl is null")
    val obj = JSONObject()
    // Only fields whose value is non-null are written; the others are absent from the output.
    model.resolutionType?.value?.let { obj.put("resolutionType", it) }
    model.projectType?.value?.let { obj.put("projectType", it) }
    model.localProjectType?.value?.let { obj.put("localProjectType", it) }
    model.localCusPath?.value?.let { obj.put("localCusPath", it) }
    model.localCusPackage?.value?.let { obj.put("localCusPackage", it) }
    model.localLibPath?.value?.let { obj.put("localLibPath", it) }
    model.localLibPackage?.value?.let { obj.put("localLibPackage", it) }
    model.remoteCusPrefix?.value?.let { obj.put("remoteCusPrefix", it) }
    model.remoteCusPrefixEdit?.value?.let { obj.put("remoteCusPrefixEdit", it) }
    model.remoteLibPrefix?.value?.let { obj.put("remoteLibPrefix", it) }
    return obj
}
