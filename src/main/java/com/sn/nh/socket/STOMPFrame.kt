/*
 * Builds and parses STOMP text frames. toString writes the command, one "key:value" line per
 * header, a blank line, the body and a NUL terminator, and toData turns that text into bytes.
 * STOMPFrameFromData goes the other way: it takes the first line as the command and the lines up
 * to the first empty one as headers. Everything after that is the body.
 */
package com.sn.nh.socket

import okhttp3.WebSocketListener
import java.util.HashMap

open class STOMPFrame(
    val command: String,
    val headers: Map<String, String>?,
    val body: String?
) {

    fun toData(): ByteArray {
        return toString().toByteArray()
    }

    override fun toString(): String {
        val frame = StringBuffer(command)
        headers?.apply {
            frame.append("\n")
            for ((k, v) in this.entries) {
                // Header values are written exactly as stored.
                frame.append(String.format("%s:%s", k, v)).append("\n")
            }
        }
        // This blank line ends the header block, so a frame with null headers is the command
        // followed directly by it.
        frame.append("\n")
        body?.apply {
            frame.append(body)
        }
        frame.append(mNullChar)
        return frame.toString()
    }


    companion object {
        fun STOMPFrameFromData(data: String): STOMPFrame {
            val lines = data.trim().split("\n")
            val command = lines[0]
            val header = HashMap<String, String>()
            val body = StringBuffer()
            var hasHeader = false
            for (i in 1..lines.size - 1) {
                try {
                    // Every line after the first empty line belongs to the body
                    if (hasHeader) {
                        // Split has already removed the newlines, so only the characters are
                        // appended, with NUL left out.
                        lines[i].toCharArray().filter { it != mNullChar }.forEach { body.append(it) }
                        continue
                    }
                    if (lines[i].length == 0) {
                        hasHeader = true
                        continue
                    }


                    // With limit 2, "destination:/a:b" gives the key "destination" and the value
                    // "/a:b". A line with no colon throws here, and the catch skips that line.
                    val keyValue = lines[i].split(":", limit = 2)
                    header[keyValue[0]] = keyValue[1]

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // An empty body becomes null.
            return STOMPFrame(command, header, if (body.toString().length == 0) null else body.toString())
        }
    }

    open class MyWebSocketListener(val flag: Long) : WebSocketListener() {
    }
}
