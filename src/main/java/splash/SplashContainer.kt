package splash

import app.quiz.StartSubscriptionTrial
import app.quiz.SubscriptionManager
import app.quiz2.TrialPolicy
import deeplink.DeepLinkStore
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import java.util.Date

/** The subscription state and the stored links that the splash steps settle. */
class SplashContainer(app: MyApplication) {
    val subscriptionManager = SplashSubscriptions(app.subscriptionService, app.bookVersionService.accessChecker)
    val deepLinkStore: DeepLinkStore = DeepLinkStore.getInstance()
}

/**
 * The user's plan and the automatic trial, as the startup subscription step reads and changes
 * them. Nothing here grants a plan: the plan comes from the subscription status, and a trial only
 * from the server's answer to the trial request.
 */
class SplashSubscriptions(private val policy: TrialPolicy, private val manager: SubscriptionManager) {

    val autoTrialStore = AutoTrialStore(manager)

    fun subscriptionType(): SubscriptionType = policy.getPlan2()

    fun currentPlan(): SubscriptionPlan? = policy.getSubscriptionPlan()

    /** A paying user's automatic trial is over for good. */
    fun resetAutoTrial() = policy.endAutoTrial()

    /** The trial the server granted is not asked for again. */
    fun completeTrialRequest(entity: AutoTrialEntity) {
        manager.saveAutoTrialState(isStarted = true, shouldRequestTrialApi = false)
    }
}

/** The stored state of the automatic trial. */
class AutoTrialStore(private val manager: SubscriptionManager) {

    fun load(): AutoTrialEntity = manager.getAutoTrial()

    fun update(noticeId: Int) = manager.saveAutoTrialState(noticeId = noticeId)

    /** Asks the server to start the trial; the expiry it answers is stored before onSuccess. */
    internal suspend fun requestTrial(onFailure: SplashResultLambda, onSuccess: () -> Any?) {
        StartSubscriptionTrial(manager, onFailure, { expire: Date ->
            manager.saveAutoTrialState(expire = expire)
            onSuccess()
        })()
    }
}
