/*
 * Routes one click to the screen object held in target, using caseIndex to choose how target is
 * cast and what runs. Each ClickDispatcher keeps one target and one index for its whole life, and
 * onClick reads both on every click. Some branches also use the clicked view: they match its id
 * against the target's binding, or compare it with the target's own views. The branches open
 * settings pages, the help center and browser screens, show offer and filter dialogs, send
 * fragment results, and finish or step through activities. Several branches catch any Throwable,
 * log it, and either stop there or show a blocking error dialog.
 */
package app.ui.clicks

import android.app.Activity
import app.model.AppConfig
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.lanbelix.viewflow.AudioPageDialogFragment
import booktop3.BookSectionAdapter
import booktop3.BookTopPageFragment
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.QuizCategoryAdapter
import app.browser.EvaluationCallback
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import app.coupon2.CouponDialogFragment
import app.util4.DialogUtils
import dialog.ErrorDialogBuilder
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.model.booktop.BookTopPageEvent
import jp.co.valnerio.lanbelix.model.booktop.BookTopQuizEvent
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryActivity
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRadioActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.MyPageNavigationControllerFragmentV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.audiodownload.AudioItem
import app.audiodownload.ListenFragment
import app.markresult.ExamResultFragment
import app.markresult.FilterBottomSheet
import app.markresult.MarkSheetFragment
import app.apitest.ApiUrlFragment
import app.apitest.MyPageFragment
import app.renrovia.OfferDialogFragment
import subscriptionoffer.SubscriptionOffer2Fragment
import app.quiz3.QuizQuestionFragment
import quizdialog.QuizClosableFragment
import app.quiz2.ListenMode
import util.getStringSafe
import app.webview.SearchFragment
import app.subscription.SubscriptionFragment
import timber.log.Timber
import app.permission3.ErrorCode
import app.permission3.RepositoryProvider
import app.permission3.LogLevel2
import app.course.ActionClickListener
import app.player.ui.LoadingDialogFragment
import app.player.ui.PdfSliderFragment
import app.player.ui.PlayerFragment
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity

