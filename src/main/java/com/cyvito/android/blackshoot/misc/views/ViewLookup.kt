/*
 * Finds views lazily by id and draws random ints. Each view is looked up on first access without
 * locking, so access must come after setContentView and stay on one thread.
 */
package com.cyvito.android.blackshoot.misc.views

import android.app.Activity
import android.view.View
import java.util.Random

fun <T : View> Activity.lazyFindView(id: Int) = lazyUnsynchronized { findViewById<View>(id) as T }

private fun <T> lazyUnsynchronized(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Returns a value from start to endInclusive - 1, so (0..2) gives 0 or 1. endInclusive must exceed
 * start, or nextInt throws.
 */
fun ClosedRange<Int>.randomInt() = Random().nextInt(endInclusive - start) + start
