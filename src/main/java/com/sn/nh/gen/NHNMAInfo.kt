package com.sn.nh.gen

/**
 * niMap is the only required field; every other field defaults to null.
 */
open class NHNMAInfo(
    //src: NMA地址
    var niMap: String,
    //src: IDL地址
    var niIdlUrl: String? = null,
    //src: 私有 internal call url, IML.
    var niImlUrl: String? = null,
    //src: 私有 internal call url, MSL.
    var niMslUrl: String? = null,
    // 是否内部转外部
    var niIsBehindNat: Int? = null) {

    /**
     * Fields that were never set print as "null".
     */
    override fun toString(): String {

        val sb = StringBuffer()
        sb.append("[ Class: NHNMAInfo").append("\t")
        sb.append("niMap:" + niMap).append(";")
        sb.append("niIdlUrl:" + niIdlUrl).append(";")
        sb.append("niImlUrl:" + niImlUrl).append(";")
        sb.append("niMslUrl:" + niMslUrl).append(";")
        sb.append("niIsBehindNat:" + niIsBehindNat).append(";")
        sb.append(" ]")
        return sb.toString()
    }
}
