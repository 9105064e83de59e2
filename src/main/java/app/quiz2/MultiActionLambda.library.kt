// The cases of the merged class MultiActionLambda that are the internals of libraries (a media-session client),
// moved here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package app.quiz2

import android.content.Context
import app.callbacks.ForwardingLambda
import app.common.ResultLambda
import app.data.ContentRepository
import app.load.LoadOptions
import app.media.MediaRequest
import app.message.MessageKey
import app.message.MessageLevel
import app.player.PlayerHost
import app.presentation.PresentationState
import app.presentation.Presenter
import app.settings.StorageKey
import app.source.SourceInfo
import app.style.DisplayStyle
import app.text.MessageText
import app.toeic.ToeicBooksAction
import app.toeic.ToeicBooksErrorAction
import app.tracking.TrackerHolder
import app.words.WordBooksAction
import app.words.WordBooksErrorAction
import com.google.android.gms.internal.measurement.H1_2
import java.util.zip.ZipException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Only kind 5 has a case here; any other kind returns null.
 */
private fun libraryCases(kind: Int, vararg captured: Any?): Any? {
    return when (kind) {
            5 -> {
                // callback must be a TrackerHolder whose client is an H1_2; otherwise the cast
                // throws.
                val client = (callback as TrackerHolder).client as H1_2
                // currentItem is null when the player host has no current session or that session
                // has no current item, and it goes into the options as it is.
                val currentItem = (context as PlayerHost).currentSession()?.currentItem()
                // The options are copied twice from holder: the inner copy carries currentItem,
                // and the outer one carries the source id from option.
                val options = LoadOptions.copyWith(
                    LoadOptions.copyWith(holder as LoadOptions, 0, false, null, currentItem, 31),
                    0,
                    (option as SourceInfo).sourceId(),
                    null,
                    null,
                    59
                )
                // client.H0 receives subject as the request, together with the twice-copied
                // options.
                client.H0(subject as MediaRequest, options)
            }
        else -> null
    }
}
