package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.valnerio.lanbelix.R

/** The views of the book's quiz tab (fragment_book_top_quiz): the category list, its download progress and reload. */
class BookTopQuizBinding(
    private val rootView: ConstraintLayout,
    val progressIndicatorDownloading: LinearProgressIndicator,
    val reloadButton: ImageButton,
    val recyclerViewQuizListKarte: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BookTopQuizBinding {
            val view = inflater.inflate(R.layout.fragment_book_top_quiz, null, false)
            return BookTopQuizBinding(
                view as ConstraintLayout,
                view.requireViewById<LinearProgressIndicator>(R.id.progressIndicatorDownloading),
                view.requireViewById<ImageButton>(R.id.reloadButton),
                view.requireViewById<RecyclerView>(R.id.recyclerViewQuizListKarte),
            )
        }
    }
}
