/*
 * Handles one result for SelbeRoFragment, with the variant choosing how. Each variant first casts
 * the value to the type it expects (Boolean, Exception, function, Number or String), so a value of
 * another type throws ClassCastException. FragmentActionLambda variant 3 passes variants 0, 1, 2
 * and 4 to loadAllQuizVersions, and variant 3 is reached through FragmentActionLambda variant 2.
 * Variant 6 runs purchase-client work, sending errors to variant 5, and variant 7 sends page
 * events. Every variant returns Unit.
 */
package app.selbero

import androidx.lifecycle.lifecycleScope
import app.lanbelix.actions.MultiLambda
import app.selbero.UnitConsumer.Companion.UNIT_HANDLER_1
import app.selbero.UnitConsumer.Companion.UNIT_HANDLER_2
import app.selbero.UnitSupplier.Companion.UNIT_SUPPLIER_1
import app.selbero.UnitSupplier.Companion.UNIT_SUPPLIER_2
import app.selbero.UnitSupplier.Companion.UNIT_SUPPLIER_3
import app.util4.DialogUtils
import app.util4.showAlert
import app.util4.showError
import app.download.ReviewActivity
import app.permission3.dismissIndicator
import app.model.AbTestKey as ExamType
import app.model.PageEventType
import app.quiz2.MultiActionLambda
import app.remoteconfig.RemoteDataCache
import app.ui.screens.ActionMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentCallbackLambda(private val fragment: SelbeRoFragment, private val variant: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                // A true value loads the top data. False calls onBackPressed() on the back-press dispatcher
                // instead.
                val premium = value as Boolean
                (fragment.activity as? ReviewActivity)?.dismissIndicator()
                if (premium) {
                    fragment.loadSelbeRo()
                } else {
                    fragment.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
            1 -> {
                // The indicator is dismissed before the error is shown, and FragmentActionLambda
                // variant 1 is the action given to showError; it presses back.
                val error = value as Exception
                (fragment.activity as? ReviewActivity)?.dismissIndicator()
                (fragment.activity as? ReviewActivity)?.showError(error, FragmentActionLambda(fragment, 1))
            }
            2 -> {
                // The value is the function that starts the download, and it is wrapped in
                // ActionMapper(2, ...) for the dialog. The dialog asks whether to fetch the quiz
                // data, warns that this may take minutes, and offers はい and いいえ.
                val startDL = value as ((Any?) -> Any?)
                (fragment.activity as? ReviewActivity)?.let { DialogUtils.showChoiceAlert(
                    it,
                    "",
                    "学習問題情報を取得します。環境により数分かかる場合もありますが、開始しますか？",
                    listOf("はい"),
                    "いいえ",
                    ActionMapper(2, startDL)
                ) }
            }
            3 -> {
                val result = value as Boolean
                // Only false shows an alert asking the user to wait for background processing to
                // finish; true does nothing.
                if (!result) {
                    (fragment.activity as? ReviewActivity)?.showAlert(
                        "バックグラウンド処理中の完了をお待ちください。",
                        "",
                        "OK",
                        UNIT_SUPPLIER_1
                    )
                }
            }
            4 -> {
                // Taking a Number lets both integer and floating-point progress values arrive here
                // before conversion to Float.
                val progress = (value as Number).toFloat()
                // This runs on the main dispatcher in the fragment's lifecycleScope, so it is
                // cancelled once that lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    // 0 means courseId is not set yet. It is filled from selbeRo and stays 0
                    // while selbeRo is null.
                    if (fragment.courseId == 0) {
                        fragment.courseId = fragment.selbeRo?.courseId ?: 0
                    }
                    // If selbeRo was null, progress is recorded under courseId 0. For example,
                    // once selbeRo.courseId is 42, later calls report to 42 without another
                    // lookup.
                    fragment.viewModel.updatePurchaseProgress(fragment.courseId, progress)
                }
            }
            5 -> {
                // Unlike variant 1, this leaves the indicator alone, and its action
                // UNIT_SUPPLIER_2 just returns Unit.
                val error = value as Exception
                (fragment.activity as? ReviewActivity)?.showError(error, UNIT_SUPPLIER_2)
            }
            6 -> {
                // The plan check's result (SelbeRoFragment.downloadSelbeRo): null once it has settled.
                val error = value as Exception?
                if (!fragment.isAdded) return Unit
                // This line is reached only while the fragment is added, so requireContext does
                // not throw.
                val quizManager = fragment.viewModel.quizPurchaseManager
                val ctx = fragment.requireContext()
                val onRetry = FragmentActionLambda(fragment, 3)
                val onError = FragmentCallbackLambda(fragment, 5)
                // shared between both callbacks
                val ref = kotlin.jvm.internal.Ref.BooleanRef()
                val purchaseClient = quizManager.purchaseClient
                // Only MultiActionLambda gets FragmentActionLambda variant 3, while the third
                // callback sends any exception to variant 5.
                quizManager.runSafelyWithCallback(
                    MultiLambda(purchaseClient, ctx, onError, ref, 12),
                    MultiActionLambda(ref, onRetry, purchaseClient, ctx, onError, 3),
                    { onError(it) }
                )
            }
            7 -> {
                val json = value as String
                // The TOEIC A/B test value goes out as INSERT_PLUS_BANNER before the LOAD event
                // carrying the JSON. Both completion handlers, UnitConsumer variants 1 and 2, do
                // nothing.
                val abTest = RemoteDataCache.getAbTestValue(ExamType.TOEIC)
                fragment.sendEncodedResult(PageEventType.INSERT_PLUS_BANNER, abTest, UNIT_HANDLER_1)
                fragment.sendEncodedResult(PageEventType.LOAD, json, UNIT_HANDLER_2)
            }
            else -> {
                // Any other variant shows the Exception with UNIT_SUPPLIER_3, which returns Unit.
                val error = value as Exception
                (fragment.activity as ReviewActivity).showError(error, UNIT_SUPPLIER_3)
            }
        }
        return Unit
    }
}
