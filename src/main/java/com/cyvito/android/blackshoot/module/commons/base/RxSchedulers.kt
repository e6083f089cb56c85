/*
 * Shared scheduling for Rx streams: the subscription work starts on a new thread each time, and
 * results are delivered on the Android main thread.
 */
package com.cyvito.android.blackshoot.module.commons.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applyAsync(): Observable<T> {
    return subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
}

fun Completable.applyAsync(): Completable {
    return subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
}
