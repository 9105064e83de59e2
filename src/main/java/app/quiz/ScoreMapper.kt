/*
 * Mode picks the role: the shared INSTANCE (mode 0) returns an ApiDownloadEntity unchanged, and
 * any other mode turns a QuizCategoryInfo into a Double score.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import java.util.Date

// mode 0 passes an ApiDownloadEntity through unchanged; any other mode scores a QuizCategoryInfo
class ScoreMapper(
    private val mode: Int
) : (Any) -> Any {

    override fun invoke(param: Any): Any {
        when (mode) {
            0 -> {
                return param as ApiDownloadEntity
            }
            else -> {
                val info = param as QuizCategoryInfo
                // Progress ratio capped at 1.0; for example 6 correct of 8 gives 0.75.
                var progressScore = Math.min(info.progress.correct.toDouble()/info.progress.totalWithRights.toDouble(), 1.0)


                val days = (Date().time - info.lastStudyTimeOrg.time) / (1000.0 * 60.0 * 60.0 * 24.0)
                // Days since last study scaled over 30 days and capped at 1.0, so 15 days gives
                // 0.5 and the example scores 0.75 + 0.5 = 1.25.
                val freshness = Math.min((days / 30.0), 1.0)

                val FRESHNESS_WEIGHT = 1.0
                val PROGRESS_WEIGHT = 1.0
                val score = freshness * FRESHNESS_WEIGHT + progressScore * PROGRESS_WEIGHT

                return score
            }
        }
    }

    companion object {
        // Identity mapping, the default for setPayed
        val INSTANCE = ScoreMapper(0)
    }
}
