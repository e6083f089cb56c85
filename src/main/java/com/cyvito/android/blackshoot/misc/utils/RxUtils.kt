/*
 * Wraps blocking code in RxJava Single and Completable sources, so body runs on subscription and
 * any Exception it throws becomes an onError signal.
 */
package com.cyvito.android.blackshoot.misc.utils

import io.reactivex.Completable
import io.reactivex.Single

object RxUtils {

    inline fun <T> toSingle(crossinline body: () -> T): Single<T> {
        return Single.create<T> {
            try {
                // RxJava 2 rejects null items, so a null result is turned into an "Empty value"
                // error instead.
                body()?.let { result ->
                    it.onSuccess(result)
                } ?: it.onError(Exception("Empty value"))
            } catch (exception: Exception) {
                it.onError(exception)
            }
        }
    }

    inline fun toCompletable(crossinline body: () -> Unit): Completable {
        return Completable.create {
            try {
                body()
                it.onComplete()
            } catch (exception: Exception) {
                it.onError(exception)
            }
        }
    }
}
