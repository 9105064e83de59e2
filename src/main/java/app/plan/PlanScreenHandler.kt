
/*
 * Routes each value emitted by a coroutine Flow to a screen-update routine chosen by the integer
 * kind fixed at construction, applying it to the fragment or view model held in target. emit casts
 * both value and target to the types that kind expects, so pairing a kind with the wrong flow or
 * target throws ClassCastException. Kind 9 delegates to updatePlanView, while kind 12 and every
 * unlisted kind go to checkMaintenanceWindow, which reads kind again to pick a view model type.
 * Most branches go through fragment.binding with !!, so emissions must arrive while the fragment's
 * view binding is set.
 */
package app.plan

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.events.ServiceCache
import chapter.ChapterItem
import app.audiodownload.ListenFragment as ChapterListFragment
import chapter.TitleHeaderItem
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.xwray.groupie.ExpandableGroup
import app.model.AppConfig
import coupon.CouponFragment
import dialog.ErrorDialogBuilder
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataTitle
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.ListeningItem
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetError
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetExamItem
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetFragment
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetHeaderItem
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetIdle
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetListFragment
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetLoaded
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetLoading
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetQuestionItem
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetState
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.examMap
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.load
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import navigation.Screen
import navigation.ScreenViewModel
import app.startup.MaintenanceModeEvent as MaintenanceEvent
import app.startup.MainViewModel as MaintenanceNoticeViewModel
import app.audio.playback.AudioPlayerState as PlaybackProgress
import repository.SettingRepositoryImpl
import settings.ApiSettingError
import settings.ApiSettingFailed
import app.apitest.ApiUrlFragment as ApiSettingFragment
import settings.ApiSettingIdle
import settings.ApiSettingLoading
import settings.ApiSettingLogoutFailed
import settings.ApiSettingSaved
import settings.ApiSettingState
import app.apitest.MyPageFragment as PreferenceTopFragment
import app.plan.PreferenceUiState
import app.subscription.SubscriptionFragment
import subscription.SubscriptionUiState
import timber.log.Timber
import app.maintenance.MaintenanceViewModel as TopViewModel
import app.permission3.DateTimeParser.parse as parseDateTime
import util.setCardDescription

class PlanScreenHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Called once per emitted value in the collecting coroutine; the early returns in kinds 1 and
     * 10 end only this emission, and the next value is handled from scratch.
     */
    override suspend fun emit(value: Any?) {
        // Kinds 2, 3, 7 and 8 have no branch and fall to else, which treats the value as a
        // nullable maintenance entity.
        when (kind) {
        0 -> {
            value as PreferenceState
            val fragment = target as PreferenceFragment
            val binding = fragment.binding!!
            // The format joins the two literals as "7.5.67 (314)", so this text does not change
            // with the emitted state.
            binding.appVersion.text = String.format("%s (%d)", "7.5.67", 314)
            binding.userName.text = value.userName

            (binding.settingSwitch as SwitchMaterial).isChecked = value.isSwitchOn

            // Runs after both texts are assigned because the card descriptions are read back from
            // the TextViews and would otherwise describe the previous values.
            setCardDescription(binding.appVersionCard as MaterialCardView, binding.appVersion.text)
            setCardDescription(binding.userNameCard as MaterialCardView, binding.userName.text)
        }
        1 -> {
            // The casts on value and target sit outside the try, so a mismatch there propagates to
            // the flow instead of being logged at the catch below.
            val timeTracker = value as PlaybackProgress
            val fragment = target as ChapterListFragment
            try {
                val chapterID = timeTracker.audioId
                // A progress value without an audioId updates nothing.
                if (chapterID != null) {
                    // Looks for the list row playing this audioId; if there is none, the return
                    // leaves emit and skips both the progress update and the playing-chapter
                    // highlight.
                    val chapter = (fragment.chapterItems.firstOrNull { f ->
                        f as ChapterItem
                        f.data.audioId == chapterID
                    } ?: return) as ChapterItem
                    // コンテンツ画面表示時のチャプター
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        // Launched on the main dispatcher through the fragment's lifecycleScope,
                        // so it runs after this emission returns and is dropped once that
                        // lifecycle is destroyed.
                        chapter.updateProgress(timeTracker)
                    }

                    // コンテンツ画面オーディオ再生中のチャプター
                    var currentAudio = ""
                    // The file name of the audio the player currently holds, compared at the check
                    // below against the chapter entity's file.
                    val audioEntity = fragment.audioViewModel.currentAudio
                    audioEntity?.fileName?.let {
                        currentAudio = it
                    }

                    // If topAudio is unset, !! throws a NullPointerException, which the catch
                    // below only logs.
                    val bookTop = fragment.topAudio!!
                    val chapterList = mutableListOf<BookAudioEntity>()
                    // Flattens every chapter's audioList into one list so the lookup by audioId
                    // covers audio from all chapters.
                    bookTop.audio.chapterList.forEach { chapter ->
                        chapterList.addAll(chapter.audioList)
                    }
                    val chapterEntity = chapterList.firstOrNull { c ->
                        c.audioId == chapterID
                    } ?: return
                    // The highlight is shown only when the progress belongs to the file loaded in
                    // the player; for any other file the emission only updates the row's progress.
                    if (currentAudio != chapterEntity.fileName) {
                        return
                    }
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.showPlayingChapter(chapterID, chapter)
                    }
                }
            } catch (e: Exception) {
                // Catches anything thrown inside the try, such as a row that is not a ChapterItem,
                // and logs it so one bad update does not end collection.
                Timber.e(e)
            }
        }
        4 -> {
            // Shows the coupon's expiry, formatted by the entity, inside the plan_expire_coupon
            // string.
            value as CouponEntity
            val fragment = target as CouponFragment
            val binding = fragment.binding!!
            (binding.expireDate as TextView).text = fragment.getString(
                R.string.plan_expire_coupon,
                value.getExpireDateAsYyyyMmDdHhMmDd()
            )
        }
        5 -> {
            value as ApiSettingState
            val fragment = target as ApiSettingFragment
            // Every state except Loading hides the progress indicator first, so the indicator is
            // visible only while a save is in flight.
            when (value) {
                is ApiSettingLoading -> {
                    fragment.setLoadingVisibility(View.VISIBLE)
                }
                is ApiSettingSaved -> {
                    fragment.setLoadingVisibility(View.GONE)
                    try {
                        val url = value.url
                        // The saved URL is kept in AppConfig exactly as given, but the copy stored
                        // in the key-value store has one trailing slash removed, so "a/b/" is
                        // stored as "a/b".
                        AppConfig.apiBaseUrl = url
                        val apiV2UrlStored = url.removeSuffix("/")
                        fragment.viewModel.apiV2UrlTable.kvStore
                            .setStringSet(apiV2UrlStored, RepositoryKvStore.DataKeys.ApiV2UrlList)
                        fragment.viewModel
                        // drop the cached API clients so that the new URL takes effect
                        ServiceCache.retrofit = null
                        // All four cached clients are cleared together so that no request keeps
                        // using a client built for the previous base URL.
                        ServiceCache.secondaryRetrofit = null
                        ServiceCache.okHttpClient = null
                        ServiceCache.secondaryOkHttpClient = null
                        val apiV2 = fragment.binding!!.root.context
                        // Tells the user through the error_restart string that a restart is needed
                        // after the URL change.
                        val toast = Toast.makeText(
                            apiV2,
                            fragment.binding!!.root.context.getString(R.string.error_restart),
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    } catch (throwable: Throwable) {
                        // Any failure while applying the URL is logged and shown in a dialog the
                        // user can cancel, and the progress indicator stays hidden.
                        Timber.e(throwable)
                        ErrorDialogBuilder(fragment.requireContext()).apply {
                            cancelable = true
                            setMessage(R.string.message_restart_failed)
                            show()
                        }
                    }
                }
                is ApiSettingIdle -> {
                    fragment.setLoadingVisibility(View.GONE)
                }
                is ApiSettingFailed -> {
                    fragment.setLoadingVisibility(View.GONE)
                    // A socket timeout gets its own message and every other failure gets the
                    // generic one.
                    if (value.error is SocketTimeoutException) {
                        fragment.showMessage(R.string.error_delete_timeout)
                    } else {
                        fragment.showMessage(R.string.error_delete)
                    }
                }
                is ApiSettingLogoutFailed -> {
                    fragment.setLoadingVisibility(View.GONE)
                    // Not cancelable, so only the OK button closes it.
                    AlertDialog.Builder(fragment.binding!!.root.context)
                        .setMessage(fragment.resources.getString(R.string.logout_error))
                        .setCancelable(false)
                        .setPositiveButton(
                            android.R.string.ok,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        )
                        .setOnCancelListener(null)
                        .show()
                }
                is ApiSettingError -> {
                    fragment.setLoadingVisibility(View.GONE)
                    // Uses the network_error title with the throwable's own message, in a dialog
                    // that only OK can close.
                    AlertDialog.Builder(fragment.binding!!.root.context)
                        .setTitle(fragment.resources.getString(R.string.network_error))
                        .setMessage(value.error.message) // may not be a user friendly value
                        .setCancelable(false)
                        .setPositiveButton(
                            android.R.string.ok,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        )
                        .show()
                }
                else -> Unit
            }
        }
        6 -> {
            // Fills the preference top screen from the emitted PreferenceUiState.
            value as PreferenceUiState
            val fragment = target as PreferenceTopFragment
            // With a week count, days are weeks × 7, so 2 weeks gives "14 <day> （2 <week>）" using
            // the localized unit strings; with null the surcharge string is shown instead.
            fragment.binding!!.bookPeriod.text = value.bookPeriodWeeks?.let { bookPeriod ->
                val context = fragment.requireContext()
                val dayString = context.getString(R.string.book_period_day)
                val weekString = context.getString(R.string.book_period_week)
                val days = (bookPeriod * 7)
                String.format("%s %s（%s %s）", days, dayString, bookPeriod, weekString)
            } ?: run {
                val context = fragment.requireContext()
                val surcharge = context.getString(R.string.book_period_surcharge)
                surcharge
            }
            // Same fixed version text as kind 0, "7.5.67 (314)".
            fragment.binding!!.appVersion.text = String.format("%s (%d)", "7.5.67", 314)
            fragment.binding!!.userName.text = value.userName

            fragment.binding!!.settingSwitch.isChecked = value.isSwitchOn

            val userType = value.subscriptionType
            // FREE shows the free-plan block and hides and empties the plan name; each of the
            // other four listed types hides that block and shows its own plan string; any other
            // type leaves both views as they were.
            when (userType) {
                SubscriptionType.FREE -> {
                    fragment.binding!!.freePlanInfo.visibility = View.VISIBLE
                    fragment.binding!!.planName.visibility = View.GONE
                    fragment.binding!!.planName.text = ""
                }

                SubscriptionType.TRIAL -> {
                    fragment.binding!!.freePlanInfo.visibility = View.GONE
                    fragment.binding!!.planName.visibility = View.VISIBLE
                    fragment.binding!!.planName.text = fragment.getString(R.string.trial_plan)
                }

                SubscriptionType.SUBSCRIPTION -> {
                    fragment.binding!!.freePlanInfo.visibility = View.GONE
                    fragment.binding!!.planName.visibility = View.VISIBLE
                    fragment.binding!!.planName.text = fragment.getString(R.string.plan_contract)
                }

                SubscriptionType.COUPON -> {
                    fragment.binding!!.freePlanInfo.visibility = View.GONE
                    fragment.binding!!.planName.visibility = View.VISIBLE
                    fragment.binding!!.planName.text = fragment.getString(R.string.plan_coupon_user)
                }

                SubscriptionType.AUTO_TRIAL -> {
                    fragment.binding!!.freePlanInfo.visibility = View.GONE
                    fragment.binding!!.planName.visibility = View.VISIBLE
                    fragment.binding!!.planName.text = fragment.getString(R.string.plan_name_auto_trial)
                }

                else -> {
                    //何もしない
                }
            }

            // Runs last so the card descriptions pick up the texts set above.
            setCardDescription(fragment.binding!!.appVersionCard, fragment.binding!!.appVersion.text)
            setCardDescription(fragment.binding!!.userNameCard, fragment.binding!!.userName.text)
        }
        9 -> {
            // All handling of the subscription screen is in updatePlanView.
            this.updatePlanView(value)
        }
        10 -> {
            value as PlaybackProgress
            val fragment = target as MarkSheetFragment
            // With no current audio, the return leaves every row's color as it was.
            val audio = fragment.audioViewModel.currentAudio ?: return

            val adapter = fragment.examAdapter
            // Every adapter row is cast to MarkSheetExamItem, so this adapter must hold only exam
            // items or the cast throws.
            for (position in 0 until adapter.itemCount) {
                val data = adapter.getItem(position) as MarkSheetExamItem

                // Rows whose listening file matches the playing file get the highlight color; all
                // other rows get white.
                data.backgroundColor = if (data.exam.listeningAudioFile != audio.fileName) {
                    Color.parseColor("#FFFFFF")
                } else {
                    Color.parseColor("#E6F7F7")
                }
            }
            // Rebinds every row because each row's color may have changed.
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
        11 -> {
            value as MarkSheetState
            val fragment = target as MarkSheetListFragment
            // Collects the first failure from either stage; if loading fails, the list-building
            // stage is skipped.
            var throwable: Throwable? = null
            if (value is MarkSheetLoading) {
                val binding = fragment.binding!!
                (binding.progress as CircularProgressIndicator).visibility = View.VISIBLE
            } else if (value is MarkSheetLoaded) {
                try {
                    // The view model is reset and the mark sheet manager reloaded before the list
                    // is rebuilt from its data.
                    fragment.viewModel.reset()
                    fragment.viewModel.markSheetManager.load(fragment.requireContext())
                } catch (e: Throwable) {
                    throwable = e
                }
                if (throwable == null) {
                    val adapter = fragment.adapter
                    try {
                        // Clearing first keeps repeated Loaded states from stacking rows; the
                        // adapter and a new layout manager are assigned again on each Loaded.
                        adapter.clear()
                        adapter.setOnItemClickListener(fragment.itemClickListener)

                        val binding = fragment.binding!!
                        (binding.recyclerView as RecyclerView).adapter = adapter

                        val binding2 = fragment.binding!!
                        (binding2.recyclerView as RecyclerView).layoutManager =
                            LinearLayoutManager(fragment.requireView().context)

                        // The fragment becomes the host player's listener so it receives playback
                        // callbacks once the list exists.
                        fragment.hostActivity.playerController.listener = fragment

                        // The header is always the first row, and the listening row comes second
                        // only when the mark sheet data is listening; the fragment keeps that row
                        // in listeningItem.
                        val headerUIData = MarkSheetHeaderItem()
                        adapter.add(headerUIData)
                        if (fragment.viewModel.markSheetManager.markSheetData.isListening) {
                            // 再生中の問がある場合のみ
                            val listeningUIData = ListeningItem(fragment.viewModel)
                            fragment.listeningItem = listeningUIData
                            adapter.add(listeningUIData)
                        }

                        // With exactly one title, the questions are added as flat rows; with zero
                        // or several titles, the titles are sorted by titleNo and each one becomes
                        // a collapsed ExpandableGroup with its questions inside.
                        if (fragment.viewModel.markSheetManager.markSheetData.title.size == 1) {
                            fragment.viewModel.markSheetManager.markSheetData.title.forEach { marksheetDataTitle ->
                                marksheetDataTitle.subtitleList.forEach { marksheetDataSubtitle ->
                                    if (fragment.viewModel
                                            .markSheetManager.examMap.containsKey(marksheetDataSubtitle.subtitleUniqueCode)
                                    ) {
                                        val question = MarkSheetQuestionItem(
                                            fragment.viewModel.markSheetManager.examMap[marksheetDataSubtitle.subtitleUniqueCode]!!,
                                            marksheetDataTitle.titleNo,
                                            marksheetDataSubtitle.subtitleNo,
                                            marksheetDataSubtitle.subtitleUniqueCode
                                        )
                                        adapter.add(question)
                                        // Each question row is also collected in
                                        // fragment.examItems, in the same order it was added.
                                        fragment.examItems.add(question)
                                    }
                                }
                            }
                        } else {
                            fragment.viewModel.markSheetManager.markSheetData.title.sortedWith(
                                compareBy<MarkSheetDataTitle> { it.titleNo }
                            ).forEach { marksheetDataTitle ->
                                val data = ExpandableGroup(TitleHeaderItem(marksheetDataTitle), false)
                                marksheetDataTitle.subtitleList.forEach { marksheetDataSubtitle ->
                                    if (fragment.viewModel
                                            .markSheetManager.examMap.containsKey(marksheetDataSubtitle.subtitleUniqueCode)
                                    ) {
                                        val question = MarkSheetQuestionItem(
                                            fragment.viewModel.markSheetManager.examMap[marksheetDataSubtitle.subtitleUniqueCode]!!,
                                            marksheetDataTitle.titleNo,
                                            marksheetDataSubtitle.subtitleNo,
                                            marksheetDataSubtitle.subtitleUniqueCode
                                        )
                                        data.add(question)
                                        fragment.examItems.add(question)
                                    }
                                }
                                // The group is added after all its questions so that it enters the
                                // adapter complete.
                                adapter.add(data)
                            }
                        }
                        val progressBinding = fragment.binding!!
                        (progressBinding.progress as CircularProgressIndicator).visibility = View.GONE
                    } catch (e: Throwable) {
                        throwable = e
                    }
                }

                // A failure in either stage is only logged: no dialog appears, and the list stays
                // as far as it was built.
                if (throwable != null) {
                    Timber.e(throwable)
                }

                // Hides the indicator whether building succeeded or failed.
                val binding3 = fragment.binding!!
                (binding3.progress as CircularProgressIndicator).visibility = View.GONE
            } else if (value is MarkSheetError) {
                val binding = fragment.binding!!
                (binding.progress as CircularProgressIndicator).visibility = View.GONE

                val error = value.error
                // The error dialog cannot be dismissed by cancel; its only button retries through
                // fragment.reload().
                ErrorDialogBuilder(fragment.requireActivity()).apply {
                    setError(error)
                    setPositiveButton(R.string.error_try_again_button) { _, _ -> fragment.reload() }
                    cancelable = false
                    show()
                }
            } else if (value is MarkSheetIdle) {
                val binding = fragment.binding!!
                (binding.progress as CircularProgressIndicator).visibility = View.GONE
            }
        }
        12 -> {
            // The value may be null; checkMaintenanceWindow treats null as nothing to show.
            this.checkMaintenanceWindow(value as MaintenanceMessageEntity?)
        }
        13 -> {
            // The integer is an index into Screen.all, so a value outside that list's range throws
            // before currentScreen changes.
            value as Int
            val items = Screen.all
            val item = items[value] as Screen
            val viewModel = target as ScreenViewModel
            viewModel.currentScreen.value = item
        }

        else -> this.checkMaintenanceWindow(value as MaintenanceMessageEntity?)
    }
}

