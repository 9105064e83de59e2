/*
 * Answers questions about the automatic free trial and the subscription state. Trial checks
 * compare the stored expiry with the device clock minus a stored server time difference.
 * checkSubscription uses the static cached status while it is fresh and no expiration check is
 * pending. Otherwise it queries Google Play purchases, fetches and saves the status, and reports
 * through error on the main thread. A null passed to error means success or a skipped fetch.
 */
package app.quiz2

import android.content.Context
import app.analytics.FirebaseAnalyticsHolder
import app.common.AppHelpers
import app.error.ErrorReporter
import app.quiz.SubscriptionManager
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * オートトライアルプラン（自動無料体験）に関するユースケース。
 *
 * - [isAutoTrialActive]: プランがオートトライアルでなく、開始済みかつ未終了で、期限（サーバー時刻基準）を過ぎていれば true
 * - [canUseAutoTrial]: 未終了で期限（サーバー時刻基準）を過ぎていれば true
 * - [checkSubscription]: サブスク状況の取得フロー
 */
class TrialPolicy(
    private val repository: Repository,
    val subscriptionManager: SubscriptionManager
) : BaseAsyncUseCase() {

    /**
     * Holds only the job launched on the null-or-ignored failure path. Other launches are not
     * kept.
     */
    var job: Job? = null

    /** オートトライアルを終了状態として保存する */
    fun endAutoTrial() {
        val auto = subscriptionManager.getAutoTrial()
        // The analytics event fires only when a started trial is ended, but the ended state is
        // saved on every call.
        if (auto.isStarted && !auto.isEnded) {
            FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_end", null)
        }

        subscriptionManager.saveAutoTrialState(
            isEnded = true,
            isStarted = true,
            shouldRequestTrialApi = false
        )
    }

    /** Ends the auto trial when a coupon or plan replaces it (the coupon and splash flows call it so). */
    fun resetAutoTrial() = endAutoTrial()

    /**
     * 未終了（!isEnded）・プランがオートトライアルでない・開始済み（isStarted）・
     * かつ有効期限（サーバー時刻基準）を過ぎていれば true。
     */
    fun isAutoTrialActive(): Boolean {
        val status = subscriptionManager.getSubscriptionStatus()
        val auto = subscriptionManager.getAutoTrial()

        if (auto.isEnded) return false
        if (status.getPlan() == SubscriptionType.AUTO_TRIAL) return false

        val offset = repository.kvStore.getLong(RepositoryKvStore.DataKeys.ServerTimeDifference)
        // Both times are compared as local date-times in the system zone.
        val expire = LocalDateTime.ofInstant(auto.expire.toInstant(), ZoneId.systemDefault())

        // Example: a difference of 5000 ms with the device at 12:00:05 gives 12:00:00. An expiry
        // of exactly 12:00:00 then counts as over.
        val assumingTime = LocalDateTime.now().minus(offset, ChronoUnit.MILLIS)
        val timeOver = assumingTime.isAfter(expire) || assumingTime.isEqual(expire)

        return auto.isStarted && timeOver
    }

    fun getSubscriptionPlan(): SubscriptionPlan? {
        // An empty stored plan ID yields null instead of a plan.
        val planId = repository.kvStore.getString(RepositoryKvStore.DataKeys.SubscriptionDetailPlan, "")
        return if (planId.isNotEmpty()) {
            SubscriptionPlan(planId)
        } else {
            null
        }
    }

    fun getPlan2(): SubscriptionType {
        val status = subscriptionManager.getSubscriptionStatus()
        return status.getPlan()
    }

    /**
     * 未終了で、有効期限（サーバー時刻基準）を過ぎていれば true。
     */
    fun canUseAutoTrial(): Boolean {
        val auto = subscriptionManager.getAutoTrial()

        // expire が既定のカットオフ日時と同じなら false
        if (auto.expire == AppHelpers.getCutoffDate()) return false

        val offset = repository.kvStore.getLong(RepositoryKvStore.DataKeys.ServerTimeDifference)
        val expire = LocalDateTime.ofInstant(auto.expire.toInstant(), ZoneId.systemDefault())

        val assumingTime = LocalDateTime.now().minus(offset, ChronoUnit.MILLIS)
        val timeOver = assumingTime.isAfter(expire) || assumingTime.isEqual(expire)

        // Unlike isAutoTrialActive, this ignores isStarted and the current plan.
        return !auto.isEnded && timeOver
    }

    /**
     * サブスクリプション状態を確認する。
     * キャッシュ有効時は即時にコールバックを返し、無効またはforceRefresh時は
     * GooglePlayと同期して結果を保存する。
     */
    fun checkSubscription(
        context: Context,
        forceRefresh: Boolean,
        onFetching: () -> Unit,
        error: (Exception?) -> Unit
    ) {
        // Clearing the shared static cache makes the validity check below see null and fetch.
        if (forceRefresh) {
            // キャッシュを捨てる
            SubscriptionManager.cachedStatus = null
            subscriptionManager.sendSubscriptionAnalytics()
        }

        // 1. キャッシュが有効かどうか
        val isValidCache = SubscriptionManager.cachedStatus?.let { statusCache ->
            if (statusCache.isStatusTooOld()) {
                // cache is too old
                // force sync
                subscriptionManager.sendSubscriptionAnalytics()
                false
            } else {
                var validCache = true
                // A null result leaves the cache valid. When it reports an expired plan, a set
                // SubscriptionExpirationCheck flag invalidates the cache. The flag is cleared
                // either way, so a set flag forces one refetch.
                statusCache.hasExpiredSubscription()?.let { hasExpiredPlan ->
                    if (hasExpiredPlan) {
                        // expiredプランを持っているなら期限切れチェックのフラグを見て、フラグは戻す
                        val managerRepository = subscriptionManager.repository
                        validCache = !managerRepository.kvStore.getBool(
                            RepositoryKvStore.DataKeys.SubscriptionExpirationCheck
                        )
                        managerRepository.kvStore.setBool(
                            false,
                            RepositoryKvStore.DataKeys.SubscriptionExpirationCheck
                        )
                    }
                }
                validCache
            }
        } ?: false

        // 2. キャッシュが有効なら終了
        if (isValidCache) {
            // The fetch is skipped, and onFetching is not called in this case.
            error(null)
            return
        }
        // キャッシュが無効
        // GooglePlayに確認を取りにいく
        onFetching()
        // Runs after the fetch or a failed purchase query, and each branch posts error onto the
        // main dispatcher.
        val onResult: (Exception?, SubscriptionStatusEntity?) -> Unit = { exception, status ->

            if (status == null) {
                // --- サブスク状況の取得に失敗 ---
                if (exception == null || ErrorReporter.shouldIgnore(exception)) {
                    // 確認日時だけを持つステータスを保存する
                    val statusIP = SubscriptionStatusEntity(
                        null,
                        OffsetDateTime.now().toString()
                    )
                    // On a null status with a null or ignorable exception, a status holding only
                    // the current check time is saved.
                    subscriptionManager.saveSubscriptionStatus(statusIP)

                    job = CoroutineScope(Dispatchers.Main).launch {
                        error(exception)
                    }
                } else {
                    // サブスクエラーが発生した
                    CoroutineScope(Dispatchers.Main).launch {
                        // Other exceptions are passed through toClassificationPolicyError before
                        // being reported.
                        error(toClassificationPolicyError(exception))
                    }
                }
            } else {
                // --- 取得成功 ---
                // サブスクステータスを保存
                subscriptionManager.saveSubscriptionStatus(status)
                // A successful fetch always clears CanUseOfferPlan after saving the status.
                repository.kvStore.setBool(
                    false,
                    RepositoryKvStore.DataKeys.CanUseOfferPlan
                )
                CoroutineScope(Dispatchers.Main).launch {
                    error(exception)
                }
            }
        }
        // Purchases are queried first, and the status fetch runs only on success. On failure, a
        // throwable that is not an Exception becomes null, which leads to the branch that saves
        // only the check time.
        SubscriptionManager.queryPurchases(
            context,
            "inapp",
            { subscriptionManager.fetchSubscriptionStatus(context, onResult) },
            { exception -> onResult(exception as? Exception, null) }
        )
    }
}
