/*
 * Dispatches a View click to one of several unrelated handlers chosen by a, with b holding the
 * object that handler acts on, cast to the expected type only when the click arrives. The other
 * cases call straight into that object, while case 4 handles a row click from an n9.b_2 holder and
 * dispatches again on its listener's own a, passing the clicked item to one of four fragment
 * types. Each of those four fragment paths wraps its work in a try block that logs any Throwable
 * with Timber and shows an ErrorDialogBuilder dialog.
 */
package androidx.leanback.widget

import android.content.Intent
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import app.markresult.BulkAudioDownloadItem
import app.markresult.CancelDownloadAction
import app.markresult.DialogClickHandler
import app.markresult.DividerItem
import app.markresult.ExamResultFragment
import app.markresult.ListeningFragment
import app.markresult.MarkSheetAudioFragment
import app.markresult.MarkSheetChoiceItem
import app.markresult.MarkSheetExamItem2
import app.markresult.MarkSheetFragment
import app.markresult.MarkSheetFragment2
import app.markresult.MarkSheetItem
import app.markresult.SubtitleItem
import timber.log.Timber
import zendesk.classic.messaging.MessagingActivity

/**
 * b is typed Any? and is only cast inside onClick, so a wrong pairing of a and b is not detected
 * until a click arrives; a null b makes the first cast throw.
 */
class E_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : View.OnClickListener {

