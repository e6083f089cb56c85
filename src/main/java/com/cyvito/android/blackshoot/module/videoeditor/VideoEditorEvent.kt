/*
 * One-off editor events; CloseEvent makes the activity go back.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class VideoEditorEvent: UiEvent() {
    object CloseEvent: VideoEditorEvent()
}
