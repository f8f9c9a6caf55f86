package com.sn.nh.web

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.manager.toMD5
import com.sn.nh.service.webApiReLoginObservable
import com.sn.nh.utils.Constants
import com.sn.nh.utils.NHError
import com.sn.nh.utils.NHErrorCode
import com.sn.nh.utils.webCodeToString
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

private val LOG_TAG = WebApi::class.java.canonicalName

/**
 * REST client of the cloud, and of the gateway's LAN HTTP.
 *
 * A cloud call (no base URL given) goes to Constants.SERVER_URL + path. POST sends the parameter as a
 * JSON body, GET appends it as a query string (addURLJsonStr). The access token goes in the
 * "Authorization: Bearer <token>" header. The cloud wraps each reply as
 * {"code":0,"msg":"...","data":<payload>}: code 0 hands data (as JSON text, a string as is) to the
 * decoder, any other code fails with NHError(code, msg). HTTP 401 also fires webApiReLoginObservable.
 * A call with a base URL (gateway LOCATION, third parties) gets the raw body, no envelope.
 */
class WebApi private constructor(val ctx: Context) {

    var ip: String? = null
    var port: Int? = null
    var nid: String? = null
    var accessToken: String? = null
    var webConnectEnable: Boolean = true

    /*
     * Every request form is cold (defer): nothing is sent until subscription, and each
     * subscription sends again. A reply that decodes to null fails the call.
     */
    fun request(method: WebApiMethod, path: String, parameter: String? = null) =
            Observable.defer<Unit> { call(method, null, path, parameter, true, true, false, null) { } }

    fun <T> request(method: WebApiMethod, path: String, parameter: String? = null, mapping: (String) -> T?) =
            Observable.defer<T & Any> { call(method, null, path, parameter, true, true, false, null, mapping) }

    fun <T> request(method: WebApiMethod, baseUrl: String?, path: String, parameter: String?, mapping: (String) -> T?, isHTTPS: Boolean) =
            Observable.defer<T & Any> { call(method, withScheme(baseUrl, isHTTPS), path, parameter, true, true, false, null, mapping) }

    fun request(method: WebApiMethod, baseUrl: String?, path: String, parameter: String? = null, isJsonIO: Boolean, isNeedAuth: Boolean) =
            Observable.defer<Unit> { call(method, baseUrl, path, parameter, isJsonIO, isNeedAuth, false, null) { } }

    fun <T> request(method: WebApiMethod, baseUrl: String?, path: String, parameter: String?, checkHash: Boolean,
                    decode: (String) -> T?, keyHash: ((String?) -> Unit)?) =
            Observable.defer<T & Any> { call(method, baseUrl, path, parameter, true, true, checkHash, keyHash, decode) }

