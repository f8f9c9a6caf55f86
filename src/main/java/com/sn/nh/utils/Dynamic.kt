/*
 * Keeps a mutable value and republishes each non-null assignment through a BehaviorSubject, so a
 * new subscriber first receives the latest value.
 */
package com.sn.nh.utils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class Dynamic<T>(value: T?) {
    var value: T? = value
        set(value) {
            field = value
            (value ?: this.value)?.let { (observable as BehaviorSubject).onNext(it) }
        }
    var observable = (BehaviorSubject.create<T>() as Observable<T>)

    init {
        value?.let { (observable as BehaviorSubject<T>).onNext(it) }
    }

    override fun toString(): String {
        return value?.toString() ?: "Null"
    }
}
