/*
 * Routes a coroutine's uncaught exception to a reaction picked by an integer kind paired with a
 * target object. The one-argument constructor derives the kind from the target's runtime type
 * through kindFor, and handleException casts the target back to that type, so kind and target must
 * agree or the cast throws. The reactions are logging alone, logging plus a non-cancelable error
 * dialog on the target's context, handing a coded Exception to a callback, or storing one in a ref
 * the launching code reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.plan

import androidx.lifecycle.viewModelScope
import components.TaggedComponent
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.markresult.MarkSheetViewModel
import app.common.AppHelpers.Companion.buildResultEntityKey
import models.TaggedModel
import app.news2.NewsListFragment
import app.apitest.ApiUrlFragment as FragmentProvider
import app.apitest.MyPageFragment
import app.subscription.SubscriptionFragment
import timber.log.Timber
import splash.SplashResultLambda

// kind ごとに処理を切り替える CoroutineExceptionHandler
class PreferenceExceptionHandler(
    private val kind: Int,
    private val target: Any,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /** The handler for [target]: the kind whose branch takes the target's type. */
    constructor(target: Any) : this(kindFor(target), target)

    companion object {
        // Checks run top to bottom and the first match wins, so a target that is both a
        // PreferenceFragment and a TaggedComponent gets 0, not 6; anything unmatched gets 2, whose
        // branch needs no cast.
        fun kindFor(target: Any): Int = when (target) {
            is PreferenceFragment -> 0
            is SplashResultLambda -> 1
            is kotlin.jvm.internal.Ref.ObjectRef<*> -> 3
            is FragmentProvider -> 4
            is MyPageFragment -> 5
            is TaggedComponent -> 6
            is SubscriptionFragment -> 7
            is MarkSheetViewModel -> 8
            is SplashActivityV2 -> 9
            is TaggedModel -> 10
            is NewsListFragment -> 12
            else -> 2
        }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Covers the cast to ObjectRef<Exception?> in kind 3, whose type argument cannot be
        // checked at run time.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                Timber.e(exception)
                // requireContext throws if the fragment is not attached, so a failure after the
                // fragment leaves its host throws here instead of showing a dialog.
                val fragment = target as PreferenceFragment
                with(fragment.requireContext()) {
                    ErrorDialogBuilder(this).apply {
                        setError(exception)
                        cancelable = false
                    }.show2()
                }
            }
            1 -> {
                val tag = "user-subscription-trial API"
                Timber.tag(tag).e(exception)
                val thisObject = target as SplashResultLambda
                // The callback gets a new Exception whose message is a key built from a warning
                // level and an error code; the original exception is only logged.
                thisObject.invoke(
                    Exception(buildResultEntityKey(
                        LogLevel.WARNING, ErrorCode.serverAPIOperationGotInvalidDownloadURL
                    ))
                )
            }
            // Fallback kind only logs, tagged with the target's simple class name, so it works
            // with a target of any type.
            2 -> Timber.tag(target::class.java.simpleName).e(exception)
            3 -> {
                val tag = "QuizDataManagerModel.registerQuizData"
                Timber.tag(tag).e(exception)
                val objectRef = target as kotlin.jvm.internal.Ref.ObjectRef<Exception?>
                // Writing into element lets the code holding the same ref read the coded error
                // after the coroutine fails.
                objectRef.element = Exception(buildResultEntityKey(
                    LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizData
                ))
            }
            4 -> {
                Timber.e(exception)
                val provider = target as FragmentProvider
                with(provider.requireContext()) {
                    ErrorDialogBuilder(this).apply {
                        setError(exception)
                        cancelable = false
                    }.show2()
                }
            }
            5 -> {
                Timber.e(exception)
                val fragment = target as MyPageFragment
                with(fragment.requireContext()) {
                    ErrorDialogBuilder(this).apply {
                        setError(exception)
                        cancelable = false
                    }.show2()
                }
            }
            // Kinds 6 and 10 only log, under the tag the target itself supplies.
            6 -> Timber.tag((target as TaggedComponent).tag).e(exception)
            7 -> {
                Timber.e(exception)
                val fragment = target as SubscriptionFragment
                with(fragment.requireContext()) {
                    ErrorDialogBuilder(this).apply {
                        setError(exception)
                        cancelable = false
                    }.show2()
                }
            }
            // Kind 8 (a mark-sheet load failure into MarkSheetViewModel._errorLiveEvent, which that view model
            // does not hold; no caller hands this handler a MarkSheetViewModel): PreferenceExceptionHandlerPending.kt.
            9 -> {
                Timber.e(exception)
                val activity = target as SplashActivityV2
                // A dialog appears only when the activity holds none, and the builder is stored
                // before show2, so a second failure while one is up only logs.
                if (activity.errorDialog == null) {
                    ErrorDialogBuilder(activity).apply {
                        setError(exception)
                        cancelable = false
                    }.also {
                        activity.errorDialog = it
                        it.show2()
                    }
                }
            }
            10 -> Timber.tag((target as TaggedModel).tag).e(exception)
            else -> {
                Timber.e(exception)
                val fragment = target as NewsListFragment
                with(fragment.requireContext()) {
                    ErrorDialogBuilder(this).apply {
                        setError(exception)
                        cancelable = false
                    }.show2()
                }
            }
        }
    }
}
