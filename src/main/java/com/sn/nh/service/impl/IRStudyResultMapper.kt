/*
 * Turns a read result into an (address, value) pair when the value is an IR code of the device at
 * address, and into null otherwise.
 */
package com.sn.nh.service.impl

import com.sn.nh.model.NHBaseViewModel

import io.reactivex.functions.Function

import utils.ResultRead

internal class IRStudyResultMapper constructor(
        private val model: NHBaseViewModel,
        private val irAddress: String?,
        private val address: String?
) : Function<ResultRead, Pair<String, String>?> {
    override fun apply(result: ResultRead): Pair<String, String>? {
        val value = result.toStr()

        // Takes the first device under irAddress whose IR code list holds a codeIndex equal to the
        // read value; a null anywhere in the config chain gives null.
        val addr = model.gateway?.currentConfig?.value?.appModel?.device?.filter { it.irParentDev != null && it.irParentDev.equals(irAddress)
        }?.firstOrNull { it.irCodeList?.any { it.codeIndex != null && it.codeIndex.equals(value) } ?: false }?.addr

        // A match on a device other than address also gives null.
        return if (addr != null && addr == address) Pair(addr, result.toStr()) else null
    }
}
