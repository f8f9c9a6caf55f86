/*
 * Holds one record's fields as mutable properties, with a copy constructor and an ampersand-joined
 * string form.
 */
package com.sn.nh.model

class NsdpRecord {
    var ip: String? = null
    var location: String? = null
    var did: String? = null
    var nid: String? = null
    var name: String? = null
    var owned: Int = 0
    var type: Int = 0
    var version: String? = null
    var hardwareVersion: String? = null
    var mac: String? = null
    var host: String? = null
    var md5: String? = null
    var confVer: String? = null

    constructor() {
    }

    /**
     * Copies every field one by one from record, so a field added to the class also needs a line
     * here or copies will drop it.
     */
    constructor(record: NsdpRecord) {
        this.ip = record.ip
        this.location = record.location
        this.did = record.did
        this.nid = record.nid
        this.name = record.name
        this.owned = record.owned
        this.type = record.type
        this.version = record.version
        this.hardwareVersion = record.hardwareVersion
        this.mac = record.mac
        this.host = record.host
        this.md5 = record.md5
        this.confVer = record.confVer
    }

    /**
     * Joins nine fields with & in a fixed order, leaving out ip, nid, hardwareVersion and mac. A
     * null field appears as the text null.
     */
    override fun toString(): String {
        return location + "&" + did + "&" + name + "&" + owned + "&" + type + "&" + version + "&" + host + "&" + md5 + "&" + confVer
    }
}
