package com.sn.nh.manager

import com.sn.nh.gen.NHLinkageInfo
import com.sn.nh.gen.NHSceneInfo
import com.sn.nh.gen.NHTimerInfo
import com.sn.nh.model.NHEventMessage
import io.reactivex.subjects.PublishSubject

/**
 * Accessors of the manager state, in the getter form the services call.
 */
fun getLinkageMap(): HashMap<String, NHLinkageInfo> = linkageMap

fun getSceneMap(): HashMap<String, NHSceneInfo> = sceneMap

fun getTimerMap(): HashMap<String, NHTimerInfo> = timerMap

fun getLinkageChangeListener(): PublishSubject<Unit> = linkageChangeListener

fun getSceneChangeListener(): PublishSubject<Unit> = sceneChangeListener

fun getTimerChangeListener(): PublishSubject<Unit> = timerChangeListener

fun getNewMsgObservable(): PublishSubject<NHEventMessage> = newMsgObservable

/**
 * The weather fetch state NHServantService reads as isWeatherGetSuccess: null while a fetch runs,
 * then true or false.
 */
var weatherGetSuccess: Boolean?
    get() = isWeatherGetSuccess
    set(value) {
        isWeatherGetSuccess = value
    }