/**
 * Used only by kind 9: shows or hides the plan views of the subscription screen for each
 * subscription type. The casts on value and target run before the try, so a mismatch there
 * propagates; failures inside the try open a non-cancelable error dialog whose positive action is
 * the fragment's dismissAction.
 */
private fun updatePlanView(value: Any?) {
    val state = value as SubscriptionUiState
    val expireDate = state.expireDate
    val type = state.type
    val fragment = target as SubscriptionFragment
    try {
        when (type) {
            SubscriptionType.TRIAL -> {
                fragment.binding!!.planName.text = fragment.getString(R.string.trial_plan)
                fragment.binding!!.couponBadge.visibility = View.GONE
                fragment.binding!!.subscriptionInfo.visibility = View.GONE
                fragment.binding!!.subscriptionNote.visibility = View.GONE
                fragment.binding!!.autoTrialNote.visibility = View.GONE
                fragment.binding!!.couponInfo.visibility = View.GONE
                fragment.binding!!.couponNote.visibility = View.GONE
                // A trial without an expiry date hides both the period text and the trial note,
                // while with a date both show that date.
                if (expireDate == null) {
                    fragment.binding!!.trialNote.visibility = View.GONE
                    fragment.binding!!.periodText.visibility = View.GONE
                } else {
                    fragment.binding!!.periodText.visibility = View.VISIBLE
                    fragment.binding!!.trialNote.visibility = View.VISIBLE
                    fragment.binding!!.periodText.text = fragment.getString(R.string.plan_period, expireDate)
                    fragment.binding!!.trialNote.text = fragment.getString(R.string.plan_trial_end, expireDate)
                }
            }

            SubscriptionType.SUBSCRIPTION -> {
                fragment.binding!!.planName.text = fragment.getString(R.string.plan_contract)
                fragment.binding!!.couponBadge.visibility = View.GONE
                fragment.binding!!.subscriptionInfo.visibility = View.VISIBLE
                fragment.binding!!.subscriptionNote.visibility = View.VISIBLE
                fragment.binding!!.trialNote.visibility = View.GONE
                fragment.binding!!.autoTrialNote.visibility = View.GONE
                fragment.binding!!.couponInfo.visibility = View.GONE
                fragment.binding!!.couponNote.visibility = View.GONE
                // The period text appears only when an expiry date is present.
                if (expireDate == null) {
                    fragment.binding!!.periodText.visibility = View.GONE
                } else {
                    fragment.binding!!.periodText.visibility = View.VISIBLE
                    fragment.binding!!.periodText.text = fragment.getString(R.string.plan_period, expireDate)
                }
            }

            SubscriptionType.AUTO_TRIAL -> {
                fragment.binding!!.planName.text = fragment.getString(R.string.plan_name_auto_trial)
                fragment.binding!!.couponBadge.visibility = View.GONE
                fragment.binding!!.periodText.visibility = View.GONE
                fragment.binding!!.subscriptionInfo.visibility = View.GONE
                fragment.binding!!.subscriptionNote.visibility = View.GONE
                // Here the trial note holds HTML-formatted resource text instead of a date, and
                // the auto-trial note is shown beside it.
                fragment.binding!!.trialNote.visibility = View.VISIBLE
                fragment.binding!!.trialNote.text =
                    SubscriptionFragment.formatHtmlResource(fragment, R.string.plan_auto_trial_note)
                fragment.binding!!.autoTrialNote.visibility = View.VISIBLE
                fragment.binding!!.couponInfo.visibility = View.GONE
                fragment.binding!!.couponNote.visibility = View.GONE
            }

            SubscriptionType.COUPON -> {
                fragment.binding!!.planName.text = fragment.getString(R.string.plan_coupon_user)
                fragment.binding!!.couponBadge.visibility = View.VISIBLE
                fragment.binding!!.periodText.visibility = View.VISIBLE
                // The coupon's expiry comes from state.coupon, not from state.expireDate.
                fragment.binding!!.periodText.text = fragment.getString(
                    R.string.plan_expire_coupon,
                    state.coupon?.getExpireDateAsYyyyMmDdHhMmDd()
                )
                fragment.binding!!.subscriptionInfo.visibility = View.GONE
                fragment.binding!!.subscriptionNote.visibility = View.GONE
                fragment.binding!!.trialNote.visibility = View.GONE
                fragment.binding!!.autoTrialNote.visibility = View.GONE
                fragment.binding!!.couponInfo.visibility = View.VISIBLE
                fragment.binding!!.couponNote.visibility = View.VISIBLE
                fragment.binding!!.couponNote.text =
                    SubscriptionFragment.formatHtmlResource(fragment, R.string.plan_coupon_note)
                // Only the coupon case hides the purchase, plan-choice, restore and notice views;
                // the other branches leave them as they are.
                fragment.binding!!.purchaseButton.visibility = View.GONE
                fragment.binding!!.purchaseButton.visibility = View.GONE
                fragment.binding!!.monthlyPlan.visibility = View.GONE
                fragment.binding!!.yearlyPlan.visibility = View.GONE
                fragment.binding!!.restoreButton.visibility = View.GONE
                fragment.binding!!.planNotice.visibility = View.GONE
            }

            else -> {
                Timber.d("SubscriptionType : %s", SubscriptionType.FREE)
                // Throwing sends every unlisted type to the catch below, which shows the error
                // dialog.
                throw IllegalArgumentException("Not in the status to display the Plan(プラン) screen")
            }
        }
    } catch (e: Throwable) {
        // Logs the error, then shows a non-cancelable dialog whose positive action runs
        // fragment.dismissAction.
        Timber.e(e)
        ErrorDialogBuilder(fragment.requireContext()).apply {
            setError(e)
            setPositiveListener(fragment.dismissAction)
            cancelable = false
            show()
        }
    }
}

