/*
 * Wraps a nullable message string that getString returns unchanged.
 */
package com.sn.nh.model

class CustomMessageDataModel(val msg: String?) : NHBaseMessageDataModel() {

    fun getString(): String? {
        return msg
    }
}
