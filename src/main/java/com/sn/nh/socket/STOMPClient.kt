/*
 * Runs a STOMP 1.2 client over an OkHttp WebSocket. Calls must go in order: init builds the URL
 * and resets state, connectWithLogin opens the socket, and a CONNECTED frame starts the ping
 * thread and fires the one-shot connect callback. Incoming MESSAGE frames are routed by
 * subscription id to the handlers that subscribeTo stored in a shared map. Closes, failures and
 * ERROR codes go through notifyFailure, which reports to a pending connect callback first and to
 * the error callback after that.
 */
package com.sn.nh.socket

import com.sn.nh.Logger
import com.sn.nh.manager.SharePreferenceUtils
import com.sn.nh.utils.Constants
import com.sn.nh.web.WebApi
import java.nio.charset.Charset
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * Stomp v1.2
 * */

open class STOMPClient : WebSocketListener() {
	var LOG_TAG = STOMPClient::class.java.canonicalName
	var host: String? = null
	var port: Int? = null
	private lateinit var url: String
	private var mWebSocket: WebSocket? = null
	
	var mConnectCallBack: ConnectCallBack? = null  //Connect CallBack , Once time
	var mErrorCallBack: ErrorCallBack? = null  // always listen error
	private var connectHeaders: HashMap<String, String> =
			HashMap<String, String>()
	
	/**
	 * Given in milliseconds as "outgoing,incoming", per the STOMP heart-beat header; the ping
	 * thread sleeps for the first value.
	 */
	private var heartBeat = "5000,5000"
	/**
	 * Pong timeout in milliseconds; it stays 0, which turns the timeout check off, until a
	 * CONNECTED frame sets it.
	 */
	private var outTime: Long = 0
	private val HEART_OUT_NUM = 3
	private var id = 0
	private var lastPongTime: Long = 0
	/**
	 * Maps subscription id to handler; every access synchronizes on it because socket callbacks
	 * and callers may touch it from different threads.
	 */
	private val subscriptions = HashMap<String, MessageHandler>()
	
	/**
	 * Loops forever and rereads heartBeat on each pass, so a heart-beat header passed to connect
	 * also changes the ping interval.
	 */
	val pingThread: Thread = Thread(Runnable {
		while (true) {
			if (mWebSocket != null) {
				sendPing()
			}
			val time = heartBeat.split(",").get(0).toLong()
			Thread.sleep(time)
		}
	})
	
	
	//public
	
	/**
	 * Init StompClient use host and port
	 * */
	fun init(host: String, port: Int) {
		this.port = port
		
		if (host.startsWith("ws", true)) {
			/* valid url */
			this.host = host
		} else {
			Logger.w(LOG_TAG, "WS Url Hasn't WSS ,Add it")
			Logger.w(LOG_TAG, "$host -----> ws://${host}")
			this.host = "ws://${host}"
		}
		
		url = String.format("%s:%d", this.host, this.port)
		Logger.d(LOG_TAG, "Url is -> $url")
		id = 0
		lastPongTime = 0
		synchronized(subscriptions) { subscriptions.clear() }
	}
	
	/**
	 * Connect
	 * */
	fun connectWithLogin(account: String, pwd: String,
	                     accessToken: String, connectCallBack: ConnectCallBack) {
		connectWithHeaders(hashMapOf(kHeaderLogin to account, kHeaderPasscode to pwd,
		                    kHeaderClientID to accessToken), connectCallBack)
	}
	
