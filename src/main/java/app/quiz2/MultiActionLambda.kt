/*
 * Runs one of five quiz-screen tasks from a single zero-argument callback: building QuizActions
 * for a caller, extracting quiz archives, launching a progress coroutine, or loading a book ID
 * list before running an action. Values shared with the caller travel in Ref boxes. Results
 * written into a box are seen by everyone holding that same box, and flags are read when invoke
 * runs, not when the object is built. Depending on the mode, invoke returns Unit, null, an
 * Exception or a coroutine Job.
 */
package app.quiz2

import android.content.Context
import app.common.AppHelpers
import app.lanbelix.actions.ErrorCallbackAdapter
import app.model.DownloadKind as StorageKey
import app.quiz.DownloadManager as ContentRepository
import app.quiz2.BookUsageManager as QuizSession
import app.permission3.ErrorCode as MessageKey
import app.permission3.LogLevel2 as MessageLevel
import java.util.zip.ZipException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One zero-argument callback whose behaviour is chosen by mode. The five untyped fields are reused
 * in a different role per mode, so each constructor's assignment must match the casts in that
 * mode's branch of invoke. The modes above 5, which nothing builds and which need classes no file
 * holds, stand unchanged in the file beside this one whose name ends in Pending, out of the build.
 */
class MultiActionLambda : Lambda<Any?>, Function0<Any?> {
    /**
     * Set by the constructor: 0, 1 and 2 come from the typed constructors. The six-argument
     * constructor accepts any value and is the only way to get modes 3 and 4.
     */
    val mode: Int
    val subject: Any?
    val holder: Any?
    val context: Any?
    val option: Any?
    val callback: Any?

    constructor(
        controller: QuizPurchaseManager,
        resultRef: Ref.ObjectRef<Any?>,
        context: Context,
        flag: Ref.BooleanRef,
        onResult: Function1<Any?, Unit>
    ) : super(0) {
        mode = 1
        subject = controller
        holder = resultRef
        this.context = context
        option = flag
        callback = onResult
    }

    /**
     * Stores each argument in the field of the same name. For modes 3 and 4, callback must be a
     * Ref.BooleanRef, subject a Function0, holder the download repository, context a Context and
     * option an (Exception) -> Unit.
     */
    constructor(callback: Any?, subject: Any?, holder: Any?, context: Any?, option: Any?, mode: Int) : super(0) {
        this.mode = mode
        this.callback = callback
        this.subject = subject
        this.holder = holder
        this.context = context
        this.option = option
    }

    constructor(
        onCreated: Function1<Any?, Unit>,
        session: QuizSession,
        onSelect: Function1<Any?, Unit>,
        onAnswer: Function1<Any?, Unit>,
        onClose: Function0<Any?>
    ) : super(0) {
        mode = 0
        callback = onCreated
        option = session
        subject = onSelect
        holder = onAnswer
        context = onClose
    }

    constructor(
        onStart: Function1<Any?, Unit>,
        resultRef: Ref.ObjectRef<Any?>,
        counter: Ref.IntRef,
        onFinish: Function1<Any?, Unit>,
        flag: Ref.BooleanRef
    ) : super(0) {
        mode = 2
        callback = onStart
        holder = resultRef
        context = counter
        subject = onFinish
        option = flag
    }

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                // The session is in option and the three functions are in subject, holder and
                // context, the slots that the mode 0 constructor filled.
                val session = option as QuizSession
                val onSelect = subject as Function1<Any?, Unit>
                val onAnswer = holder as Function1<Any?, Unit>
                val onClose = context as Function0<Any?>
                val actions = QuizActions(session, onSelect, onAnswer, onClose)
                (callback as Function1<Any?, Any?>).invoke(actions)
                Unit
            }
            // Returns null on success and an Exception carrying a WARNING result key on any
            // failure. The caller therefore checks the return value instead of catching an
            // exception.
            1 -> {
                val controller = subject as QuizPurchaseManager
                val pendingTask = controller.disposable
                // Removes the controller's pending Handler task, if there is one, before
                // extracting, so a pending post of it does not run afterwards.
                if (pendingTask != null) {
                    controller.mainHandler.removeCallbacks(pendingTask)
                }
                try {
                    val resultRef = holder as Ref.ObjectRef<Any?>
                    val quizRepository = controller.quizDataSource
                    val appContext = context as Context
                    val flag = (option as Ref.BooleanRef).element
                    val onResult = callback as Function1<Any?, Unit>
                    // The flag is read at this moment. The result goes into the shared box, and
                    // onResult is passed to the extraction wrapped in ErrorCallbackAdapter.
                    resultRef.element = quizRepository.extractAllQuizArchives(appContext, flag, ErrorCallbackAdapter(4, onResult))
                    null
                } catch (e: ZipException) {
                    Timber.w(e, "Failed to register quiz information to realm.")
                    Exception(AppHelpers.buildResultEntityKey(MessageLevel.WARNING, MessageKey.bookQuizInvalidQuizData))
                } catch (e: Exception) {
                    Timber.e(e, "Failed to register quiz information to realm.")
                    Exception(AppHelpers.buildResultEntityKey(MessageLevel.WARNING, MessageKey.bookQuizInvalidQuizData))
                }
            }
            2 -> {
                val counter = context as Ref.IntRef
                val onFinish = subject as Function1<Any?, Unit>
                val onStart = callback as Function1<Any?, Unit>
                val resultRef = holder as Ref.ObjectRef<List<*>>
                val flag = option as Ref.BooleanRef
                // Runs ProgressUpdater on the main dispatcher in a newly created scope. invoke
                // returns the Job that launch gives back.
                CoroutineScope(Dispatchers.Main).launch(
                    block = ProgressUpdater(onStart, resultRef, counter, onFinish, flag)
                )
            }
            3 -> {
                // If the flag is already true, the action runs at once. Otherwise the TOEIC book
                // ID list and its version key are downloaded, the action runs in the success
                // callback, and failures go to the function in option.
                val ready = (callback as Ref.BooleanRef).element
                val action = subject as Function0<*>
                if (ready) {
                    action.invoke()
                } else {
                    val idsKey = StorageKey.TOEIC_BOOK_IDS
                    val versionKey = StorageKey.TOEIC_BOOK_IDS_VER
                    val onLoaded = { action.invoke(); Unit }
                    (holder as ContentRepository).downloadFile(
                        context as Context,
                        idsKey,
                        versionKey,
                        onLoaded,
                        option as (Exception) -> Unit
                    )
                }
                Unit
            }
            // Works the same as mode 3, but uses the word book ID list keys.
            4 -> {
                val ready = (callback as Ref.BooleanRef).element
                val action = subject as Function0<*>
                if (ready) {
                    action.invoke()
                } else {
                    val idsKey = StorageKey.WORDS_BOOK_IDS
                    val versionKey = StorageKey.WORDS_BOOK_IDS_VER
                    val onLoaded = { action.invoke(); Unit }
                    (holder as ContentRepository).downloadFile(
                        context as Context,
                        idsKey,
                        versionKey,
                        onLoaded,
                        option as (Exception) -> Unit
                    )
                }
                Unit
            }
            else -> throw IllegalArgumentException("Unknown mode: $mode")
        }
    }
}
