/*
 * Keeps screen state in a MutableLiveData and errors and one-off events in event queues, all
 * observed by BaseActivity. Rx subscriptions made through the tracking helpers are subscribed on a
 * new thread, deliver on the main thread, and are added to one of three composite disposables
 * chosen by lifecycle stage. The activity clears the resume group in onPause, the stop group in
 * onStop and the destroy group in onDestroy, and each clear puts a new composite in place.
 */
package com.cyvito.android.blackshoot.module.commons.base

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.cyvito.android.blackshoot.misc.utils.event.EventQueue
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

abstract class BaseViewModel<D : UIData, E : ErrorEvent, N : UiEvent> : ViewModel() {
    open val events = EventQueue<N>()
    open val errors = EventQueue<E>()
    private var resumeDisposables = CompositeDisposable()
    private var stopDisposables = CompositeDisposable()
    private var destroyDisposables = CompositeDisposable()
    open val uiData: MutableLiveData<D> = MutableLiveData()

    open fun onCreate() {

    }

    open fun onResume() {

    }

    override fun onCleared() {
        super.onCleared()
        resumeDisposables.clear()
        resumeDisposables = CompositeDisposable()
    }

    open fun clearResumeDisposables() {
        resumeDisposables.clear()
        resumeDisposables = CompositeDisposable()
    }

    open fun clearStopDisposables() {
        stopDisposables.clear()
        stopDisposables = CompositeDisposable()
    }

    open fun clearDestroyDisposables() {
        destroyDisposables.clear()
        destroyDisposables = CompositeDisposable()
    }

    /**
     * With the default ON_PAUSE stage, the subscription ends at the next onPause; passing ON_STOP
     * keeps it alive until onStop.
     */
    protected fun <R> Observable<R>.subscribeAndTrack(
        onNext: Consumer<in R>? = Functions.emptyConsumer(),
        onError: Consumer<Throwable>? = Functions.ON_ERROR_MISSING,
        onCompleted: Action = Functions.EMPTY_ACTION,
        event: BaseActivity.LifecycleStage = BaseActivity.LifecycleStage.ON_PAUSE
    ) {
        val disposable = applyAsync()
            .subscribe(onNext, onError, onCompleted)
        addDisposable(disposable, event)
    }

    protected fun Completable.subscribeCompletableAndTrack(
        onComplete: Action? = Functions.EMPTY_ACTION,
        onError: Consumer<in Throwable>? = Functions.ON_ERROR_MISSING,
        event: BaseActivity.LifecycleStage = BaseActivity.LifecycleStage.ON_PAUSE
    ) {
        val disposable = applyAsync()
            .subscribe(onComplete, onError)
        addDisposable(disposable, event)
    }

    private fun addDisposable(disposable: Disposable, event: BaseActivity.LifecycleStage) {
        // Example: ON_DESTROY goes to destroyDisposables, while ON_CREATE or ON_RESUME falls
        // through to resumeDisposables.
        val targetDisposables = when (event) {
            BaseActivity.LifecycleStage.ON_STOP -> stopDisposables
            BaseActivity.LifecycleStage.ON_DESTROY -> destroyDisposables
            else -> resumeDisposables
        }
        targetDisposables.add(disposable)
    }
}
