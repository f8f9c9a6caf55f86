/*
 * Converts the app's model objects to and from org.json values and fetches a gateway's app model
 * over the web API. Decoding nests: decodeNHGateway reads its configs with decodeNHAppConfigInfo,
 * which reads its appModel with decodeNHAppModel, which reads its controls through
 * decodeNHBaseViewModels and the per-type dispatch in decodeNHBaseViewModel; each encoder writes
 * the matching keys back. appModelGet finds the gateway's config entry for a type, has
 * _appModelGet issue a GET decoded by decodeNHAppModel, then stamps the gateway on every control.
 * updateStatus separately rewrites "@"-prefixed control point fields in place from a status map.
 */
package com.sn.nh.model

import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.gen.*
import com.sn.nh.service.*
import com.sn.nh.utils.*
import com.sn.nh.web.WebApi
import com.sn.nh.web.WebApiMethod
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

//------------------------------------------------------------------------------------------------------------
//page model encode/decode
//------------------------------------------------------------------------------------------------------------

@Throws(Exception::class)
fun Array<NHControlPointModel>.updateStatus(status: Map<String, String>): Boolean {
    // Set to true as soon as any address, oid or extra value is replaced; no copy is made, so
    // callers see the changes on the same control point objects.
    var update = false
    forEach { c ->
        //address
        if (c.address != null) {
            val address = c.address!!
            // A leading "@" marks a reference: the text after it is the key into status, so
            // "@room/1" is looked up as status["room/1"]. A missing key throws, leaving controls
            // already processed in this loop rewritten.
            if (address.startsWith("@")) {
                val path = address.removeRange(0, 1)
                val value = status[path.toString()] ?: throw NullPointerException("Unknown Address:${c.address}")
                // Replacing the reference with the resolved value means a second call finds no "@"
                // here and does not count this field as an update.
                c.address = value
                update = true
            }
        }
        //oid
        if (c.oid != null) {
            val oid = c.oid!!
            // Same reference rule as for address, applied to oid.
            if (oid.startsWith("@")) {
                val path = oid.removeRange(0, 1)
                val value = status[path.toString()] ?: throw NullPointerException("Unknown Oid:${c.oid}")
                c.oid = value
                update = true
            }
        }
        //extra
        c.extra?.data?.forEach { item ->
            item.keys().iterator().forEach { k ->
                val v: String = item.getString(k)
                // Every key of every extra data item is read as a string and checked for the same
                // "@" reference prefix.
                if (v.startsWith("@")) {
                    val path = v.removeRange(0, 1)
                    val value = status[path.toString()] ?: throw NullPointerException("Unknown Extra:${item.toString()}")
                    // The resolved value overwrites the entry in the same JSONObject, so the extra
                    // data is changed in place.
                    item.put(k, value)
                    update = true
                }
            }
        }

    }

    // False means no field held a reference, so nothing was changed.
    return update
}

/**
 * Each element goes through encodeNHBaseViewModel, so the output array keeps the input order and
 * holds one entry per model.
 */
fun JsonUtil.Companion.encodeNHBaseViewModels(models: Array<NHBaseViewModel>): Any {
    return encodeArray(models) { m ->
        return@encodeArray encodeNHBaseViewModel(m)
    }
}

/**
 * A null model encodes to an empty string rather than to a JSON object.
 */
