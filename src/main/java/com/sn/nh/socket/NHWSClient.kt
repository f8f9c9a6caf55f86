/*
 * Sends JSON requests over a STOMP connection and routes incoming messages to Rx subjects. init
 * connects with login and, on success, subscribes one message handler to a topic and a queue built
 * from the app type and nid. That handler parses each body and pushes it onto objObservable. It
 * also forwards type 5 and type 6 messages that carry a method as decoded BaseMessage pairs on
 * sMsgObservable and rsMsgObservable. Each request stamps a fresh tid, sends the message, and
 * waits on objObservable for a message with the same tid, so replies only arrive after init has
 * connected.
 */
package com.sn.nh.socket

import com.sn.nh.Logger
import com.sn.nh.gen.BaseMessage
import com.sn.nh.gen.decodeBaseMessage
import com.sn.nh.utils.Constants
import com.sn.nh.utils.Dynamic
import com.sn.nh.utils.JsonUtil
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode
import com.sn.nh.utils.RequestPath

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.json.JSONObject

open class NHWSClient constructor(log : String) : STOMPClient() {

    var nid : String? = null
    /**
     * Set true only after a successful login and false after a failed one; init checks it to drop
     * an open connection first.
     */
    var connect       : Dynamic<Boolean> = Dynamic(false)
    var tid = 1

    init { LOG_TAG = log }

    /**
     * Gets every parsed body before any type check; request() listens here for its replies.
     */
    val objObservable : PublishSubject<JSONObject> = PublishSubject.create()
    val sMsgObservable : PublishSubject<Pair<RequestPath, BaseMessage>> = PublishSubject.create()
    val rsMsgObservable : PublishSubject<Pair<RequestPath, BaseMessage>> = PublishSubject.create()

    fun calcTid () : Int { return tid++ }

    /**
     * Paired with each message pushed on the two subjects below, using its value at arrival time.
     */
    var configType : RequestPath = RequestPath.Remote

    /**
     * Without a target nid, no to field is set and sendTo gets a null topic.
     */
    fun <T> request(type: Int, table : String, replyDecoder : (String) -> T) = request(type, null, table, null, replyDecoder)
    fun request(type: Int, table : String, parameter : String?) = request(type, null, table, parameter) { }

    /**
     * A null nid fails the subscriber with NullPointerException instead of sending without a
     * target.
     */
    fun <T> request(type: Int, nid : String?, table : String, replyDecoder: (String) -> T) : Observable<T> {

        return if (nid == null) {
            Observable.create<T> { it.onError(NullPointerException("Nid is Null")) }
        } else {
            request(type, nid, table, null, replyDecoder)
        }
    }

    fun request(type: Int, nid : String?, table : String, parameter: String?) : Observable<Unit> {

        return if (nid == null) {
            Observable.create<Unit> { it.onError(NullPointerException("Nid is Null")) }
        } else {
            request(type, nid, table, parameter) { }
        }
    }

    /**
     * Nothing is sent until subscription, and each subscription sends a new message with a new
     * tid. Emits one decoded reply and completes, or fails with TimeoutError after TIMEOUT
     * seconds, or with the exception met while building or sending the message or decoding the
     * reply.
     */
    fun <T> request(type: Int, nid : String? = null, table : String, parameter: String?, replyDecoder: (String) -> T)
            = Observable.create<T> { subscriber ->

        try {

            // parameter must be JSON object text; invalid text throws into the catch below. Its
            // keys are kept, but type, tid, from and method overwrite any of the same name.
            val msg = if (parameter == null) { JSONObject() } else { JSONObject(parameter) }
            msg.put("type", type)

            val mTid = this@NHWSClient.calcTid().toString()
            msg.put("tid", mTid)
            // For example, an app type X and nid 7 give "X.7".
            msg.put("from", String.format(NID_FORMAT, Constants.APP_TYPE, this@NHWSClient.nid))
            msg.put("method", table)

            var topic : String? = null

            // With a target nid, the message is addressed to it and goes to that nid's topic; nid
            // 9 gives /topic/nexhome.topic.9.
            if (nid != null) {
                msg.put("to", nid)
                topic = String.format(DEV_SUBSCRIBE_FORMAT, nid)
            }

            val body = msg.toString()
            // Shared by the reply listener and the timer, so that whichever runs first ends the
            // request.
            var isComplete = false
            var disposable: Disposable? = null

            // The reply is matched to this request by its tid
            disposable = this@NHWSClient.objObservable
                    .filter { it.has("tid") && it["tid"].equals(mTid) }
                    .subscribe({

                        // Only the response field reaches replyDecoder, as a string.
                        val res = replyDecoder.invoke(it.getString("response"))

                        isComplete = true
                        subscriber.onNext(res)
                        subscriber.onComplete()

                        // The listener is dropped after the first match, so a later message with
                        // the same tid is ignored.
                        if (disposable != null) { disposable?.dispose(); disposable = null }
                    }, {
                        isComplete = true
                        subscriber.tryOnError(it)
                    })

            // Sent after the listener is in place, because a PublishSubject does not replay a
            // reply that arrived before subscription.
            this@NHWSClient.sendTo(topic, body)

            // After TIMEOUT seconds (8 by default), fails with TimeoutError unless a reply or
            // error has already set isComplete.
            Observable.timer(TIMEOUT, TimeUnit.SECONDS)
                    .subscribe {
                        if (!isComplete && disposable != null) {
                            Logger.e(LOG_TAG, "$mTid --> OUT TIME!!")
                            isComplete = true

                            if (disposable != null) {
                                subscriber.onError(NHError(NHErrorCode.TimeoutError))
                                disposable?.dispose()
                                disposable = null
                            }
                        }
                    }

        } catch (e : Exception) {
            // tryOnError does nothing if the subscriber has already terminated.
            subscriber.tryOnError(e)
        }
    }