	/**
	 * Needs init to have run first, because url is lateinit and building the request reads it.
	 */
	private fun connectWithHeaders(headers: HashMap<String, String>,
	                               connectCallBack: ConnectCallBack) {
		this.mConnectCallBack = connectCallBack
		var sslContext: SSLContext? = null
		
		try {
			sslContext = SSLContext.getInstance("SSL")
			sslContext!!.init(null, arrayOf<TrustManager>(WebApi.xtm), SecureRandom())
		} catch (e: NoSuchAlgorithmException) {
			e.printStackTrace()
		} catch (e: KeyManagementException) {
			e.printStackTrace();
		}
		// Stamps this attempt; the listener below only reports a close or failure while mFlagTime
		// still matches its own flag, so callbacks from an earlier, replaced socket stay silent.
		mFlagTime = Date().time
		// A read timeout of 0 turns off OkHttp's read timeout, leaving liveness to the heartbeat
		// check in sendPing.
		var client = OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS)
				.sslSocketFactory(sslContext?.socketFactory, WebApi.xtm)
				.build()
		
		var versionCode: String? = SharePreferenceUtils.getSharePreference().getString(
				Constants.PACKAGE_VERSIONNAME, "")
		
		var agent = String.format(Constants.vUserAgent, Constants.APP_TYPE,
		                          versionCode, android.os.Build.VERSION.RELEASE,
		                          android.os.Build.MODEL)
		
		// Keeps the caller's map itself, so the headers added here also show up in that map.
		this.connectHeaders = headers
		this.connectHeaders.put(kHeaderAcceptVersion, kVersion1_2)
		if (!this.connectHeaders.containsKey(kHeaderHost) && this.host != null) {
			this.connectHeaders.put(kHeaderHost, this.host ?: "")
		}
		if (!this.connectHeaders.containsKey(kHeaderHeartBeat)) {
			this.connectHeaders.put(kHeaderHeartBeat,
			                        this.heartBeat)
		} else {
			// A heart-beat header from the caller replaces the default and so changes the ping
			// interval.
			this.heartBeat = this.connectHeaders.get(kHeaderHeartBeat) ?: heartBeat
		}
		
