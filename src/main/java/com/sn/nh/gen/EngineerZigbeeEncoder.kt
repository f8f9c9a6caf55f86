/*
 * Encodes an EngineerZigbee through the encodeEngineerZigbee extension imported from the model
 * package, returning its value.
 */
package com.sn.nh.gen

import com.sn.nh.model.EngineerZigbee
import com.sn.nh.model.encodeEngineerZigbee
import com.sn.nh.utils.JsonUtil

class EngineerZigbeeEncoder : (EngineerZigbee) -> Any {
    override fun invoke(subModel: EngineerZigbee): Any {
        return JsonUtil.encodeEngineerZigbee(subModel)
    }
}
