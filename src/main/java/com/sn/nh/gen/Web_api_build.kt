/*
 * Converts each request and reply model of the app-configuration, project and camera endpoints
 * between JSON text and Kotlin objects, and wraps each endpoint as a WebApi call. Every decoder
 * parses the text into a JSONObject and reads each key into a field, sending nested objects and
 * arrays through their own decoders as text; it returns null instead of throwing when parsing or a
 * required field fails. Every encoder builds a JSONObject, leaves out optional fields that are
 * null, and throws if the model itself is null. Each public WebApi function packs its arguments
 * into a parameter model, and a private helper encodes that model, POSTs it to a fixed path and,
 * where a typed reply is expected, passes the matching decoder to WebApi.request.
 */
package com.sn.nh.gen

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.model.decodeNHBaseViewModel
import com.sn.nh.model.encodeNHBaseViewModel
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.isCustomNull
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

// ******** Auto Generator Begin ********
/// SimpleBuildControlData
fun JsonUtil.Companion.decodeSimpleBuildControlData(jsonStr: String?): SimpleBuildControlData? {
  // Starts as null so that the early return and any swallowed exception both yield null. The model
  // is assigned only after every field has been read, so callers never receive a half-built
  // control.
  var data: SimpleBuildControlData? = null
  try {
    // When isCustomNull reports the input as null-like, the decoder returns null at once without
    // trying to parse it.
    if (jsonStr.isCustomNull()) return data
    // Malformed JSON throws here, and the catch at the end turns that into a null result instead
    // of an exception.
    val jo = JSONObject(jsonStr)
    val id = decodeString(jo, "id")
    // label is required. If the key is missing or JSON null, or if decodeNHLabelText yields null,
    // the thrown NullPointerException is caught below and the whole decode returns null rather
    // than a control without a label.
    val label = decodeNHLabelText(
        if (jo.has("label") && !jo.isNull("label")) {jo.getString("label")} else null
    ) ?: throw NullPointerException("Decode failed: SimpleBuildControlData.label, tag: \"label\"")
    val notes = decodeString(jo, "notes")
    // type is required in the same way, and it is checked after label. For example, an object that
    // has id and label but no type key decodes to null overall, not to a control whose type is
    // null.
    val type = decodeNHViewType(
        if (jo.has("type") && !jo.isNull("type")) {jo.getString("type")} else null
    ) ?: throw NullPointerException("Decode failed: SimpleBuildControlData.type, tag: \"type\"")
    data = SimpleBuildControlData(
      id,
      label,
      notes,
      type
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeSimpleBuildControlData(model: SimpleBuildControlData?): Any {
  // Unlike the decoders, the encoders fail loudly: a null model throws here instead of producing
  // an empty object.
  model ?: throw NullPointerException("SimpleBuildControlData is null")

  val jo = JSONObject()
  // Optional fields are written only when they are non-null. A null id therefore produces no id
  // key at all, not an explicit JSON null.
  model.id?.run {
    jo.put("id", this)
  }
  // label and type are written unconditionally, which mirrors the decoder's rule that both must be
  // present.
  jo.put("label", encodeNHLabelText(model.label))
  model.notes?.run {
    jo.put("notes", this)
  }
  jo.put("type", encodeNHViewType(model.type))
  // Returns a JSONObject typed as Any. The request helpers further down call toString() on it to
  // form the request body.
  return jo
}

/// GetControlAndPanelP
fun JsonUtil.Companion.decodeGetControlAndPanelP(jsonStr: String?): GetControlAndPanelP? {
  // The smallest parameter shape in this file: a single optional sn field. The same one-field
  // pattern repeats for GetCfgP, ApplyCfgP and GetYSTokenP.
  var data: GetControlAndPanelP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    data = GetControlAndPanelP(
      sn
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetControlAndPanelP(model: GetControlAndPanelP?): Any {
  model ?: throw NullPointerException("GetControlAndPanelP is null")

  val jo = JSONObject()
  // With a null sn the result is an empty JSONObject, so the request body becomes {}.
  model.sn?.run {
    jo.put("sn", this)
  }
  return jo
}

/// GetControlAndPanelQ
fun JsonUtil.Companion.decodeGetControlAndPanelQ(jsonStr: String?): GetControlAndPanelQ? {
  var data: GetControlAndPanelQ? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    // Each array is decoded inside its own try. A missing or non-array control key leaves control
    // null without failing the whole reply, and the outer object is still built.
    val control = try { 
      jo.getJSONArray("control").let { ja -> 
        ArrayList<NHBaseViewModel>(ja.length()).also { list -> 
          for (i in 0..ja.length() - 1) { 
            // Each element is turned back into text and decoded on its own. Elements that decode
            // to null are dropped, so a three-element array with one bad entry yields two items,
            // and positions no longer match the JSON.
            decodeNHBaseViewModel(ja[i].toString())?.run { list.add(this) } 
          } 
        }.toTypedArray() 
      } 
    } catch (ignore: Exception) { null }
    // devicePanel uses the same per-array fallback, independent of whether control succeeded.
    val devicePanel = try { 
      jo.getJSONArray("devicePanel").let { ja -> 
        ArrayList<NHDevicePanel>(ja.length()).also { list -> 
          for (i in 0..ja.length() - 1) { 
            decodeNHDevicePanel(ja[i].toString())?.run { list.add(this) } 
          } 
        }.toTypedArray() 
      } 
    } catch (ignore: Exception) { null }
    data = GetControlAndPanelQ(
      control,
      devicePanel
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetControlAndPanelQ(model: GetControlAndPanelQ?): Any {
  model ?: throw NullPointerException("GetControlAndPanelQ is null")

  val jo = JSONObject()
  model.control?.run {
    // Arrays go through encodeArray with an encoder for each element. A null array omits the key
    // entirely, while an empty array is still passed to encodeArray.
    jo.put("control", encodeArray(this, { JsonUtil.encodeNHBaseViewModel(it) }))
  }
  model.devicePanel?.run {
    jo.put("devicePanel", encodeArray(this, { JsonUtil.encodeNHDevicePanel(it) }))
  }
  return jo
}

/// GetControlListP
fun JsonUtil.Companion.decodeGetControlListP(jsonStr: String?): GetControlListP? {
  var data: GetControlListP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // Here type is optional, unlike in SimpleBuildControlData. A null from decodeNHViewType simply
    // stays null instead of failing the decode.
    val type = decodeNHViewType(
        if (jo.has("type") && !jo.isNull("type")) {jo.getString("type")} else null
    )
    val searchKey = decodeString(jo, "searchKey")
    data = GetControlListP(
      sn,
      type,
      searchKey
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetControlListP(model: GetControlListP?): Any {
  model ?: throw NullPointerException("GetControlListP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.type?.run {
    // The enum goes through encodeNHViewType, the counterpart of the decodeNHViewType call above,
    // rather than being put into the object directly.
    jo.put("type", encodeNHViewType(this))
  }
  model.searchKey?.run {
    jo.put("searchKey", this)
  }
  return jo
}

/// GetControlInfoP
fun JsonUtil.Companion.decodeGetControlInfoP(jsonStr: String?): GetControlInfoP? {
  // Both fields are optional strings. The same sn plus controlId shape is reused by
  // DeleteControlInfoP below.
  var data: GetControlInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val controlId = decodeString(jo, "controlId")
    data = GetControlInfoP(
      sn,
      controlId
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetControlInfoP(model: GetControlInfoP?): Any {
  model ?: throw NullPointerException("GetControlInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.controlId?.run {
    jo.put("controlId", this)
  }
  return jo
}

/// SaveControlInfoP
fun JsonUtil.Companion.decodeSaveControlInfoP(jsonStr: String?): SaveControlInfoP? {
  var data: SaveControlInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // The nested control is read as text with getString and parsed again by decodeNHBaseViewModel.
    // If the key is absent or JSON null, controlData is null; if getString throws, the outer catch
    // makes the whole parameter null.
    val controlData = decodeNHBaseViewModel(
        if (jo.has("controlData") && !jo.isNull("controlData")) {jo.getString("controlData")} else null
    )
    data = SaveControlInfoP(
      sn,
      controlData
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeSaveControlInfoP(model: SaveControlInfoP?): Any {
  model ?: throw NullPointerException("SaveControlInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.controlData?.run {
    // The nested model is written through its own encoder, and only when it is present.
    jo.put("controlData", encodeNHBaseViewModel(this))
  }
  return jo
}

/// DeleteControlInfoP
fun JsonUtil.Companion.decodeDeleteControlInfoP(jsonStr: String?): DeleteControlInfoP? {
  var data: DeleteControlInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val controlId = decodeString(jo, "controlId")
    data = DeleteControlInfoP(
      sn,
      controlId
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDeleteControlInfoP(model: DeleteControlInfoP?): Any {
  model ?: throw NullPointerException("DeleteControlInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.controlId?.run {
    jo.put("controlId", this)
  }
  return jo
}

/// PxModel
fun JsonUtil.Companion.decodePxModel(jsonStr: String?): PxModel? {
  // A resolution entry. Here nameIntl is optional, whereas the label of SimpleBuildControlData is
  // required, even though both use the same NHLabelText codec.
  var data: PxModel? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val type = decodeString(jo, "type")
    val name = decodeString(jo, "name")
    val nameIntl = decodeNHLabelText(
        if (jo.has("nameIntl") && !jo.isNull("nameIntl")) {jo.getString("nameIntl")} else null
    )
    data = PxModel(
      type,
      name,
      nameIntl
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodePxModel(model: PxModel?): Any {
  model ?: throw NullPointerException("PxModel is null")

  val jo = JSONObject()
  model.type?.run {
    jo.put("type", this)
  }
  model.name?.run {
    jo.put("name", this)
  }
  model.nameIntl?.run {
    jo.put("nameIntl", encodeNHLabelText(this))
  }
  return jo
}

/// ResolutionList
fun JsonUtil.Companion.decodeResolutionList(jsonStr: String?): ResolutionList? {
  var data: ResolutionList? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    // Both best-resolution entries are optional nested PxModels. A null from decodePxModel leaves
    // that field null without failing the whole list.
    val curBestResolution = decodePxModel(
        if (jo.has("curBestResolution") && !jo.isNull("curBestResolution")) {jo.getString("curBestResolution")} else null
    )
    val libBestResolution = decodePxModel(
        if (jo.has("libBestResolution") && !jo.isNull("libBestResolution")) {jo.getString("libBestResolution")} else null
    )
    // The two lists are decoded independently under the rule that bad elements are dropped. A
    // malformed curResolutionList nulls only that list, not libResolutionList.
    val curResolutionList = try { 
      jo.getJSONArray("curResolutionList").let { ja -> 
        ArrayList<PxModel>(ja.length()).also { list -> 
          for (i in 0..ja.length() - 1) { 
            decodePxModel(ja[i].toString())?.run { list.add(this) } 
          } 
        }.toTypedArray() 
      } 
    } catch (ignore: Exception) { null }
    val libResolutionList = try { 
      jo.getJSONArray("libResolutionList").let { ja -> 
        ArrayList<PxModel>(ja.length()).also { list -> 
          for (i in 0..ja.length() - 1) { 
            decodePxModel(ja[i].toString())?.run { list.add(this) } 
          } 
        }.toTypedArray() 
      } 
    } catch (ignore: Exception) { null }
    data = ResolutionList(
      curBestResolution,
      libBestResolution,
      curResolutionList,
      libResolutionList
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeResolutionList(model: ResolutionList?): Any {
  model ?: throw NullPointerException("ResolutionList is null")

  val jo = JSONObject()
  model.curBestResolution?.run {
    // Each nested PxModel is encoded through encodePxModel, so the same null-omission rules apply
    // inside it.
    jo.put("curBestResolution", encodePxModel(this))
  }
  model.libBestResolution?.run {
    jo.put("libBestResolution", encodePxModel(this))
  }
  model.curResolutionList?.run {
    jo.put("curResolutionList", encodeArray(this, { JsonUtil.encodePxModel(it) }))
  }
  model.libResolutionList?.run {
    jo.put("libResolutionList", encodeArray(this, { JsonUtil.encodePxModel(it) }))
  }
  return jo
}

/// GetResolutionInfoP
fun JsonUtil.Companion.decodeGetResolutionInfoP(jsonStr: String?): GetResolutionInfoP? {
  var data: GetResolutionInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // width, height and size are read with decodeString and written back as strings, not as JSON
    // numbers.
    val width = decodeString(jo, "width")
    val height = decodeString(jo, "height")
    val size = decodeString(jo, "size")
    val clientType = decodeString(jo, "clientType")
    data = GetResolutionInfoP(
      sn,
      width,
      height,
      size,
      clientType
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetResolutionInfoP(model: GetResolutionInfoP?): Any {
  model ?: throw NullPointerException("GetResolutionInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.width?.run {
    jo.put("width", this)
  }
  model.height?.run {
    jo.put("height", this)
  }
  model.size?.run {
    jo.put("size", this)
  }
  model.clientType?.run {
    jo.put("clientType", this)
  }
  return jo
}

/// AddResolutionP
fun JsonUtil.Companion.decodeAddResolutionP(jsonStr: String?): AddResolutionP? {
  var data: AddResolutionP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // resolutionType is a plain string in this file wherever it appears; no enum codec is applied
    // to it.
    val resolutionType = decodeString(jo, "resolutionType")
    data = AddResolutionP(
      sn,
      resolutionType
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeAddResolutionP(model: AddResolutionP?): Any {
  model ?: throw NullPointerException("AddResolutionP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.resolutionType?.run {
    jo.put("resolutionType", this)
  }
  return jo
}

/// CopyResolutionP
fun JsonUtil.Companion.decodeCopyResolutionP(jsonStr: String?): CopyResolutionP? {
  var data: CopyResolutionP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val fromResolutionType = decodeString(jo, "fromResolutionType")
    val toResolutionType = decodeString(jo, "toResolutionType")
    val areaId = decodeString(jo, "areaId")
    // clearPages is read as text with getString and mapped by decodeBoolEnum, not read as a JSON
    // boolean. A null from the mapping leaves the field null.
    val clearPages = decodeBoolEnum(
        if (jo.has("clearPages") && !jo.isNull("clearPages")) {jo.getString("clearPages")} else null
    )
    data = CopyResolutionP(
      sn,
      fromResolutionType,
      toResolutionType,
      areaId,
      clearPages
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeCopyResolutionP(model: CopyResolutionP?): Any {
  model ?: throw NullPointerException("CopyResolutionP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.fromResolutionType?.run {
    jo.put("fromResolutionType", this)
  }
  model.toResolutionType?.run {
    jo.put("toResolutionType", this)
  }
  model.areaId?.run {
    jo.put("areaId", this)
  }
  model.clearPages?.run {
    // encodeBoolEnum turns the enum back into its wire value under the same key.
    jo.put("clearPages", encodeBoolEnum(this))
  }
  return jo
}

/// UIInfo
fun JsonUtil.Companion.decodeUIInfo(jsonStr: String?): UIInfo? {
  var data: UIInfo? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val resolutionType = decodeString(jo, "resolutionType")
    // floor holds NHFirstModel entries. A missing or non-array floor key leaves floor null while
    // resolutionType is still kept.
    val floor = try { 
      jo.getJSONArray("floor").let { ja -> 
        ArrayList<NHFirstModel>(ja.length()).also { list -> 
          for (i in 0..ja.length() - 1) { 
            decodeNHFirstModel(ja[i].toString())?.run { list.add(this) } 
          } 
        }.toTypedArray() 
      } 
    } catch (ignore: Exception) { null }
    data = UIInfo(
      resolutionType,
      floor
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeUIInfo(model: UIInfo?): Any {
  model ?: throw NullPointerException("UIInfo is null")

  val jo = JSONObject()
  model.resolutionType?.run {
    jo.put("resolutionType", this)
  }
  model.floor?.run {
    // Encoded with encodeNHFirstModel, the counterpart of the element decoder used in
    // decodeUIInfo.
    jo.put("floor", encodeArray(this, { JsonUtil.encodeNHFirstModel(it) }))
  }
  return jo
}

/// GetUIInfoP
fun JsonUtil.Companion.decodeGetUIInfoP(jsonStr: String?): GetUIInfoP? {
  var data: GetUIInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val resolutionType = decodeString(jo, "resolutionType")
    data = GetUIInfoP(
      sn,
      resolutionType
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetUIInfoP(model: GetUIInfoP?): Any {
  model ?: throw NullPointerException("GetUIInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.resolutionType?.run {
    jo.put("resolutionType", this)
  }
  return jo
}

/// FloorData
fun JsonUtil.Companion.decodeFloorData(jsonStr: String?): FloorData? {
  var data: FloorData? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    // A floor's own data is just an id and an optional localised name. It is nested under
    // floorData in SaveFloorInfoP.
    val id = decodeString(jo, "id")
    val nameIntl = decodeNHLabelText(
        if (jo.has("nameIntl") && !jo.isNull("nameIntl")) {jo.getString("nameIntl")} else null
    )
    data = FloorData(
      id,
      nameIntl
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeFloorData(model: FloorData?): Any {
  model ?: throw NullPointerException("FloorData is null")

  val jo = JSONObject()
  model.id?.run {
    jo.put("id", this)
  }
  model.nameIntl?.run {
    jo.put("nameIntl", encodeNHLabelText(this))
  }
  return jo
}

/// SaveFloorInfoP
fun JsonUtil.Companion.decodeSaveFloorInfoP(jsonStr: String?): SaveFloorInfoP? {
  var data: SaveFloorInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // floorData is decoded as a nested FloorData from the key's text. A failure there nulls only
    // floorData, not the whole parameter.
    val floorData = decodeFloorData(
        if (jo.has("floorData") && !jo.isNull("floorData")) {jo.getString("floorData")} else null
    )
    // doApply is carried as a string here, unlike clearPages, which uses BoolEnum.
    val doApply = decodeString(jo, "doApply")
    data = SaveFloorInfoP(
      sn,
      floorData,
      doApply
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeSaveFloorInfoP(model: SaveFloorInfoP?): Any {
  model ?: throw NullPointerException("SaveFloorInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.floorData?.run {
    jo.put("floorData", encodeFloorData(this))
  }
  model.doApply?.run {
    jo.put("doApply", this)
  }
  return jo
}

/// DeleteFloorInfoP
fun JsonUtil.Companion.decodeDeleteFloorInfoP(jsonStr: String?): DeleteFloorInfoP? {
  var data: DeleteFloorInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // floorIds is one string field that passes through unchanged in both directions; this code
    // does not split it.
    val floorIds = decodeString(jo, "floorIds")
    val doApply = decodeString(jo, "doApply")
    data = DeleteFloorInfoP(
      sn,
      floorIds,
      doApply
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDeleteFloorInfoP(model: DeleteFloorInfoP?): Any {
  model ?: throw NullPointerException("DeleteFloorInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.floorIds?.run {
    jo.put("floorIds", this)
  }
  model.doApply?.run {
    jo.put("doApply", this)
  }
  return jo
}

/// AreaData
fun JsonUtil.Companion.decodeAreaData(jsonStr: String?): AreaData? {
  var data: AreaData? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val id = decodeString(jo, "id")
    val name = decodeString(jo, "name")
    // AreaData's type uses the NHAreaType codec. Like the other enum fields outside
    // SimpleBuildControlData, it is optional.
    val type = decodeNHAreaType(
        if (jo.has("type") && !jo.isNull("type")) {jo.getString("type")} else null
    )
    val nameIntl = decodeNHLabelText(
        if (jo.has("nameIntl") && !jo.isNull("nameIntl")) {jo.getString("nameIntl")} else null
    )
    data = AreaData(
      id,
      name,
      type,
      nameIntl
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeAreaData(model: AreaData?): Any {
  model ?: throw NullPointerException("AreaData is null")

  val jo = JSONObject()
  model.id?.run {
    jo.put("id", this)
  }
  model.name?.run {
    jo.put("name", this)
  }
  model.type?.run {
    jo.put("type", encodeNHAreaType(this))
  }
  model.nameIntl?.run {
    jo.put("nameIntl", encodeNHLabelText(this))
  }
  return jo
}

/// SaveAreaInfoP
fun JsonUtil.Companion.decodeSaveAreaInfoP(jsonStr: String?): SaveAreaInfoP? {
  var data: SaveAreaInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val floorId = decodeString(jo, "floorId")
    // The area travels as nested AreaData, and floorId sits beside it at the top level rather than
    // inside it.
    val areaData = decodeAreaData(
        if (jo.has("areaData") && !jo.isNull("areaData")) {jo.getString("areaData")} else null
    )
    val doApply = decodeString(jo, "doApply")
    data = SaveAreaInfoP(
      sn,
      floorId,
      areaData,
      doApply
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeSaveAreaInfoP(model: SaveAreaInfoP?): Any {
  model ?: throw NullPointerException("SaveAreaInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.floorId?.run {
    jo.put("floorId", this)
  }
  model.areaData?.run {
    jo.put("areaData", encodeAreaData(this))
  }
  model.doApply?.run {
    jo.put("doApply", this)
  }
  return jo
}

/// UpdateAreaBackgroundP
fun JsonUtil.Companion.decodeUpdateAreaBackgroundP(jsonStr: String?): UpdateAreaBackgroundP? {
  var data: UpdateAreaBackgroundP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // floorId and areaId are required. If either is missing, the exception is swallowed by the
    // catch below and the decoder returns null; floorId is simply checked first.
    val floorId = decodeString(jo, "floorId") ?: throw NullPointerException("Decode failed: UpdateAreaBackgroundP.floorId, tag: \"floorId\"")
    val areaId = decodeString(jo, "areaId") ?: throw NullPointerException("Decode failed: UpdateAreaBackgroundP.areaId, tag: \"areaId\"")
    val backgroundImgData = decodeString(jo, "backgroundImgData")
    data = UpdateAreaBackgroundP(
      sn,
      floorId,
      areaId,
      backgroundImgData
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeUpdateAreaBackgroundP(model: UpdateAreaBackgroundP?): Any {
  model ?: throw NullPointerException("UpdateAreaBackgroundP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  // Put unconditionally, matching updateAreaBackground, where callers must supply floorId and
  // areaId.
  jo.put("floorId", model.floorId)
  jo.put("areaId", model.areaId)
  model.backgroundImgData?.run {
    jo.put("backgroundImgData", this)
  }
  return jo
}

/// UpdateAreaBackgroundQ
fun JsonUtil.Companion.decodeUpdateAreaBackgroundQ(jsonStr: String?): UpdateAreaBackgroundQ? {
  var data: UpdateAreaBackgroundQ? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val id = decodeString(jo, "id")
    val name = decodeString(jo, "name")
    // This is the reply to saveAreaBackground. All three of its fields are optional strings.
    val background = decodeString(jo, "background")
    data = UpdateAreaBackgroundQ(
      id,
      name,
      background
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeUpdateAreaBackgroundQ(model: UpdateAreaBackgroundQ?): Any {
  model ?: throw NullPointerException("UpdateAreaBackgroundQ is null")

  val jo = JSONObject()
  model.id?.run {
    jo.put("id", this)
  }
  model.name?.run {
    jo.put("name", this)
  }
  model.background?.run {
    jo.put("background", this)
  }
  return jo
}

/// DeleteAreaInfoP
fun JsonUtil.Companion.decodeDeleteAreaInfoP(jsonStr: String?): DeleteAreaInfoP? {
  var data: DeleteAreaInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // areaIds is one string field, handled the same way as floorIds in DeleteFloorInfoP.
    val areaIds = decodeString(jo, "areaIds")
    val doApply = decodeString(jo, "doApply")
    data = DeleteAreaInfoP(
      sn,
      areaIds,
      doApply
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDeleteAreaInfoP(model: DeleteAreaInfoP?): Any {
  model ?: throw NullPointerException("DeleteAreaInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.areaIds?.run {
    jo.put("areaIds", this)
  }
  model.doApply?.run {
    jo.put("doApply", this)
  }
  return jo
}

/// SavePageInfoP
fun JsonUtil.Companion.decodeSavePageInfoP(jsonStr: String?): SavePageInfoP? {
  var data: SavePageInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val floorId = decodeString(jo, "floorId")
    val areaId = decodeString(jo, "areaId")
    val verticalImgData = decodeString(jo, "verticalImgData")
    val horizontalImgData = decodeString(jo, "horizontalImgData")
    val resolutionType = decodeString(jo, "resolutionType")
    // pageData is nested NHPageModel text. The two image-data strings and resolutionType sit
    // beside it as plain strings.
    val pageData = decodeNHPageModel(
        if (jo.has("pageData") && !jo.isNull("pageData")) {jo.getString("pageData")} else null
    )
    data = SavePageInfoP(
      sn,
      floorId,
      areaId,
      verticalImgData,
      horizontalImgData,
      resolutionType,
      pageData
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeSavePageInfoP(model: SavePageInfoP?): Any {
  model ?: throw NullPointerException("SavePageInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.floorId?.run {
    jo.put("floorId", this)
  }
  model.areaId?.run {
    jo.put("areaId", this)
  }
  model.verticalImgData?.run {
    jo.put("verticalImgData", this)
  }
  model.horizontalImgData?.run {
    jo.put("horizontalImgData", this)
  }
  model.resolutionType?.run {
    jo.put("resolutionType", this)
  }
  model.pageData?.run {
    jo.put("pageData", encodeNHPageModel(this))
  }
  return jo
}

/// DeletePageInfoP
fun JsonUtil.Companion.decodeDeletePageInfoP(jsonStr: String?): DeletePageInfoP? {
  var data: DeletePageInfoP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // pageIds is one string, and floorId and areaId accompany it. Any of them may be absent
    // without the decode failing.
    val pageIds = decodeString(jo, "pageIds")
    val floorId = decodeString(jo, "floorId")
    val areaId = decodeString(jo, "areaId")
    data = DeletePageInfoP(
      sn,
      pageIds,
      floorId,
      areaId
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDeletePageInfoP(model: DeletePageInfoP?): Any {
  model ?: throw NullPointerException("DeletePageInfoP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.pageIds?.run {
    jo.put("pageIds", this)
  }
  model.floorId?.run {
    jo.put("floorId", this)
  }
  model.areaId?.run {
    jo.put("areaId", this)
  }
  return jo
}

/// CfgInfo
fun JsonUtil.Companion.decodeCfgInfo(jsonStr: String?): CfgInfo? {
  var data: CfgInfo? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    // deleted is the only field of CfgInfo that is not a string, and it goes through the BoolEnum
    // codec.
    val deleted = decodeBoolEnum(
        if (jo.has("deleted") && !jo.isNull("deleted")) {jo.getString("deleted")} else null
    )
    val createDate = decodeString(jo, "createDate")
    val id = decodeString(jo, "id")
    val engAccount = decodeString(jo, "engAccount")
    val sn = decodeString(jo, "sn")
    val profileName = decodeString(jo, "profileName")
    val projectType = decodeString(jo, "projectType")
    val model = decodeString(jo, "model")
    val cloudMD5 = decodeString(jo, "cloudMD5")
    val devCfgVer = decodeString(jo, "devCfgVer")
    val editVer = decodeString(jo, "editVer")
    data = CfgInfo(
      deleted,
      createDate,
      id,
      engAccount,
      sn,
      profileName,
      projectType,
      model,
      cloudMD5,
      devCfgVer,
      editVer
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeCfgInfo(model: CfgInfo?): Any {
  model ?: throw NullPointerException("CfgInfo is null")

  val jo = JSONObject()
  // Every field of CfgInfo is optional on the way out, so an all-null CfgInfo encodes to {}.
  model.deleted?.run {
    jo.put("deleted", encodeBoolEnum(this))
  }
  model.createDate?.run {
    jo.put("createDate", this)
  }
  model.id?.run {
    jo.put("id", this)
  }
  model.engAccount?.run {
    jo.put("engAccount", this)
  }
  model.sn?.run {
    jo.put("sn", this)
  }
  model.profileName?.run {
    jo.put("profileName", this)
  }
  model.projectType?.run {
    jo.put("projectType", this)
  }
  model.model?.run {
    jo.put("model", this)
  }
  model.cloudMD5?.run {
    jo.put("cloudMD5", this)
  }
  model.devCfgVer?.run {
    jo.put("devCfgVer", this)
  }
  model.editVer?.run {
    jo.put("editVer", this)
  }
  return jo
}

/// GetCfgP
fun JsonUtil.Companion.decodeGetCfgP(jsonStr: String?): GetCfgP? {
  var data: GetCfgP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    data = GetCfgP(
      sn
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetCfgP(model: GetCfgP?): Any {
  model ?: throw NullPointerException("GetCfgP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  return jo
}

/// ApplyCfgP
fun JsonUtil.Companion.decodeApplyCfgP(jsonStr: String?): ApplyCfgP? {
  var data: ApplyCfgP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    data = ApplyCfgP(
      sn
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeApplyCfgP(model: ApplyCfgP?): Any {
  model ?: throw NullPointerException("ApplyCfgP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  return jo
}

/// YSCamera
fun JsonUtil.Companion.decodeYSCamera(jsonStr: String?): YSCamera? {
  var data: YSCamera? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    // type uses the CameraType codec. A null result keeps the field null instead of failing the
    // camera.
    val type = decodeCameraType(
        if (jo.has("type") && !jo.isNull("type")) {jo.getString("type")} else null
    )
    val token = decodeString(jo, "token")
    val userName = decodeString(jo, "userName")
    val sn = decodeString(jo, "sn")
    data = YSCamera(
      type,
      token,
      userName,
      sn
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeYSCamera(model: YSCamera?): Any {
  model ?: throw NullPointerException("YSCamera is null")

  val jo = JSONObject()
  model.type?.run {
    jo.put("type", encodeCameraType(this))
  }
  model.token?.run {
    jo.put("token", this)
  }
  model.userName?.run {
    jo.put("userName", this)
  }
  model.sn?.run {
    jo.put("sn", this)
  }
  return jo
}

/// DeleteYSTokenP
fun JsonUtil.Companion.decodeDeleteYSTokenP(jsonStr: String?): DeleteYSTokenP? {
  var data: DeleteYSTokenP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // The same CameraType codec as YSCamera. Here it sits second, after sn.
    val type = decodeCameraType(
        if (jo.has("type") && !jo.isNull("type")) {jo.getString("type")} else null
    )
    data = DeleteYSTokenP(
      sn,
      type
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDeleteYSTokenP(model: DeleteYSTokenP?): Any {
  model ?: throw NullPointerException("DeleteYSTokenP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.type?.run {
    jo.put("type", encodeCameraType(this))
  }
  return jo
}

/// YSToken
fun JsonUtil.Companion.decodeYSToken(jsonStr: String?): YSToken? {
  var data: YSToken? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val accessToken = decodeString(jo, "accessToken")
    // expireTime is read with decodeLong, which makes it the only numeric field in this file.
    val expireTime = decodeLong(jo, "expireTime")
    data = YSToken(
      accessToken,
      expireTime
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeYSToken(model: YSToken?): Any {
  model ?: throw NullPointerException("YSToken is null")

  val jo = JSONObject()
  model.accessToken?.run {
    jo.put("accessToken", this)
  }
  model.expireTime?.run {
    // The unboxed Long is put as a JSON number, so a round trip keeps it numeric.
    jo.put("expireTime", this)
  }
  return jo
}

/// GetYSTokenP
fun JsonUtil.Companion.decodeGetYSTokenP(jsonStr: String?): GetYSTokenP? {
  var data: GetYSTokenP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    data = GetYSTokenP(
      sn
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeGetYSTokenP(model: GetYSTokenP?): Any {
  model ?: throw NullPointerException("GetYSTokenP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  return jo
}

/// AddYSDeviceP
fun JsonUtil.Companion.decodeAddYSDeviceP(jsonStr: String?): AddYSDeviceP? {
  var data: AddYSDeviceP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    // deviceSerial and validateCode are optional strings. The same deviceSerial key is reused by
    // DelYSDeviceP.
    val deviceSerial = decodeString(jo, "deviceSerial")
    val validateCode = decodeString(jo, "validateCode")
    data = AddYSDeviceP(
      sn,
      deviceSerial,
      validateCode
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeAddYSDeviceP(model: AddYSDeviceP?): Any {
  model ?: throw NullPointerException("AddYSDeviceP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.deviceSerial?.run {
    jo.put("deviceSerial", this)
  }
  model.validateCode?.run {
    jo.put("validateCode", this)
  }
  return jo
}

/// DelYSDeviceP
fun JsonUtil.Companion.decodeDelYSDeviceP(jsonStr: String?): DelYSDeviceP? {
  var data: DelYSDeviceP? = null
  try {
    if (jsonStr.isCustomNull()) return data
    val jo = JSONObject(jsonStr)
    val sn = decodeString(jo, "sn")
    val deviceSerial = decodeString(jo, "deviceSerial")
    data = DelYSDeviceP(
      sn,
      deviceSerial
    )
  } catch (ignore: Exception) {}
  return data
}

fun JsonUtil.Companion.encodeDelYSDeviceP(model: DelYSDeviceP?): Any {
  model ?: throw NullPointerException("DelYSDeviceP is null")

  val jo = JSONObject()
  model.sn?.run {
    jo.put("sn", this)
  }
  model.deviceSerial?.run {
    jo.put("deviceSerial", this)
  }
  return jo
}

/// getControlAndPanel
private fun WebApi.Companion._getControlAndPanel(parameter: GetControlAndPanelP): Observable<GetControlAndPanelQ> {
  // The private helpers fix the HTTP method and path. The body is the encoded parameter as text,
  // and the lambda turns the reply text into the typed result through the matching decoder.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/getControlAndPanelList4App", JsonUtil.encodeGetControlAndPanelP(parameter).toString(), { JsonUtil.decodeGetControlAndPanelQ(it) })
}

/**
 * Every argument defaults to null, and the encoder leaves null arguments out of the body, so
 * getControlAndPanel() posts {}.
 */
fun WebApi.Companion.getControlAndPanel(sn: String? = null): Observable<GetControlAndPanelQ> {
  return _getControlAndPanel(GetControlAndPanelP(sn))
}

/// getControlList
private fun WebApi.Companion._getControlList(parameter: GetControlListP): Observable<Array<SimpleBuildControlData>> {
  // the response body is a JSON array of controls
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/getControlList", JsonUtil.encodeGetControlListP(parameter).toString(), {
    // Any failure to parse the reply makes the lambda return null instead of throwing.
    try {
      JSONArray(it).let { ja ->
        ArrayList<SimpleBuildControlData>(ja.length()).also { list ->
          for (i in 0..ja.length() - 1) {
            // Elements that fail decodeSimpleBuildControlData, such as ones lacking label or type,
            // are silently left out of the returned array.
            JsonUtil.decodeSimpleBuildControlData(ja[i].toString())?.run { list.add(this) }
          }
        }.toTypedArray()
      }
    } catch (ignore: Exception) { null }
  })
}

fun WebApi.Companion.getControlList(sn: String? = null, type: NHViewType? = null, searchKey: String? = null): Observable<Array<SimpleBuildControlData>> {
  // type and searchKey are optional filters. Any left null are omitted from the request body.
  return _getControlList(GetControlListP(sn, type, searchKey))
}

/// getControlInfo
private fun WebApi.Companion._getControlInfo(parameter: GetControlInfoP): Observable<NHBaseViewModel> {
  // The reply is decoded straight into NHBaseViewModel, with no wrapper model around it.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/getControlInfo", JsonUtil.encodeGetControlInfoP(parameter).toString(), { JsonUtil.decodeNHBaseViewModel(it) })
}

fun WebApi.Companion.getControlInfo(sn: String? = null, controlId: String? = null): Observable<NHBaseViewModel> {
  return _getControlInfo(GetControlInfoP(sn, controlId))
}

/// saveControlInfo
private fun WebApi.Companion._saveControlInfo(parameter: SaveControlInfoP): Observable<NHBaseViewModel> {
  // The server's reply is decoded the same way as the reply to getControlInfo.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/saveControlInfo", JsonUtil.encodeSaveControlInfoP(parameter).toString(), { JsonUtil.decodeNHBaseViewModel(it) })
}

fun WebApi.Companion.saveControlInfo(sn: String? = null, controlData: NHBaseViewModel? = null): Observable<NHBaseViewModel> {
  return _saveControlInfo(SaveControlInfoP(sn, controlData))
}

/// deleteControlInfo
private fun WebApi.Companion._deleteControlInfo(parameter: DeleteControlInfoP): Observable<Unit> {
  // No decoder is passed, so this overload of request yields Observable<Unit>, and this code does
  // not turn the reply body into a model.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/deleteControl", JsonUtil.encodeDeleteControlInfoP(parameter).toString())
}

fun WebApi.Companion.deleteControlInfo(sn: String? = null, controlId: String? = null): Observable<Unit> {
  return _deleteControlInfo(DeleteControlInfoP(sn, controlId))
}

/// getResolutionInfo
private fun WebApi.Companion._getResolutionInfo(parameter: GetResolutionInfoP): Observable<ResolutionList> {
  // Decoded as a ResolutionList, whose arrays drop elements that fail to decode.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/getResolutionInfo4App", JsonUtil.encodeGetResolutionInfoP(parameter).toString(), { JsonUtil.decodeResolutionList(it) })
}

fun WebApi.Companion.getResolutionInfo(sn: String? = null,
    width: String? = null,
    height: String? = null,
    size: String? = null,
    clientType: String? = null): Observable<ResolutionList> {
  // The arguments map one to one, in order, onto the constructor of GetResolutionInfoP.
  return _getResolutionInfo(GetResolutionInfoP(sn, width, height, size, clientType))
}

/// addResolution
private fun WebApi.Companion._addResolution(parameter: AddResolutionP): Observable<Unit> {
  // Returns Observable<Unit>, because only the request side has a model.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/addResolution", JsonUtil.encodeAddResolutionP(parameter).toString())
}

fun WebApi.Companion.addResolution(sn: String? = null, resolutionType: String? = null): Observable<Unit> {
  return _addResolution(AddResolutionP(sn, resolutionType))
}

/// copyResolution
private fun WebApi.Companion._copyResolution(parameter: CopyResolutionP): Observable<Unit> {
  // The path is copyResolutionOverall. areaId and clearPages are optional and are omitted from the
  // body when null.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/copyResolutionOverall", JsonUtil.encodeCopyResolutionP(parameter).toString())
}

fun WebApi.Companion.copyResolution(sn: String? = null,
    fromResolutionType: String? = null,
    toResolutionType: String? = null,
    areaId: String? = null,
    clearPages: BoolEnum? = null): Observable<Unit> {
  return _copyResolution(CopyResolutionP(sn, fromResolutionType, toResolutionType, areaId, clearPages))
}

/// getUIInfo
private fun WebApi.Companion._getUIInfo(parameter: GetUIInfoP): Observable<UIInfo> {
  // The reply is decoded as UIInfo, whose floor array holds NHFirstModel entries.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/getUi4App", JsonUtil.encodeGetUIInfoP(parameter).toString(), { JsonUtil.decodeUIInfo(it) })
}

fun WebApi.Companion.getUIInfo(sn: String? = null, resolutionType: String? = null): Observable<UIInfo> {
  return _getUIInfo(GetUIInfoP(sn, resolutionType))
}

/// saveFloorInfo
private fun WebApi.Companion._saveFloorInfo(parameter: SaveFloorInfoP): Observable<NHFirstModel> {
  // Saving a floor returns an NHFirstModel, the same element type that decodeUIInfo puts into
  // floor.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/saveFloorInfo", JsonUtil.encodeSaveFloorInfoP(parameter).toString(), { JsonUtil.decodeNHFirstModel(it) })
}

fun WebApi.Companion.saveFloorInfo(sn: String? = null, floorData: FloorData? = null, doApply: String? = null): Observable<NHFirstModel> {
  return _saveFloorInfo(SaveFloorInfoP(sn, floorData, doApply))
}

/// deleteFloorInfo
private fun WebApi.Companion._deleteFloorInfo(parameter: DeleteFloorInfoP): Observable<Unit> {
  // floorIds and doApply are sent exactly as given; no reply model is decoded.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/deleteFloor", JsonUtil.encodeDeleteFloorInfoP(parameter).toString())
}

fun WebApi.Companion.deleteFloorInfo(sn: String? = null, floorIds: String? = null, doApply: String? = null): Observable<Unit> {
  return _deleteFloorInfo(DeleteFloorInfoP(sn, floorIds, doApply))
}

/// saveAreaInfo
private fun WebApi.Companion._saveAreaInfo(parameter: SaveAreaInfoP): Observable<NHSecondModel> {
  // Saving an area returns an NHSecondModel, decoded from the reply text.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/saveAreaInfo", JsonUtil.encodeSaveAreaInfoP(parameter).toString(), { JsonUtil.decodeNHSecondModel(it) })
}

fun WebApi.Companion.saveAreaInfo(sn: String? = null, floorId: String? = null, areaData: AreaData? = null, doApply: String? = null): Observable<NHSecondModel> {
  return _saveAreaInfo(SaveAreaInfoP(sn, floorId, areaData, doApply))
}

/// updateAreaBackground
private fun WebApi.Companion._updateAreaBackground(parameter: UpdateAreaBackgroundP): Observable<UpdateAreaBackgroundQ> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/saveAreaBackground", JsonUtil.encodeUpdateAreaBackgroundP(parameter).toString(), { JsonUtil.decodeUpdateAreaBackgroundQ(it) })
}

/**
 * floorId and areaId have no defaults, so callers must pass them; sn and backgroundImgData may be
 * left out.
 */
fun WebApi.Companion.updateAreaBackground(sn: String? = null,
    floorId: String,
    areaId: String,
    backgroundImgData: String? = null): Observable<UpdateAreaBackgroundQ> {
  return _updateAreaBackground(UpdateAreaBackgroundP(sn, floorId, areaId, backgroundImgData))
}

/// deleteAreaInfo
private fun WebApi.Companion._deleteAreaInfo(parameter: DeleteAreaInfoP): Observable<Unit> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/deleteArea", JsonUtil.encodeDeleteAreaInfoP(parameter).toString())
}

fun WebApi.Companion.deleteAreaInfo(sn: String? = null, areaIds: String? = null, doApply: String? = null): Observable<Unit> {
  return _deleteAreaInfo(DeleteAreaInfoP(sn, areaIds, doApply))
}

/// savePageInfo
private fun WebApi.Companion._savePageInfo(parameter: SavePageInfoP): Observable<NHPageModel> {
  // The saved page comes back and is decoded as an NHPageModel.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/savePageInfo", JsonUtil.encodeSavePageInfoP(parameter).toString(), { JsonUtil.decodeNHPageModel(it) })
}

fun WebApi.Companion.savePageInfo(sn: String? = null,
    floorId: String? = null,
    areaId: String? = null,
    verticalImgData: String? = null,
    horizontalImgData: String? = null,
    resolutionType: String? = null,
    pageData: NHPageModel? = null): Observable<NHPageModel> {
  return _savePageInfo(SavePageInfoP(sn, floorId, areaId, verticalImgData, horizontalImgData, resolutionType, pageData))
}

/// deletePageInfo
private fun WebApi.Companion._deletePageInfo(parameter: DeletePageInfoP): Observable<Unit> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/appCfg/deletePage", JsonUtil.encodeDeletePageInfoP(parameter).toString())
}

fun WebApi.Companion.deletePageInfo(sn: String? = null,
    pageIds: String? = null,
    floorId: String? = null,
    areaId: String? = null): Observable<Unit> {
  return _deletePageInfo(DeletePageInfoP(sn, pageIds, floorId, areaId))
}

/// getCfg
private fun WebApi.Companion._getCfg(parameter: GetCfgP): Observable<CfgInfo> {
  // getCfg and applyCfg both decode their reply as CfgInfo; they differ only in the path.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/project/getConfInfo", JsonUtil.encodeGetCfgP(parameter).toString(), { JsonUtil.decodeCfgInfo(it) })
}

fun WebApi.Companion.getCfg(sn: String? = null): Observable<CfgInfo> {
  return _getCfg(GetCfgP(sn))
}

/// applyCfg
private fun WebApi.Companion._applyCfg(parameter: ApplyCfgP): Observable<CfgInfo> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/project/applyCfg", JsonUtil.encodeApplyCfgP(parameter).toString(), { JsonUtil.decodeCfgInfo(it) })
}

fun WebApi.Companion.applyCfg(sn: String? = null): Observable<CfgInfo> {
  return _applyCfg(ApplyCfgP(sn))
}

/// addYSToken
private fun WebApi.Companion._addYSToken(parameter: YSCamera): Observable<Unit> {
  // addYSToken and updateYSToken send an identical YSCamera body and differ only in the path.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/project/createYSToken", JsonUtil.encodeYSCamera(parameter).toString())
}

/**
 * The parameters are ordered type, token, userName, sn, following YSCamera's constructor, rather
 * than sn first like the other calls.
 */
fun WebApi.Companion.addYSToken(type: CameraType? = null, token: String? = null, userName: String? = null, sn: String? = null): Observable<Unit> {
  return _addYSToken(YSCamera(type, token, userName, sn))
}

/// updateYSToken
private fun WebApi.Companion._updateYSToken(parameter: YSCamera): Observable<Unit> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/project/updateYSToken", JsonUtil.encodeYSCamera(parameter).toString())
}

fun WebApi.Companion.updateYSToken(type: CameraType? = null, token: String? = null, userName: String? = null, sn: String? = null): Observable<Unit> {
  return _updateYSToken(YSCamera(type, token, userName, sn))
}

/// deleteYSToken
private fun WebApi.Companion._deleteYSToken(parameter: DeleteYSTokenP): Observable<Unit> {
  // The body carries sn and the camera type, each omitted when null.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/project/delYSToken", JsonUtil.encodeDeleteYSTokenP(parameter).toString())
}

fun WebApi.Companion.deleteYSToken(sn: String? = null, type: CameraType? = null): Observable<Unit> {
  return _deleteYSToken(DeleteYSTokenP(sn, type))
}

/// getYSToken
private fun WebApi.Companion._getYSToken(parameter: GetYSTokenP): Observable<YSToken> {
  // The reply is decoded as YSToken, with expireTime read as a Long.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/ysControl/getAccessToken", JsonUtil.encodeGetYSTokenP(parameter).toString(), { JsonUtil.decodeYSToken(it) })
}

fun WebApi.Companion.getYSToken(sn: String? = null): Observable<YSToken> {
  return _getYSToken(GetYSTokenP(sn))
}

/// addYSDevice
private fun WebApi.Companion._addYSDevice(parameter: AddYSDeviceP): Observable<Unit> {
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/ysControl/addDevice", JsonUtil.encodeAddYSDeviceP(parameter).toString())
}

fun WebApi.Companion.addYSDevice(sn: String? = null, deviceSerial: String? = null, validateCode: String? = null): Observable<Unit> {
  return _addYSDevice(AddYSDeviceP(sn, deviceSerial, validateCode))
}

/// delYSDevice
private fun WebApi.Companion._delYSDevice(parameter: DelYSDeviceP): Observable<Unit> {
  // The counterpart of addYSDevice. It sends sn and deviceSerial only and decodes no reply model.
  return WebApi.getInstance().request(WebApiMethod.POST, "/api/ysControl/deleteDevice", JsonUtil.encodeDelYSDeviceP(parameter).toString())
}

fun WebApi.Companion.delYSDevice(sn: String? = null, deviceSerial: String? = null): Observable<Unit> {
  return _delYSDevice(DelYSDeviceP(sn, deviceSerial))
}

// ******** Auto Generator End ********
