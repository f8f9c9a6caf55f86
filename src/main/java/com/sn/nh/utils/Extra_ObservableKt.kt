/*
 * Extension functions that pipe an RxJava Observable's signals into an Emitter, letting one stream
 * feed another, such as the emitter inside Observable.create. Each function subscribes at once and
 * returns that subscription's Disposable. Variants differ only in the extra callbacks they run
 * before forwarding a signal, or in whether an error is forwarded at all.
 */
package com.sn.nh.utils

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

infix fun <T> Observable<T>.lineTo(emitter: Emitter<T>): Disposable {

    return subscribe(
            { emitter.onNext(it) },
            { emitter.onError(it) },
            { emitter.onComplete() }
    )

}


/**
 * Each item passes through extraNext before forwarding, so the emitter's type P can differ from
 * the source type T; for example, an Int of 3 mapped by toString reaches the emitter as "3".
 */
fun <T,P> Observable<T>.lineToList(emitter: Emitter<P>,extraNext:(T)->P): Disposable {

    return subscribe(
            { emitter.onNext(extraNext.invoke(it)) },
            { emitter.onError(it) },
            { emitter.onComplete() }
    )

}

fun <T> Observable<T>.lineToNext(emitter: Emitter<T>,extraNext:(T)->Unit): Disposable {
    return subscribe(
            {extraNext.invoke(it)
            emitter.onNext(it)},
            { emitter.onError(it) },
            { emitter.onComplete() }
    )
}

fun <T> Observable<T>.lineToNextAndError(emitter: Emitter<T>,extraNext:(T)->Unit
,extraError:(Throwable)->Unit): Disposable {
    return subscribe(
            {extraNext.invoke(it)
                emitter.onNext(it)},
            {
                extraError.invoke(it)
                emitter.onError(it)},
            { emitter.onComplete() }
    )
}


fun <T> Observable<T>.lineToErrorAndComplete(emitter: Emitter<T>,extraError:(Throwable)->Unit
                                             ,extraComplete:()->Unit): Disposable {

    return subscribe(
            { emitter.onNext(it) },
            {
                extraError.invoke(it)
                emitter.onError(it) },
            {
                extraComplete.invoke()
                emitter.onComplete() }
    )

}

// Errors go only to extraError and are not passed on to the emitter.
fun <T> Observable<T>.lineToErrorWithoutReport( emitter: Emitter<T>,extraError:(Throwable)->Unit): Disposable {

    // Because the source stops after an error, onComplete never fires, so in that case the emitter
    // receives no terminal signal at all.
    return subscribe(
            { emitter.onNext(it) },
            { extraError.invoke(it) },
            { emitter.onComplete() }
    )
}

fun <T> Observable<T>.lineToError(emitter: Emitter<T>,extraError:(Throwable)->Unit): Disposable {

    return subscribe(
            { emitter.onNext(it) },
            {
                extraError.invoke(it)
                emitter.onError(it) },
            { emitter.onComplete() }
    )

}

fun <T> Observable<T>.lineToComplete( emitter: Emitter<T>,extraComplete:()->Unit): Disposable {

    return subscribe(
            { emitter.onNext(it) },
            { emitter.onError(it) },
            {
                extraComplete.invoke()
                emitter.onComplete() }
    )

}

/**
 * Errors are consumed by the empty handler instead of reaching RxJavaPlugins' global error
 * handler.
 */
fun <T> Observable<T>.subscribeNone(): Disposable {

    return  subscribe(
            {  },
            { },
            {  }
    ) }
