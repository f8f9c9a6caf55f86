/*
 * Holds an optional GetDevType for a request, and toString prints it in bracketed class-and-field
 * form.
 */
package com.sn.nh.model

import com.sn.nh.gen.GetDevType

open class GetIPCFromGwP(
    var type: GetDevType? = null) 
{
    override fun toString(): String {
        return StringBuffer().let {
            it.append("[ Class: GetIPCFromGwP").append("\t")
            it.append("type:" + type).append(";")
            it.append(" ]")
            it.toString()
        }
    }
}
