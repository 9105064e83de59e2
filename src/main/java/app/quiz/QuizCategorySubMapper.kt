/*
 * Converts a stored quiz subcategory into its domain entity. The entity carries the name, the
 * progress computed as withProgress asks, the first item's format and the latest study date, both
 * raw and formatted.
 */
package app.quiz

import app.common.AppHelpers
import app.util3.AppUtils
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.entity.lastUse
import jp.co.valnerio.lanbelix.entity.getProgress
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategorySub

internal class QuizCategorySubMapper(private val withProgress: Boolean) : (DBQuizCategorySub) -> QuizCategorySub {
    override fun invoke(sub: DBQuizCategorySub): QuizCategorySub {
        //最終実施日
        val lastUseDate = sub.items
            .filter { it.usage != null }
            .mapNotNull { it.usage?.lastUse }
            .fold<Date, Date?>(null) { accum, next ->
                val fixed = accum ?: AppHelpers.getCutoffDate()
                // Keeps the latest date after the cutoff date. While accum is null, each date is
                // compared with the cutoff, so if every date is on or before the cutoff the result
                // stays null.
                when {
                    fixed < next -> next
                    else -> accum
                }
            }
        return QuizCategorySub(
            name = sub.name,
            quizProgress = sub.getProgress(withProgress),
            format = sub.items.getOrNull(0)?.format ?: "unkown",
            lastStudyTime = lastUseDate?.let {
                AppUtils.formatDateJapan(pattern = "yyyyMMdd", date = it)
            },
            lastStudyTimeOrg = lastUseDate
        )
    }
}
