/*
 * One View.OnClickListener class serves many screens. The integer tag picks a branch, and that
 * branch casts source and payload to the exact types its caller passed. A wrong pairing throws
 * ClassCastException on click. Most branches forward the click to a callback or event sink held by
 * the source, or read state from it. The code-entry branch does more: it validates the typed code,
 * shows an indicator, logs analytics and starts an ApplyCodeTask. All outcomes of that task,
 * including a failure to start it, go to a single CodeCheckCallback.
 */
package app.audiodownload

import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.databinding.ItemExamResultSubtitleBinding
import jp.co.valnerio.lanbelix.databinding.ItemExpandableTxtBinding
import jp.co.valnerio.lanbelix.domain.entity.BookSectionEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopPageDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.model.booktop.BookTopPageEvent
import jp.co.valnerio.lanbelix.model.booktop.BookTopPdfLink
import jp.co.valnerio.lanbelix.model.booktop.BookTopQuizEvent
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import booktop2.ContentAdapter
import booktop.BookTopActionHandler as ItemClickHandler
import booktop3.BookSectionAdapter
import booktop3.BookTopPageFragment
import booktop3.loadAdCoroutine
import booktop3.BookTopOwnerLambda as PageDownloadCallback
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.QuizCategoryAdapter
import app.book.list.ContentAdapter as CourseAdapter
import app.book.list.BookTopMenuItem as CourseItem
import app.common.AppHelpers
import app.news2.NewsViewHolder
import analytics.events.FirebaseEventLogger
import analytics.events.RecordGoalSettingTap
import app.ui.BaseActivity
import app.util4.DialogUtils
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.permission3.setVisible
import app.permission3.withIndicatorState
import app.permission3.RepositoryProvider
import app.analytics.FirebaseAnalyticsHolder
import app.codeinput.CodeInputBinding
import app.network.CodeCheckCallback
import app.requests.ApplyCodeTask
import app.viewmodel.EnterCodeFragment as CodeEntryFragment
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState
import kotlin.jvm.internal.Ref

// Click handlers the adapters are given: a PDF link row hands on its URL, a news row its item.
typealias PdfLinkHandler = (View, String) -> Unit
typealias NewsClickHandler = (View, DBNewsData) -> Unit