fun JsonUtil.Companion.encodeNHBaseViewModel(model: NHBaseViewModel?): Any {
    return if (model == null) {
        ""
    } else {
        // The type field selects the encoder, and the cast requires the object's class to match
        // its type; a mismatch throws ClassCastException.
        when (model.type) {
            NHViewType.button -> encodeNHButtonModel(model as NHButtonModel)
            NHViewType.switchButton -> encodeNHSwitchModel(model as NHSwitchModel)
            NHViewType.label -> encodeNHLabelModel(model as NHLabelModel)
            NHViewType.enumButton -> encodeNHEnumSwitchModel(model as NHEnumSwitchModel)
            NHViewType.colorPicker -> encodeNHRGBColorModel(model as NHRGBColorModel)
            NHViewType.slider -> encodeNHSliderModel(model as NHSliderModel)
            NHViewType.valueDisplay -> encodeNHValueDisplayModel(model as NHValueDisplayModel)
            NHViewType.imagebutton -> encodeNHBackGroundImageBtnModel(model as NHBackGroundImageBtnModel)
            NHViewType.sliderSwitch -> encodeNHSliderSwitchModel(model as NHSliderSwitchModel)
            NHViewType.threeKeyButton -> encodeNHThreeCommandBtnModel(model as NHThreeCommandBtnModel)
            NHViewType.ipcPlayer -> encodeNHIPCPlayerModel(model as NHIPCPlayerModel)
            NHViewType.mediaButton -> encodeNHMediaButtonModel(model as NHMediaButtonModel)
            NHViewType.speakButton -> encodeNHSpeakButtonModel(model as NHSpeakButtonModel)
            NHViewType.blinks -> encodeNHBlinkModel(model as NHBlinkModel)
            NHViewType.listGrid -> encodeNHListGridModel(model as NHListGridModel)
            NHViewType.inputView -> encodeNHInputViewModel(model as NHInputViewModel)
            NHViewType.brokenLine -> encodeNHBrokenLineViewModel(model as NHBrokenLineViewModel)
            NHViewType.timeLine -> encodeNHTimeLineViewModel(model as NHTimeLineViewModel)
            NHViewType.colorLightPiecewise -> encodeNHColorLightPiecewiseModel(model as NHColorLightPiecewiseModel)
            NHViewType.colorLightColorful -> encodeNHColorLightColorfulModel(model as NHColorLightColorfulModel)
            NHViewType.thirdCamera -> encodeNHThirdPlayerModel(model as NHThirdPlayerModel)
            else -> {
                // An unknown type is logged and encoded as an empty string, so it still takes a
                // slot in the array.
                Logger.e("NHAppModel", "Unknown Control Type : ${model.type}")
                ""
            }
        }

    }
}

/**
 * Never throws: null input, a parse failure or a null conversion result all give an empty array.
 */
fun JsonUtil.Companion.decodeNHBaseViewModels(jsonStr: String?): Array<NHBaseViewModel> {
    return if (jsonStr == null) {
        arrayOf()
    } else {
        try {
            // Each element is turned back into JSON text and parsed again by
            // decodeNHBaseViewModel.
            val ja = JSONArray(jsonStr)
            val array = ja.iterator<Any>().conversion { a ->
                return@conversion decodeNHBaseViewModel(a.toString())
            }

            if (array != null) array else arrayOf()
        } catch (e: Exception) {
            e.printStackTrace()
            // The null from the catch branch falls through to the elvis operator below, which
            // turns it into an empty array.
            null
        } ?: arrayOf()

    }
}

/**
 * JSON parse errors are not caught here; decodeNHBaseViewModels catches them for the whole list.
 */
fun JsonUtil.Companion.decodeNHBaseViewModel(str: String?): NHBaseViewModel? {
    return if (str == null) {
        null
    } else {
        val obj = JSONObject(str)
        // A missing or JSON-null "type" passes null to decodeNHViewType.
        val type = decodeNHViewType(if (obj.has("type") && !obj.isNull("type")) obj.getString("type") else null)

        // Each decoder is given the whole original string, not the parsed object.
        return when (type) {
            NHViewType.button -> decodeNHButtonModel(str)
            NHViewType.switchButton -> decodeNHSwitchModel(str)
            NHViewType.label -> decodeNHLabelModel(str)
            NHViewType.enumButton -> decodeNHEnumSwitchModel(str)
            NHViewType.colorPicker -> decodeNHRGBColorModel(str)
            NHViewType.slider -> decodeNHSliderModel(str)
            NHViewType.valueDisplay -> decodeNHValueDisplayModel(str)
            NHViewType.imagebutton -> decodeNHBackGroundImageBtnModel(str)
            NHViewType.sliderSwitch -> decodeNHSliderSwitchModel(str)
            NHViewType.threeKeyButton -> decodeNHThreeCommandBtnModel(str)
            NHViewType.ipcPlayer -> decodeNHIPCPlayerModel(str)
            NHViewType.mediaButton -> decodeNHMediaButtonModel(str)
            NHViewType.speakButton -> decodeNHSpeakButtonModel(str)
            NHViewType.blinks -> decodeNHBlinkModel(str)
            NHViewType.listGrid -> decodeNHListGridModel(str)
            NHViewType.inputView -> decodeNHInputViewModel(str)
            NHViewType.brokenLine -> decodeNHBrokenLineViewModel(str)
            NHViewType.timeLine -> decodeNHTimeLineViewModel(str)
            NHViewType.colorLightPiecewise -> decodeNHColorLightPiecewiseModel(str)
            NHViewType.colorLightColorful -> decodeNHColorLightColorfulModel(str)
            NHViewType.thirdCamera -> decodeNHThirdPlayerModel(str)
            else -> {
                // An unknown type is logged and gives null.
                Logger.e("NHAppModel", "Unknown Control Type : $type")
                null
            }
        }

    }
}

