/*
 * Builds and configures quiz fragments. createViewFromEntities picks a result fragment by app
 * mode, and createViewFromSet picks a fragment from the first quiz's type. Both build a fresh
 * QuizViewEntity for time-up settings, assign the activity, and then hand the data to the
 * fragment.
 */
package app.quiz3

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity.QuizType.*
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * クイズ画面の生成ロジックをまとめたファクトリ。
 */
object QuizViewFactory {

    fun createViewFromEntities(
        entities: List<QuizSetEntity>,
        results: ArrayList<QuizSelectionAndAnserEntity>,
        activity: jp.co.valnerio.lanbelix.viewcontroller.QuizActivity,
        viewEntity: QuizViewEntity?
    ): QuizFragment {
        // Consumer or library mode gets QuizResultFragment; every other mode gets
        // QuizResultFragment2.
        val fragment = if (AppHelpers.isConsumerOrLibraryMode()) {
            QuizResultFragment()
        } else {
            QuizResultFragment2()
        }
        // The parameter is shadowed by a fresh entity, so the caller's object is never modified.
        // Only typeV1 and typeV2 are copied, and timeupBase is always NO_TIME_UP.
        val viewEntity = QuizViewEntity().also { entity ->
            viewEntity?.let {
                entity.typeV1 = it.typeV1
                entity.typeV2 = it.typeV2
            }
            entity.timeupBase = QuizViewEntity.TimeUpBase.NO_TIME_UP
        }
        fragment.quizActivity = activity
        fragment.setResults(entities, results, viewEntity)
        return fragment
    }

    fun createViewFromSet(entity: QuizSetEntity, activity: jp.co.valnerio.lanbelix.viewcontroller.QuizActivity, autoOpen: Boolean): QuizFragment {
        // Only the first quiz's type chooses the fragment, and an empty arrQuiz throws here. Types
        // with no branch give null, which leads to the exception thrown further down.
        val fragment = when (entity.arrQuiz.get(0).quizType) {
            T1 -> ImageChoiceFragment()
            T2 -> ArrangeQuizFragment()
            T2x2 -> ChoiceQuizFragment()
            T3, T4, L1 -> TabbedPagerFragment()
            L1x3 -> PagerFragment()
            T5 -> ResultFragment()
            T5x2 -> QuizScreenFragment()
            T6, T7, R1 -> MainFragment()
            V1 -> QuizFragment5()
            V2 -> QuizFragment6()
            TF -> QuizPagerFragment()
            M4 -> QuizChoiceFragment2()
            R2 -> RapidReadingQuizFragment()
            P1 -> QuizRecordFragment()
            SH1 -> ShadowingFragment()
            EX -> AnswerQuizFragment()
            D1 -> DictationFragment()
            ER1 -> QuizChoiceFragment()
            ER2 -> QuizChoiceFragment()
            ER3 -> TabbedWebFragment()
            ER4 -> TabbedWebFragment()
            EL1 -> QuizFragment2()
            EL2 -> QuizTabFragment()
            EL3 -> QuizFragment2()
            EL4 -> QuizTabFragment()
            else -> null
        }

        // The timing comes from the first quiz and the set's size, and it is destructured into
        // time and startDelay.
        val quizTime = entity.arrQuiz.get(0).getQuizTime(entity.arrQuiz.size)
        val (time, startDelay) = quizTime
        val viewEntity = QuizViewEntity()
        viewEntity.timeupBase = QuizViewEntity.TimeUpBase.NO_TIME_UP
        // Order of precedence: direct, then audio with time, then time alone, then audio alone;
        // with none of these it stays NO_TIME_UP. For example, audio true with time 30 gives
        // AUDIO_AND_TIME.
        if (quizTime.direct) {
            viewEntity.timeupBase = QuizViewEntity.TimeUpBase.DIRECT
        } else if (quizTime.audio && quizTime.time != null) {
            viewEntity.timeupBase = QuizViewEntity.TimeUpBase.AUDIO_AND_TIME
        } else if (quizTime.time != null) {
            viewEntity.timeupBase = QuizViewEntity.TimeUpBase.TIME
        } else if (quizTime.audio) {
            viewEntity.timeupBase = QuizViewEntity.TimeUpBase.AUDIO
        }

        // A missing time becomes 0.0, while a missing start delay stays null. hasGuidance is true
        // only when a start delay is present.
        viewEntity.timeSec = time?.toDouble() ?: 0.0
        viewEntity.startDelayTime = startDelay?.toDouble()
        viewEntity.hasGuidance = startDelay != null
        // This check runs after the timing is built, so an unmapped type still calls getQuizTime
        // before it throws.
        if (fragment == null) {
            throw Exception(AppHelpers.buildResultEntityKey(LogLevel2.DANGER, ErrorCode.failedToInstanceQuizView))
        }
        // The activity is assigned before setQuiz is called, as createViewFromEntities also does
        // before setResults.
        fragment.quizActivity = activity
        fragment.setQuiz(entity, viewEntity, autoOpen)
        return fragment
    }
}