    private var messageHandler = object : MessageHandler {
        override fun onMessage(msg: STOMPMessage) {
            Logger.d(LOG_TAG, "Recv Msg: $msg")

            val body = msg.body

            try {
                body?.let {

                    val json = JSONObject(msg.body)

                    // Published before any type check, which is how request() sees replies of any
                    // type.
                    objObservable?.onNext(json)

                    if (json.has("method")) {

                        // type may arrive as a string or a number, so both "5" and 5 match.
                        if (json.has("type") &&
                                (("5"  == json["type"]) || (5  == json["type"]))) {
                            if (json.has("method")) {
                                val action = json.getString("method")

                                val msg = JsonUtil.decodeBaseMessage(json.toString())
                                // Messages for which decodeBaseMessage returns null are dropped.
                                if (msg != null) sMsgObservable?.onNext(Pair(configType, msg))
                            }
                        } else if (json.has("type") &&
                                (("6"  == json["type"]) || (6  == json["type"]))) {
                            if (json.has("method")) {
                                val action = json.getString("method")

                                val msg = JsonUtil.decodeBaseMessage(json.toString())
                                if (msg != null) rsMsgObservable?.onNext(Pair(configType, msg))
                            }
                        }
                    }
                }
            } catch (e : Exception) { e.printStackTrace() }
        }
    }

    fun init(host : String,
             port: Int,
             nid : String,
             accessToken : String,
             error : ErrorCallBack,
             completeHandler : (Boolean, Int?, String?) -> Unit) {

        // The old error callback is cleared before disconnecting and only set again when the new
        // attempt reports its result.
        if (connect.value == true) {
            mErrorCallBack = null
            disConnect()
        }

        init(host, port)

        this@NHWSClient.nid = nid

        connectWithLogin(CLIENT_ACCOUNT, CLIENT_PWD, accessToken, object : ConnectCallBack {
            override fun connectResult(result: Boolean, code: Int?, reason: String?) {
                // completeHandler hears the result before connect changes or subscriptions are
                // made.
                completeHandler.invoke(result, code, reason)

                this@NHWSClient.mErrorCallBack = error

                if (result) {
                    Logger.d(LOG_TAG, "WebWSClient Connect Success")
                    connect.value = true

                    Logger.d(LOG_TAG, "Subscribe Topic And Queue")

                    // The topic and the queue both feed the same messageHandler; for example, app
                    // type X and nid 42 give /topic/nexhome.topic.X.42.
                    this@NHWSClient.subscribeTo(String.format(SUBSCRIBE_FORMAT, Constants.APP_TYPE, nid), null, messageHandler)
                    this@NHWSClient.subscribeTo(String.format(SUBSCRIBE_QUEUE_FORMAT, Constants.APP_TYPE, nid), null, messageHandler)
                } else {
                    Logger.d(LOG_TAG, "WebWSClient Connect Fail:" + code)
                    connect.value = false
                }
            }
        })
    }
}