//------------------------------------------------------------------------------------------------------------
//app model encode/decode
//------------------------------------------------------------------------------------------------------------
//{
//"ui": <NHRootLayoutModel>
//"control": [<NHButtonModel>,<NHSwitchModel>,<NHLabelModel>...]
//}

fun JsonUtil.Companion.decodeNHAppModel(jsonStr: String?): NHAppModel? {

    // "ui" is required and its absence throws, while a missing resourceUrl makes the result null.
    // "control" defaults to an empty array, and the other arrays default to null.
    return if (jsonStr == null) {
        null
    } else {
        val obj = JSONObject(jsonStr)
        // getString on a nested object gives its JSON text, which the layout decoder parses again.
        val layout = decodeNHRootLayoutModel(if (obj.has("ui") && !obj.isNull("ui")) obj.getString("ui") else null) ?: throw RuntimeException("UI is NULL")

        val controls = if (obj.has("control") && !obj.isNull("control")) decodeNHBaseViewModels(obj.getString("control")) else arrayOf()

        // getJSONArray throws when the key is absent or not an array, and an element that fails to
        // decode throws too; all of these end as null, so a missing field and a broken one look
        // the same.
        val noticeModels = try {
            val ja = obj.getJSONArray("noticeModel")
            ja.iterator<Any>().conversion { j -> decodeNHNoticeModel(j.toString()) }
        } catch (e: Exception) {
            null
        }

        val reactorModels = try {
            val ja = obj.getJSONArray("reactor")
            ja.iterator<Any>().conversion { j -> decodeNHReactorMsgModel(j.toString()) }
        } catch (e: Exception) {
            null
        }

        val device = try {
            val ja = obj.getJSONArray("device")
            ja.iterator<Any>().conversion { j -> decodeOutDevice(j.toString()) }
        } catch (e: Exception) {
            null
        }

        val devicePanel = try {
            val ja = obj.getJSONArray("devicePanel")
            ja.iterator<Any>().conversion { j -> decodeNHDevicePanel(j.toString()) }
        } catch (e: Exception) {
            null
        }

        // configHash is read as a plain string and stays null when absent.
        val configHash = decodeString(obj, "configHash")
        val drivers = try {
            val ja = obj.getJSONArray("drivers")
            ja.iterator<Any>().conversion { j -> JsonUtil.decodeNHLinkageDriver(j.toString()) }
        } catch (e: Exception) {
            null
        }

        val dataPointType = try {
            val ja = obj.getJSONArray("datapointType")
            ja.iterator<Any>().conversion { j -> JsonUtil.decodeNHDatapointType(j.toString()) }
        } catch (e: Exception) {
            null
        }

        // Returns null rather than throwing, unlike the "ui" check above.
        val resourceUrl = decodeNHResourceUrl(decodeString(obj, "resourceUrl"))  ?: return null

        // Arguments are positional, so their order must follow the NHAppModel constructor.
        return NHAppModel(layout, controls, noticeModels, reactorModels, configHash, resourceUrl, device, drivers,devicePanel, dataPointType)
    }


}

/**
 * "ui", "control" and "resourceUrl" are always written; the optional arrays and configHash are
 * written only when non-null, so a field decoded as null is left out again.
 */
