package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlin.jvm.internal.Lambda
import ui.UiUtils

// クイズ画面の終了・再表示などの操作ラムダ
class QuizActivityAction(private val activity: QuizActivity, private val type: Int) : Lambda<Any>(0), () -> Any {
    /**
     * Types 10 to 14 return ViewModel objects, and all other types return Unit. Type 3 finishes
     * without setting finishRequested. Types above 14 start the quiz at its first question
     * (advanceQuiz with a default view).
     */
    override fun invoke(): Any {
        when (type) {
            0 -> { activity.finishRequested = true; activity.finish() }
            1 -> { activity.finishRequested = true; activity.finish() }
            2 -> { activity.finishRequested = true; activity.finish() }
            3 -> activity.finish()
            4 -> { activity.finishRequested = true; activity.finish() }
            5 -> UiUtils.showMessage(activity, "", QuizLambdas.CLOSE)
            6 -> { activity.finishRequested = true; activity.finish() }
            7 -> activity.reload()
            8 -> activity.showQuestion(0)
            9 -> activity.reload()
            10 -> return activity.viewModelStore
            11 -> return activity.defaultViewModelCreationExtras
            12 -> return activity.defaultViewModelProviderFactory
            13 -> return activity.viewModelStore
            14 -> return activity.defaultViewModelCreationExtras
            else -> activity.advanceQuiz(QuizViewEntity())
        }
        return Unit
    }
}
