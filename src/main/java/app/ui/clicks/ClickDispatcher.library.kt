/*
 * Routes a click to one of several bodies, chosen by caseIndex and fixed at construction, working
 * on the target object passed in alongside it. Each branch casts target to the type its body
 * expects, so pairing an index with the wrong target throws ClassCastException. An index with no
 * branch does nothing. The fragment branches change a field, then call the fragment's refresh or
 * reload. The in-app message branches pass their target and the clicked view on to static methods
 * of the target's own class.
 */
package app.ui.clicks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.lanbelix.viewflow.AudioPageDialogFragment
import booktop3.BookSectionAdapter
import booktop3.BookTopPageFragment
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.QuizCategoryAdapter
import app.browser.EvaluationCallback
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory
import com.braze.ui.inappmessage.views.InAppMessageModalView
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
import listen.ListenFragment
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
import app.sidesheet.SideSheetHelper
import app.webview.SearchFragment
import app.subscription.SubscriptionFragment
import timber.log.Timber
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import util.setCopyOnClick
import app.player.ui.LoadingDialogFragment
import app.player.ui.PdfSliderFragment
import app.player.ui.PlayerFragment
import zendesk.support.guide.HelpCenterActivity

// Library internals merged into app.ui.clicks.ClickDispatcher: cases 0-2 (Material text-field end icons:
// clear text, dropdown, password toggle), 18-20 (Braze in-app message views), 21 (Material date picker).
// Moved here unchanged; this file stays out of the build.
class ClickDispatcherLibrary(val target: Any, val caseIndex: Int) : View.OnClickListener {
    /**
     * v may be null. Only the in-app message branches read it, and they pass it on without
     * checking.
     */
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val fragment = target as SearchInputFragment
                // If input is null, nothing happens, not even the refresh. If only its text is
                // null, the clear is skipped but refresh still runs.
                fragment.input?.let { input ->
                    input.text?.clear()
                    // Runs after the clear, so whatever refresh reads from the input already sees
                    // it empty.
                    fragment.refresh()
                }
            }
            1 -> {
                val fragment = target as BookQuizFragment
                // This case touches no view. The whole click is the fragment's reload.
                fragment.reload()
            }
            2 -> {
                val fragment = target as PasswordFieldFragment
                // A null passwordField makes the click do nothing.
                fragment.passwordField?.let { view ->
                    val selectionIndex = view.selectionEnd
                    // The cursor position is read before the transformation changes, so it can be
                    // put back once the masking is swapped.
                    val current = view.transformationMethod
                    // A null transformation method shows the password as plain text. Setting
                    // PasswordTransformationMethod masks it again, so each click flips between the
                    // two states.
                    if (current is PasswordTransformationMethod) {
                        view.transformationMethod = null
                    } else {
                        view.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, so the cursor is
                    // restored only to a real position. For example, with the cursor at 5 after
                    // "hello", it returns to 5 after the toggle.
                    if (selectionIndex >= 0) {
                        view.setSelection(selectionIndex)
                    }
                    // Runs whichever way the masking went, after the cursor is restored.
                    fragment.refresh()
                }
            }
            18 -> {
                // The wrapper and the clicked view go unchanged to a static method of the
                // wrapper's class.
                val wrapper = target as DefaultInAppMessageViewWrapper
                DefaultInAppMessageViewWrapper.e(wrapper, v)
            }
            19 -> {
                // Same pattern, with the modal view factory as the first argument.
                val factory = target as DefaultInAppMessageModalViewFactory
                DefaultInAppMessageModalViewFactory.a(factory, v)
            }
            20 -> {
                // Same pattern, with the modal view itself as the first argument.
                val view = target as InAppMessageModalView
                InAppMessageModalView.d(view, v)
            }
            21 -> {
                val helper = target as com.google.android.material.datepicker.l
                helper.N()
                throw NullPointerException()
            }
        }
    }
}