fun JsonUtil.Companion.encodeNHAppModel(model: NHAppModel?): Any {
    if (model == null) throw NullPointerException("NHAppModel is null")
    val obj = JSONObject()
    obj.put("ui", encodeNHRootLayoutModel(model.layout))
    obj.put("control", encodeNHBaseViewModels(model.controls))

    if (model.noticeModels != null) {
        // The noticeModels field is written under the key "noticeModel", the key decodeNHAppModel
        // reads.
        obj.put("noticeModel", encodeArray(model.noticeModels!!) { m -> encodeNHNoticeModel(m) })
    }

    if (model.reactorModels != null) {
        // The reactorModels field is written under "reactor", matching the decoder.
        obj.put("reactor", encodeArray(model.reactorModels!!) { m -> encodeNHReactorMsgModel(m) })
    }

    if (model.configHash != null) obj.put("configHash", model.configHash)

    if (model.device != null) obj.put("device", encodeArray(model.device!!) { m -> encodeOutDevice(m) })
    if (model.devicePanel != null) obj.put("devicePanel", encodeArray(model.devicePanel!!) { m -> encodeNHDevicePanel(m) })

    if (model.drivers != null) obj.put("drivers", encodeArray(model.drivers!!) { m -> JsonUtil.encodeNHLinkageDriver(m) })
    // The datapointType field is written under "datapointType", the key the decoder reads into
    // dataPointType.
    if (model.datapointType != null) obj.put("datapointType",
            encodeArray(model.datapointType!!) { m -> JsonUtil.encodeNHDatapointType(m) }
    )

    obj.put("resourceUrl", encodeNHResourceUrl(model.resourceUrl))


    return obj
}

/**
 * "id" is required and throws when missing. An exception from decoding the nested appModel, such
 * as a missing "ui", also propagates out of here.
 */
fun JsonUtil.Companion.decodeNHAppConfigInfo(jsonStr: String?): NHAppConfigInfo? {
    return if (jsonStr == null) {
        null
    } else {
        val obj = JSONObject(jsonStr)
        val id = decodeNHAppConfigType(if (obj.has("id") && !obj.isNull("id")) obj.getString("id") else null) ?: throw RuntimeException("id is NULL")
        val url = decodeString(obj, "url")
        val imageUrl = decodeString(obj, "imageUrl")
        val path = decodeString(obj, "path")

        // A missing or JSON-null "appModel" gives a config with a null appModel.
        val appModel = decodeNHAppModel(if (obj.has("appModel") && !obj.isNull("appModel")) obj.getString("appModel") else null)
        return NHAppConfigInfo(id, url, imageUrl, path, appModel)
    }


}

fun JsonUtil.Companion.encodeNHAppConfigInfo(model: NHAppConfigInfo?): Any {
    if (model == null) throw NullPointerException("NHAppConfigInfo is null")
    val obj = JSONObject()
    obj.put("id", encodeNHAppConfigType(model.id))
    if (model.url != null) obj.put("url", model.url)
    if (model.imageUrl != null) obj.put("imageUrl", model.imageUrl)
    if (model.path != null) obj.put("path", model.path)
    // The app model is nested as a JSON object, and decodeNHAppConfigInfo reads it back as text.
    if (model.appModel != null) obj.put("appModel", JsonUtil.encodeNHAppModel(model.appModel))
    return obj
}

/**
 * The URL comes from the gateway config whose id equals type; with no such entry or a null url the
 * observable errors with "Url is Null".
 */
