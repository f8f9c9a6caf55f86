/*
 * Caches control point models on the gateway under "address_oid_extra" keys and evaluates read
 * expressions over their values. Cache lookups hand back the shared cached instance, so later
 * value writes reach every holder of that model. An expression is first given a 0 before unary
 * signs, then tokenised front to back by parseRead. Numbers and quoted strings are fed into a
 * ResultStack, operators into a MyStack, and ResultStack.calc produces the final value.
 * observeValueInner re-runs this whenever any referenced value emits, while mChangeValue routes
 * write requests to either the SIP command stream or changeValueInner.
 */
package utils

import android.util.Pair
import com.sn.nh.Logger
import com.sn.nh.gen.NHCPActionType
import com.sn.nh.gen.NHCPValueType
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHControlSeqExtend
import com.sn.nh.gen.NHTBusMsgRawItem
import com.sn.nh.gen.changeValueInner
import com.sn.nh.gen.encodeNHControlSeqExtend
import com.sn.nh.gen.readValueInner
import com.sn.nh.ipc.sipCmdObservable
import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.model.NHChangeValueParam
import com.sn.nh.model.NHGateway
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.extendToString
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.lineToNext
import io.reactivex.Emitter
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Token kinds, in alternation order: a two-character operator built from !, =, & or |; a lowercase
 * word of two or more letters with an optional '('; or any single character that is not a
 * lowercase letter, digit or '.'.
 */
private val opMatch = Pattern.compile("([!=&\\|]{2})|([a-z]{2,}\\(?)|([^a-z^0-9^.])")
/**
 * Matches either an rN value reference or a decimal literal, so "12.5" is taken as one token.
 */
private val numMatch = Pattern.compile("r\\d+|(\\d(\\.\\d+)?)+")
/**
 * Matches expressions made only of single-digit references, such as "r0" or "r0r1". These are
 * concatenated as text instead of being calculated.
 */
private val strMatch = Pattern.compile("^(r\\d)+\$")
/**
 * Builds its key with extendToString and uses "null" when that returns null.
 * removeNHControlPointModels builds keys the same way.
 */
private fun NHGateway.getControlPointStatus(address: String?, oid: String?, extra: NHControlSeqExtend?): NHControlPointModel? {
    val extraStr = extendToString(extra)
    return cache["${address}_${oid}_${extraStr ?: "null"}"] as NHControlPointModel?
}

/**
 * Returns the cached instances in input order, not the arguments themselves.
 */
fun NHGateway.updateNHControlPointModels(models: Array<NHControlPointModel>, update: Boolean): Array<NHControlPointModel> {
    return models.map { updateNHControlPointModel(it, update) }.toTypedArray()
}

/**
 * Any missing type, missing data or empty data array gives the "null" suffix.
 */
fun NHControlPointModel.toKey(): String {
    val extraStr = if (extra == null || extra?.type == null || extra?.data == null || extra?.data?.size == 0) "null" else JsonUtil.encodeNHControlSeqExtend(extra).toString()
    return "${address}_${oid}_${extraStr}"
}
/**
 * Re-parses each JSONObject in extra.data from its string form, so the copy does not share JSON
 * objects with the source.
 */
fun NHControlPointModel.copy(): NHControlPointModel {
    return NHControlPointModel(action, address, oid, extra?.let { NHControlSeqExtend(it.type, it.data?.map { JSONObject(it.toString()) }?.toTypedArray()) }, extendApp, value?.value, valueType)
}
/**
 * The first call for a key caches a copy and ignores `update`. Later calls overwrite the cached
 * value only when `update` is true and the model carries a value.
 */
fun NHGateway.updateNHControlPointModel(model: NHControlPointModel, update: Boolean = true): NHControlPointModel {
    var cachedModel = getControlPointStatus(model.address, model.oid, model.extra)
    if (cachedModel == null) {
        val newModel = model.copy()
        cache.put(model.toKey(), newModel)
        cachedModel = newModel
    } else if (model.value != null && update) {
        // Writes into the existing value holder instead of replacing it, so anything already bound
        // to that holder keeps working.
        cachedModel.value?.value = model.value?.value
    }
    return cachedModel
}
/**
 * Updates only a cached model whose action is read. A missing model also falls into the warning
 * branch, because its null action differs from read.
 */
@Throws(JSONException::class)
fun NHGateway.saveControlPointStatus(status: NHTBusMsgRawItem) {
    var model = getControlPointStatus(status.address, status.oid, status.extra)
    when {
        // When this branch is skipped, model is known to be non-null. A null cached value also
        // counts as changed, since the comparison then yields null, which is not false.
        model?.action!= NHCPActionType.read -> {
            Logger.w("TBus", "saveControlPointStatus action error${model?.action}!=${NHCPActionType.read}")
        }
        // a study result always updates; otherwise only a changed value does
        status.extra?.data?.firstOrNull()?.let { it.has(DBConstants.OID_STUDY_RESULT) && it.getString(DBConstants.OID_STUDY_RESULT) == "1" } == true || model.value?.value?.let { it != status.value?.value } != false -> {
            model?.valueType = status.valueType
            model?.value?.value = status.value?.value
        }
    }
}

