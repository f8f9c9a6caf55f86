/*
 * Base class for message models: msgType defaults to clouder, and label parsing passes the context
 * to mParseNHLabelText.
 */
package com.sn.nh.model

import android.content.Context

import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.gen.NHLabelText

/**
 * 通用基类指令
 */
open class NHBaseMessageDataModel {
  var msgType: NHAppConfigType? = NHAppConfigType.clouder

  fun parseNHLabelText(ctx: Context): NHLabelText? {
    return mParseNHLabelText(ctx)
  }
}