fun appModelGet(type: NHAppConfigType, gateway: NHGateway): Observable<NHAppModel> {
    return Observable.create { sub ->
        var url: String? = gateway.configs?.value?.filter { i -> i.id == type }?.firstOrNull()?.url
        if (url == null) {
            sub.onError(NHError("Url is Null"))
        } else {
            when (type) {
                NHAppConfigType.clouder -> {
                    // return@create emits the error and leaves the lambda, so no request is made
                    // without a gateway nid.
                    val nid = gateway.nid ?: return@create sub.onError(NHError("GW Nid is Null"))
                    // {nid:网关nid, hash:当前appconfig的hash(控件为空时为空), width:屏幕宽高中的最小值, height:最大值,
                    // pt:Android-<appType>, size:屏幕尺寸, v:小写的 Constants.appType }
                    val width = ScreenUtils.getScreenWidth(BaseApplication.getInstance())
                    val height = ScreenUtils.getScreenHeight(BaseApplication.getInstance())
                    // The client model string is "Android-" followed by Constants.appType.
                    val model = "Android-${Constants.appType}"
                    // A non-null url above proves a matching entry exists, so first() finds it.
                    val config = gateway.configs?.value?.filter { i -> i.id == type }?.first()?.appModel
                    // With an empty control list no hash is sent, so the server is not told the
                    // cached config is current.
                    val configHash = if (config?.controls?.isEmpty() == true) null else config?.configHash
                    val size = ScreenUtils.getScreenInch(mAccountManager?.net?.webAPi?.ctx).toString()
                    var nHash: String? = null
                    // Width and height are sent as the smaller and larger screen side, so a
                    // 1920x1080 reading is sent as width 1080 and height 1920 whatever the
                    // orientation.
                    _appModelGet(
                            path = url,
                            parameter = AppModelInfo(
                                    dnid = nid,
                                    configHash = configHash,
                                    width = Math.min(width, height),
                                    height = Math.max(width, height),
                                    clientModel = model,
                                    screenSize = size,
                                    clientType = Constants.appType.toString().toLowerCase()
                            ),
                            hashCheck = true,
                            hashReport = { hash -> nHash = hash })
                            .map { appModel ->
                                appModel.controls.forEach { c ->
                                    c.gateway = gateway
                                }

                                // The decoded model's own configHash is replaced by the hash the
                                // web API reported through hashReport, held in nHash.
                                appModel.configHash = nHash

                                return@map appModel
                            }
                            .lineTo(sub)
                }
                NHAppConfigType.test -> {
                    // The test config fetches from the url as a base URL, with no parameters and
                    // no hash check.
                    _appModelGet(baseUrl = url, hashCheck = false, hashReport = null)
                            .map { model ->
                                model.controls.forEach { c ->
                                    c.gateway = gateway
                                }

                                // As in the clouder branch, every control is given the gateway
                                // before the model is emitted.
                                return@map model
                            }
                            .lineTo(sub)
                }
                else -> {

                }
            }

        }

    }
}

/**
 * path falls back to an empty string, and parameter, when present, is sent as the JSON text of the
 * encoded AppModelInfo.
 */
private fun _appModelGet(baseUrl: String? = null, path: String? = null,
                         parameter: AppModelInfo? = null,
                         hashCheck: Boolean = false,
                         hashReport: ((String?) -> Unit)?): Observable<NHAppModel> {
    // The response body is decoded with decodeNHAppModel, and the hash settings are passed through
    // unchanged.
    return WebApi.instance.request(method = WebApiMethod.GET,
            baseUrl = baseUrl,
            path = path ?: "",
            parameter = parameter?.let { JsonUtil.encodeAppModelInfo(it).toString() },
            checkHash = hashCheck,
            decode = { JsonUtil.decodeNHAppModel(it) },
            keyHash =  hashReport)
}


//------------------------------------------------------------------------------------------------------------
//gateway encode/decode
//------------------------------------------------------------------------------------------------------------

fun JsonUtil.Companion.decodeNHGateway(jsonStr: String?): NHGateway? {

    // Null, empty and "{}" input all give null without parsing.
    return if (jsonStr.isNullOrEmpty() || jsonStr == "{}") {
        null
    } else {

        val obj = JSONObject(jsonStr)
        // nid, did and df are required: any of them missing makes the whole gateway null.
        val nid = decodeString(obj, "nid") ?: return null
        val did = decodeString(obj, "did") ?: return null
        val df = decodeString(obj, "df") ?: return null
        val pRemoved = decodeBool(obj, "pRemoved")
        val name = decodeString(obj, "name")
        val avatar = decodeString(obj, "avatar")
        val dt = decodeGatewayType(if (obj.has("dt") && !obj.isNull("dt")) obj.getString("dt") else null)
        val role = decodeRoleType(if (obj.has("role") && !obj.isNull("role")) obj.getString("role") else null)
        val key = decodeString(obj, "key")
        // A config that fails to decode, for example one whose appModel lacks "ui", makes the
        // whole configs field null.
        val configs = try {
            val ja = obj.getJSONArray("configs")
            ja.iterator<Any>().conversion { j -> decodeNHAppConfigInfo(j.toString()) }
        } catch (e: Exception) {
            null
        }

        // Arguments are positional; the false and the null values are fixed here and not read from
        // the JSON.
        return NHGateway(did, nid, false, name, avatar, df, dt, role, key, null, pRemoved, null, configs)
    }
}

