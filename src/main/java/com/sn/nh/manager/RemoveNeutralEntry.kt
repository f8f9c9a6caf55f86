/*
 * Removes the neutralMap entry whose key is the pair's first value, a hyphen, then the config
 * type's string form.
 */
package com.sn.nh.manager

import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.service.impl.neutralMap
import io.reactivex.functions.Consumer

object RemoveNeutralEntry : Consumer<Pair<String, NHAppConfigType>> {
    override fun accept(it: Pair<String, NHAppConfigType>) {
        val key = "${it.first}-${it.second}"
        neutralMap.remove(key)
    }
}
