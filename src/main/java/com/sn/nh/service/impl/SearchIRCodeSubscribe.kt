/*
 * Checks the request, resolves the target IR address, then starts an automatic code search on a
 * new shared searchService, whose results SearchIRCodeOperate writes and reports. The emitter
 * errors when an argument is missing or when a search is already running.
 */
package com.sn.nh.service.impl

import cn.telnevio.remote.service.search.impl.ArcSearchServiceImpl
import com.ds.remote.Device
import com.sn.nh.R
import com.sn.nh.service.NHService
import com.sn.nh.service.mAccountManager
import com.sn.nh.utils.DBConstants
import com.sn.nh.utils.NHError
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * Starts an automatic IR code search and emits Pair<index, total> as progress.
 *
 */
internal class SearchIRCodeSubscribe(val service: NHService,
                                     val second: Int?,
                                     val nid: String?,
                                     val irAddr: String?) : ObservableOnSubscribe<Pair<Int, Int>> {

    override fun subscribe(emitter: ObservableEmitter<Pair<Int, Int>>) {
        if (second == null || nid == null || irAddr == null) {
            emitter.onError(NHError(service.getString(R.string.error_param_null)))
            return
        }

        // This checks the previous searchService, so only one automatic search runs at a time.
        if (searchService.bAutoSearch) {
            emitter.onError(NHError("Search Repeat"))
            return
        }

        val devicePanel = mAccountManager?.getGateway(nid)?.currentConfig?.value
                ?.appModel?.device
        val irAddress = Ref.ObjectRef<String>()
        irAddress.element = irAddr
        // An IR device with a parent uses the parent's address
        irAddress.element = devicePanel?.firstOrNull { it.addr.equals(irAddr, false) && DBConstants.DEV_TYPE_IR_ID == it.devTypeId }
                ?.irParentDev?.let {
                    // Matching is case-sensitive, and an unknown parent id falls back to irAddr.
                    devicePanel?.firstOrNull { it0 -> it0.id.equals(it, false) }?.addr ?: irAddr
                } ?: irAddr

        searchService = ArcSearchServiceImpl()
        // One entry per comma-separated group, e.g. "a,b,c" gives 3.
        val totalCount = Device.tmp_group_list.split(",").size
        // Copied by value into SearchIRCodeOperate; later counting happens on its own fields, not
        // on these locals.
        var errorCount = 0
        var isStop = false
        searchService.setSearchOperate(SearchIRCodeOperate(this, irAddress, errorCount,
                totalCount, isStop, emitter))
        // A subscriber that disposes stops this search, which also frees the shared busy state.
        val search = searchService
        emitter.setCancellable { search.stopSearch() }

        // second is scaled by 1000, so 5 becomes 5000.
        searchService.autoSearch(Device.tmp_brand, second * 1000)
    }

}
