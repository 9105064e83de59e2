/*
 * Lists the user course kinds, each tied to the raw string it is looked up by, with a display name
 * and the quiz templates that belong to it. isInMyCourse checks a quiz type against those
 * templates.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import java.io.Serializable

enum class CourseType(val rawValue: String): Serializable {
  ALL_QUIZ_BOOKS("allQuizBooks"),
  WORD("word"),
  TOEIC("toeic");

  // Display name; the enum's own name property cannot be redeclared
  fun getName(): String = when (this) {
    WORD -> "英単語"
    TOEIC -> "TOEIC® TEST"
    else -> ""
  }

  val templates: List<QuizEntity.QuizType>
    get() = when (this) {
      WORD -> listOf<QuizEntity.QuizType>(QuizEntity.QuizType.V1, QuizEntity.QuizType.V2)
      TOEIC -> listOf<QuizEntity.QuizType>(
        QuizEntity.QuizType.T1,
        QuizEntity.QuizType.T2,
        QuizEntity.QuizType.T2x2,
        QuizEntity.QuizType.T3,
        QuizEntity.QuizType.T4,
        QuizEntity.QuizType.T5,
        QuizEntity.QuizType.T5x2,
        QuizEntity.QuizType.T6,
        QuizEntity.QuizType.T7
      )

      else -> listOf<QuizEntity.QuizType>()
    }

  fun isInMyCourse(targetType: QuizEntity.QuizType): Boolean {
    // ALL_QUIZ_BOOKS has an empty template list, so without this early return it would reject
    // every type; for example, WORD.isInMyCourse(T1) is false, while
    // ALL_QUIZ_BOOKS.isInMyCourse(T1) is true.
    if (this == ALL_QUIZ_BOOKS) return true

    val matching = this.templates.filter { it == targetType }

    return matching.isNotEmpty()
  }


  companion object {
    /**
     * Lets CourseType("toeic") read like a constructor call; the match is exact and
     * case-sensitive, so "TOEIC" or an unknown string yields null.
     */
    operator fun invoke(rawValue: String): CourseType? = entries.find { it.rawValue == rawValue }
  }
}
