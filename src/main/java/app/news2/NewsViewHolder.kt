/*
 * Holds the views of one news card for a RecyclerView, taking them from a DownloadContext whose
 * root must be a MaterialCardView. Each field is cast to its widget type in init, so a mismatched
 * view throws ClassCastException when the holder is built.
 */
package app.news2

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download2.DownloadContext
import com.google.android.material.card.MaterialCardView
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

class NewsViewHolder(ctx: DownloadContext) : RecyclerView.ViewHolder(ctx.root as MaterialCardView) {
    val titleView: TextView
    val primaryImage: ImageView
    val secondaryImage: ImageView
    val contentsCard: MaterialCardView
    var news: DBNewsData? = null
    val sourceView: TextView

    init {
        titleView = ctx.titleField as TextView
        sourceView = ctx.sourceField as TextView
        primaryImage = ctx.primaryImageField as ImageView
        secondaryImage = ctx.secondaryImageField as ImageView
        contentsCard = ctx.newsContentsCard as MaterialCardView
    }
}
