package com.sn.nh.manager

import com.sn.nh.Logger
import com.sn.nh.utils.dearchive

/**
 * Unpacks a plain tar archive (commons-compress, through FileUtil's dearchive).
 */
class SNTarUtils {

    /**
     * Returns 0 when every entry of tarPath is unpacked under destDir, -1 otherwise.
     */
    fun deTar(tarPath: String, destDir: String): Int {
        return try {
            dearchive(tarPath, destDir)
            0
        } catch (e: Exception) {
            Logger.w("SNTarUtils", "DeTar Failure: $tarPath " + e.message)
            -1
        }
    }
}
