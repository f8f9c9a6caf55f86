package com.sn.nh.service.impl

import com.sn.nh.service.NHService
import io.reactivex.ObservableOnSubscribe
import kotlin.Pair

/**
 * Starts an automatic IR code search; the work is SearchIRCodeSubscribe's.
 */
internal class IRCodeSearchSubscribe(service: NHService,
                                     second: Int?,
                                     nid: String?,
                                     irAddr: String?)
    : ObservableOnSubscribe<Pair<Int, Int>> by SearchIRCodeSubscribe(service, second, nid, irAddr)
