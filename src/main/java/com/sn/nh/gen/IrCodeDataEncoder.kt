/*
 * Encodes an IrCode through JsonUtil and returns the result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class IrCodeDataEncoder : (IrCode) -> Any {
    override fun invoke(subModel: IrCode): Any {
        return JsonUtil.encodeIrCode(subModel)
    }
}
