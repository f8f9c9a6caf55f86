/*
 * Parameters for deleting a reactor by sn and reactorId.
 */
package com.sn.nh.gen

/**
 * Both fields are non-null, so each must be passed when constructing.
 */
open class DeleteReactorP (

    var sn: String,
    var reactorId: String) {


    override fun toString(): String {
        val sb=StringBuffer()
        sb.append("[ Class: DeleteReactorP").append("\t")
        sb.append("sn:"+this.sn?:"").append(";")
        sb.append("reactorId:"+this.reactorId?:"").append(";")
        sb.append(" ]")
        return sb.toString()
    }

}