/**
 * Removes the entries for the given models and ignores keys that are not cached.
 */
fun NHGateway.removeNHControlPointModels(eventReadExpression: Array<NHControlPointModel>) {
    eventReadExpression.forEach {
        val key = "${it.address}_${it.oid}_${extendToString(it.extra) ?: "null"}"
        if (cache.containsKey(key)) {
            cache.remove(key)
        }
    }
}

/**
 * Passes update=false so the expression's template values never overwrite live cached values. Only
 * models not yet cached are inserted.
 */
fun NHGateway.observeValueInner(eventReadExpression: Array<NHControlPointModel>, read: String): Observable<ResultRead> {
    val models =  updateNHControlPointModels(eventReadExpression, false)
    // combineLatest emits nothing until every model's observable has emitted once. After that,
    // each emission recalculates with the latest value from all of them.
    return Observable.combineLatest(models.map { item ->
        item.value?.observable?.map { Pair(it, item.valueType) }
    }) { vals ->
        calcVal(vals.map { it as Pair<String, NHCPValueType?> }, read)
    }
}

/**
 * Blanks the value but keeps the entry in the cache.
 */
fun NHGateway.deleteControlPointStatus(addr: String, oid: String, extra: NHControlSeqExtend) {
    val model = getControlPointStatus(addr, oid, extra)
    model?.value?.value = ""
}


/**
 * Replaces each rN with vals[N].first. For example, "r0+r1" with values "3" and "4" becomes "3+4".
 */
