package app.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanbelix.viewflow.DownloadConfirmActivity
import app.markresult.MarkSheetNavEvent
import app.model.AppConfig
import app.permission3.ConnectionType
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.RequestTask
import app.quiz.QuizUsageUpdater
import app.ui.BaseActivity
import app.ui.compose2.ClickListenerHolder
import app.ui.compose2.FocusChangeListenerHolder
import app.util4.DialogUtils
import app.viewmodel3.LambdaDispatcher
import app.quiz.ProviderInvoker
import download.DownloadCallback
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * One Function1 whose behaviour is chosen by kind. The branch casts first, second and third to
 * fixed types, so a kind paired with the wrong slot contents fails with ClassCastException when
 * invoked. The kinds that are libraries' internals (Compose, Lifecycle, Navigation, Fragment) stand
 * unchanged in QuizActionLambda.library.kt, out of the build.
 */
class QuizActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Sets kind 17, which has no branch of its own and so runs the else branch. The text goes to
     * first, the callback to second and the activity to third.
     */
    constructor(activity: BaseActivity, text: String, callback: Function1<*, *>) :
        this(text, callback as Lambda<*>, activity, 17)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Builds a new usage row for the book and user and marks it unsynced. The usage
                // value comes from calling third at invoke time, not when this object is built.
                val v = DBBookUsage()
                v.setBookKey(first as String)
                v.setUserId(second as String)
                v.setSynced(false)
                val usageValue = (third as Function0<*>).invoke()
                QuizUsageUpdater.bookUsageSetter.invoke(v, usageValue)
                return v
            }
            5 -> {
                val invoker = first as ProviderInvoker
                val owner = second as LifecycleOwner
                val holder = third as FocusChangeListenerHolder
                // Kinds 5 and 6 differ only in the holder type and the event kind passed on (10 or
                // 11).
                invoker.register(owner, holder)
                return MarkSheetNavEvent(holder, 10)
            }
            6 -> {
                val invoker = first as ProviderInvoker
                val owner = second as LifecycleOwner
                val holder = third as ClickListenerHolder
                invoker.register(owner, holder)
                return MarkSheetNavEvent(holder, 11)
            }
            11 -> {
                // This relies on declaration order: 0 downloads with true, 1 with false, and 2
                // shows the no-network error. Any other ordinal does nothing.
                val ordinal = (value as ConnectionType).ordinal
                val policy = second as ApiDownloadPolicy
                val callback = third as DownloadCallback
                val activity = first as DownloadConfirmActivity
                if (ordinal == 0) {
                    DownloadConfirmActivity.startDownload(activity, true, policy, callback)
                } else if (ordinal == 1) {
                    DownloadConfirmActivity.startDownload(activity, false, policy, callback)
                } else if (ordinal == 2) {
                    val message = AppConfig.message(LogLevel2.WARNING, ErrorCode.noNetworking)
                    DialogUtils.showError(activity, Exception(message), LambdaDispatcher(callback, 18))
                }
                return Unit
            }
            else -> {
                val booleanValue = value as Boolean
                val callback = second as Lambda<*>
                // True calls the callback with false at once. False launches the request only
                // while the activity is not paused, so a paused activity gets no call at all.
                if (booleanValue) {
                    (callback as Function1<Any?, *>).invoke(false)
                } else {
                    val activity = third as BaseActivity
                    if (!activity.isPaused) {
                        val scope = activity.lifecycleScope
                        val key = first as String
                        scope.launch(block = RequestTask(key, activity, callback as Function1<Any?, *>, null))
                    }
                }
                return Unit
            }
        }
    }
}
