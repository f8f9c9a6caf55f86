package com.sn.nh.utils

import com.sn.nh.service.mAccountManager

public class NHError : Throwable{
    var error: NHErrorCode

    constructor(code: Int?, msg: String?) : super(msg){
        this.error = NHErrorCode.decodeNHErrorCode(code, msg)
    }

    /**
     * If any link in this chain is null, getMsg falls back to the stored msg or "".
     */
    constructor(error: NHErrorCode) : this(error.code, error.getMsg(mAccountManager?.net?.webAPi?.ctx))

    /**
     * Uses DefaultError's current code, which decoding may have changed.
     */
    constructor(msg: String) : this(NHErrorCode.DefaultError.code, msg)

    public override fun toString(): String {
        return String.format("NHError : Code = %d, Msg = %s", error.code, error.getMsg(mAccountManager?.net?.webAPi?.ctx))
    }

}
