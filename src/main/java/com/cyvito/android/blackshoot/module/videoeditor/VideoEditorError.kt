/*
 * Failures the editor reports, each shown by the activity as its own snackbar message.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

sealed class VideoEditorError:ErrorEvent() {
    object SaveFailed: VideoEditorError()
    object ReadFailed: VideoEditorError()
    object DeleteFailed: VideoEditorError()
}
