/*
 * Lists the carousel's two failure states, one for loading and one for deleting.
 */
package com.cyvito.android.blackshoot.module.carousel

import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

sealed class CarouselState: ErrorEvent() {
    object LoadFailed : CarouselState()
    object DeleteFailed : CarouselState()
}