// Click listener shared by many screens; caseIndex selects the handler applied to target.
class ClickDispatcher(val target: Any, val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // target is cast inside each branch before any try block. A target whose type does not fit
        // caseIndex therefore throws ClassCastException straight out of onClick, even in branches
        // that catch errors later. The values 0 to 2 and 18 to 21 have no branch of their own and
        // fall to else.
        when (caseIndex) {
            3 -> {
                val fragment = target as PreferenceFragment
                try {
                    // If v is null, no id matches and nothing runs. The branch conditions still
                    // read fragment.binding!! in order, so a null binding throws inside the try
                    // and ends in the error dialog below.
                    when (v?.id) {
                        fragment.binding!!.accountCard.id -> {
                            // The account's pages (email, password) show under it and fold away.
                            val binding = fragment.binding!!
                            // Both cards follow whether the email card was hidden. A hidden email
                            // card opens both cards, and the password card opens only when loaded
                            // is false. A visible email card hides both.
                            val shown = binding.emailCard.visibility != View.VISIBLE
                            binding.emailCard.visibility = if (shown) View.VISIBLE else View.GONE
                            // A single sign-on user has no password here (UnlimitedSsoResultHandler).
                            binding.passwordCard.visibility = if (shown && !fragment.loaded) View.VISIBLE else View.GONE
                        }
                        fragment.binding!!.logoutCard.id -> {
                            // The course top signs the course user out on this result (SelbeRoResultHandler 0).
                            val activity = fragment.requireActivity()
                            activity.setResult(Activity.RESULT_OK, Intent().putExtra("logout", true))
                            activity.finish()
                        }
                        fragment.binding!!.emailCard.id -> {
                            // loaded picks which of two addresses the email card opens, so the
                            // same card leads to a different page for each kind of account.
                            if (fragment.loaded) {
                                fragment.openUrl("https://form.run/@YOUR_BUSINESS_FORM_ID")
                            } else {
                                fragment.openUrl("https://account.studyapp.example/email/change")
                            }
                        }
                        fragment.binding!!.passwordCard.id -> {
                            fragment.openUrl("https://account.studyapp.example/password/change")
                        }
                        fragment.binding!!.downloadCard.id -> {
                            fragment.startActivity(Intent(fragment.activity, PreferenceDownloadActivity::class.java))
                        }
                        fragment.binding!!.switchCard.id -> {
                            // The card passes its click on to the switch, so the switch's own
                            // listener does the toggle and the card needs no state of its own.
                            fragment.binding!!.settingSwitch.performClick()
                        }
                        fragment.binding!!.howToBizCard.id -> {
                            fragment.openUrl("https://www.studyapp.example/howtobiz")
                        }
                        fragment.binding!!.helpCard.id -> {
                            // The article configuration is built first and given to show().
                            // Articles opened from the help center then also hide the contact
                            // button, not only the category list.
                            val config = ViewArticleActivity.builder()
                                .withContactUsButtonVisible(false)
                                .config()

                            // Only the one hard-coded category id is listed, with contact and
                            // conversation buttons off. Case 12 uses the same builder with a
                            // different id.
                            HelpCenterActivity.builder()
                                .withArticlesForCategoryIds(8814046182297L)
                                .withContactUsButtonVisible(false)
                                .withShowConversationsMenuButton(false)
                                .show(fragment.requireContext(), config)
                        }
                        fragment.binding!!.shadowingCard.id -> {
                            val intent = Intent(fragment.activity, BrowserViewControllerV2::class.java)
                            intent.putExtra("Label", fragment.getString(R.string.howto_shadowing_title))
                            intent.putExtra("URL", "file:///android_asset/html/howtoShadowing/index.html")
                            // This goes through the fragment's result launcher, not startActivity,
                            // so the fragment's registered callback receives the outcome when the
                            // browser closes.
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.entryCard.id -> {
                            val intent = Intent(fragment.activity, BrowserViewControllerV2::class.java)
                            intent.putExtra("Label", fragment.getString(R.string.entryItem))
                            intent.putExtra("URL", "https://magazine.publisher.example/entry/20231127-new-07")
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.formCard.id -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // The uuid is read from the view model's current UI state at click
                            // time and appended to the form address as a query field. An
                            // ACTION_VIEW intent lets the system choose the app that opens it.
                            intent.data = Uri.parse("https://form.run/@YOUR_FEEDBACK_FORM_ID?_field_35=" + fragment.viewModel.value.uiState.value.uuid)
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.termsCard.id -> {
                            fragment.openUrl("https://www.studyapp.example/terms")
                        }
                        fragment.binding!!.privacyCard.id -> {
                            fragment.openUrl("https://www.studyapp.example/privacy")
                        }
                        fragment.binding!!.licenseCard.id -> {
                            val intent = Intent(fragment.activity, OssLicensesMenuActivity::class.java)
                            // setActivityTitle is a static setter on the licenses screen. It has
                            // to run before launch so the screen opens with this title.
                            OssLicensesMenuActivity.setActivityTitle(fragment.getString(R.string.licenceTitle))
                            fragment.activityResultLauncher.launch(intent)
                        }
                    }
                } catch (t: Throwable) {
                    // Covers any Throwable from the branches above, including null bindings. The
                    // dialog is not cancelable, so the user has to dismiss it on purpose.
                    Timber.e(t)
                    val errorDialog = ErrorDialogBuilder(fragment.requireContext())
                    errorDialog.setError(t)
                    errorDialog.cancelable = false
                    errorDialog.show()
                }
            }
            4 -> {
                val item = target as AudioItem
                // The item's callbacks() call alone handles the click. This class reads nothing
                // from the item.
                item.callbacks()
            }
            5 -> {
                val fragment = target as ListenFragment
                // Resets the listen state on each click, with no id check and no error handling.
                fragment.resetListenState()
            }
            6 -> {
                val adapter = target as QuizCategoryAdapter
                // Sends the purchase-offer event to the quiz category adapter. Case 8 does the
                // same for the section adapter.
                adapter.onSelect(BookTopQuizEvent.PurchaseOffer)
            }
            7 -> {
                val fragment = target as BookTopQuizFragment
                try {
                    // This sku's QUIZ_ALL download is cancelled before reloadQuizInfo(false) runs
                    // (as the fragment's own download-error handler does). Failures are only
                    // logged and no dialog is shown.
                    RepositoryProvider.getApp(fragment).downloadService.cancel(fragment.skuId, ListenMode.QUIZ_ALL)
                    fragment.reloadQuizInfo(false)
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            8 -> {
                val adapter = target as BookSectionAdapter
                // Sends the purchase-offer event of the page model, the counterpart of case 6 on
                // the book top page.
                adapter.onClick(BookTopPageEvent.PurchaseOffer)
            }
            9 -> {
                val fragment = target as BookTopPageFragment
                // Marks every entry of the book top page read in one call, whichever view was
                // clicked.
                fragment.markAllRead()
            }
            10 -> {
                val fragment = target as CouponDialogFragment
                try {
                    // dialog is nullable, so a fragment with no dialog yet is skipped without
                    // error. Any failure while dismissing is only logged.
                    fragment.dialog?.dismiss()
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            11 -> {
                val text = target as String
                // This branch needs a non-null view. target is the text that gets copied, as
                // ActionClickListener 3 copies it (clipboard, and a toast up to API 32).
                ActionClickListener(text, 3).onClick(v!!)
            }
            12 -> {
                val fragment = target as MyPageFragment
                try {
                    // Same pattern as case 3: the clicked view's id is compared against the
                    // binding's cards in order. A null view or an unknown id does nothing.
                    when (v?.id) {
                        fragment.binding!!.studyPerDayCard.id -> {
                            fragment.activityResultLauncher.launch(Intent(fragment.activity, SettingStudyPerDayActivity::class.java))
                        }
                        fragment.binding!!.studyPerDayDetailCard.id -> {
                            val appDel = fragment.appDel
                            // getPlan2() picks the path. Trial, auto-trial, subscription and
                            // coupon users get the subscription screen pushed, free users get the
                            // offer dialog, and any other type does nothing.
                            val type = appDel.getSubscriptionService().getPlan2()

                            when (type) {
                                SubscriptionType.TRIAL,
                                SubscriptionType.AUTO_TRIAL,
                                SubscriptionType.SUBSCRIPTION,
                                SubscriptionType.COUPON -> {
                                    // The cast needs the parent to be the my-page navigation
                                    // controller. Any other parent throws ClassCastException,
                                    // which the catch below turns into the error dialog.
                                    val parent = fragment.parentFragment as MyPageNavigationControllerFragmentV2
                                    parent.pushFragment(SubscriptionFragment(), SubscriptionFragment::class.java.simpleName)
                                }
                                SubscriptionType.FREE -> {
                                    val dialog = OfferDialogFragment().apply {
                                        // A null tracker is set on purpose. Case 13 sets the exam
                                        // result fragment here instead.
                                        tracker = null
                                    }
                                    dialog.show(fragment.childFragmentManager, "OfferDialog")
                                }
                                else -> {
                                }
                            }
                        }
                        fragment.binding!!.studyReminderCard.id -> {
                            val appDel = fragment.appDel
                            // The reminder card repeats the study-per-day detail logic exactly, so
                            // the two must be changed together to stay the same.
                            val type = appDel.getSubscriptionService().getPlan2()

                            when (type) {
                                SubscriptionType.TRIAL,
                                SubscriptionType.AUTO_TRIAL,
                                SubscriptionType.SUBSCRIPTION,
                                SubscriptionType.COUPON -> {
                                    val parent = fragment.parentFragment as MyPageNavigationControllerFragmentV2
                                    parent.pushFragment(SubscriptionFragment(), SubscriptionFragment::class.java.simpleName)
                                }
                                SubscriptionType.FREE -> {
                                    val dialog = OfferDialogFragment().apply {
                                        tracker = null
                                    }
                                    dialog.show(fragment.childFragmentManager, "OfferDialog")
                                }
                                else -> {
                                }
                            }
                        }
                        fragment.binding!!.profileCard.id -> {
                            fragment.startActivity(Intent(fragment.activity, ProfileInformationActivity::class.java))
                        }
                        fragment.binding!!.switchCard.id -> {
                            fragment.binding!!.settingSwitch.performClick()
                        }
                        fragment.binding!!.howToCard.id -> {
                            val intent = Intent(fragment.activity, BrowserViewControllerV2::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The second line ORs onto the first, so the intent carries both
                            // SINGLE_TOP and CLEAR_TOP. A browser screen already in the task is
                            // brought forward with the screens above it cleared, rather than
                            // stacked again.
                            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            // getStringSafe resolves the label with the fragment's context, where
                            // case 3 calls fragment.getString directly.
                            intent.putExtra("Label", getStringSafe(R.string.how_to_use_title, fragment.requireContext()))
                            // The address goes through AppConfig.serverUrl before it is passed on,
                            // unlike the fixed asset path of the shadowing card below.
                            intent.putExtra("URL", AppConfig.serverUrl("https://www.studyapp.example/howto"))
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.helpArticlesCard.id -> {
                            val config = ViewArticleActivity.builder()
                                .withContactUsButtonVisible(false)
                                .config()

                            HelpCenterActivity.builder()
                                .withArticlesForCategoryIds(8814042353817L)
                                .withContactUsButtonVisible(false)
                                .withShowConversationsMenuButton(false)
                                .show(fragment.requireContext(), config)
                        }
                        fragment.binding!!.shadowingCard.id -> {
                            val intent = Intent(fragment.activity, BrowserViewControllerV2::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("Label", getStringSafe(R.string.howto_shadowing_title, fragment.requireContext()))
                            intent.putExtra("URL", "file:///android_asset/html/howtoShadowing/index.html")
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.termsCard.id -> {
                            fragment.openUrl("https://www.studyapp.example/terms")
                        }
                        fragment.binding!!.privacyCard.id -> {
                            fragment.openUrl("https://www.studyapp.example/privacy")
                        }
                        fragment.binding!!.inquiryCard.id -> {
                            fragment.startActivity(Intent(fragment.activity, InquiryActivity::class.java))
                        }
                        fragment.binding!!.licenseCard.id -> {
                            val intent = Intent(fragment.activity, OssLicensesMenuActivity::class.java)
                            OssLicensesMenuActivity.setActivityTitle(getStringSafe(R.string.licenceTitle, fragment.requireContext()))
                            fragment.activityResultLauncher.launch(intent)
                        }
                        fragment.binding!!.subscriptionCard.id -> {
                            val parent = fragment.parentFragment as MyPageNavigationControllerFragmentV2
                            // The tag is the class's simple name. The !! holds because a named
                            // class always has one.
                            parent.pushFragment(ApiUrlFragment(), ApiUrlFragment::class.simpleName!!)
                        }
                        fragment.binding!!.courseLoginCard.id -> {
                            fragment.startActivity(Intent(fragment.activity, CourseLoginActivity::class.java))
                        }
                    }
                } catch (t: Throwable) {
                    // Same handling as case 3: log, then a non-cancelable error dialog built from
                    // the throwable.
                    Timber.e(t)
                    val errorDialog = ErrorDialogBuilder(fragment.requireContext())
                    errorDialog.setError(t)
                    errorDialog.cancelable = false
                    errorDialog.show()
                }
            }
            13 -> {
                val fragment = target as ExamResultFragment
                val dialog = OfferDialogFragment().apply {
                    // The exam result fragment is handed to the offer dialog as its tracker. This
                    // is the one offer path here with a non-null tracker.
                    tracker = fragment
                }

                dialog.show(fragment.childFragmentManager, "OfferDialog")
            }
            14 -> {
                val fragment = target as MarkSheetFragment
                try {
                    val dialog = FilterBottomSheet()
                    // An empty Bundle and the mark sheet fragment are set before show(), so the
                    // sheet has its arguments and its caller when it is created.
                    dialog.arguments = Bundle()
                    dialog.markSheetResultAnswerFragment = fragment
                    dialog.show(fragment.childFragmentManager, FilterBottomSheet::class.simpleName)
                } catch (t: Throwable) {
                    Timber.e(t)
                    val errorDialog = ErrorDialogBuilder(fragment.requireContext())
                    errorDialog.setError(t)
                    errorDialog.cancelable = false
                    errorDialog.show()
                }
            }
            15 -> {
                val fragment = target as QuizClosableFragment
                // The result is set on the parent fragment manager under the fragment's own
                // requestKey. Only a listener registered for that key receives the close signal.
                val result = bundleOf("BUNDLE_CLOSE_KEY" to "")
                fragment.getParentFragmentManager().setFragmentResult(fragment.requestKey, result)
            }
            16 -> {
                val fragment = target as SearchFragment

                val manager = fragment.inputMethodManager
                val view = fragment.searchBox
                // The keyboard is hidden through the search box's window token before the text is
                // cleared. Flag 0 puts no conditions on hiding.
                manager.hideSoftInputFromWindow(view.windowToken, 0)

                val text = fragment.searchBox
                // Clears the native field. The line below clears the field inside the web page, so
                // both stay in step.
                text.editableText.clear()

                // The script uses the jQuery-style $ selector, so it only works on a page that
                // defines $. EvaluationCallback(11) receives the script's result.
                fragment.getSearchWebView().evaluateJavascript("$('#search-box').val('')", EvaluationCallback(11))
            }
            17 -> {
                val fragment = target as SubscriptionOffer2Fragment
                val result = bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
                // Unlike case 15, the request key is a fixed string, so the listener has to be
                // registered under that same key.
                fragment.getParentFragmentManager().setFragmentResult("OFFER_FRAGMENT_RESULT_KEY", result)
            }
            22 -> {
                val fragment = target as PdfSliderFragment
                // With no PDF activity attached, the click is dropped without any message.
                val activity = fragment.pdfActivity ?: return
                // With an empty audio list, an alert is shown and the method returns, so the page
                // audio dialog never opens with nothing to play.
                if (activity.audioList.isEmpty()) {
                    DialogUtils.showAlert(activity, "このページの音声はありません。", "", "OK") { }
                    return
                }
                val dialog = AudioPageDialogFragment().apply {
                    // The bundle holds the read page, the full audio list, the current page and
                    // the play index. The index is a snapshot of the audio view model's state flow
                    // at click time and does not update later.
                    arguments = bundleOf(
                        "pageAudio" to activity.readPage,
                        "allEntity" to activity.audioList,
                        "currPage" to activity.currentPage,
                        "currPlayIdx" to activity.audioViewModel.uiStateFlow.value.index
                    )
                    arguments = arguments
                    // The activity is also set directly on the dialog, in addition to the bundle
                    // values.
                    pdfActivity = activity
                }
                dialog.show(activity.supportFragmentManager, "")
            }
            23 -> {
                val fragment = target as LoadingDialogFragment
                // The error message is built from a NOTICE level and the canceled-operation code.
                // The loading dialog reports the cancel through its normal error path.
                fragment.reportError(Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.serverAPIOperationCanceled)))
            }
            24 -> {
                val fragment = target as PlayerFragment
                try {
                    // Failures while refreshing the player are only logged, and no dialog is
                    // shown.
                    fragment.refreshPlayer()
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            25 -> {
                val fragment = target as QuizQuestionFragment
                // Every answer view is recolored on each click. The clicked one gets white text on
                // the selected color and the rest go back to unselected text on a clear
                // background, so only one answer ever looks selected.
                fragment.answerViews.forEach { answerView ->
                    if (v != answerView) {
                        answerView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.answerUnselectedText))
                        answerView.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
                    } else {
                        answerView.setTextColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.white))
                        answerView.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.answerSelected))
                    }
                }

                // For example, with three answer views and the second clicked, the index is 1. If
                // v is none of them, indexOfFirst gives -1 and the index falls back to 0.
                var selectedIndex = fragment.answerViews.indexOfFirst { it == v }
                selectedIndex = if (selectedIndex != -1) selectedIndex else 0

                // Dispatchers.Main posts the coroutine, so selectAnswer runs after this handler
                // returns and after the recoloring above.
                GlobalScope.launch(Dispatchers.Main) {
                    fragment.selectAnswer(selectedIndex)
                }
            }
            26 -> {
                val fragment = target as AudioPageDialogFragment
                // Closes the page audio dialog that case 22 opens.
                fragment.dismiss()
            }
            27 -> {
                val fragment = target as GuidanceActivity
                // The index is raised before the check. With three guidance types, clicks take it
                // from 0 to 1 and then 2, showing each page, and the click that makes it 3
                // finishes the activity.
                fragment.pageIndex++
                if (fragment.pageIndex >= fragment.guidanceTypes.size) {
                    val intent = Intent()
                    // The result carries closeGuidance set to true, so the caller can tell that
                    // the guidance ran to its end.
                    intent.putExtra("closeGuidance", true)
                    fragment.setResult(Activity.RESULT_OK, intent)
                    fragment.finish()
                } else {
                    // The fade starts before the new page is shown, so the change of content
                    // happens during the animation.
                    fragment.startFadeAnimation()
                    fragment.showCurrentPage()
                }
            }
            28 -> {
                val activity = target as QuizKaisetuActivity
                // The toggle is a static method that receives the activity, not a call on the
                // instance.
                QuizKaisetuActivity.toggleQuestionView(activity)
            }
            else -> {
                // Any value without its own branch lands here. The target must then be the audio
                // setting activity, which is simply finished.
                val activity = target as AudioSettingRadioActivity
                activity.finish()
            }
        }
    }
}
