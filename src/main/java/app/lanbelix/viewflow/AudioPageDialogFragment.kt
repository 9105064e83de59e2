/*
 * Shows the audio lines of a book in a full-height bottom sheet and marks the ones that belong to
 * the current page. The arguments supply the page, the full line list, the page number and the
 * index of the playing line. onCreateView turns the page's lines into positions in the full list
 * and gives those positions, the playing index and the list to ContentAdapter. The dialog is built
 * in onCreateDialog before onCreateView runs, so the window animation and the listener that
 * expands the sheet both apply to it.
 */
package app.lanbelix.viewflow

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.book.list.ContentAdapter
import app.types.DispatchLambda
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.download2.AudioSheetBinding
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import app.ui.clicks.ClickDispatcher
import task.TaskRunnable
import java.io.Serializable

// ページに紐づくセリフ一覧を表示するボトムシート
class AudioPageDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set at the start of onCreateView; the later !! uses there depend on that order.
     */
    private var binding: AudioSheetBinding? = null
    private var page: BookReadPageEntity? = null
    private var allEntities: List<BookAudioEntity> = emptyList()
    /**
     * This index and currPlayIdx are -1 when their argument is absent or is not an Int.
     */
    private var currPage: Int = -1
    private var currPlayIdx: Int = -1
    var pdfActivity: PDFActivity? = null

    override fun getTheme(): Int = R.style.SelectMusicDialogStyle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {

            setOnShowListener(BottomSheetShowListener(this@AudioPageDialogFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // レイアウトをセットする
        binding = AudioSheetBinding.inflate(inflater)

        // アニメーションセット
        dialog?.window?.attributes?.apply {
            // The window already exists at this point because DialogFragment creates the dialog
            // before it inflates the view.
            windowAnimations = R.style.SelectMusicDialogStyle_Animation
        }

        // From API 33 the typed getSerializable overload is used. Older releases use the untyped
        // call with a safe cast, so for the page and the two indices a wrong type gives null and
        // then the default.
        val args = requireArguments()
        // 再生音声の取得
        page = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getSerializable("pageAudio", BookReadPageEntity::class.java) else args.getSerializable("pageAudio") as? BookReadPageEntity
        // 全てのセリフ情報を取得する
        @Suppress("UNCHECKED_CAST")
        allEntities = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getSerializable("allEntity", Serializable::class.java) else args.getSerializable("allEntity")) as List<BookAudioEntity>? ?: emptyList()
        // 現在のページ数取得
        currPage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getSerializable("currPage", Int::class.javaObjectType) else args.getSerializable("currPage") as? Int) ?: -1
        // 現在のセリフ番号取得
        currPlayIdx = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getSerializable("currPlayIdx", Int::class.javaObjectType) else args.getSerializable("currPlayIdx") as? Int) ?: -1

        // ページに紐づくセリフ情報を取得
        val pageAudio = page?.audioInfo?.get(currPage)
        // ページのセリフ番号を取得
        val pageAudioIndex = mutableListOf<Int>()
        // Maps each line of the page to its position in the full list, and a line not found there
        // gives -1. For example, with all lines [a, b, c, d] and page lines [b, d] the indices are
        // [1, 3].
        pageAudio?.forEach { audio ->
            pageAudioIndex.add(allEntities.indexOf(audio))
        }
        // コンテンツ一覧設定
        val fragAdapter = ContentAdapter(requireContext(), currPlayIdx, pageAudioIndex, DispatchLambda(this, 8))
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = fragAdapter
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), 1))
        // コンテンツ一覧更新
        fragAdapter.submitList(allEntities, TaskRunnable(pageAudio, 1, this))

        // 変更時のアニメーションを無効にする
        val itemAnimator = binding!!.recyclerView.itemAnimator
        // With change animations off, a row updated through a change notification is redrawn in
        // place without the default cross-fade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // 閉じるボタン押下時イベント
        binding!!.closeBtn.setOnClickListener(ClickDispatcher(this, 26))

        return binding!!.root
    }

    /** Scrolls the lines list to [line] (TaskRunnable kind 1); a line not in the list changes nothing. */
    fun scrollToLine(line: BookAudioEntity) {
        val index = allEntities.indexOf(line)
        if (index >= 0) binding?.recyclerView?.scrollToPosition(index)
    }


}
