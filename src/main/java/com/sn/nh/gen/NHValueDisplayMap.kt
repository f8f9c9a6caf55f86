/*
 * Links a required expression string to optional display text and an image name; toString prints
 * all three, and an unset displayValue or img shows as null.
 */
package com.sn.nh.gen

open class NHValueDisplayMap(
        var expression: String  ,  //（String）	取值
  var displayValue: NHLabelText?=null  ,  //显示文字
  var img: String?=null                       //（String）	图片名称
) {
  override fun toString(): String {
    var sb = StringBuffer()
    sb.append("[ Class: NHValueDisplayMap").append("\t")
    sb.append("expression:"+expression).append(";")
    sb.append("displayValue:"+displayValue).append(";")
    sb.append("img:"+img).append(";")

    sb.append(" ]")
    return sb.toString()
  }
}
