@file:JvmName("ConstantsKt")

package com.sn.nh.utils

import com.sn.nh.model.NHBaseViewModel
import com.sn.nh.service.mAccountManager

/**
 * One shared instance, so each gatewayViewModel() call replaces gateway for every holder.
 */
private var temp: NHBaseViewModel = Temp()
fun gatewayViewModel(nid: String): NHBaseViewModel {
    // Null when no account is loaded or no gateway has this nid.
    temp.gateway = mAccountManager?.getGateways()?.firstOrNull { nid == it.nid }
    return temp
}
