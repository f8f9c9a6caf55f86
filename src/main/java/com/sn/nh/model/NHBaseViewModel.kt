/*
 * Wraps a view's control points in RxJava observables for reading, changing and observing values
 * through its gateway. Each path copies the given points and runs updateStatus on the copies with
 * the status map, logging any throw under "Calc". Reads may finish from the status map alone or
 * fall back to mReadValue, changes go to mChangeValue, and observation goes to the gateway's
 * observeValueInner.
 */
package com.sn.nh.model

import com.sn.nh.Logger
import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.gen.NHReadExpressionModel
import com.sn.nh.gen.NHViewType
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.lineTo
import com.sn.nh.utils.subscribeNone
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject
import utils.ResultRead
import utils.copy
import utils.mChangeValue
import utils.mReadValue
import utils.observeValueInner
import utils.updateNHControlPointModel

abstract class NHBaseViewModel {

    var id:String? = null
    var notes:String? = null
    var type:NHViewType? = null
    var bgColor:String? = null
    /**
     * Nullable; readValueWithReturn skips the gateway update when it is null, and observeValue
     * then returns a silent observable.
     */
    var gateway:NHGateway? = null

    fun readValue(read:Array<NHControlPointModel>, status:Map<String, String>){
        readValueWithReturn(read, status).subscribeNone()
    }
    fun readValueWithReturn(read:Array<NHControlPointModel>, status:Map<String, String>) : Observable<Array<NHControlPointModel>> {
        return Observable.create(ObservableOnSubscribe<Array<NHControlPointModel>> {

            val nRead = read.map { it.copy() }.toTypedArray()

            val finish = try {
                nRead.updateStatus(status)
            } catch (e:Exception){
                Logger.w("Calc", e.message)
                it.onError(NHError("'@' has Error"))
                return@ObservableOnSubscribe
            }

            // For example, status {a:1} with points a and b fails the check below and falls
            // through to mReadValue.
            if(finish){

                // 所有点位在 status 中都已有值时，直接回填并结束
                val isComplete = nRead.firstOrNull { point -> !status.containsKey(point.oid) } == null
                if(isComplete){

                    nRead.forEach { point ->
                        point.value?.value = status[point.oid]
                        (gateway?.let { gateway -> gateway.updateNHControlPointModel(point) })
                    }

                    // The array is not emitted here; the filled copies reach the gateway only
                    // through updateNHControlPointModel.
                    it.onComplete()
                    return@ObservableOnSubscribe
                }
            }

            mReadValue(nRead).lineTo(it)

        })
    }

    /**
     * Kotlin resolves changeValue(param, status) to this overload because it needs no default
     * argument; an updateStatus failure becomes an NHError observable.
     */
    fun changeValue(param:NHChangeValueParam, status:Map<String, String>) : Observable<Unit> {
        val eventSequence = param.eventSequence?.map { it.copy() }?.toTypedArray()
        try {
            (eventSequence?.let { it.updateStatus(status) })
        } catch (e:Exception){
            Logger.w("Calc", e.message)
            return Observable.create {
                it.onError(NHError("'@' has Error"))
            }
        }
        return mChangeValue(eventSequence, param.value)
    }
    fun changeValue(param:NHChangeValueParam, status:Map<String, String>, pwd:String? = null) : Observable<Unit> {
        val eventSequence = param.eventSequence?.map { it.copy() }?.toTypedArray()

        try {
            (eventSequence?.let { it.updateStatus(status) })

            // Existing extra entries of the first point are kept and the password object is
            // appended after them, so [x] becomes [x, pwdEntry].
            val oldSeq = eventSequence?.firstOrNull()?.extra?.data

            val strData = JSONObject()
            // org.json removes the key when pwd is null, so an empty object is appended in that
            // case.
            strData.put(DBConstants.EXTEND_KEY_PWD, pwd)
            val arr = ArrayList<JSONObject>()
            if(oldSeq != null){
                oldSeq.forEach(arr::add)
            }
            arr.add(strData)

            eventSequence?.firstOrNull()?.extra?.data = arr.toTypedArray()
        } catch (e:Exception){
            Logger.w("Calc", e.message)
            return Observable.create {
                it.onError(e)
            }
        }

        return mChangeValue(eventSequence, param.value)
    }

    fun observeValue(model: NHReadExpressionModel?, status:Map<String, String>): Observable<ResultRead> {
        val gateway = this.gateway
        return if(model == null || gateway == null){
            // This observable never emits, errors or completes.
            Observable.create<ResultRead> {
                // model 或 gateway 为空时不做任何处理
            }
        } else {

            val nRead = model.read.map {
                val inner = it.copy()
                inner.value?.value = null
                return@map inner
            }.toTypedArray()

            try {
                (nRead.let { it.updateStatus(status) })
            } catch (e:Exception){
                // A failure here is only logged, and observation still goes ahead with the copies
                // as they stand.
                Logger.w("Calc", e.message)
            }
            gateway.observeValueInner(nRead, model.expression)
        }
    }


    override fun toString(): String {
        val buf = StringBuffer()
        // Uses NHBaseViewModel's own name, so subclasses also print the base class name.
        buf.append("[ Class: " + NHBaseViewModel::class.java.simpleName).append("\t")

        buf.append("id:" + id).append(";")
        buf.append("notes:" + notes).append(";")
        buf.append("type:" + type).append(";")
        buf.append("bgColor:" + bgColor).append(";")

        buf.append("gateway:" + gateway).append(";")
        buf.append(" ]")
        return buf.toString()
    }

}