    /**
     * view is read only by cases 2 and 5 and the default case; every other case acts solely on b.
     */
    override fun onClick(view: View) {
        when (this.a) {
            0 -> {
                val _this = this.b as SearchBar
                // v is read fresh on each click, so changing it between clicks changes which of
                // b() and a() runs.
                val allowVoiceSearch = _this.v
                if (allowVoiceSearch) {
                    _this.b()
                } else {
                    _this.a()
                }
            }

            1 -> {
                val _this = this.b as com.google.android.material.datepicker.k_2
                // Only the two states 1 and 2 are flipped: 2 leads to G(1) and 1 leads to G(2),
                // while any other value of e leaves the click with no effect.
                val currentToggleMode = _this.e
                if (currentToggleMode == 2) {
                    _this.G(1)
                } else if (currentToggleMode == 1) {
                    _this.G(2)
                }
            }

            2 -> {
                val _this = this.b as k.f_2
                val messenger = _this.i
                // The clicked view is compared with g, j_3 and m in that order, and a Message is
                // obtained for the target paired with the first match whose target (i, l or o) is
                // non-null. A view equal to g with i null still falls through to the j_3 and m
                // checks, and if nothing matches no targeted message is sent.
                val messageToSend = if (view == _this.g && messenger != null) {
                    Message.obtain(messenger)
                } else {
                    val messenger2 = _this.l
                    if (view == _this.j_3 && messenger2 != null) {
                        Message.obtain(messenger2)
                    } else {
                        val messenger3 = _this.o
                        if (view == _this.m && messenger3 != null) {
                            Message.obtain(messenger3)
                        } else {
                            null
                        }
                    }
                }
                messageToSend?.sendToTarget()
                // This message, code 1 carrying _this.b through C, is sent on every click in this
                // case whatever the match above, and it is enqueued after the optional targeted
                // message.
                _this.C.obtainMessage(1, _this.b).sendToTarget()
            }

            3 -> {
                (b as MessagingActivity).finish()
            }

            4 -> {
                // Item click on a list row, handled by the screen that owns the list
                val itemViewHolder = this.b as n9.b_2
                // A holder whose listener b is null ignores the click.
                val listener = itemViewHolder.b
                    ?: return

                // NO_POSITION means the holder currently has no position in its adapter, and such
                // clicks are dropped; beyond this check the position is not used, because the
                // clicked item is read from the holder's field a.
                val adapterPosition = itemViewHolder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val localItem = itemViewHolder.a
                    // Second dispatch on the listener's own a: 15, 16 and 18 expect specific
                    // fragment types, and every other value expects listener.b to be a
                    // MarkSheetAudioFragment, with that cast made before its try block.
                    when (listener.a) {
                        15 -> {
                            val fragment = listener.b as ListeningFragment
                            try {
                                // The row currently playing is looked up by the player's playback
                                // index, and any exception from this lookup is handled by the
                                // catch below.
                                val currentAudioItem = fragment.adapter.getItem(
                                    fragment
                                        .getPlayerViewModel().playbackState.value
                                        .index
                                )
                                // Only acts when both the clicked row and the playing row are
                                // MarkSheetChoiceItem; clicking the row whose file is already the
                                // current audio does nothing.
                                if (localItem is MarkSheetChoiceItem && currentAudioItem is MarkSheetChoiceItem) {
                                    val dataItem = localItem.dataItem
                                    val listeningAudioFile =
                                        dataItem.listeningAudioFile
                                    if (listeningAudioFile != (fragment.getPlayerViewModel().getCurrentAudio()?.let {
                                            it.fileName
                                        } ?: "")) {
                                        // The seek index is the file name's position among
                                        // audioFileMap's keys in their iteration order; a name
                                        // that is not among the keys gives -1, which is passed to
                                        // seekTo unchanged.
                                        val stringHMapKeys =
                                            fragment.getViewModel().audioFileMap.keys
                                        fragment.getPlayerViewModel().seekTo(
                                            stringHMapKeys.indexOf(
                                                listeningAudioFile
                                            ), 0L, true
                                        )
                                    }
                                }
                            } catch (throwable: Throwable) {
                                // The error dialog here is made non-cancelable, as in the 18
                                // branch and the default branch, while the 16 branch leaves
                                // cancelable at its default.
                                Timber.e(throwable)
                                val errorDialogBuilder = ErrorDialogBuilder(fragment.requireContext())
                                errorDialogBuilder.setError(throwable)
                                errorDialogBuilder.cancelable = false
                                errorDialogBuilder.show2()
                            }
                        }

                        16 -> {
                            val fragment = listener.b as MarkSheetFragment2
                            try {
                                // Only MarkSheetExamItem2 rows start the activity; other item
                                // types are ignored.
                                if (localItem is MarkSheetExamItem2) {
                                    fragment.getViewModel().getMarkSheetModel().currentExam =
                                        localItem.exam
                                    // The exam is stored as currentExam and saveToSharedState runs
                                    // before the intent is built, so the state is saved before
                                    // MarkSheetActivity starts.
                                    fragment.getViewModel().saveToSharedState()
                                    val intent =
                                        Intent(fragment.getActivity(), MarkSheetActivity::class.java)
                                    // If selectedSkuId is null, !! throws NullPointerException,
                                    // the catch shows the error dialog, and the activity is not
                                    // started.
                                    val selectedAlcSkuId = fragment.selectedSkuId!!
                                    intent.putExtra(
                                        "selectedAlcSkuId",
                                        selectedAlcSkuId
                                    )
                                    // The step is read back through currentExam, which was set
                                    // just above; if currentExam is null, the extra is put as
                                    // null.
                                    val examStep =
                                        fragment.getViewModel().getMarkSheetModel().currentExam?.let {
                                            it.examStep
                                        }
                                    intent.putExtra("examStep", examStep)
                                    fragment.startActivity(intent)
                                }
                            } catch (throwable: Throwable) {
                                Timber.e(throwable)
                                val errorDialogBuilder = ErrorDialogBuilder(fragment.requireContext())
                                errorDialogBuilder.setError(throwable)
                                errorDialogBuilder.show2()
                            }
                        }

                        18 -> {
                            val fragment = listener.b as MarkSheetFragment
                            // The application is read through .value and cast to MyApplication
                            // each time the service is needed, so each of the three accesses below
                            // repeats that cast.
                            val application = fragment.application
                            try {
                                if (localItem is MarkSheetItem) {
                                    val bookMarkSheetService = (application.value as MyApplication).bookMarkSheetService
                                    val isAlp = bookMarkSheetService.settings.isEnabled(
                                        fragment
                                            .getViewModel().getMarkSheetModel().getExamId(), true
                                    )
                                    val bookMarkSheetService2 = (application.value as MyApplication).bookMarkSheetService
                                    val requireActivity = fragment.requireActivity()
                                    // The lesson is looked up for the same exam id as the settings
                                    // check, and its info.hasRead joins isAlp in choosing the path
                                    // below.
                                    val examLesson = bookMarkSheetService2.pathResolver.find(
                                        requireActivity,
                                        fragment
                                            .getViewModel().getMarkSheetModel().getExamId()
                                    )
                                    // Both conditions must hold for the item path; if either is
                                    // false, the row leads to ExamResultFragment instead.
                                    if (isAlp && examLesson.info.hasRead) {
                                        val audioFile = localItem.dataItem.audioFile
                                        // When the item has an audio file, downloadAudio is called
                                        // with a P0.N_2 built from fragment, 10 and the item, and
                                        // with errorHandler for failure; without an audio file
                                        // openItem runs at once.
                                        if (audioFile != null) {
                                            val bookMarkSheetService3 = (application.value as MyApplication).bookMarkSheetService
                                            val requireActivity2 = fragment.requireActivity()
                                            val examId = fragment.getViewModel().getMarkSheetModel().getExamId()
                                            val onSuccess = P0.N_2(fragment, 10, localItem)
                                            val onError = fragment::errorHandler
                                            bookMarkSheetService3.downloadAudio(
                                                requireActivity2,
                                                examId,
                                                audioFile,
                                                onSuccess,
                                                onError
                                            )
                                        } else {
                                            fragment.openItem(localItem)
                                        }
                                    } else {
                                        // The selected data item is stored in the view model
                                        // before the transaction is built. The new fragment goes
                                        // into fragmentContainer under the tag passed here, so any
                                        // later lookup by tag must use that string rather than the
                                        // class name.
                                        fragment
                                            .getViewModel().currentItem = localItem.dataItem
                                        val newInstance = ExamResultFragment()
                                        val parentFragmentManager =
                                            fragment.getParentFragmentManager()
                                        val beginTransaction =
                                            androidx.fragment.app.a_2(parentFragmentManager)
                                        beginTransaction.h(
                                            R.id.fragmentContainer,
                                            newInstance,
                                            "MarkSheetNotPurchaseFragment",
                                            1
                                        )
                                        beginTransaction.g()
                                    }
                                }
                            } catch (throwable: Throwable) {
                                Timber.e(throwable)
                                val errorDialogBuilder = ErrorDialogBuilder(fragment.requireContext())
                                errorDialogBuilder.setError(throwable)
                                errorDialogBuilder.cancelable = false
                                errorDialogBuilder.show2()
                            }
                        }

                        else -> {
                            val fragment = listener.b as MarkSheetAudioFragment
                            try {
                                if (localItem is SubtitleItem) {
                                    val dbMarkSheetExamPk = localItem.markSheetExam.dbMarkSheetExamPk
                                    // When the item's exam has a dbMarkSheetExamPk, it becomes
                                    // currentExam and a two-button dialog is shown; the return
                                    // then skips the examMap lookup below.
                                    if (dbMarkSheetExamPk != null) {
                                        fragment
                                            .getViewModel().getMarkSheetModel().currentExam =
                                            localItem.markSheetExam
                                        val context = fragment.requireContext()
                                        val builder1 = ErrorDialogBuilder(context)
                                        builder1.setTitle(2132017732)
                                        builder1.setMessage(2132017731)
                                        // DialogClickHandler(fragment, 4) answers the positive
                                        // button, the negative button reuses the fragment's
                                        // onDownloadEvent listener, and showWithNegative is used
                                        // because a negative button is set.
                                        builder1.setPositiveButton(
                                            2132017730,
                                            DialogClickHandler(fragment, 4)
                                        )
                                        val onDownloadEvent =
                                            fragment.onDownloadEvent
                                        builder1.negativeText =
                                            context.getResources()
                                                .getString(2132017729)
                                        builder1.negativeListener = onDownloadEvent
                                        builder1.showWithNegative()
                                        return
                                    }
                                    // Without a pk, the exam is taken from examMap by the item's
                                    // subtitleUniqueCode, and a missing entry leaves the click
                                    // with no effect.
                                    var markSheetExam = fragment
                                        .getViewModel().getMarkSheetModel().examMap[localItem.subtitleUniqueCode]
                                    if (markSheetExam != null) {
                                        // For a scored exam, every title and subtitle pair is
                                        // scanned. Where titleNo equals the item's position and
                                        // subtitleNo equals its sortIndex, a fresh MarkSheetExam
                                        // replaces the map entry under that subtitle's own code.
                                        // For example, position 2 with sortIndex 3 matches only
                                        // title 2's subtitle 3; if several pairs match, the last
                                        // one built is kept.
                                        if (markSheetExam.examStep == ExamStepType.SCORED.step) {
                                            for (markSheetDataTitle in fragment
                                                .getViewModel().getMarkSheetModel().getMarkSheetData().title) {
                                                for (markSheetDataSubtitle in markSheetDataTitle.subtitleList) {
                                                    if (localItem.position == markSheetDataTitle.titleNo && localItem.sortIndex == markSheetDataSubtitle.subtitleNo) {
                                                        markSheetExam = MarkSheetExam(
                                                            fragment
                                                                .getViewModel().getMarkSheetModel().getExamId(),
                                                            markSheetDataTitle,
                                                            markSheetDataSubtitle,
                                                            fragment
                                                                .getViewModel().getMarkSheetModel().getMarkSheetData().item
                                                        )
                                                        fragment
                                                            .getViewModel().getMarkSheetModel().examMap
                                                            .put(markSheetDataSubtitle.subtitleUniqueCode, markSheetExam)
                                                    }
                                                }
                                            }
                                        }
                                        // The possibly rebuilt exam is written back to the item
                                        // and made current, so currentExam is already set when
                                        // openMarkSheet runs.
                                        localItem.markSheetExam = markSheetExam
                                        fragment
                                            .getViewModel().getMarkSheetModel().currentExam =
                                            localItem.markSheetExam
                                        fragment.openMarkSheet()
                                    }
                                } else if (localItem is DividerItem) {
                                    val parentFragmentManager2 = fragment.getParentFragmentManager()
                                    // Unlike the result-screen transaction in the 18 branch, this
                                    // one places MarkSheetFragment2 in fragmentContainer2 without
                                    // a tag, passes a name to c, and ends with e() rather than
                                    // g().
                                    val beginTransaction2 = androidx.fragment.app.a_2(parentFragmentManager2)
                                    beginTransaction2.h(
                                        R.id.fragmentContainer2,
                                        MarkSheetFragment2(),
                                        null,
                                        1
                                    )
                                    beginTransaction2.c("MarkSheetHistoryFragment")
                                    beginTransaction2.e()
                                } else if (localItem is BulkAudioDownloadItem && !fragment
                                        .getViewModel().getMarkSheetModel().isLoaded()
                                ) {
                                    // Bulk download starts only while isLoaded() is false, so a
                                    // click after loading does nothing; the CancelDownloadAction
                                    // it receives is built from fragment and 0.
                                    fragment.startBulkDownload(
                                        CancelDownloadAction(
                                            fragment,
                                            0
                                        )
                                    )
                                }
                            } catch (throwable: Throwable) {
                                Timber.e(throwable)
                                val errorDialogBuilder2 = ErrorDialogBuilder(fragment.requireContext())
                                errorDialogBuilder2.setError(throwable)
                                errorDialogBuilder2.cancelable = false
                                errorDialogBuilder2.show2()
                            }
                        }
                    }
                }
            }

            5 -> {
                // The click is forwarded with the same view to the h listener of the mf.n_2 in b,
                // and nothing happens while h is null.
                val clickListener = (b as mf.n_2).h
                if (clickListener != null) {
                    clickListener.onClick(view)
                }
            }

            6 -> {
                val _this = this.b as J.X_2
                // The runnable built from 1, 6 and _this is posted to _this.c, cast to
                // RecyclerView, so it runs later from that view's message queue rather than inside
                // this click.
                val runnable = H1.a_2(1, 6, _this)
                (_this.c as RecyclerView).post(runnable)
            }

            else -> {
                // Any a above 6 lands here; the clicked view itself must be a q7.c_2, since its
                // item data is read from it.
                val item = (view as q7.c_2).getItemData()
                // b is cast to b7.b_2 but held as q7.e_2, which compiles only because b7.b_2 is a
                // q7.e_2.
                val _this: q7.e_2 = this.b as b7.b_2
                // A true result from E.q leaves the item's checked state as it was; only a false
                // result marks it checked.
                if (!_this.E.q(item, _this.D, 0)) {
                    item.setChecked(true)
                }
            }
        }
    }
}
