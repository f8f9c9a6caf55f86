/*
 * Camera remote with a single take-photo button, linked to its IR key and label, which getValue
 * resolves from a key string or returns null.
 */
package com.sn.nh.utils.def

import com.sn.nh.R
import com.sn.nh.model.IRCameraKey

enum class RCCameraMode(val irKey: IRCameraKey, val nameRes: Int) {
    //    拍照
    takePhoto(IRCameraKey.TAKE_PHOTO, R.string.rc_take_photo);

    companion object {
        fun getValue(key: String?): RCCameraMode? {
            return values().firstOrNull {
                it.irKey.key == key
            }
        }
    }
}
