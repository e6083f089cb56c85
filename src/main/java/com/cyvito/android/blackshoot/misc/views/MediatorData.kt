/*
 * A plain MediatorLiveData subtype that toMediatorLiveData returns and whose observe extension
 * skips null values.
 */
package com.cyvito.android.blackshoot.misc.views

import android.arch.lifecycle.MediatorLiveData

class MediatorData<T> : MediatorLiveData<T>()