fun JsonUtil.Companion.encodeNHGateway(model: NHGateway?): Any {
    if (model == null) throw NullPointerException("NHGateway is null")
    val obj = JSONObject()
    // nid and did are written without a null check, the two fields decodeNHGateway requires, along
    // with df.
    obj.put("nid", model.nid)
    obj.put("did", model.did)
    if (model.df != null) obj.put("df", model.df)
    obj.put("pRemoved", model.pRemoved.value)
    // name and avatar are written from their current .value, and only when that value is non-null.
    if (model.name?.value != null) obj.put("name", model.name?.value)
    if (model.avatar?.value != null) obj.put("avatar", model.avatar?.value)
    if (model.dt != null) obj.put("dt", encodeGatewayType(model.dt))
    if (model.role != null) obj.put("role", encodeRoleType(model.role))
    if (model.key != null) obj.put("key", model.key)
    // The current config list is copied to an array and each entry is encoded with
    // encodeNHAppConfigInfo.
    model.configs?.value?.let { obj.put("configs", encodeArray(it.toTypedArray()) { c -> JsonUtil.encodeNHAppConfigInfo(c) }) }
    return obj
}

fun JsonUtil.Companion.decodeNHChangeValueParam(jsonStr: String?): NHChangeValueParam? {
    // Null, empty and "{}" input all give null.
    return if (jsonStr == null) {
        null
    } else if (jsonStr.isEmpty()) {
        null
    } else if (jsonStr == "{}") {
        null
    } else {
        val obj = JSONObject(jsonStr)
        // A missing "request" array, or one that fails to decode, gives a null event list and does
        // not fail the whole parameter.
        val request = try {
            val ja = obj.getJSONArray("request")
            ja.iterator<Any>().conversion { j -> decodeNHControlPointModel(j.toString()) }
        } catch (e: Exception) {
            null
        }
        val value = decodeString(obj, "val")
        return NHChangeValueParam(request, value)
    }

}

fun JsonUtil.Companion.encodeNHChangeValueParam(model: NHChangeValueParam?): Any {
    if (model == null) throw NullPointerException("NHChangeValueParam is null")
    val obj = JSONObject()
    // eventSequence is written under the key "request", the key the decoder reads, and value under
    // "val".
    if (model.eventSequence != null) obj.put("request", encodeArray(model.eventSequence!!) { e -> encodeNHControlPointModel(e) })
    if (model.value != null) obj.put("val", model.value)
    return obj
}

fun JsonUtil.Companion.decodeEngineerZigbee(jsonStr: String?): EngineerZigbee? {

    // The whole decode is wrapped, so any parse error gives null; the other decoders in this file
    // let such errors escape.
    return try {
        // isCustomNull decides which inputs count as empty and give null without parsing.
        if (isCustomNull(jsonStr)) {
            null
        } else {
            val obj = JSONObject(jsonStr)
            val id = decodeString(obj, "id")
            val name = decodeString(obj, "name")
            val addr = decodeString(obj, "addr")
            val parent = decodeString(obj, "parent")
            // "replaceable" is passed to decodeBoolEnum as a string, or as null when absent or
            // JSON-null.
            val replaceable = decodeBoolEnum(if (obj.has("replaceable") && !obj.isNull("replaceable")) obj.getString("replaceable") else null)
            val driver = decodeString(obj, "driver")
            val replaceFrom = decodeString(obj, "replaceFrom")
            return EngineerZigbee(id, name, addr, parent, replaceable, driver, replaceFrom)
        }
    } catch (e: Exception) {
        null
    }

}

/**
 * Every field is optional; only the non-null ones are written, under the same keys
 * decodeEngineerZigbee reads.
 */
fun JsonUtil.Companion.encodeEngineerZigbee(model: EngineerZigbee?): Any {
    if (model == null) throw NullPointerException("EngineerZigbee is null")
    val obj = JSONObject()
    if (model.id != null) obj.put("id", model.id)
    if (model.name != null) obj.put("name", model.name)
    if (model.addr != null) obj.put("addr", model.addr)
    if (model.parent != null) obj.put("parent", model.parent)
    // replaceable is turned back into its string form by encodeBoolEnum, matching decodeBoolEnum.
    if (model.replaceable != null) obj.put("replaceable", JsonUtil.encodeBoolEnum(model.replaceable))
    if (model.driver != null) obj.put("driver", model.driver)
    if (model.replaceFrom != null) obj.put("replaceFrom", model.replaceFrom)
    return obj
}
