package app.adapter

import app.markresult.MarkSheetChoiceItem
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.OnItemClickListener

/**
 * The mark-sheet lists' adapter (subtitles, past exams, answer rows): a
 * GroupieAdapter whose click listener is a property, and which on the reading sheet keeps the
 * rows' reading time and counts the rows still marked for review.
 */
class MarkSheetAdapter : GroupieAdapter() {

    var listener: OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }

    /** Adds the reading time spent so far to every answer row (MarkSheetChoiceItem.updateReadingTime). */
    fun reject() {
        for (position in 0 until itemCount) {
            (getItem(position) as? MarkSheetChoiceItem)?.updateReadingTime()
        }
    }

    /** How many answer rows still carry the review mark. */
    fun getMatchingItemCountInReview(): Int =
        (0 until itemCount).count { (getItem(it) as? MarkSheetChoiceItem)?.examItem?.intuition == true }
}