private fun replaceString(str: String, vals: List<Pair<String, NHCPValueType?>>): String {
    val matchReg = Pattern.compile("r\\d+")
    var result = str
    var match = matchReg.matcher(str)
    while (match.find()) {
        try {
            val start = match.start()
            val end = match.end()
            val substring = result.substring(start, end)
            val index = Integer.parseInt(substring.substring(1, substring.length))
            val replaceStr = vals[index].first
            result = StringBuffer(result).replace(start, end, replaceStr).toString()
            // Rebuilds the matcher because the replacement changed the string's length and
            // offsets, so scanning restarts from the start.
            match = matchReg.matcher(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

/**
 * Any exception thrown while parsing or calculating is returned in res.e instead of being thrown.
 */
fun calcVal(exp: String, vals: List<Pair<String, NHCPValueType?>> = emptyList()): Result {
    val res = Result()
    val m = strMatch.matcher(exp)
    // For example, "r0r1" with values "12" and "ab" returns "12ab" with isStr set.
    if (m.find()) {
        res.isStr = true
        res.result = replaceString(exp, vals)
        return res //直接返回字符串
    }
    try {
        val resultStack = ResultStack()
        var opEmitter: Emitter<OP>? = null
        // The create lambda runs only on subscribe, so both emitters stay null until the
        // subscriptions below have been made. MyStack and parseRead must come after those
        // subscriptions.
        val opObservable: Observable<OP> = Observable.create {
            opEmitter = it
        }
        var numEmitter: Emitter<Any?>? = null
        val numObservable: Observable<Any?> = Observable.create {
            numEmitter = it
        }
        val opDisposable = opObservable.subscribe {
            it?.let { it1 -> resultStack.push(it1) }
        }
        val numDisposable = numObservable.subscribe {
            it?.let { it1 -> resultStack.push(it1) }
        }
        // Operators pushed during parsing go to MyStack, which is built with the emitter that
        // feeds resultStack.
        val stack =  MyStack(opEmitter)

        parseRead(exp, stack, numEmitter, vals)
        opDisposable?.dispose()
        numDisposable?.dispose()
        // Runs only after parsing has finished and both subscriptions have been disposed.
        res.result = resultStack.calc(vals)
    } catch (e: Exception) {
        res.e = e
    }
    return res
}
/**
 * Returns the raw values, the expression with its references substituted, and the calculated
 * Result.
 */
private fun calcVal(vals: List<Pair<String, NHCPValueType?>>, read: String): ResultRead {
    val str = pretreatment(read)
    return ResultRead(vals.map { it.first }.toTypedArray(), replaceString(str, vals), calcVal(str, vals))
}

// Puts a 0 before a leading sign or a sign right after '(' so it reads as a binary operator.
private fun pretreatment(str: String): String {
    val sb = StringBuffer(str)
    var i = 0
    while (i < sb.length) {
        val c = sb[i]
        if ((c == '-' || c == '+')) {
            // For example, "-r0" becomes "0-r0" and "(+3)" becomes "(0+3)". The extra i++ steps
            // past the inserted 0 so the sign is not examined twice.
            if (i == 0) {
                sb.insert(0, '0')
                i++
            } else if (sb[i - 1] == '(') {
                sb.insert(i, '0')
                i++
            }
        }
        i++
    }
    return sb.toString()
}

private fun isNum(c: Char) = c >= '0' && c <= '9'

/**
 * Consumes the expression from the front until nothing is left. A character that starts no token
 * is dropped.
 */
@Throws(Exception::class)
private fun parseRead(read: String, stack: MyStack, numEmitter: Emitter<Any?>?, vals: List<Pair<String, NHCPValueType?>>) {
    val sb = StringBuffer(read)
    while (sb.isNotEmpty()) {
        if (isNum(sb[0]) || (sb[0] == 'r' && sb.length > 1 && isNum(sb[1]))) {
            val matcher = numMatch.matcher(sb.toString())
            if (matcher.find()) {
                val subStr = sb.substring(matcher.start(), matcher.end())
                if (subStr.startsWith("r")) {
                    val index = subStr.substring(1, subStr.length)
                    val value = vals[index.toInt()].first
                    // A referenced value that is not numeric throws NumberFormatException here,
                    // and calcVal stores it in Result.e.
                    numEmitter?.onNext(value.toFloat())
                } else {
                    numEmitter?.onNext(subStr.toFloat())
                }
                sb.delete(matcher.start(), matcher.end())
            } else {
                sb.deleteCharAt(0)
            }
        } else if (sb[0] == '"') {
            // Emits the text between the quotes as a string operand. An unmatched quote is just
            // dropped.
            val index = sb.indexOf('"', 1, true)
            if (index == -1) {
                sb.deleteCharAt(0)
            } else {
                val str = sb.substring(1, index)
                numEmitter?.onNext(str)
                sb.delete(0, index + 1)
            }
        } else {
            val opM = opMatch.matcher(sb.toString())
            if (opM.find()) {
                val subStr = sb.substring(opM.start(), opM.end())
                val op = OP.getOp(subStr)
                stack.push(op)
                sb.delete(opM.start(), opM.end())
            } else {
                sb.deleteCharAt(0)
            }
        }
    }
    // Called once, after every token has been pushed.
    stack.clear()
}

/**
 * The "[Value]" placeholder is replaced case-insensitively. The result is true only for a non-zero
 * Float, so string results and failures give false.
 */
fun matchValue(expression: String, replaceValue: String): Boolean {
    Logger.d("Calc-Match", "$expression <---- $replaceValue")
    val exp = expression.replace("[Value]", replaceValue, true)
    Logger.d("Calc-Match", exp)
    val ret = calcVal(exp).result
    return ret is Float && ret != 0f
}

/**
 * The single value becomes r0, typed as integer. The result is null when either argument is null.
 */
fun calcVal(expression: String?, value: String?): ResultRead? {
    return if (expression == null || value == null) null else {
        Logger.d("Calc-Reading", "$expression <---- $value")
        val original = listOf(Pair(value, NHCPValueType.integer))
        val result = calcVal(original, expression)
        Logger.d("Calc-Sending", result.toString())
        result
    }
}

/**
 * The block given to lineToNext merges the read models into the gateway cache with update=true.
 * Nothing is merged when gateway is null.
 */
fun NHBaseViewModel.mReadValue(read: Array<NHControlPointModel>): Observable<Array<NHControlPointModel>> {
    return Observable.create { emitter ->
        Observable.create<Array<NHControlPointModel>> { emitter1 ->
            readValueInner(read).lineToNext(emitter1) {
                gateway?.updateNHControlPointModels(it, true)
            }
        }.lineTo(emitter)
    }
}
/**
 * Mutates the passed models in place, replacing every "?" in their values with `value`. Nothing is
 * replaced when `value` is null.
 */
fun NHBaseViewModel.mChangeValue(param: Array<NHControlPointModel>?, value: String?): Observable<Unit> {
    param?.filter { it.value?.value?.contains("?") == true }?.forEach { model ->
        value?.let { model.value!!.value = model.value?.value?.replace("?", it) }
    }
    val sipCmd = arrayListOf<NHControlPointModel>()
    val others = param?.filter {
        if (it.action == NHCPActionType.sipCmd) {
            sipCmd.add(it)
            return@filter false
        }
        return@filter true
    }
    // sipCmd models never reach changeValueInner; they go only to sipCmdObservable.
    if (sipCmd.isNotEmpty()) {
        sipCmdObservable.onNext(sipCmd.toTypedArray())
    }
    // With a null param or no non-SIP models, returns an Observable that completes without
    // emitting.
    return if (others?.isNotEmpty() == true) {
        changeValueInner(NHChangeValueParam(others.toTypedArray(), value))
    } else Observable.create {
        it.onComplete()
    }
}
