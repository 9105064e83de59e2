package app.audio2

import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.player.AnalyticsHolder
import app.player.ItemCallbacks
import io.sentry.internal.debugmeta.c_2
import timber.log.Timber

class AudioErrorListener(
    val holder: c_2,
) : AnalyticsHolder {
    override fun onEnabledChanged(enabled: Boolean) {
        holder.c
    }

    override fun onError(error: ItemCallbacks) {
        // Any failure while building or delivering the warning is logged through Timber and never
        // rethrown.
        try {
            val errorType = AppConfig.defaultRegion
            val errorMessage = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
            val exception = Exception(errorMessage)
            (holder.c as VolumeWarningListener?)?.onWarning(exception)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onStateChanged(state: Int) {
        val holder = holder
        // State 3 calls onRetry and state 4 calls onDismiss; other states do nothing, and a null
        // listener is skipped.
        if (state == 3) {
            (holder.c as VolumeWarningListener?)?.onRetry()
        }
        if (state == 4) {
            val listener = holder.c as VolumeWarningListener?
            if (listener != null) {
                listener.onDismiss()
            }
        }
    }
}
