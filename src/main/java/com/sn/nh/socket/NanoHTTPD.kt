/*
 * Subclasses answer requests through the Properties-based serve. Each request the embedded server
 * receives is copied into Properties, handed to that serve, and the returned Response is turned
 * back into a server reply. Construction starts listening, and stop ends it.
 */
package com.sn.nh.socket

import fi.iki.elonen.NanoHTTPD as Server
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.Properties

/**
 * The NanoHTTPD 1.x face (listening from construction, serve with Properties, Response with a
 * status line text) over the served org.nanohttpd:nanohttpd 2.3.1 server.
 */
abstract class NanoHTTPD(port: Int, wwwroot: File?) {

    /**
     * status is a status line such as "200 OK"; header holds extra reply headers.
     */
    open class Response(var status: String, var mimeType: String, var data: InputStream) {

        /**
         * Kotlin's toByteArray encodes the text as UTF-8.
         */
        constructor(status: String, mimeType: String, txt: String) : this(status, mimeType, ByteArrayInputStream(txt.toByteArray()))

        var header: Properties = Properties()
    }

    private val server = object : Server(port) {
        override fun serve(session: IHTTPSession): Server.Response {
            val header = Properties()
            header.putAll(session.headers)
            val files = HashMap<String, String>()
            // Only POST and PUT bodies are parsed. Any other method reaches serve with an empty
            // files set.
            if (session.method == Method.POST || session.method == Method.PUT) {
                session.parseBody(files)
            }
            val parms = Properties()
            parms.putAll(session.parms)
            val filesProp = Properties()
            filesProp.putAll(files)

            val response = this@NanoHTTPD.serve(session.uri, session.method.name, header, parms, filesProp)

            // The code is the text before the first space, so "200 OK" gives 200 and "404" alone
            // gives 404. A status such as "OK" that does not start with a number falls back to
            // 500.
            val code = response.status.substringBefore(' ').toIntOrNull() ?: 500
            val status = object : Server.Response.IStatus {
                override fun getDescription(): String = response.status
                override fun getRequestStatus(): Int = code
            }
            // A Content-Type entry in header overrides mimeType. It is filtered out below so it is
            // not sent twice.
            val mime = response.header.getProperty("Content-Type") ?: response.mimeType
            // The reply is chunked because the length of the data stream is not known.
            val reply = newChunkedResponse(status, mime, response.data)
            response.header.stringPropertyNames().filter { it != "Content-Type" }.forEach {
                reply.addHeader(it, response.header.getProperty(it))
            }
            return reply
        }
    }

    init {
        // Listening begins inside the constructor. The server's start throws IOException if the
        // port cannot be bound.
        server.start()
    }

    abstract fun serve(uri: String?, method: String?, header: Properties?, parms: Properties?, files: Properties?): Response

    fun stop() {
        server.stop()
    }
}
