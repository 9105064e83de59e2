package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter

/**
 * Define the format of json to be transferred to the server.
 * */
data class QuizStudyResultForServerEntity(
    var alcSkuId : String,
    var unit_idx : Int,
    var quiz_id : Int,
    var correct_answer : String,
    var selected_answer : String,
    var score : Double,
    var time : Double,
    var option : String,
){

    /**
     * Each quiz answer becomes one server row, in the order it was answered. A non-numeric unitIdx
     * makes toInt() throw a NumberFormatException. An empty list gives an empty result.
     */
    companion object {
        /**
         * Converts the quizzes answered by the user into study results for the server.
         * @param unitIdx : String value of the unit index.
         * @param arrOrg : Array of quiz item that created from UserInterface
         * @return array of QuizStudyResultForServerEntity : representing a study result.
         */
        fun convertObjectsWithQuizSelectedArray(unitIdx: String, arrOrg: List<QuizSelectionAndAnserEntity>): List<QuizStudyResultForServerEntity> {
            val tmp : MutableList<QuizStudyResultForServerEntity> = ArrayList()
            for ( item in arrOrg) {
                val tmpItem : QuizStudyResultForServerEntity = QuizStudyResultForServerEntity(
                    alcSkuId = item.quiz.alcSkuId,
                    unit_idx = unitIdx.toInt(),
                    quiz_id = item.quiz.quizId,
                    correct_answer = item.correctAnswer,
                    selected_answer = item.selectedAnswerKeyRemoved,
                    score = if ( item.isCorrect ) 1.0 else 0.0 ,
                    time = item.studyTimeSec,
                    option = item.optionJsonStringWrapped
                )
                tmp.add(tmpItem)
            }
            return tmp

        }

        /**
         * Serialises the converted rows as one JSON array string.
         */
        fun convertStringWithQuizSelectedArray(unitIdx: String, arrOrg: List<QuizSelectionAndAnserEntity>): String {
            val arr = QuizStudyResultForServerEntity.convertObjectsWithQuizSelectedArray(unitIdx,arrOrg)
            val listType = Types.newParameterizedType(List::class.java, QuizStudyResultForServerEntity::class.java)
            val builder = Builder()
            builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
            builder.add(KotlinJsonAdapterFactory())
            val moshi = builder.build()
            val studyAdapter = moshi.adapter<List<QuizStudyResultForServerEntity>>(listType)
            // If toJson returns null, this falls back to the empty array "[]", so callers always
            // get valid JSON.
            return studyAdapter.toJson(arr) ?: "[]"
        }
    }
}
