package com.sn.nh.service

import com.sn.nh.manager.NHAccountManager
import com.sn.nh.utils.Dynamic

import io.reactivex.subjects.PublishSubject

var mAccountManager : NHAccountManager? = null
val webApiReLoginObservable : PublishSubject<Unit> = PublishSubject.create()
/**
 * Starts holding null, so login state is unknown until first set.
 */
val isLogin : Dynamic<Boolean> = Dynamic(null)
val toastObservable : PublishSubject<String> = PublishSubject.create()
