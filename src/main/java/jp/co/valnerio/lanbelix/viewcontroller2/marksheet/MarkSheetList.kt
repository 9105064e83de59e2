package jp.co.valnerio.lanbelix.viewcontroller2.marksheet

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.download2.MarkSheetHelper
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataItem
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam

// The mark-sheet exam list (its questions by title, with the listening part's player) as the
// plan view's mark-sheet branches show it.

sealed class MarkSheetState
object MarkSheetLoading : MarkSheetState()
object MarkSheetLoaded : MarkSheetState()
object MarkSheetIdle : MarkSheetState()
data class MarkSheetError(val error: Throwable) : MarkSheetState()

/** The exams of the mark sheet, by subtitle code, under the name the list reads them by. */
val MarkSheetHelper.examMap: Map<String, MarkSheetExam> get() = examCache

/** Reads the mark sheet's audio files before the list is built. */
fun MarkSheetHelper.load(context: Context) = buildAudioEntities(context)

class MarkSheetListViewModel(val markSheetManager: MarkSheetHelper) : ViewModel() {
    /** Forgets the exam taken before, so a reload starts from the sheet itself. */
    fun reset() {
        markSheetManager.currentExam = null
    }
}

/** The player the list's host shows; the list follows what it plays. */
class MarkSheetPlayerController {
    var listener: Any? = null
}

interface MarkSheetPlayerHost {
    val playerController: MarkSheetPlayerController
}

/** A text row of the list. */
open class MarkSheetTextItem(private val text: () -> CharSequence) : Item<GroupieViewHolder>() {
    var backgroundColor: Int = Color.WHITE

    override fun getLayout(): Int = R.layout.item_text_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView.requireViewById<TextView>(R.id.text)
        view.text = text()
        view.setBackgroundColor(backgroundColor)
    }
}

class MarkSheetHeaderItem : MarkSheetTextItem({ "" })

class ListeningItem(val viewModel: MarkSheetListViewModel) : MarkSheetTextItem({ "" })

class MarkSheetQuestionItem(val exam: MarkSheetExam, val titleNo: Int, val subtitleNo: Int, val subtitleUniqueCode: String) :
    MarkSheetTextItem({ "$titleNo-$subtitleNo ${exam.subtitle}" })

/** One question row of the answer sheet; the row of the question now playing is highlighted. */
class MarkSheetExamItem(val exam: MarkSheetDataItem) : MarkSheetTextItem({ exam.no.toString() })

class MarkSheetListFragment : Fragment() {
    lateinit var viewModel: MarkSheetListViewModel
    class Binding(val root: View, val progress: View, val recyclerView: RecyclerView)

    var binding: Binding? = null
    val adapter = GroupieAdapter()
    val examItems = mutableListOf<MarkSheetQuestionItem>()
    var listeningItem: ListeningItem? = null
    var itemClickListener: OnItemClickListener? = null
    val hostActivity: MarkSheetPlayerHost get() = requireActivity() as MarkSheetPlayerHost

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mark_sheet_list, container, false)
        binding = Binding(view, view.requireViewById(R.id.progress), view.requireViewById(R.id.recyclerView))
        return view
    }

    fun reload() {
        adapter.clear()
        examItems.clear()
    }
}

class MarkSheetAudioViewModel : ViewModel() {
    var currentAudio: BookAudioEntity? = null
}

class MarkSheetFragment : Fragment() {
    val audioViewModel = MarkSheetAudioViewModel()
    val examAdapter = GroupieAdapter()
}
