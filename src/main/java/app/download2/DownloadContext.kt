package app.download2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * The views of a news row (booktop2.ContentAdapter builds it with kind 2 and hands it to
 * app.news2.NewsViewHolder): the card, the two images and the two texts, in the order the adapter
 * passes them. The book-file download's context (downloadBookFiles' cacheDirectory,
 * contentsDirectory, ...) is BookFilesDownloadContext, imported there under this name.
 */
class DownloadContext(
    private val rootView: MaterialCardView,
    val newsContentsCard: MaterialCardView,
    val secondaryImageField: ImageView,
    val titleField: TextView,
    val sourceField: TextView,
    val primaryImageField: ImageView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
