/*
 * HomeFragment extension functions that lead away from the home screen. Most push a new fragment
 * onto the parent HomeNavigationControllerFragmentV2 under a fixed tag. The others show dialogs on
 * childFragmentManager or start activities. Every function except showDrataVia2 that uses the
 * parent casts it with as, so a different parent throws. The deep-link helpers clear
 * DeepLinkManager's shared state before opening their target, so the same link is not handled
 * again.
 */
package app.coupon3

import android.content.Intent
import android.net.Uri
import app.coupon2.CouponDialogFragment
import app.subscription.SubscriptionFragment
import com.braze.models.cards.Card
import navigation.DeepLinkManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.analytics.FirebaseAnalyticsHolder
import app.renrovia.OfferDialogFragment
import app.browser.BrowserFragment
import app.model.CourseCategory
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import app.dratavia.DrataViaFragment
import app.trialend.TrialEndDialogFragment
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 無料トライアル終了画面を表示します。
 */
fun HomeFragment.showTrialEndDialog() {
    val trialPolicy = homeComponent.subscriptionService
    // The dialog opens only while the auto trial is active or can still be used. Both analytics
    // events are logged before it is shown.
    val showTrialEnd =
        trialPolicy.isAutoTrialActive() || trialPolicy.canUseAutoTrial()
    if (!showTrialEnd) return

    FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_end_view", null)
    FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_end", null)
    val trialDialog = TrialEndDialogFragment()
    trialDialog.show(childFragmentManager, TrialEndDialogFragment::class.java.simpleName)
}

/**
 * 書籍詳細画面へ遷移します。
 */
fun HomeFragment.openBookTop(alcSkuId: String?, tabType: BookTopMainDisplayEntity.TabType?) {
    // This cast throws if the parent is missing or is not a HomeNavigationControllerFragmentV2. showDrataVia2
    // uses a safe cast instead.
    val parent = parentFragment as HomeNavigationControllerFragmentV2
    val fragment = BookTopFragment().apply {
        arguments = Bundle().apply {
            putString("alcSkuId", alcSkuId)
            putString("type", tabType?.rawValue)
            // Audio starts on open only for the AUDIO tab. A null tabType stores a null "type".
            putBoolean("playingAudioInitially", tabType == BookTopMainDisplayEntity.TabType.AUDIO)
        }
    }
    parent.addFragment(fragment, "BookTopViewControllerV2")
}

fun HomeFragment.openBusinessBookList() {
    val fragment = BrowserFragment().apply {
        examType = CourseCategory.BUSINESS
    }
    val parent = parentFragment as HomeNavigationControllerFragmentV2
    parent.addFragment(fragment, "BookListBusinessViewControllerV2")
}

fun HomeFragment.openGrammarBookList() {
    val fragment = BrowserFragment().apply {
        examType = CourseCategory.GRAMMAR
    }
    val parent = parentFragment as HomeNavigationControllerFragmentV2
    parent.addFragment(fragment, "BookListBusinessViewControllerV2")
}

/**
 * クーポン画面へ遷移
 */
fun HomeFragment.openCoupon(coupon: CouponEntity?) {
    // With a null coupon or a blank code, nothing is opened.
    if (coupon != null && !coupon.couponCode.isBlank()) {
        val intent = Intent(activity, CouponActivity::class.java)
        intent.putExtra("couponCode", coupon.couponCode)
        intent.putExtra("couponEnd", "couponEnd")
        startActivity(intent, null)
    }
}

fun HomeFragment.startInitialLoad() {
    // The block runs on the main dispatcher in the fragment's lifecycleScope, so it is cancelled
    // when that lifecycle is destroyed.
    lifecycleScope.launch(Dispatchers.Main, block = SelectTabCoroutineC(this, null) as suspend CoroutineScope.() -> Unit)
}

/**
 * 学習レポートへ遷移します。
 */
fun HomeFragment.showDrataVia2() {
    val parent = parentFragment as? HomeNavigationControllerFragmentV2
    if (parent != null) {
        val fragment = DrataViaFragment()
        parent.addFragment(fragment, "StudyReportViewControllerV2")
    }
    // Without a suitable parent, nothing is shown and only an error is logged.
    if (parent == null) {
        Timber.e("showDrataVia() Error: parentFragment is null.")
    }
}

/**
 * オファーダイアログ表示
 */
fun HomeFragment.showOfferDialog() {
    OfferDialogFragment().apply {
        // The fragment itself is passed to the dialog as its tracker.
        tracker = this@showOfferDialog
    }.show(childFragmentManager, "OfferDialog")
}

/**
 * 購読プラン画面へ遷移します。(the plan screen, as a deep link opens it)
 */
fun HomeFragment.openSubscription() {
    // The pending destination is cleared first, so the deep link does not open the plan screen
    // again.
    DeepLinkManager.shared.destination = null
    val parent = parentFragment as HomeNavigationControllerFragmentV2
    parent.addFragment(SubscriptionFragment(), SubscriptionFragment::class.java.simpleName)
}

/**
 * クーポン登録ダイアログを表示します。(the coupon info dialog, as a deep link opens it)
 */
fun HomeFragment.openCouponRegistration() {
    DeepLinkManager.shared.destination = null
    CouponDialogFragment().apply {
        // The fragment is the dialog's dismissListener, so it is told when the dialog closes.
        dismissListener = this@openCouponRegistration
    }.show(childFragmentManager, CouponDialogFragment::class.java.simpleName)
}

/**
 * Opens the content card the app was started from (its link), once.
 */
fun HomeFragment.openContentCard() {
    val card = DeepLinkManager.shared.contentCard as? Card
    // The card is cleared before its URL is read. A value that is not a Card, or a card without a
    // URL, is also used up and opens nothing.
    DeepLinkManager.shared.contentCard = null
    val url = card?.url ?: return
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
}
