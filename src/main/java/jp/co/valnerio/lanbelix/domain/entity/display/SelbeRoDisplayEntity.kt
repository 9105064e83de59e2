/*
 * Carries the data for a course top view: the course type, a study graph, an optional latest quiz,
 * review quizzes and books in progress. Moshi generates its JSON adapter from the constructor
 * properties; courseId sits outside the constructor and is marked transient, so it stays out of
 * the JSON.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelbeRoDisplayEntity (
  var type: String,
  // ユーザーコースタイプ
  var courseType: CourseType,
  //学習グラフ
  var studyGraph: StudyGraph,
  //最新のクイズ
  var latestQuiz: QuizCategoryInfo? = null,
  //最新クイズがあるかどうか
  var hasLatestQuiz: Boolean,
  //復習クイズ情報
  var reviewQuizList: List<QuizCategoryInfo>,
  // 学習中の書籍リスト
  var studyBooks: List<Thumbnail>
) {

  // The course whose quiz download progress the TOEIC top reports (FragmentCallbackLambda 4); not sent to the page.
  @Transient var courseId: Int = 0

  /**
   * A null latestQuiz adds 0 to the hash; courseId is left out here and in equals, so entities
   * differing only in courseId hash and compare as equal.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + courseType.hashCode()
    result = 31 * result + studyGraph.hashCode()
    result = 31 * result + (latestQuiz?.hashCode() ?: 0)
    result = 31 * result + hasLatestQuiz.hashCode()
    result = 31 * result + reviewQuizList.hashCode()
    result = 31 * result + studyBooks.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelbeRoDisplayEntity) return false

    if (type != other.type) return false
    if (courseType != other.courseType) return false
    if (studyGraph != other.studyGraph) return false
    if (latestQuiz != other.latestQuiz) return false
    // hasLatestQuiz is compared on its own, and nothing in this class ties it to whether
    // latestQuiz is null.
    if (hasLatestQuiz != other.hasLatestQuiz) return false
    if (reviewQuizList != other.reviewQuizList) return false
    if (studyBooks != other.studyBooks) return false

    return true
  }

  /**
   * courseId is not part of the text form either, matching equals and hashCode.
   */
  override fun toString(): String {
    return "SelbeRoDisplayEntity(type=$type, courseType=$courseType, studyGraph=$studyGraph, latestQuiz=$latestQuiz, hasLatestQuiz=$hasLatestQuiz, reviewQuizList=$reviewQuizList, studyBooks=$studyBooks)"
  }

}
