package quiz.list

import android.view.View
import com.squareup.moshi.Moshi
import jp.co.valnerio.lanbelix.domain.entity.display.QuizListDisplayEntity

/** Sends the list built last to quiz-list.html again (the page asks for it after each setup). */
internal fun resendQuizJson(owner: QuizListFragment) {
    val entity = owner.quizListEntity ?: return
    val json = Moshi.Builder().build().adapter(QuizListDisplayEntity::class.java).toJson(entity) ?: "{}"
    storeJson(owner, json)
}

/** The list has been handed to the page: the loading indicator goes. */
internal fun hideQuizListProgress(owner: QuizListFragment) {
    owner.progressBar?.visibility = View.GONE
}