		mWebSocket = null
		client.newWebSocket(Request.Builder()
				                    .header(Constants.kUserAgent, agent)
				                    .header("Sec-WebSocket-Protocol", "v10.stomp")
				                    .url(url).build(),
		                    object : STOMPFrame.MyWebSocketListener(mFlagTime) {
			
			override fun onOpen(webSocket: WebSocket?, response: Response?) {
				super.onOpen(webSocket, response)
				Logger.d(LOG_TAG, "WebSocket Open Success")
				webSocket?.let {
					mWebSocket = it
					// CONNECT goes out only after the socket opens, since frames sent while
					// mWebSocket is null are dropped.
					sendFrameWithCommand(kCommandConnect, connectHeaders, null)
				}
			}
			
			override fun onClosed(webSocket: WebSocket?, code: Int,
			                      reason: String?) {
				super.onClosed(webSocket, code, reason)
				Logger.w(LOG_TAG, "WebSocket Closed :$code")
				if (mFlagTime == this.flag) {
					notifyFailure(code, reason)
				}
			}
			
			override fun onClosing(webSocket: WebSocket?, code: Int,
			                       reason: String?) {
				super.onClosing(webSocket, code, reason)
				Logger.d(LOG_TAG, "WebSocket Will Close: $code")
				disConnect(code)
				
			}
			
			override fun onFailure(webSocket: WebSocket?, t: Throwable?,
			                       response: Response?) {
				super.onFailure(webSocket, t, response)
				Logger.d(LOG_TAG, "WebSocket Open Failure --- " + t?.toString() +
						(response?.toString()))
				if (mFlagTime == this.flag) {
					notifyFailure(response?.code(), response?.message())
				}
			}
			
			override fun onMessage(webSocket: WebSocket?, text: String?) {
				// A lone newline is a STOMP heart-beat, so it is counted as a pong and never
				// parsed as a frame.
				if (text == "\n") {
					acceptPong()
				} else {
					Logger.d(LOG_TAG, "WebSocket Got a Message")
					val frame = STOMPFrame.STOMPFrameFromData(text!!)
					receivedFrame(frame)
				}
			}
			
			override fun onMessage(webSocket: WebSocket?, bytes: ByteString?) {
				bytes?.let {
					// Binary frames are decoded with the platform default charset and handled as
					// text.
					onMessage(webSocket, String(it.toByteArray(), Charset.defaultCharset()))
				}
			}
		})
		client.dispatcher().executorService().shutdown()
		
		
	}
	
	/**
	 * DisConnect
	 * @see [mErrorCallBack]
	 * */
	fun disConnect(code: Int? = null) {
		// Shadows the parameter so that a null code falls back to DO_DISCONNECT_CODE.
		val code = code ?: DO_DISCONNECT_CODE
		Logger.d(LOG_TAG, "APP DO DisConnect")
		// Sent before close so the server receives DISCONNECT while the socket is still open.
		sendFrameWithCommand(kCommandDisconnect, null, null)
		synchronized(subscriptions) { subscriptions.clear() }
		lastPongTime = 0
		mWebSocket?.close(code, "APP Do Disconnect")
		// Reports the disconnect through the connect callback if one is still pending, otherwise
		// through the error callback.
		notifyFailure(code, null)
		mWebSocket = null
	}
	
	fun sendTo(destination: String?, body: String) {
		sendTo(destination, null, body)
	}
	
	private fun sendTo(destination: String?, headers: HashMap<String, String>?,
	                   body: String?) {
		val msgHeaders = HashMap<String, String>()
		headers?.let {
			msgHeaders.putAll(it)
		}
		
		destination?.let {
			msgHeaders.put(kHeaderDestination, it)
		}
		
		// Content-length counts encoded bytes, not characters; "é" counts as 2, since Kotlin's
		// toByteArray defaults to UTF-8.
		body?.let { msgHeaders.put(kHeaderContentLength, it.toByteArray().size.toString()) }
		
		sendFrameWithCommand(kCommandSend, msgHeaders, body)
	}
	
	fun subscribeTo(destination: String, headers: HashMap<String, String>?,
	                messageCallback: MessageHandler) {
		val mHeaders = HashMap<String, String>()
		headers?.let {
			mHeaders.putAll(it)
		}
		mHeaders.put(kHeaderDestination, destination)
		var subscriptionId = ""
		// A caller-supplied id is reused, so subscribing again with the same id replaces the
		// earlier handler in the map.
		if (mHeaders.containsKey(kHeaderID)) {
			subscriptionId = mHeaders[kHeaderID]!!
		} else {
			subscriptionId = String.format("sub-%d", id++)
		}
		mHeaders.put(kHeaderID, subscriptionId)
		synchronized(subscriptions) { subscriptions.put(subscriptionId, messageCallback) }
		
		sendFrameWithCommand(kCommandSubscribe, mHeaders, null)
	}
	
	/**
	 *
	 * Internel Use sendMessage
	 * @see [sendTo]
	 * */
	fun sendFrameWithCommand(command: String, headers: HashMap<String, String>?,
	                         body: String?) {
		val frame = STOMPFrame(command, headers, body)
		Logger.d(LOG_TAG, ">>>" + frame.toString())
		// The safe call drops the frame without error when no socket is open.
		mWebSocket?.send(frame.toString())
	}
	
	fun sendPing() {
		Logger.d(LOG_TAG, ">>>> PING")
		mWebSocket?.let {
			it.send("\n")
			// The first ping starts the timeout clock when no pong has been seen yet.
			if (lastPongTime == 0L) {
				lastPongTime = Date().time
			}
			
			// For example, with outTime 15000 and the last pong 16000 ms ago, the client
			// disconnects.
			if (outTime != 0L && (Date().time - lastPongTime) > outTime) {
				Logger.w(LOG_TAG, "Pong Out Time !!! APP Will Close Connect")
				disConnect()
			}
		}
	}
	
	/**This Method is Should Not Invoke by Usr!!!*/
	fun receivedFrame(frame: STOMPFrame) {
		if (kCommandConnected == frame!!.command) {
			Logger.d(LOG_TAG, "RECV CONNECTED")
			if (frame?.headers != null) {
				val hearts = frame.headers!!.get("heart-beat")
				if (hearts != null) {
					try {
						val time = hearts.split(",").get(0)
						// Uses the server's first heart-beat value times HEART_OUT_NUM; a server
						// value of "10000,10000" gives an outTime of 30000.
						outTime = time.toLong() * this.HEART_OUT_NUM
						Logger.d(LOG_TAG, "Hear-Beat-Set: OutTime:$outTime")
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}
			
			try {
				// A Thread can only start once, so later CONNECTED frames skip the start while it
				// runs, and the catch swallows any start error.
				if (!pingThread.isAlive) pingThread.start()
			} catch (e: Exception) {
				e.printStackTrace()
			}
			
			this.notifyConnectSuccess()
			
		} else if (kCommandMessage == frame.command) {
			Logger.d(LOG_TAG, "RECV MESSAGE")
			try {
				// A frame whose subscription id has no handler is dropped; a missing headers map
				// throws and is caught below.
				val callback = synchronized(subscriptions) { subscriptions.get(frame.headers!!.get(kHeaderSubscription)) }
				if (callback != null) {
					val message = STOMPMessage.STOMPMessageFromFrame(frame!!, this)
					callback.onMessage(message)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			
		} else if (kCommandReceipt == frame.command) {
			Logger.d(LOG_TAG, "RECV RECEIPT")
			
		} else if (kCommandError == frame.command) {
			Logger.d(LOG_TAG, "RECV ERROR " + frame.toString())
			val errorMessage = if (frame!!.headers != null)
				frame!!.headers!!["message"] else null
			
			if (errorMessage == null) {
				Logger.d(LOG_TAG, "Unknown Error" + frame.toString())
			}
			
			var code = -1;
			
			try {
				// The error's message header is parsed as JSON; if it is absent, is not JSON, or
				// has no "code", code stays -1 and no callback fires.
				var jsonObj = JSONObject(errorMessage)
				if (jsonObj.has("code")) {
					code = jsonObj.getInt("code")
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			
			if (code != -1) {
				this.notifyFailure(code, errorMessage)
			}
			
		} else {
			Logger.e(LOG_TAG, "Unknown Error:" + frame.toString())
		}
	}
	
	interface ConnectCallBack {
		fun connectResult(result: Boolean, code: Int?, reason: String?)
	}
	
	interface ErrorCallBack {
		fun error(code: Int?, reason: String?)
	}
	
	fun interface MessageHandler {
		fun onMessage(msg: STOMPMessage)
	}
	
	/**
	 * The connect callback fires at most once and is cleared afterwards, so later failures go to
	 * mErrorCallBack instead.
	 */
	private fun notifyConnectSuccess() {
		mConnectCallBack?.let {
			Logger.d(LOG_TAG, "CONNECT Success")
			it.connectResult(true, null, null)
			mConnectCallBack = null
		}
	}
	
	private fun notifyFailure(code: Int?, reason: String?) {
		if (mConnectCallBack != null) {
			Logger.d(LOG_TAG, "Connect Fail: $reason")
			mConnectCallBack?.connectResult(false, code, reason)
			mConnectCallBack = null
		} else if (mErrorCallBack != null) {
			Logger.d(LOG_TAG, "MQ Error: $reason")
			mErrorCallBack?.error(code, reason)
		} else {
			Logger.w(LOG_TAG, "WebSocket Fail!!!But No CallBack Listen")
		}
		// Clearing the socket here makes later sends and pings do nothing until the next connect.
		mWebSocket = null
	}
	
	private fun acceptPong() {
		Logger.d(LOG_TAG, "<<<< PONG")
		lastPongTime = Date().time
	}
}
