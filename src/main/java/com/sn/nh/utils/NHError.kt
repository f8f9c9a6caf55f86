package com.sn.nh.utils

import com.sn.nh.service.mAccountManager

public class NHError : Throwable{
    var error: NHErrorCode

    /**
     * The code as given, also an unknown one that decodes to DefaultError; a null code reads -1.
     */
    val code: Int

    constructor(code: Int?, msg: String?) : super(msg){
        this.error = NHErrorCode.decodeNHErrorCode(code, msg)
        this.code = code ?: error.code
    }

    /**
     * If any link in this chain is null, getMsg gives "".
     */
    constructor(error: NHErrorCode) : this(error.code, error.getMsg(mAccountManager?.net?.webAPi?.ctx))

    /**
     * Uses DefaultError's code, -1.
     */
    constructor(msg: String) : this(NHErrorCode.DefaultError.code, msg)

    public override fun toString(): String {
        return String.format("NHError : Code = %d, Msg = %s", code, message ?: error.getMsg(mAccountManager?.net?.webAPi?.ctx))
    }

}
