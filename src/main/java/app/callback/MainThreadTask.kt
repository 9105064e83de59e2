/*
 * Packs many small jobs into one Runnable: the type chosen at construction picks which branch of
 * run() acts on target. Each branch casts target to the class it expects, so a type paired with
 * the wrong target fails with a ClassCastException. Many branches just forward to one method of
 * the target. Others update the target's fields directly, several of them while holding the
 * target's own lock. Type 14 delegates to loadEmojiMetadata, the only helper method. The
 * constructor that takes a target and a media object always selects type 29 and does not keep the
 * media argument.
 */
package app.callback

import android.content.SharedPreferences
import android.os.SystemClock
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import callbacks.CallbackTask
import callbacks.PendingCallback
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.BrazeXamarinFormsFeedFragment
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.G_2
import com.google.firebase.messaging.J_2
import emojidata.EmojiMetadata
import emojiloader.FontMetadataLoader
import endicons.ClearTextEndIcon
import endicons.DropdownEndIcon
import endicons.SwitchRunnable
import fontio.FontFiles
import futures.Cancellation
import hostview.AccessibilityHelper
import hostview.HostView
import io.sentry.H0_2
import java.io.ByteArrayInputStream
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import keyboard.KeyboardControllerHolder
import keyboard.KeyboardControllerImpl
import logging.Logs
import pipeline.FrameSource
import pipeline.PipelineStage
import prefs.PreferenceQueue
import refcount.RefCountedHandle
import scheduling.DelayedRelease
import scheduling.ScheduledCheck
import scheduling.ServiceConnectionTask
import snapshots.SnapshotTask
import streams.StreamTasks
import sync.CriticalSectionGuard
import taskstate.JobState
import textinput.InputCommand
import textinput.TextInputHandler
import typefaces.TypefaceHelper
import uploads.UploadCoordinator

class MainThreadTask : Runnable {
    // Selects which action run() performs on target
    @JvmField
    val type: Int
    /**
     * Every branch casts this with a non-null as, so a null target makes run() throw whatever the
     * type is.
     */
    @JvmField
    val target: Any?

