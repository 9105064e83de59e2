/*
 * Runs one of two download steps for book content, chosen by the constructor used. Mode 0 fetches
 * the book contents archive through the API download queue. Mode 1 downloads a book of the kind
 * held in a shared reference. In both modes a set skipDownload flag skips the download and calls
 * the completion action at once. The fields are shared slots whose meaning depends on the mode, so
 * each branch of invoke casts them back to the types its constructor stored.
 */
package app.quiz2

import android.content.Context
import app.model.BookKind
import app.quiz.DownloadManager
import kotlin.jvm.internal.Ref

class BookContentsAction : () -> Unit {
    val mode: Int
    val skipDownload: Ref.BooleanRef
    val action: () -> Unit
    val state: Any
    val downloadManager: DownloadManager
    val context: Context
    val fileName: String
    val target: Any
    val onError: (Exception) -> Unit

    constructor(skipDownload: Ref.BooleanRef, onDone: () -> Unit, onStart: FlagOnceAction, downloadManager: DownloadManager, context: Context, fileName: String, bookKind: Ref.ObjectRef<*>, onError: (Exception) -> Unit) {
        // Mode 1 keeps onDone in action and the start callback in state; mode 0 swaps these roles,
        // so action and target mean different things in each mode.
        mode = 1
        this.skipDownload = skipDownload
        action = onDone
        state = onStart
        this.downloadManager = downloadManager
        this.context = context
        this.fileName = fileName
        target = bookKind
        this.onError = onError
    }

    constructor(skipDownload: Ref.BooleanRef, onDone: () -> Unit, started: Ref.BooleanRef, onStart: () -> Unit, downloadManager: DownloadManager, context: Context, fileName: String, onError: (Exception) -> Unit) {
        mode = 0
        this.skipDownload = skipDownload
        target = onDone
        state = started
        action = onStart
        this.downloadManager = downloadManager
        this.context = context
        this.fileName = fileName
        this.onError = onError
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val onDone = target as () -> Unit
                if (skipDownload.element) {
                    onDone.invoke()
                } else {
                    val started = state as Ref.BooleanRef
                    // The start action runs only once, on the first download.
                    if (!started.element) {
                        started.element = true
                        action.invoke()
                    }
                    val displayContents = BookKind.BOOK_CONTENTS_ZIP
                    val _html = BookKind.BOOK_CONTENTS_VER
                    downloadManager.enqueueApiDownload(context, fileName, displayContents, _html, onDone, onError, { null })
                }
            }
            else -> {
                if (skipDownload.element) {
                    action.invoke()
                } else {
                    (state as FlagOnceAction).invoke()
                    // The kind is read when the action runs, not when it is built, so later writes
                    // to the reference are picked up.
                    val bookKind = (target as Ref.ObjectRef<*>).element as BookKind
                    downloadManager.downloadBook(context, fileName, bookKind, null, action, onError)
                }
            }
        }
    }
}
