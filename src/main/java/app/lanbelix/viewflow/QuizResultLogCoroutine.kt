/*
 * Sends Braze custom events for the quiz results being shown, one pair for each quiz entry. The
 * list is walked in order, and each quiz's format value is matched against the raw values of
 * QuizEntity.QuizType. For a match, two events are recorded through the Braze instance bound to
 * the activity's application context. The activity is used only for that context, and nothing is
 * returned or stored.
 */
package app.lanbelix.viewflow

import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * クイズ結果表示のイベントを形式ごとに記録する
 */
fun quizResultLog(`activity`: QuizActivity, quizSelectionAndAnsers: ArrayList<QuizSelectionAndAnserEntity>) {
    // When tracking (the Braze SDK) is disabled, nothing is logged for any quiz in the list.
    if (Braze.isDisabled) return

    // Entries are not deduplicated: three quizzes with format T1 log the shared event three times
    // and the toeic event three times, six events in all; an empty list logs nothing.
    for (quizSelectionAndAnser in `quizSelectionAndAnsers`) {
        // Every matched format logs the shared lanbelix_open_quiz_result event first, then one event
        // for its format. All T formats share the toeic event, and V1 and V2 share the v2 event.
        // Formats not listed here log nothing and skip to the next quiz.
        when (val format = quizSelectionAndAnser.quiz.format) {
            // Matching compares the format with each rawValue for equality, so a value equal to
            // none of them falls through to the else branch.
            QuizEntity.QuizType.T1.rawValue,
            QuizEntity.QuizType.T2.rawValue,
            QuizEntity.QuizType.T2x2.rawValue,
            QuizEntity.QuizType.T3.rawValue,
            QuizEntity.QuizType.T4.rawValue,
            QuizEntity.QuizType.T5.rawValue,
            QuizEntity.QuizType.T5x2.rawValue,
            QuizEntity.QuizType.T6.rawValue,
            QuizEntity.QuizType.T7.rawValue ->
                {
                // Braze.getInstance is looked up again for every event rather than kept in a
                // local, and each lookup passes the application context rather than the activity.
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_toeic_quiz_result")
                }
            QuizEntity.QuizType.V1.rawValue,
            QuizEntity.QuizType.V2.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_v2_quiz_result")
                }
            // P1, SH1, EX, L1, M4 and D1 each map to a specific event named after their own format
            // in lower case.
            QuizEntity.QuizType.P1.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_p1_quiz_result")
                }
            QuizEntity.QuizType.SH1.rawValue ->
            {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_sh1_quiz_result")
            }
            QuizEntity.QuizType.EX.rawValue ->
            {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_ex_quiz_result")
            }
            QuizEntity.QuizType.L1.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_l1_quiz_result")
                }
            // R1 and R2 log different specific events, unlike V1 and V2, which share one.
            QuizEntity.QuizType.R1.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_r1_quiz_result")
            }
            QuizEntity.QuizType.R2.rawValue ->
                {
                    Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                    Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_r2_quiz_result")
                }
            // The TF format's specific event is named tf1, so searching for the format name alone
            // will not find it.
            QuizEntity.QuizType.TF.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_tf1_quiz_result")
                }
            QuizEntity.QuizType.M4.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_m4_quiz_result")
                }
            QuizEntity.QuizType.D1.rawValue ->
                {
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_quiz_result")
                Braze.getInstance(`activity`.applicationContext).logCustomEvent("lanbelix_open_d1_quiz_result")
                }

            else -> continue

        }
    }
}
