/*
 * Groups unrelated callbacks in one Function1: building a DBBookUsage record, choosing how to show
 * a download confirmation from the connection type, and either answering a callback at once or
 * starting a RequestTask. Callers pick the branch through kind and pack its inputs into first,
 * second and third. The secondary constructor packs these for the last branch.
 */
package app.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanbelix.viewflow.DownloadConfirmActivity
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.RequestTask
import app.quiz.QuizUsageUpdater
import app.ui.BaseActivity
import app.util4.DialogUtils
import app.viewmodel3.LambdaDispatcher
import app.permission3.DialogResult
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import network.ConnectionType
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
     * Kind 17 has no branch of its own, so it falls into the else branch, which reads first as the
     * key, second as the callback and third as the activity.
     */
    constructor(activity: BaseActivity, text: String, callback: Function1<*, *>) :
        this(text, callback as Lambda<*>, activity, 17)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val v = DBBookUsage()
                v.alcSkuId = first as String
                v.appUuid = second as String
                v.sendAPIFlag = false
                // The Function0 in third is only evaluated when invoke runs, and JSON_DATA stores
                // its result on the fresh record before the record is returned.
                val usageValue = (third as Function0<*>).invoke()
                QuizUsageUpdater.JSON_DATA.invoke(v, usageValue)
                return v
            }
            11 -> {
                // WIFI downloads with true, CELLULAR with false, and NONE shows the no-network
                // error.
                val type = value as ConnectionType
                val policy = second as ApiDownloadPolicy
                val callback = third as (DialogResult, List<ApiDownloadEntity>) -> Unit
                val activity = first as DownloadConfirmActivity
                // A ConnectionType other than these three leaves the callback uncalled and still
                // returns Unit.
                if (type == ConnectionType.WIFI) {
                    DownloadConfirmActivity.showDownloadConfirm(activity, true, policy, callback)
                } else if (type == ConnectionType.CELLULAR) {
                    DownloadConfirmActivity.showDownloadConfirm(activity, false, policy, callback)
                } else if (type == ConnectionType.NONE) {
                    val message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.noNetworking)
                    // The lambda given to showError invokes a LambdaDispatcher of kind 18 that
                    // wraps the same callback.
                    DialogUtils.showError(activity, Exception(message)) { LambdaDispatcher(callback, 18).invoke() }
                }
                return Unit
            }
            else -> {
                val booleanValue = value as Boolean
                val callback = second as Lambda<*>
                // A true argument short-circuits: the callback gets false and no request is made.
                if (booleanValue) {
                    (callback as Function1<Any?, *>).invoke(false)
                } else {
                    val activity = third as BaseActivity
                    // While the activity is paused nothing is launched and the callback is never
                    // called. Otherwise RequestTask gets the key, activity and callback and runs
                    // in the activity's lifecycleScope.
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
