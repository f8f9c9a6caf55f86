/*
 * Holds two MIME content-type strings as companion-object values, so callers read them without an
 * instance.
 */
package com.sn.nh.utils

class VsipConstants {
    companion object{
        val CONTENT_TEXT_SIMPLE = "text/simple"
        val CONTENT_TEXT_PLAIN = "text/plain"
    }
}
