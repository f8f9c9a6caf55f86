/*
 * Encodes an IrCodeData through JsonUtil, returning the result as Any.
 */
package com.sn.nh.gen

import com.sn.nh.utils.JsonUtil

class IrCodeDataReportEncoder : (IrCodeData) -> Any {
    override fun invoke(subModel: IrCodeData): Any {
        return JsonUtil.encodeIrCodeData(subModel)
    }
}