/**
 * Reached from kind 12 and from every unlisted kind; kind 12 sends a maintenance event through one
 * view model type, and all other kinds update a held value on another.
 */
suspend fun checkMaintenanceWindow(entity: MaintenanceMessageEntity?) {
    when (kind) {
        12 -> {
            // A null entity ends here without sending an event.
            if (entity == null) {
                return
            }
            val viewModel = this.target as MaintenanceNoticeViewModel
            val now = viewModel.serverTime.now()
            // Both dates must parse: if either is null, !! throws a NullPointerException that is
            // not caught here and propagates out of emit.
            val showRangeFrom = parseDateTime(entity.startDate)!!
            val showRangeTo = parseDateTime(entity.endDate)!!
            // The bounds are strict: a server time exactly equal to the start or end counts as
            // outside, and no event is sent.
            if (!now.isAfter(showRangeFrom) || !now.isBefore(showRangeTo)) {
                return
            }
            viewModel.sendEvent(MaintenanceEvent(entity))
        }

        else -> {
            // In this branch a null entity returns without clearing serverTime, so any earlier
            // value stays.
            if (entity == null) {
                return
            }
            val viewModel = this.target as TopViewModel
            // Uses the same strict window as kind 12, measured with the server time from
            // getServerTimeUseCase.
            val now = viewModel.getServerTimeUseCase.now()
            val showRangeFrom = parseDateTime(entity.startDate)!!
            val showRangeTo = parseDateTime(entity.endDate)!!
            if (now.isAfter(showRangeFrom) && now.isBefore(showRangeTo)) {
                // Inside the window the entity is stored at once on the calling thread; outside
                // it, clearing to null is launched on the main dispatcher through viewModelScope,
                // so it happens later and not before this call returns.
                viewModel.serverTime.value = entity
            } else {
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.serverTime.value = null
                }
            }
        }
    }
}
}
