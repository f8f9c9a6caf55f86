/*
 * Holds the state kept for one device: three URLs, a NAT status, preferred and last path choices,
 * play counters and an external IP. The three string setters turn numeric codes into enum values.
 * They fall back to MSL_URL or IsBehindNat.unknown for null, unmatched or non-numeric input.
 * compareTo works as an equality test on the URLs and NAT status, not as an ordering.
 */
package com.sn.nh.model

class NMAInfo : Comparable<NMAInfo> {
    /**
     * key is the numeric code the setters match, so the string 2 selects IML_URL.
     */
    enum class UrlType(val key : Int) {
        IDL_URL(1),
        IML_URL(2),
        MSL_URL(3),
        NONE(-1);
    }


    var map : String? = null
    var did : String? = null
    var idlUrl : String? = null
    var imlUrl : String? = null
    var mslUrl : String? = null
    var isBehindNat : IsBehindNat = IsBehindNat.unknown
    var preferredPath : UrlType = UrlType.MSL_URL
    var totalPlayCnt : Int = 0
    var totalPlaySuccessedCnt : Int = 0
    var totalNMSPlayCnt: Int = 0
    var totalNMSPlaySuccessedCnt : Int = 0
    var lastPlayErrCode : Int = 0
    var lastPath : UrlType = UrlType.MSL_URL
    var lastPlayTimestamp : Long = 0
    var gwExtIp : String? = null

    /**
     * Parses a numeric code: 1 gives IDL_URL, while 3 or 7 give MSL_URL. Text like abc throws in
     * toInt, is caught and also gives MSL_URL.
     */
    fun setPreferredPath(preferredPath : String?) {
        if(preferredPath == null) {
            this.preferredPath = UrlType.MSL_URL
            return
        }
        try {
            when(preferredPath.toInt()) {
                UrlType.IDL_URL.key -> this.preferredPath = UrlType.IDL_URL
                UrlType.IML_URL.key -> this.preferredPath = UrlType.IML_URL
                UrlType.MSL_URL.key -> this.preferredPath = UrlType.MSL_URL
                else -> this.preferredPath = UrlType.MSL_URL
            }
        }catch(e : Exception) {
            e.printStackTrace()
            this.preferredPath = UrlType.MSL_URL
        }
    }

    /**
     * Same mapping and fallback as setPreferredPath, applied to lastPath.
     */
    fun setLastPath(lastPath : String?) {
        if(lastPath == null) {
            this.lastPath = UrlType.MSL_URL
            return
        }
        try {
            when(lastPath.toInt()) {
                UrlType.IDL_URL.key -> this.lastPath = UrlType.IDL_URL
                UrlType.IML_URL.key -> this.lastPath = UrlType.IML_URL
                UrlType.MSL_URL.key -> this.lastPath = UrlType.MSL_URL
                else -> this.lastPath = UrlType.MSL_URL
            }
        }catch(e : Exception) {
            e.printStackTrace()
            this.lastPath = UrlType.MSL_URL
        }
    }

    /**
     * 0 gives none and 1 gives behind; null, other numbers and non-numeric text give unknown.
     */
    fun setIsBehindNat(isBehindNat : String?) {
        if(isBehindNat == null) {
            this.isBehindNat = IsBehindNat.unknown
            return
        }
        try {
            when(isBehindNat.toInt()) {
                0 -> this.isBehindNat = IsBehindNat.none
                1 -> this.isBehindNat = IsBehindNat.behind
                else -> this.isBehindNat = IsBehindNat.unknown
            }
        }catch(e : Exception) {
            e.printStackTrace()
            this.isBehindNat = IsBehindNat.unknown
        }
    }

    /**
     * Returns 0 only when all three URLs match ignoring case and the NAT keys are equal, otherwise
     * -1, never a positive value. A null URL on this side yields -1 even if the other side's is
     * null too.
     */
    override fun compareTo(another: NMAInfo): Int {
        if(this.idlUrl == null || !this.idlUrl!!.equals(another.idlUrl, true))
            return -1

        if(this.imlUrl == null || !this.imlUrl!!.equals(another.imlUrl, true))
            return -1

        if(this.mslUrl == null || !this.mslUrl!!.equals(another.mslUrl, true))
            return -1

        if(this.isBehindNat.key != another.isBehindNat.key)
            return -1

        return 0
    }
}
