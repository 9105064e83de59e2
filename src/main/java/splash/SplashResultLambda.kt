/*
 * Result handlers for the splash startup flow, each built from an activity and a step number and
 * run with one argument. Steps hand off to each other and to SplashStepLambda. Error steps show
 * dialogs whose dismissal runs a SplashStepLambda step. Step 2 restarts loading on an IO
 * coroutine. The default step branches on the subscription type: it cancels a pending trial alarm,
 * requests a trial, or moves straight on. It then logs analytics, publishes the type to the view
 * model, and sets progress to 65.
 */
package splash

import analytics.events.SubscriptionUserEvent
import analytics.events.UserPropertyLogger
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseAnalyticsHolder
import app.permission3.ErrorCode
import app.error.ErrorReporter
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Single-argument callbacks chosen by step. arg is an exception for steps 1 and 4 and an ID string
 * for step 3; other steps ignore it.
 */
internal class SplashResultLambda(
    private val activity: SplashActivityV2,
    private val step: Int,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (step) {
        0 -> {
            activity.proceedStartup()
        }
        1 -> {
            // The dialog's callback runs SplashStepLambda step 3, which navigates to the next
            // screen.
            DialogUtils.showError(activity, arg as Exception?) { SplashStepLambda(activity, 3)() }
        }
        2 -> {
            activity.updateProgress(52)
            activity.updateProgress(55)
            // Loading starts only after progress reaches 55, and the activity's errorHandler
            // receives its failures.
            CoroutineScope(Dispatchers.IO).launch(activity.errorHandler) { splashLoadCoroutine(activity) }
            // Returns Unit instead of the launched Job.
            Unit
        }
        3 -> {
            // arg must be a String here; any other type throws ClassCastException.
            val alcSkuId = arg as String
            activity.appContainer.deepLinkStore.save("", "", "", "", "")
            val intent = Intent(activity, LanbelixTabBarViewControllerActivityV2::class.java)
            intent.putExtra("universallinkId", alcSkuId)
            // CLEAR_TOP makes an existing tab-bar instance in the task come to the front, dropping
            // activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            // Finishing the splash removes it from the back stack, so back does not return to it.
            activity.finish()
        }
        4 -> {
            val error = arg as Exception?
            Timber.e(error)
            // A null error skips the error-code check and gets the generic error dialog.
            if (error != null && ErrorReporter.errorCodeOf(error) == ErrorCode.serverAPIOperationNoResultAlcSkuId) {
                // A missing book shows an alert with the activity's bookId, and OK runs step 5,
                // which finishes the app.
                DialogUtils.showAlert(
                    activity,
                    "エラーが発生しました",
                    "指定の書籍がありませんでした。書籍ID:" + activity.bookId,
                    "OK",
                ) { SplashStepLambda(activity, 5)() }
            } else {
                // Any other error also finishes the app after its dialog, through step 6.
                DialogUtils.showError(activity, error) { SplashStepLambda(activity, 6)() }
            }
        }
        else -> {
            val subscriptionType = activity.appContainer.subscriptionManager.subscriptionType()
            // Branches on the declaration order of SubscriptionType
            when (subscriptionType.ordinal) {
                // Ordinals 1 and 2 reset the auto trial and cancel any pending trial notification
                // before navigating.
                1, 2 -> {
                    activity.appContainer.subscriptionManager.resetAutoTrial()
                    // Only a positive noticeId triggers cancellation; zero or negative values go
                    // straight to navigation.
                    if (activity.appContainer.subscriptionManager.autoTrialStore.load().noticeId > 0) {
                        val noticeId = activity.appContainer.subscriptionManager.autoTrialStore.load().noticeId
                        val body = activity.resources.getString(2132017233)
                        val intent = Intent(activity, AlarmBroadcastReceiver::class.java)
                        intent.putExtra("body", body)
                        // noticeId is the request code; AlarmManager matches alarms by
                        // filterEquals, which ignores the body extra.
                        val broadcast = PendingIntent.getBroadcast(
                            activity,
                            noticeId,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val manager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        broadcast.cancel()
                        manager.cancel(broadcast)
                        // Storing invalidNoticeId keeps later launches from cancelling the same
                        // notification again.
                        activity.appContainer.subscriptionManager.autoTrialStore.update(noticeId = AutoTrialEntity.invalidNoticeId)
                    }
                    activity.navigateNext()
                }
                4 -> activity.navigateNext()
                3 -> {
                    // Server time sync runs in the background, and navigation does not wait for
                    // it.
                    CoroutineScope(Dispatchers.IO).launch { serverTimeSyncCoroutine(activity) }
                    activity.navigateNext()
                }
                0 -> {
                    val subscriptionManager = activity.appContainer.subscriptionManager
                    val onSuccess = SplashStepLambda(activity, 2)
                    val onFailure = SplashResultLambda(activity, 1)
                    val autoTrialStore = subscriptionManager.autoTrialStore
                    val entity = autoTrialStore.load()
                    // On success the entity is marked complete before step 2 runs; failures,
                    // thrown or reported, reach step 1.
                    if (entity.shouldRequestTrialApi) {
                        val onTrialRequested = {
                            subscriptionManager.completeTrialRequest(entity)
                            onSuccess.invoke()
                        }
                        // Throwables that are not Exceptions are wrapped, because step 1 casts its
                        // argument to Exception.
                        val handler = CoroutineExceptionHandler { _, throwable ->
                            onFailure.invoke(throwable as? Exception ?: Exception(throwable))
                        }
                        CoroutineScope(Dispatchers.IO + handler).launch {
                            autoTrialStore.requestTrial(onFailure, onTrialRequested)
                        }
                    } else {
                        // When no trial request is due, step 2 runs at once. Ordinals not listed
                        // above do nothing in this when.
                        onSuccess.invoke()
                    }
                }
            }
            // This runs for every ordinal, and in the ordinal 0 branch it runs before the trial
            // request returns; the type is read again here.
            val subscriptionManager = activity.appContainer.subscriptionManager
            if (SubscriptionType.SUBSCRIPTION == subscriptionManager.subscriptionType()) {
                val analytics = FirebaseAnalyticsHolder.analytics
                val plan = subscriptionManager.currentPlan()
                if (plan != null) {
                    // The user property is set only for SUBSCRIPTION users with a non-null current
                    // plan.
                    UserPropertyLogger.setUserProperty(analytics, SubscriptionUserEvent(plan))
                }
            }
            val viewModel = activity.viewModel
            val type = activity.appContainer.subscriptionManager.subscriptionType()
            // Failures while publishing the state are only logged.
            viewModel.viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                lanbelixPlusStateCoroutine(viewModel, type)
            }
            activity.updateProgress(65)
        }
    }

}
