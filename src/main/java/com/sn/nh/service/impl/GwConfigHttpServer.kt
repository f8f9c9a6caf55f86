/*
 * Serves a gateway's stored config file as a JSON download for a GET request that carries an "sn"
 * parameter. The file sits in getGwConfigFolderPath(ctx, sn) under the toMD5 form of
 * FILE_NAME_GW_CONFIG. Any other request gets a plain-text 403 or 404.
 */
package com.sn.nh.service.impl

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.manager.toMD5
import com.sn.nh.socket.NanoHTTPD
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.getGwConfigFolderPath
import java.io.File
import java.io.FileInputStream
import java.util.Properties

class GwConfigHttpServer(var ctx: Context, var port: Int) : NanoHTTPD(port, null) {

    override fun serve(uri: String?, method: String?, header: Properties?, parms: Properties?, files: Properties?): Response {
        Logger.e("====", method + "  " + parms)
        if ("GET".equals(method, true)) {
            uri ?: return Response("403 Forbidden", "text/plain", "Hello World")
            var params = parms ?: return Response("404 Not Found", "text/plain", "Hello World")
            // A missing parameter set and a missing "sn" both end in the same 404 as a missing
            // file.
            var sn = params.getProperty("sn") ?: return Response("404 Not Found", "text/plain", "Hello World")
            if (!isSingleName(sn)) {
                return Response("404 Not Found", "text/plain", "Hello World")
            }
            val gwConfigFile: File = File(getGwConfigFolderPath(ctx, sn), (DBConstants.FILE_NAME_GW_CONFIG).toMD5())
            if (!gwConfigFile.exists()) {
                return Response("404 Not Found", "text/plain", "Hello World")
            }
            var fi = FileInputStream(gwConfigFile);
            var response = Response("200 OK", "text/plain", fi);
            var d_header: Properties = Properties()
            d_header.put("Content-Disposition", "attachment; filename=\"gwConfig.json\"")
            d_header.put("Content-Type", "text/json")
            // Replaces the header set, so the client saves the body as gwConfig.json whatever the
            // stored file is named.
            response.header = d_header
            return response
        }
        return Response("403 Forbidden", "text/plain", "Hello World")
    }

    private fun isSingleName(sn: String): Boolean {
        // Accepts only a single path component: it rejects empty, "." and "..", any backslash, and
        // any value that File.name would shorten, such as "a/b", whose name is "b".
        return sn.isNotEmpty() && sn != "." && sn != ".." && !sn.contains('\\') && File(sn).name == sn
    }
}
