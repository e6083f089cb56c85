/*
 * Holds the carousel screen's display state. Every field has a default, so a bare instance means
 * not loading, with the FAB and menu shown and no medias.
 */
package com.cyvito.android.blackshoot.module.carousel

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.commons.base.UIData

data class CarouselMediaUIData(
        val isLoading: Boolean = false,
        val isFabButtonVisible: Boolean = true,
        val isMenuVisible: Boolean = true,
        val medias: List<Media>? = null,
        val deltaMedia: Int = 0
): UIData()
