package com.sn.nh.service.impl

import com.sn.nh.gen.NHControlPointModel
import com.sn.nh.service.NHService
import io.reactivex.ObservableOnSubscribe
import kotlin.Pair

/**
 * Starts IR learning for the clicked control; the work is StartIRStudySubscriber's.
 */
internal class IRStudyStartSubscribe(service: NHService,
                                     nid: String?,
                                     clickSeq: Array<NHControlPointModel>?,
                                     value: String?)
    : ObservableOnSubscribe<Pair<String, String>> by StartIRStudySubscriber(service, nid, clickSeq, value)