// Shared click listener; tag selects which screen's action runs on source and payload.
class ClickHandler(@JvmField val source: Any?, @JvmField val tag: Int, @JvmField val payload: Any?) : View.OnClickListener {
    /**
     * The when has no else branch, so a tag with no case (for example 9–13, or 16 and above) makes
     * the click do nothing.
     */
    override fun onClick(v: View) {
        when (tag) {
            0 -> run {
                // Tag 0 pairs the row item with its subtitle binding, as ExpandableRowItem.bind
                // sets it up for viewType 0.
                val holder = source as ExpandableRowItem
                val row = payload as ItemExamResultSubtitleBinding
                // This throws if Groupie has not yet called setExpandableGroup on the item.
                val toggle = holder.toggleListener ?: throw UninitializedPropertyAccessException("lateinit property expandableGroup has not been initialized")
                // Toggle first, then read isExpanded, so the icon shows the new expanded state.
                toggle.onToggleExpanded()
                // Expanded shows the small drop icon and collapsed shows the large one, the same
                // rule bind uses, so a rebind keeps the icon unchanged.
                row.dropIcon.setImageResource(if ((holder.toggleListener ?: throw UninitializedPropertyAccessException("lateinit property expandableGroup has not been initialized")).isExpanded) R.drawable.drop_btn_small_normal else R.drawable.drop_btn_large_normal)
            }
            1 -> run {
                val fragment = source as CodeEntryFragment
                val item = payload as CodeInputBinding
                // Resetting to Default clears any earlier error state before the new code is
                // checked.
                fragment.viewModel.liveData.value = EnterCodeUiState.Default
                // Because of trim, input made only of spaces counts as empty and takes the error
                // path without a request.
                val code = item.etCode.text.toString().trim()
                // The message lives in a shared Ref so the error step and this branch see the
                // same value.
                val error = Ref.ObjectRef<String>()
                if (code.length == 0) {
                    error.element = "コード入力してください"
                    fragment.viewModel.showError("コード入力してください")
                } else {
                    val activity = fragment.activity
                    // If the fragment is detached, or its activity is not a BaseActivity, nothing
                    // happens past the state reset.
                    val baseActivity = activity as? BaseActivity
                    if (baseActivity != null) {
                        baseActivity.withIndicatorState("コード確認中") { }
                        val repo = RepositoryProvider.get(fragment).bookStoreService
                        val skuId = fragment.alcSkuId
                        // Both closures capture the activity. onResult also gets the shared error
                        // Ref, so onCodeError can read or fill the same message.
                        val onSuccess = { fragment.onCodeApplied(baseActivity) }
                        val onResult = { e: Exception -> fragment.onCodeError(baseActivity, error, e) }
                        // The start event is logged before the request, so it is recorded even
                        // when starting the task fails.
                        FirebaseAnalyticsHolder.analytics.logEvent("book_code_apply_check_start", bundleOf(Pair("item_id", skuId)))
                        val uuid = repo.loadLanbelixUserId()
                        // mergedHandler is the single sink for both the task's result and the
                        // exception caught below.
                        val mergedHandler = CodeCheckCallback(onResult, skuId, repo, code, onSuccess, 2)
                        val request = ApiCodeRequest(skuId, uuid, code)
                        try {
                            val repository = repo.repository
                            // The finished task's answer: its error, or the code's own answer.
                            val resultCallback = { task: Any? ->
                                val check = task as ApplyCodeTask
                                val data = check.bookCodeData
                                mergedHandler.invoke(when {
                                    // errorCode is checked first. If the task has both an
                                    // errorCode and failing bookCodeData, the errorCode message is
                                    // passed on.
                                    check.errorCode != null -> Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, check.errorCode!!))
                                    // When there is no errorCode and data is null or successful,
                                    // null is passed, meaning no error.
                                    data != null && !data.isSuccess -> Exception(data.exceptionMessage)
                                    else -> null
                                })
                            }
                            ApplyCodeTask(repository, request, resultCallback).execute2()
                        } catch (ex: Exception) {
                            Timber.e(ex)
                            val msg = AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.serverAPIOperationGotInvalidDownloadURL)
                            mergedHandler.invoke(Exception(msg))
                        }
                    }
                }
            }
            2 -> run {
                val holder = source as ContentAdapter
                // A null clickHandler means the adapter has no listener, and the click is ignored.
                val handler = holder.clickHandler as PdfLinkHandler?
                if (handler != null) {
                    handler.invoke(v, (payload as BookTopPdfLink).url)
                }
            }
            3 -> run {
                val holder = source as CourseAdapter
                val callback = holder.listener as ItemClickHandler?
                if (callback != null) {
                    // Only the course item's id is handed on, not the item itself.
                    callback.invoke(v, (payload as CourseItem).id)
                }
            }
            4 -> run {
                val adapter = source as QuizCategoryAdapter
                val name = (payload as QuizCategorySub).name
                // The adapter supplies the main category and the tapped sub-item supplies the sub
                // name. Example: category "A" with sub "B" gives PlayQuiz("A", "B").
                val event = BookTopQuizEvent.PlayQuiz(adapter.categoryName, name)
                adapter.onSelect.invoke(event)
            }
            5 -> run {
                val fragment = source as BookTopQuizFragment
                val info = payload as QuizCategoryInfo
                // Unlike tag 4, both category parts come from the payload, and the event goes
                // straight to the fragment.
                fragment.handleEvent(BookTopQuizEvent.PlayQuiz(info.categoryMain, info.categorySub))
            }
            6 -> run {
                val adapter = source as BookSectionAdapter
                val section = payload as BookSectionEntity
                val event = BookTopPageEvent.PlayPage(section.data.pageNumber)
                // The section's page event goes to the adapter's one-argument click callback.
                (adapter.onClick as Function1<Any?, Any?>).invoke(event)
            }
            7 -> run {
                val page = source as BookTopPageDisplayEntity
                val fragment = payload as BookTopPageFragment
                // A download starts only for a page that is not yet downloaded and whose status
                // icon is visible. Both conditions must hold.
                if (!page.isDownloaded) {
                    // binding!! throws if the fragment's view has already been released.
                    val binding = fragment.binding!!
                    if (binding.statusIcon.visibility == View.VISIBLE) {
                        // Loading is set on the click thread before the IO coroutine starts. The
                        // coroutine belongs to the fragment's lifecycleScope and is cancelled with
                        // it.
                        fragment.setLoading(true)
                        val callback = PageDownloadCallback(fragment, 0)
                        fragment.lifecycleScope.launch(Dispatchers.IO) { loadAdCoroutine(fragment, callback) }
                    }
                }
            }
            8 -> run {
                val holder = source as ExpandableRowItem
                val row = payload as ItemExpandableTxtBinding
                // Unlike tag 0, any failure here, including a null toggleListener, is logged
                // rather than crashing the click.
                try {
                    holder.toggleListener!!.onToggleExpanded()
                    val icon = row.toggleIcon
                    val state = holder.toggleListener!!
                    // Read after onToggleExpanded(), so true means the group is now expanded.
                    val resId = when (state.isExpanded) {
                        true -> R.drawable.bnt_open
                        false -> R.drawable.bnt_close
                    }
                    icon.setImageResource(resId)
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            14 -> run {
                val holder = source as NewsViewHolder
                val adapter = payload as ContentAdapter
                // news must be set on the holder. Otherwise !! throws before any branch runs.
                val type = holder.news!!.displayType
                val isWeb = type == "web"
                val img = holder.primaryImage
                val handler = adapter.clickHandler as NewsClickHandler?
                if (isWeb) {
                    img.setVisible(false)
                    if (handler != null) {
                        handler.invoke(v, holder.news!!)
                    }
                } else if (type == "inline") {
                    img.setVisible(false)
                    if (handler != null) {
                        handler.invoke(v, holder.news!!)
                    }
                } else {
                    // For any other display type the image is still hidden, but no handler is
                    // called.
                    Timber.d("no event")
                    img.setVisible(false)
                }
            }
            15 -> run {
                val values = source as java.util.ArrayList<*>
                val dayCount = payload as SettingStudyPerDayActivity
                val binding = dayCount.binding
                // The picker value is used as an index into source, so it must be within the
                // list's range. Example: values [10, 20, 30] with picker at 1 stores 20.
                val index = binding.numberPicker.value
                val newValue = (values[index] as Number).toInt()
                // The goal is saved before the analytics event and before finish, so closing the
                // screen never skips the save.
                RepositoryKvStore(dayCount).setInt(newValue, RepositoryKvStore.DataKeys.StudyPerDay)
                // initialize is called just before logEvent on every tap.
                FirebaseEventLogger.initialize()
                val analytics = dayCount.firebaseAnalytics
                FirebaseEventLogger.logEvent(analytics, RecordGoalSettingTap.INSTANCE)
                dayCount.finish()
            }
            // Kind 16 (permission settings redirect) moved to ClickHandlerPending.kt.
        }
    }
}
