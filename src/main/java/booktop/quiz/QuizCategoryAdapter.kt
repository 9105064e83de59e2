/*
 * Binds one row per QuizCategorySub, with rows diffed by ItemDiffCallback kind 3. A row with a
 * last study time shows its correct rate and study date on a card background colour. Otherwise
 * both texts are cleared. The check icon, format icon and label, and name are set on every row.
 * The card click goes to ClickDispatcher kind 6 when the category has no questions, else to
 * ClickHandler kind 4 with the category.
 */
package booktop.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.audiodownload.ClickHandler
import app.permission3.setVisible
import app.ui.callbacks.LambdaDispatcher
import app.ui.clicks.ClickDispatcher
import app.ui.defaults.FilterDialogBinding
import booktop2.ItemDiffCallback
import java.time.ZoneId
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub

/**
 * クイズのカテゴリをリスト管理するためのRecyclerViewAdapter
 */
class QuizCategoryAdapter(
    val context: Context,
    val categoryName: String,
    val visibility: Int,
    val onSelect: LambdaDispatcher,
) : ListAdapter<QuizCategorySub, RecyclerView.ViewHolder>(
    ItemDiffCallback(3) as DiffUtil.ItemCallback<QuizCategorySub>
) {
    /** [onSelect] under the name the row click (ClickHandler kind 4) reads. */
    val onEvent: LambdaDispatcher get() = onSelect

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as QuizCategoryViewHolder
        val categoryQuiz = getItem(position)
        // Example: correct 3, wrong 1, notTried 6 gives triedNum 4 and itemCount 10.
        val correctNum = categoryQuiz.quizProgress.correct
        val triedNum = categoryQuiz.quizProgress.wrong + correctNum
        val itemCount = categoryQuiz.quizProgress.notTried + triedNum
        // Studied is decided by lastStudyTime, while the shown date comes from lastStudyTimeOrg.
        val triedQuestionsCard = categoryQuiz.lastStudyTime != null
        val card = vh.card

        // 最終学習日がある場合は学習済
        if (triedQuestionsCard) {
            // Despite its name this is the number of tried questions, correct plus wrong.
            val wrongNum = categoryQuiz.quizProgress.wrong + categoryQuiz.quizProgress.correct
            // Integer percentage that truncates: correct 3 of 4 gives 75, correct 2 of 3 gives 66.
            val percentInt = if (wrongNum > 0) {
                (categoryQuiz.quizProgress.correct * 100) / wrongNum
            } else {
                // Guards the division when nothing was answered.
                0
            }
            // Converting in the device time zone makes the shown day follow the device's local
            // calendar.
            val date = categoryQuiz.lastStudyTimeOrg?.run {
                // ZoneId.systemDefault() は、アプリを実行しているデバイスのタイムゾーンを取得します。
                val zone = ZoneId.systemDefault()
                // Instant を ZonedDateTime に変換
                toInstant().atZone(zone).toLocalDate()
            }
            card.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.view_review_itemsCardBackgroundColor,
                    null
                )
            )

            // For example 75 becomes "75%".
            val percentLabel = String.format("%s%s", percentInt, "%")
            vh.percentText.text = percentLabel
            // Month and day are printed without leading zeros, followed by the study suffix.
            val dateLabel = String.format("%s/%s%s", date?.monthValue, date?.dayOfMonth, "に学習")
            vh.dateText.text = dateLabel
        } else {
            // A recycled row still holds the last category's texts: a row never studied shows none.
            vh.percentText.text = ""
            vh.dateText.text = ""
        }

        // 学習済の場合はレ点、実行済のみの場合は「始める」を表示
        vh.checkIcon.setVisible(triedQuestionsCard)
        val notTriedLayout = vh.notTriedLayout

        // A category whose question total is zero shows the not-tried layout and gets a click
        // handler without the category item.
        if (itemCount == 0) {
            notTriedLayout.setVisible(true)
            card.setOnClickListener(ClickDispatcher(this, 6))
        } else {
            notTriedLayout.setVisible(false)
            card.setOnClickListener(ClickHandler(this, 4, categoryQuiz))
        }

        val format = categoryQuiz.format
        // The icon appears only for the exact format strings P1 or Sh1.
        vh.iconView.setVisible(format.equals("P1") || format.equals("Sh1"))
        // Every row uses the same label visibility given to the adapter.
        vh.formatLabel.visibility = visibility
        vh.formatLabel.text = QuizSummary.formatLabel(categoryQuiz.format)
        vh.nameText.text = categoryQuiz.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches it itself.
        val binding = FilterDialogBinding.bind(
            inflater.inflate(R.layout.quiz_category_item, parent, false)
        )
        return QuizCategoryViewHolder(binding)
    }
}
