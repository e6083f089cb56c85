/*
 * setValue raises the pending flag and the wrapped observer clears it atomically before
 * forwarding, so a value is consumed by one delivery and not replayed when an observer
 * re-subscribes.
 */
package com.cyvito.android.blackshoot.misc.utils.event

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that hands each value set on it to the observer only once.
 */
open class EventQueue<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * With two observers, the first one notified takes the value; the second finds pending false
     * and gets nothing.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (hasObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

}
