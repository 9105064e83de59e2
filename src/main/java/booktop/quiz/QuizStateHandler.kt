/*
 * Handles callbacks for the book-top quiz screen, and the mode chosen at construction decides
 * which branch runs. A non-cancel dialog result opens the subscription offer dialog for the
 * fragment's SKU. A resource state drives the screen: LOADING shows the spinner, SUCCESS fills the
 * summary, latest-quiz card and categories before showing the panel, and ERROR hides the spinner
 * and may show an error dialog. Any other mode forwards a quiz event to the fragment. All branches
 * work through the fragment's binding and fields, and SUCCESS also sets its hasPendingUpdate flag.
 */
package booktop.quiz

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanbelix.tasks.ScreenContentLambda
import app.audiodownload.ClickHandler
import androidx.core.content.res.ResourcesCompat
import app.download.ReviewActivity
import app.permission3.DialogResult
import app.permission3.RepositoryProvider
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import app.quiz.Resource
import app.quiz.ResultState
import app.ui.clicks.ClickDispatcher
import app.util4.DialogUtils
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopQuizDisplayEntity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.model.booktop.BookTopQuizEvent
import subscriptionoffer.SubscriptionOfferDialogFragment
import timber.log.Timber

// mode 0: subscription dialog result, 1: quiz info resource state, otherwise: quiz event
class QuizStateHandler(
    private val fragment: BookTopQuizFragment,
    private val mode: Int
) : kotlin.jvm.internal.Lambda<Unit>(1), Function1<Any, Unit> {
    /**
     * One callback type serves three sources, and mode decides what arg is cast to. Pairing a mode
     * with the wrong source throws ClassCastException.
     */
    override fun invoke(arg: Any) {
        when (mode) {
            0 -> {
                val result = arg as DialogResult
                // Every result other than CANCEL opens the offer dialog; a cancel result does
                // nothing.
                if (result != DialogResult.CANCEL) {
                    val dlg = SubscriptionOfferDialogFragment()
                    val args = Bundle()
                    args.putString("selectedAlcSkuId", fragment.skuId)
                    dlg.setArguments(args)
                    dlg.dismissListener = fragment
                    // The dialog goes on the child fragment manager, so it belongs to this
                    // fragment rather than to the activity.
                    dlg.show(fragment.getChildFragmentManager(), "SubscriptionOfferDialog2")
                }
            }
            1 -> {
                val resource = arg as Resource<*>
                when (resource.status) {
                    // LOADING hides the panel and shows the spinner; the end of SUCCESS does the
                    // reverse.
                    ResultState.LOADING -> {
                        val binding = fragment.binding!!
                        binding.quizPanel.setVisible(false)
                        binding.loadingProgress.setVisible(true)
                    }
                    ResultState.SUCCESS -> {
                        // When data is null, all binding and the usage refresh are skipped, but
                        // the panel is still shown below.
                        val display = resource.data as BookTopQuizDisplayEntity?
                        if (display != null) {
                            try {
                                // Binding runs only while the fragment is attached, and any
                                // exception in it is logged, so the usage refresh and panel
                                // visibility below still run.
                                if (fragment.isAdded) {
                                    val binding = fragment.binding!!
                                    val thumbnail = binding.thumbnail as ImageView
                                    val actionIcon = binding.actionIcon as ImageView
                                    val progress = QuizSummary.progress(display.quiz.mainCategories)
                                    // The same percent sets both the percent text and the progress
                                    // bar.
                                    val correctPercent = progress.percent()

                                    (binding.correctPercentText as TextView).text = "${correctPercent}%"
                                    // Accuracy is the correct share of answered items: 8 correct
                                    // and 2 wrong give 80. With nothing answered, 0f/0f is NaN and
                                    // toInt() turns it into 0, so the text shows "0%".
                                    val accuracy = (progress.correct * 100f / (progress.correct + progress.wrong)).toInt()
                                    (binding.accuracyText as TextView).text = "${accuracy}%"
                                    (binding.progressIndicator as LinearProgressIndicator).setProgress(correctPercent)
                                    val answered = progress.correct + progress.wrong
                                    // With 10 answered, 5 not tried and 15 forbidden, the text reads
                                    // "10 / 30".
                                    val total = answered + progress.notTried + progress.forbidden
                                    (binding.countText as TextView).text = "$answered / $total"

                                    val latestBinding = binding.latestQuizBinding
                                    val latest = display.quiz.latestQuiz
                                    val latestParent = latestBinding.parentLayout as ConstraintLayout
                                    // The latest-quiz section is shown only when a latest quiz
                                    // exists; otherwise its whole parent layout is hidden.
                                    if (latest != null) {
                                        val formatText = latestBinding.formatText as TextView
                                        latestParent.setVisible(true)
                                        (latestBinding.latestBadge as TextView).setVisible(true)
                                        // The format label follows the fragment's offerVisibility
                                        // instead of always being shown.
                                        formatText.visibility = fragment.offerVisibility
                                        // A null format falls back to an empty string before it is
                                        // turned into a label.
                                        formatText.text = QuizSummary.formatLabel(display.quiz.latestQuiz?.format ?: "")
                                        (latestBinding.categoryText as TextView).text = display.quiz.latestQuiz?.categorySub ?: ""
                                        val latestCard = latestBinding.latestCard as CardView
                                        // A tap on the card passes the latest quiz entry to the
                                        // click handler of kind 5.
                                        latestCard.setDebouncedClick(ClickHandler(fragment, 5, latest))
                                    } else {
                                        latestParent.setVisible(false)
                                    }

                                    // The action icon's tap goes to click dispatcher kind 7.
                                    actionIcon.setDebouncedClick(ClickDispatcher(fragment, 7))
                                    // icon depends on whether the book is downloaded
                                    val resId = if (display.isDownloaded) 2131231354 else 2131231360
                                    val targetView = binding.quizCard as ConstraintLayout
                                    // The drawable is loaded with no theme.
                                    thumbnail.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), resId, null))
                                    thumbnail.setVisible(true)
                                    // After binding, the thumbnail is visible, while the action
                                    // icon and download progress are hidden.
                                    actionIcon.setVisible(false)
                                    (binding.downloadProgress as LinearProgressIndicator).setVisible(false)
                                    // A tap on the quiz card runs the kind-0 listener, which holds
                                    // this display and this binding.
                                    targetView.setDebouncedClick(ClickActionListener(display, binding, fragment, 0))
                                    // Categories are bound last, after the summary and card views
                                    // are set.
                                    fragment.bindCategories(display.quiz.mainCategories)
                                }
                            } catch (e: Exception) {
                                Timber.e(e)
                            }

                            // The safe cast gives null for any other host, and that skips the
                            // refresh.
                            val reviewActivity = fragment.activity as? ReviewActivity
                            // The flag makes the quiz-usage refresh (local against server usages,
                            // then ScreenContentLambda kind 5) run only once, and only when the host
                            // is a ReviewActivity.
                            if (reviewActivity != null && !fragment.hasPendingUpdate) {
                                fragment.hasPendingUpdate = true
                                // The refresh result, usages or error, goes on to the kind-5
                                // screen content callback with the host activity and the fragment.
                                RepositoryProvider.from(fragment).userDataService.refreshUsage(fragment.skuId) { usages, error -> ScreenContentLambda(reviewActivity, 5, fragment)(usages, error) }
                            }
                        }
                        // This runs for every SUCCESS, even with null data or a caught exception,
                        // so the spinner never stays up after success.
                        val binding = fragment.binding!!
                        binding.quizPanel.setVisible(true)
                        binding.loadingProgress.setVisible(false)
                    }
                    ResultState.ERROR -> {
                        val err = resource.error
                        // The error is logged only when present.
                        if (err != null) Timber.e(Exception(err))
                        fragment.binding!!.loadingProgress.setVisible(false)
                        // Only the tab-bar activity shows an error dialog; on other hosts the
                        // spinner is just hidden. A missing error becomes a plain Exception.
                        val act = fragment.activity as? LanbelixTabBarViewControllerActivityV2
                        if (act != null) {
                            DialogUtils.showError(act, err ?: Exception()) { DefaultResultSupplier.variant4() }
                        }
                    }
                }
            }
            else -> {
                val event = arg as BookTopQuizEvent
                // Every Throwable from event handling, Errors included, is logged and swallowed,
                // so this callback does not throw here.
                try {
                    fragment.handleEvent(event)
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
        }
    }
}
