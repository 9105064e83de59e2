package app.download2

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The views of one news row (news_list_item): the card, its two images and its title and date
 * texts, as booktop2.ContentAdapter binds them and app.news2.NewsViewHolder reads them.
 */
class DownloadContext(
    private val rootView: View,
    val newsContentsCard: View,
    val secondaryImageField: View,
    val titleField: View,
    val sourceField: View,
    val primaryImageField: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
