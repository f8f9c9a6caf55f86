package com.sn.nh.service.impl

import com.sn.nh.utils.NHError
import io.reactivex.functions.Consumer

/**
 * Counts failed writes and stops the search once more than half of them fail.
 *
 */
internal class SearchIRCodeError(val operate: SearchIRCodeOperate) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        operate.errorCount++
        if (operate.errorCount > operate.totalCount / 2) {
            // Guard so onError and stopSearch run once per search.
            if (!operate.isStop) {
                operate.isStop = true
                operate.emitter.onError(NHError("NetWork is Failure"))
                searchService.stopSearch()
            }
        }
    }
}
