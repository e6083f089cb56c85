package com.cyvito.android.blackshoot.misc.views

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

fun <T> LiveData<T>.toMediatorLiveData(): MediatorData<T> {
    val mediatorLiveData = MediatorData<T>()
    // Null source values are dropped; others are set at once on the main thread, where sources
    // notify, since posting keeps only the last of several values set before the post runs.
    mediatorLiveData.addSource(this, Observer {
        if (it != null) {
            mediatorLiveData.value = it
        }
    })
    return mediatorLiveData
}

/**
 * Nulls never reach the callback, so it can take a non-null T.
 */
fun <T> MediatorData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    this.observe(owner, Observer {
        if (it != null) {
            observer(it)
        }
    })
}
