/*
 * Holds the basic data for building a control: an optional id and notes, plus a label and view
 * type that must always be supplied.
 */
package com.sn.nh.gen

open class SimpleBuildControlData(

        var id : String? = null,
        var label : NHLabelText,
        var notes : String? = null,
        var type : NHViewType){

        override  fun toString():String{
                val sb =  StringBuffer()
                // Because label and type are non-null, they always print a real value, while id
                // and notes may print as null.
                sb.append("[ Class: SimpleBuildControlData").append("\t")
                        .append("id:" + id).append(";")
                        .append("label:" + label).append(";")
                        .append("notes:" + notes).append(";")
                        .append("type:" + type).append(";")
                sb.append(" ]")
                return sb.toString()
        }
}