    /**
     * Downloads url into saveFolderPath as md5(newFileName) and completes when the file is whole,
     * after a last progress of 1. reportProgress also emits the progress 0..1 while it downloads.
     * The reply's "Extension" header is kept for getLastDownResponseExtension. The access token is
     * sent only to the cloud.
     */
    fun requestDownloadFile(url: String?, saveFolderPath: String, newFileName: String?, reportProgress: Boolean = false): Observable<Float> {
        return Observable.create { emitter ->
            try {
                val response = client.newCall(build(WebApiMethod.GET, url ?: "", null, true, isCloud(url))).execute()
                lastDownResponseExtension = response.header("Extension")
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    response.close()
                    emitter.onError(NHError(response.code(), response.message()))
                    return@create
                }
                File(saveFolderPath).mkdirs()
                val file = File(saveFolderPath, (newFileName ?: url ?: "").toMD5())
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            output.write(buf, 0, n)
                            done += n
                            if (reportProgress && total > 0) emitter.onNext(done.toFloat() / total)
                        }
                    }
                }
                emitter.onNext(1f)
                emitter.onComplete()
            } catch (e: Exception) {
                Logger.w(LOG_TAG, "Download Fail: $url " + e.message)
                emitter.tryOnError(NHError(-201, webCodeToString(ctx, -201)))
            }
        }
    }

    /**
     * Posts the logout in the background; its result is only logged.
     */
    fun logout() {
        request(WebApiMethod.POST, "/api/auth/logout")
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Logger.w(LOG_TAG, "Logout Fail: " + it.message) })
    }

    private fun isCloud(url: String?): Boolean = url != null && url.startsWith(Constants.SERVER_URL)

    private fun withScheme(baseUrl: String?, isHTTPS: Boolean): String? {
        if (baseUrl == null || baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) return baseUrl
        return (if (isHTTPS) "https://" else "http://") + baseUrl
    }

    private fun build(method: WebApiMethod, url: String, parameter: String?, isJsonIO: Boolean, isNeedAuth: Boolean): Request {
        val builder = Request.Builder()
        if (method == WebApiMethod.GET) {
            builder.url(if (parameter != null) url.addURLJsonStr(parameter) else url).get()
        } else {
            val type = MediaType.parse(if (isJsonIO) "application/json; charset=utf-8" else "text/plain; charset=utf-8")
            builder.url(url).post(RequestBody.create(type, parameter ?: ""))
        }
        val token = accessToken
        if (isNeedAuth && token != null) builder.header("Authorization", "Bearer $token")
        return builder.build()
    }

    private fun <T> call(method: WebApiMethod, baseUrl: String?, path: String, parameter: String?, isJsonIO: Boolean,
                         isNeedAuth: Boolean, checkHash: Boolean, keyHash: ((String?) -> Unit)?,
                         mapping: (String) -> T?): Observable<T & Any> {
        return Observable.create { emitter ->
            val url = (baseUrl ?: Constants.SERVER_URL) + path
            val text: String
            try {
                val response = client.newCall(build(method, url, parameter, isJsonIO, isNeedAuth)).execute()
                if (response.code() == 401) webApiReLoginObservable.onNext(Unit)
                if (checkHash) keyHash?.invoke(response.header("Hash"))
                text = response.body()?.string() ?: ""
                if (!response.isSuccessful) {
                    emitter.onError(NHError(response.code(), response.message()))
                    return@create
                }
            } catch (e: Exception) {
                Logger.w(LOG_TAG, "Request Fail: $url " + e.message)
                emitter.tryOnError(NHError(-201, webCodeToString(ctx, -201)))
                return@create
            }
            try {
                val payload = if (baseUrl != null) text else {
                    val reply = JSONObject(text)
                    val code = reply.optInt("code", -1)
                    if (code != 0) {
                        emitter.onError(NHError(code, reply.optString("msg", webCodeToString(ctx, code))))
                        return@create
                    }
                    if (reply.isNull("data")) "" else reply.get("data").toString()
                }
                val result = mapping(payload)
                if (result == null) {
                    emitter.onError(NHError(NHErrorCode.NULLResultData))
                } else {
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                Logger.w(LOG_TAG, "Reply Fail: $url " + e.message)
                emitter.tryOnError(NHError(-1, webCodeToString(ctx, -1)))
            }
        }
    }

    companion object {
        private var webApi: WebApi? = null
        private var lastDownResponseExtension: String? = null

        /**
         * Trusts the platform's certificate authorities: the cloud's certificate is not pinned.
         */
        val xtm: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        private val client: OkHttpClient by lazy {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(xtm), java.security.SecureRandom())
            OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.socketFactory, xtm)
                    .build()
        }

        fun getInstance(ctx: Context): WebApi {
            if (webApi == null) {
                webApi = WebApi(ctx.applicationContext ?: ctx)
            }
            return webApi!!
        }

        fun getInstance(): WebApi = webApi!!

        val instance: WebApi
            @JvmName("instance") get() = getInstance()

        /**
         * GET of an absolute URL (the access token only to the cloud); the caller reads the body.
         */
        fun downloadFile(url: String): Observable<Response> {
            return Observable.create { emitter ->
                try {
                    val api = getInstance()
                    val response = client.newCall(api.build(WebApiMethod.GET, url, null, true, api.isCloud(url))).execute()
                    lastDownResponseExtension = response.header("Extension")
                    if (response.isSuccessful) {
                        emitter.onNext(response)
                        emitter.onComplete()
                    } else {
                        response.close()
                        emitter.onError(NHError(response.code(), response.message()))
                    }
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }

        /**
         * The "Extension" header of the last download, e.g. "version=3".
         */
        fun getLastDownResponseExtension(): String? = lastDownResponseExtension
    }
}
