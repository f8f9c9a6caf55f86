/*
 * Carries registration input of username, vcode and password; unlike the other types in this
 * package, its fields are non-null and have no defaults, so the caller must pass all three.
 */
package com.sn.nh.gen

/**
 * 注册
 */
open class RegisterInfo(
        /**
         * username
         */
        var username: String,
        /**
         * vcode
         */
        var vcode: String,
        /**
         * password
         */
        var password: String

) {
    /**
     * Since no field can be null, every segment holds the text the caller passed in.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("[ Class: RegisterInfo").append("\t")
        sb.append("username:").append(username).append(";")
        sb.append("vcode:").append(vcode).append(";")
        sb.append("password:").append(password).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