    constructor(target: io.sentry.android.core.a_2, media: com.lanvatia.aiengine4.media.f_2?) {
        // 29 matches no branch of run(), so it falls to the else branch, which stamps the target's
        // h with the uptime clock and sets its i to false.
        type = 29
        this.target = target
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    // Loads the emoji font and hands the resulting metadata, or the failure, to the loader's callback
    private fun loadEmojiMetadata() {
        val loader = target as FontMetadataLoader
        // Loading is skipped entirely when no callback is registered. The check is made under the
        // loader's lock, the same lock that guards each later callback call.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.fetchFont()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any non-zero code, 2 included, becomes an exception, so it reaches the catch block
            // and the failure path instead of building metadata.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each Trace.beginSection is paired with its own finally/endSection, so both trace
            // sections are closed even when mapping the file or creating the metadata throws.
            val metadata = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceHelper.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
                val buffer = FontFiles.mapFile(fontInfo.uri, loader.context)
                // A missing buffer or typeface leaves through the same catch path as a bad result
                // code.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typeface, com.bumptech.glide.d_2.H(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock and may be null by now, in which case the
            // metadata is dropped; cleanUp runs in both cases.
            synchronized(loader.lock) {
                loader.callback?.G(metadata)
            }
            loader.cleanUp()
        } catch (e: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.F(e)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (type) {
            // Counts down one step unless cancelled. Reaching exactly zero calls finish(), while
            // going below zero stores an IllegalStateException as failure rather than throwing.
            // Example: remaining 1 becomes 0 and finishes; one more run makes it -1 and records
            // the failure.
            0 -> {
                val b = target as CountdownTask
                synchronized(b.lock) {
                    if (!b.cancelled) {
                        b.remaining = b.remaining - 1
                        if (b.remaining <= 0L) {
                            if (b.remaining < 0L) {
                                val exc = IllegalStateException()
                                // Taking the same lock again here does not block, because JVM
                                // monitors are reentrant.
                                synchronized(b.lock) {
                                    b.failure = exc
                                }
                            } else {
                                b.finish()
                            }
                        }
                    }
                }
            }
            1 -> {
                (target as ClearTextEndIcon).animateIcon(true)
            }
            2 -> {
                // Copies the popup's current visibility into both the icon's state and
                // dropdownShowing, so the two agree.
                val b = target as DropdownEndIcon
                val popupShowing = b.autoCompleteView.isPopupShowing
                b.updateDropdownState(popupShowing)
                b.dropdownShowing = popupShowing
            }

            3 -> {
                (target as TextInputLayout).d.requestLayout()
            }

            4 -> {
                // pendingRunnable is cleared on every path. The job's f() is called only when its
                // state is neither cancelled nor completed.
                val b = target as DelayedRelease
                val job = b.job
                if (job != null) {
                    val state = job.b as JobState
                    if (state.cancelled || state.completed) {
                        b.pendingRunnable = null
                    } else {
                        job.f()
                        b.pendingRunnable = null
                    }
                } else {
                    b.pendingRunnable = null
                }
            }

            5 -> {
                (target as ScheduledCheck).execute()
            }

            6 -> {
                // Does no work here: it posts a SwitchRunnable of kind 14 to the host's handler,
                // so that work runs later on the handler's thread.
                val host = (target as ServiceConnectionTask).host
                host.handler.post(SwitchRunnable(host, 14))
            }

            7 -> {
                // Drops one reference. At zero the releaser runs; a count below zero means more
                // decrements than references and throws with the count as the message. Example:
                // refCount 1 becomes 0 and releases; a second run gives -1 and throws.
                val b = target as RefCountedHandle
                b.refCount = b.refCount - 1
                if (b.refCount <= 0) {
                    if (b.refCount < 0) {
                        throw IllegalStateException(b.refCount.toString())
                    }
                    b.releaser.release()
                }
            }

            8 -> {
                StreamTasks.handle(target as ByteArrayInputStream)
            }

            9 -> {
                // Nothing happens without a listener. Delivery holds one permit of parent.permits
                // and releases it in finally. If acquire is interrupted, the delivery is skipped
                // and the exception is not rethrown.
                val parent = target as FrameSource
                val lock: Semaphore = parent.permits
                val delegate = parent.listener
                if (delegate != null) {
                    try {
                        lock.acquire()
                        try {
                            delegate.deliver(parent.provider.current())
                        } finally {
                            lock.release()
                        }
                    } catch (interruptedException: InterruptedException) {
                    }
                }
            }

            10 -> {
                (target as PipelineStage).process()
            }

            11 -> {
                // The scheduled flag is cleared first. The stored hover event must still be
                // ACTION_HOVER_EXIT, otherwise this throws; a null event fails at the !!.
                val fragment: HostView = target as HostView
                fragment.hoverExitScheduled = false
                val lastHoverEvent = fragment.previousHoverEvent!!
                if (lastHoverEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException(
                        "The ACTION_HOVER_EXIT event was not cleared."
                    )
                }
                fragment.sendHoverExit(lastHoverEvent)
            }

            12 -> {
                val fragment = (target as AccessibilityHelper)
                // Layout runs before the semantics check, so the check works on a freshly measured
                // and laid-out view. The scheduled flag is reset only after both steps and stays
                // set if either one throws.
                android.os.Trace.beginSection("measureAndLayout")
                try {
                    fragment.view.measureAndLayout(true)
                } finally {
                    android.os.Trace.endSection()
                }

                android.os.Trace.beginSection("checkForSemanticsChanges")
                try {
                    fragment.checkForSemanticsChanges()
                } finally {
                    android.os.Trace.endSection()
                }

                fragment.semanticsCheckScheduled = false
            }
            13 -> {
                SnapshotTask.execute(target as SnapshotTask)
            }

            14 -> {
                loadEmojiMetadata()
            }

            15 -> {
                // When b is 0, this sets c and dispatches ON_PAUSE. Then, when a is also 0 and c
                // is set, it dispatches ON_STOP and sets d. So ON_STOP needs c, whether c was set
                // by this run or an earlier one.
                val b = target as ProcessLifecycleOwner
                val f = b.f
                if (b.b == 0) {
                    b.c = true
                    f.g(androidx.lifecycle.l.ON_PAUSE)
                }
                if (b.a == 0 && b.c) {
                    f.g(androidx.lifecycle.l.ON_STOP)
                    b.d = true
                }
            }

            16 -> {
                val b = target as CoroutineWorker
                val a = b.b.a
                if (a is Cancellation) {
                    b.a.h(null)
                }
            }

            17 -> {
                val b = target as BrazeFeedFragment
                BrazeFeedFragment.L(b)
            }
            18 -> {
                val b = target as BrazeXamarinFormsFeedFragment
                BrazeXamarinFormsFeedFragment.c(b)
            }
            19 -> {
                val b = target as WebView
                InAppMessageHtmlBaseView.a(b)
            }
            20 -> {
                val b = target as com.google.android.material.timepicker.e_2
                b.l()
            }
            21 -> {
                val b = target as PreferenceQueue
                // The deque's monitor is held while iterating and writing. commit() writes
                // synchronously. Example: items "a" and "b" with separator "," are stored as
                // "a,b,".
                synchronized(b.items as ArrayDeque<*>) {
                    val editor = (b.preferences as SharedPreferences).edit()
                    val key = b.key
                    val builder = StringBuilder()
                    // Every entry is followed by the separator, the last one included
                    for (s in b.items as ArrayDeque<*>) {
                        builder.append(s as String)
                        builder.append(b.separator as String)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            22 -> {
                val b = target as J_2
                Logs.warn(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + b.a.action + " finishing.",
                )
                b.b.d(null)
            }
            23 -> {
                // The callback runs at most once, because it is nulled after running and a second
                // run finds null. If the callback throws, it stays set.
                val b = target as PendingCallback
                val runnable = b.callback
                if (runnable != null) {
                    runnable.run()
                    b.callback = null
                }
            }
            24 -> {
                CallbackTask.execute(target as CallbackTask)
            }
            25 -> {
                // scheduledFlush is cleared before the queue is read. Example: [ordinal 0,
                // ShowKeyboard] gives restart true and showKeyboard true, so input is restarted
                // and the keyboard is shown. [ordinal 1, ShowKeyboard] gives restart false;
                // showKeyboard stays false, so the keyboard is hidden and input is then restarted.
                val b = target as TextInputHandler
                b.scheduledFlush = null
                val commands = b.commands
                val size = commands.size
                var restart: Boolean? = null
                var showKeyboard: Boolean? = null
                // Collapse the queued commands: ordinals 0 and 1 set the restart flag, 2 and 3 the keyboard visibility
                if (size > 0) {
                    val content = commands.content
                    for (i in 0 until size) {
                        val command = content[i] as InputCommand
                        when (command.ordinal) {
                            0 -> {
                                restart = true
                                showKeyboard = restart
                            }
                            1 -> {
                                restart = false
                                showKeyboard = restart
                            }
                            2, 3 -> {
                                // Once ordinal 1 has set restart to false, later show or hide
                                // commands are ignored until an ordinal 0 sets it to true.
                                if (restart != false) {
                                    showKeyboard = command == InputCommand.ShowKeyboard
                                }
                            }
                        }
                    }
                }
                commands.clear()

                val views = b.views
                // A true restart happens before the keyboard is shown or hidden. A false restart
                // always leaves showKeyboard false, and it runs after the hide.
                if (restart == true) {
                    ((views.third as Lazy<*>).value as InputMethodManager).restartInput(views.second as View)
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((views.first as KeyboardControllerHolder).impl as KeyboardControllerImpl).show()
                    } else {
                        ((views.first as KeyboardControllerHolder).impl as KeyboardControllerImpl).hide()
                    }
                }
                if (restart == false) {
                    ((views.third as Lazy<*>).value as InputMethodManager).restartInput(views.second as View)
                }
            }
            26 -> {
                (target as CarouselLayoutManager).D0()
            }
            27 -> {
                val b = target as UploadCoordinator
                val task = G_2(b, 10)
                (b.guard as CriticalSectionGuard).runCriticalSection(task)
            }
            28 -> {
                val b = target as File
                // listFiles returns null for a non-directory or on an I/O error, and this branch
                // then returns quietly. Only direct children are checked, each by its own
                // timestamp.
                val files: Array<File> = b.listFiles() ?: return
                for (file in files) {
                    val lastModified = file.lastModified()
                    val millisecond = TimeUnit.MINUTES.toMillis(5)
                    // The cutoff is five minutes before H0_2.e. Example: with H0_2.e at 1,000,000
                    // ms the cutoff is 700,000, so a file stamped 699,999 is passed to F_2.s and
                    // one stamped 700,000 is not.
                    if (lastModified < H0_2.e - millisecond) {
                        com.google.android.gms.internal.play_billing.F_2.s(file)
                    }
                }
            }
            else -> {
                // Reached by type 29 and by any other value outside 0..28.
                // SystemClock.uptimeMillis does not count time spent in deep sleep.
                val b = target as io.sentry.android.core.a_2
                b.h = SystemClock.uptimeMillis()
                b.i.set(false)
            }
        }
    }
}
